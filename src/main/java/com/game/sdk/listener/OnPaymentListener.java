/*
 * Receives a payment's outcome: PaymentCallbackInfo on success, or PaymentErrorMsg with a code on
 * failure.
 */
package com.game.sdk.listener;

import com.game.sdk.domain.NotProguard;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;

/**
 * 支付结果监听
 */
@NotProguard
public interface OnPaymentListener {
    @NotProguard
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    @NotProguard
    void paymentError(PaymentErrorMsg errorMsg);
}
