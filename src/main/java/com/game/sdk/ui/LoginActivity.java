/*
 * Shows the account login form, prefilled from AccountStore's last account when the intent asks
 * for it. The button sends the username and password as a signed request to the login endpoint. A
 * decoded reply stores the game token in SdkConstant.userToken, reports a LogincallBack to the
 * listener held by HuosdkInnerManager and closes the screen. A refused or failed request keeps the
 * screen open for another try, and back reports a cancel with code -1. The listener must be set on
 * HuosdkInnerManager before the screen opens, or these outcomes reach no one.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.HuosdkInnerManager;
import com.game.sdk.R;
import com.game.sdk.SdkConstant;
import com.game.sdk.db.account.AccountStore;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LoginResultBean;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.http.ApiUrls;
import com.game.sdk.http.HttpCallbackDecode;
import com.game.sdk.http.HttpParamsBuild;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.log.T;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;

/**
 * The SDK's own account login (login switch 1): signs in at the server and reports to
 * HuosdkInnerManager's login listener; backing out reports a login error.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_FILL_LAST_ACCOUNT = "fill_last_account";
    private TextView titleText;
    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huo_sdk_activity_login);
        titleText = findViewById(R.id.huo_sdk_tv_title);
        // titleText is assigned before setTitleText, which this class overrides to write into
        // titleText directly.
        setTitleView(titleText);
        setTitleText("账号登录");
        usernameEdit = findViewById(R.id.huo_sdk_et_username);
        passwordEdit = findViewById(R.id.huo_sdk_et_password);
        findViewById(R.id.huo_sdk_btn_login).setOnClickListener(this);
        if (getIntent().getBooleanExtra(EXTRA_FILL_LAST_ACCOUNT, false)) {
            String[] lastUser = AccountStore.getInstance(this).getLastUser();
            if (lastUser != null) {
                usernameEdit.setText(lastUser[0]);
                passwordEdit.setText(lastUser[1]);
            }
        }
    }

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only the username is trimmed; spaces in a password are kept as typed.
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Empty fields are refused on the device with a toast, and no request is sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            T.s(this, "请输入账号和密码");
            return;
        }
        // Built with JsonObject so that quotes or backslashes in the input are escaped in the
        // request data.
        JsonObject request = new JsonObject();
        request.addProperty("username", username);
        request.addProperty("password", password);
        HttpParamsBuild httpParamsBuild = new HttpParamsBuild(request.toString());
        // A refused login is told to the user by the callback's toast.
        RxVolley.post(ApiUrls.getLoginUrl(), httpParamsBuild.getHttpParams(),
                new HttpCallbackDecode<LoginResultBean>(this, httpParamsBuild.getAuthkey()) {
                    @Override
                    public void onDataSuccess(LoginResultBean data) {
                        // The token is stored before the listener runs, so any BaseRequestBean
                        // created from then on carries it.
                        SdkConstant.userToken = data.getCp_user_token();
                        OnLoginListener listener = HuosdkInnerManager.getInstance().getOnLoginListener();
                        if (listener != null) {
                            listener.loginSuccess(new LogincallBack(data.getMem_id(), data.getCp_user_token()));
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        OnLoginListener listener = HuosdkInnerManager.getInstance().getOnLoginListener();
        if (listener != null) {
            // Backing out always yields a loginError, so the listener gets an answer even when no
            // request was sent.
            listener.loginError(new LoginErrorMsg(-1, "用户取消登录"));
        }
        finish();
    }
}
