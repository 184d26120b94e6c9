/*
 * Shows the server's pay page in a WebView and turns the page's reported result, or the back
 * button, into a call to the registered payment listener before closing. start packs the request
 * body, price, auth key and, from an Activity caller, its orientation into the intent. onCreate
 * unpacks them, builds resultCallback with that key, registers PayJsInterface and posts the body
 * to the web pay URL. payResult moves to the UI thread and hands the reply to resultCallback,
 * whose success and failure both end in finishWithResult.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.R;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.listener.OnPaymentListener;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The web pay screen: posts the pay request to the server's web pay page, which reports the result
 * through the JavaScript interface JS_NAME as the server's signed reply. The result, or backing out,
 * goes to HuosdkInnerManager's payment listener with the price, then the screen closes.
 */
public class WebPayActivity extends BaseActivity {
    public static final String JS_NAME = "huosdk";
    public static final String EXTRA_AUTHKEY = "authkey";
    private static final String EXTRA_PARAMS = "params";
    private static final String EXTRA_PRICE = "price";
    private static final String EXTRA_ORIENTATION = "orientation";
    private TextView titleText;
    /**
     * Read once in onCreate, 0 when the intent has no price, and sent with both success and error
     * results.
     */
    private float price;
    /**
     * Built in onCreate with this request's auth key; a reply made for another key ends as a
     * failure, as WebPayTest shows.
     */
    private HttpCallbackDecode<JsonObject> resultCallback;

    public static void start(Context context, String params, Float price, String authkey) {
        Intent intent = new Intent(context, WebPayActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        // The Float is unboxed here, so a null price throws before any activity starts.
        intent.putExtra(EXTRA_PRICE, price.floatValue());
        intent.putExtra(EXTRA_AUTHKEY, authkey);
        // Only an Activity caller has an orientation to copy; any other context has no task of its
        // own, so the screen starts in a new task and keeps SCREEN_ORIENTATION_UNSPECIFIED.
        if (context instanceof Activity) {
            intent.putExtra(EXTRA_ORIENTATION, ((Activity) context).getRequestedOrientation());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huo_sdk_activity_web_pay);
        titleText = findViewById(R.id.huo_sdk_tv_title);
        setTitleView(titleText);
        // setTitleText writes to titleText, so it must come after titleText is found above.
        setTitleText("支付");
        Intent intent = getIntent();
        // The caller's orientation, or SCREEN_ORIENTATION_UNSPECIFIED when start was given a
        // non-Activity context.
        setScreenOrientation(intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        price = intent.getFloatExtra(EXTRA_PRICE, 0);
        resultCallback = new HttpCallbackDecode<JsonObject>(this, intent.getStringExtra(EXTRA_AUTHKEY)) {
            @Override
            public void onDataSuccess(JsonObject data) {
                finishWithResult(true, "支付成功");
            }

            @Override
            public void onFailure(String code, String msg) {
                finishWithResult(false, msg);
            }
        };

        WebView webView = findViewById(R.id.huo_sdk_wv_pay);
        // JavaScript must be on for the page to reach the interface registered next under JS_NAME.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PayJsInterface(), JS_NAME);
        // The params string becomes the POST body as UTF-8 bytes; a missing params extra throws
        // here.
        webView.postUrl(ApiUrls.getWebPayUrl(), intent.getStringExtra(EXTRA_PARAMS).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void onBackPressed() {
        // Backing out is reported as a failed pay, so the game still gets an answer.
        finishWithResult(false, "用户取消支付");
    }

    /**
     * Reports to whatever listener HuosdkInnerManager holds at this moment, with code -1 on
     * failure, and closes the screen even when no listener is set.
     */
    private void finishWithResult(boolean success, String msg) {
        OnPaymentListener listener = HuosdkInnerManager.getInstance().getPaymentListener();
        if (listener != null) {
            if (success) {
                listener.paymentSuccess(new PaymentCallbackInfo(msg, price));
            } else {
                listener.paymentError(new PaymentErrorMsg(-1, msg, price));
            }
        }
        finish();
    }

    /** What the web pay page calls. */
    public class PayJsInterface {

        /** The page's result: the server's signed {code, msg, data} reply for this request. */
        @JavascriptInterface
        public void payResult(final String reply) {
            // JavascriptInterface methods are called off the main thread, so the reply is handled
            // on the UI thread, where the callback can finish the activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onSuccess(reply);
                }
            });
        }
    }
}
