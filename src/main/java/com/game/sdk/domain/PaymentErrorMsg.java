/*
 * Code, message and amount handed to a payment listener's paymentError.
 */
package com.game.sdk.domain;

@NotProguard
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public float money;

    public PaymentErrorMsg(int code, String msg, float money) {
        this.code = code;
        this.msg = msg;
        this.money = money;
    }
}
