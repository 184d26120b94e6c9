/*
 * Receives the channel pay result as a PayListener and translates it for the game's
 * CSMasterCallBack<Bundle>. A ret of 0 with payState 0 is the only success, and the Bundle then
 * carries CSMasterSDK.orderid under key_order_id. Every other listed case reports the same error
 * code, -100201.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

public class YSDKCallback implements PayListener {

    public Activity mainActivity;
    private CSMasterCallBack<Bundle> payCallBack;

    /**
     * The payCallBack passed from channelPay is called directly for each result, with no null
     * check.
     */
    public YSDKCallback(Activity activity ,CSMasterCallBack<Bundle> payCallBack) {
        this.mainActivity = activity;
        this.payCallBack = payCallBack;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        //支付结果回调
        if (ret.ret == 0) {
            // With ret 0, payState 1, 2 and -1 all fail with the same code.
            switch (ret.payState) {
                case 0:
                    //支付成功
                    Bundle bundle = new Bundle();
                    // The id is read from the static field when the notification arrives, so it is
                    // the one channelPay stored last.
                    bundle.putString("key_order_id", CSMasterSDK.orderid);
                    payCallBack.onSuccess(bundle);
                    break;
                case 1:
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                    break;
                case 2:
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                    break;
                case -1:
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                    break;
            }
        } else {
            // Any flag value reports a failure; with ret 0, a payState other than those listed fires
            // no callback.
            switch (ret.flag) {
                case -1:
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                    break;
                case 3100:
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                    break;
                case 4001:
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                    break;
                case 4002:
                default:
                    payCallBack.onFailed(new CSMasterErrorInfo(-100201, "支付失败"));
                    break;
            }
        }
    }
}
