/*
 * Message and amount handed to a payment listener's paymentSuccess.
 */
package com.game.sdk.domain;

@NotProguard
public class PaymentCallbackInfo {
    public String msg;
    public float money;

    public PaymentCallbackInfo(String msg, float money) {
        this.msg = msg;
        this.money = money;
    }
}
