/*
 * Adapts the HuosdkManager channel SDK to the CSMasterBaseSDK contract. It forwards Activity
 * lifecycle calls, opens the channel login and turns game purchases into channel orders. Login
 * results flow from the listener registered in onCreate through onGotUserInfo to the base-class
 * loginCallBack. An invalidated session is reported to the float-view switch callback instead.
 * Payment first asks onGotOrderInfo for an order, then fills order and role objects and hands them
 * to HuosdkManager.recharge with a YSDKCallback that reports to payCallBack. onCreate must run
 * before login, since it registers the only login listener in this class.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.game.sdk.HuosdkManager;
import com.game.sdk.domain.CustomOrderinfo;
import com.game.sdk.domain.CustomRoleInfo;
import com.game.sdk.domain.HuosdkPayParam;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.listener.OnLoginListener;

import java.util.HashMap;
import java.util.Map;

public class CSMasterSDK extends CSMasterBaseSDK {
    /**
     * Order id last returned by onGotOrderInfo. It is static so YSDKCallback can put it in the
     * success Bundle without a reference to this object, and it always holds the most recently
     * created order.
     */
    public static String orderid;
    private final String CHANNEL_NAME = "sihaoysdk";
    private static CSMasterSDK masterSDK = null;
    /**
     * Set only when onGotUserInfo succeeds and a loginCallBack is present; loginInvalid reads it
     * so a session expiry is reported at most once per login.
     */
    private boolean isLogined = false;          //标志是否已经登录过

    /**
     * Set by setFloatViewSwitchAccountListener and told through onFailed when the channel reports
     * the session invalid; while it is null, expiry produces no callback.
     */
    private CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;

    private CSMasterCpPayInfo mPayInfo;

    public CSMasterSDK() {
    }

    /**
     * Double-checked lazy creation; masterSDK is not volatile, so the locked second check is what
     * prevents two instances from being built.
     */
    public static CSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDK == null) {
                    masterSDK = new CSMasterSDK();
                }
            }
        }
        return masterSDK;
    }

    @Override
    public void initGameActivity(Activity gameActivity) {
        super.initGameActivity(gameActivity);
    }


    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Passes mActivity, the game Activity held by the base class, rather than the context
        // argument; the Activity-taking lifecycle calls below do the same.
        HuosdkManager.onCreate(mActivity);
        //登录成功监听
        HuosdkManager.setUserListener(new OnLoginListener() {

            @Override
            public void loginSuccess(LogincallBack callBack) {
                //登录成功回调
                HashMap<String, String> loginUserData = new HashMap<>();
                // Channel credentials go under fixed keys as strings; platform is converted to
                // text by string concatenation, so a value of 3 becomes "3".
                loginUserData.put("memId", callBack.mem_id);
                loginUserData.put("userToken", callBack.user_token);
                loginUserData.put("openid", callBack.openid);
                loginUserData.put("platform", callBack.platform+"");
                // The channel login only counts once onGotUserInfo accepts these values, and the
                // game is told only after that check, on either outcome.
                onGotUserInfo(mActivity, getChannelName(), loginUserData, new CSMasterCallBack<CSMasterGotUserInfo>() {
                    @Override
                    public void onSuccess( CSMasterGotUserInfo data) {
                        // loginCallBack is the base-class field, not a parameter; when it is null
                        // the result is dropped and isLogined is left unchanged.
                        if (loginCallBack != null) {
                            isLogined = true;
                            loginCallBack.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailed( CSMasterErrorInfo info) {
                        if (loginCallBack != null) {
                            isLogined = false;
                            loginCallBack.onFailed(info);
                        }
                    }
                });
            }

            @Override
            public void loginError(LoginErrorMsg msg) {
                //登录失败回调
                if (loginCallBack != null) {
                    // The LoginErrorMsg from the channel is not passed on, so every channel login
                    // error maps to the same code.
                    loginCallBack.onFailed( new CSMasterErrorInfo(-100103, "登录失败"));
                }
            }

            @Override
            public void loginInvalid() {

                //用户已经过期回调
                if (isLogined) {
                    if (switchCallBack != null) {
                        //登陆过，再回调登出
                        isLogined = false;
                        switchCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                    }
                }
            }
        });
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        super.login(context, loginCallBack);
        // Only opens the channel login UI; the outcome arrives later through the listener
        // registered in onCreate.
        HuosdkManager.showLogin(mActivity);
    }

    @Override
    public void doPayBySDK(Context context, final CSMasterCpPayInfo masterCpPayInfo, final CSMasterCallBack<Bundle> payInfo) {
        // When timeOut(startTime) is false the request is dropped with just a log entry, so
        // payInfo never gets a callback.
        if (timeOut(startTime)) {
            super.doPayBySDK(context, masterCpPayInfo, payInfo);
            mPayInfo = masterCpPayInfo;
            channelPay(masterCpPayInfo);
        } else
            Log.e("libMaster", "支付操作频繁");
    }


    private void channelPay(final CSMasterCpPayInfo masterCpPayInfo) {
        Map<String, Object> payMap = new HashMap<>();
        // An empty extra-parameter map is sent; the order id and ext returned here are what the
        // channel order carries.
        onGotOrderInfo(mActivity, getChannelName(), masterCpPayInfo, payMap, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(CSMasterGotPayInfo data) {
                // Stored before recharge so that YSDKCallback can read it when the pay result
                // arrives.
                orderid = data.getOrderId();
                HuosdkPayParam param = new HuosdkPayParam();
                CustomOrderinfo orderInfo = new CustomOrderinfo();
                orderInfo.setCp_order_id(data.getOrderId());    //传入自己的订单id
                orderInfo.setProduct_id(masterCpPayInfo.getProductId());    //商品id
                orderInfo.setProduct_name(masterCpPayInfo.getProductName()); //商品名称
                orderInfo.setProduct_desc(masterCpPayInfo.getProductName()); //商品描述
                orderInfo.setCurrency_name("元宝");       //货币名称
                orderInfo.setProduct_count(1);                //购买商品的数量
                // The ratio becomes text, so a ratio of 10 is sent as "10".
                orderInfo.setExchange_rate(masterCpPayInfo.getRatio() + "");         //货币与真实货币的兑换比例

                // The amount arrives as a string: parseFloat turns "6" into 6.0f. Non-numeric text
                // throws NumberFormatException, which aborts the purchase before recharge is
                // called.
                orderInfo.setProduct_price(Float.parseFloat(masterCpPayInfo.getAmount()));//商品价格
                orderInfo.setExt(data.getExt());//扩展参数

                CustomRoleInfo roleinfo = new CustomRoleInfo();
                // Role type, upgrade time, guild name and balance are fixed. Only role id, name,
                // level, VIP level and creation time come from CpUserInfo, and server name and id
                // come from the zone fields.
                roleinfo.setRole_type(1);//角色类型
                roleinfo.setRole_id(masterCpPayInfo.getCpUserInfo().getRoleId());    // 游戏内角色id
                roleinfo.setRole_name(masterCpPayInfo.getCpUserInfo().getRoleName()); //游戏内角色名称
                roleinfo.setRole_level(masterCpPayInfo.getCpUserInfo().getGameLevel());       //游戏内角色等级
                roleinfo.setServer_name(masterCpPayInfo.getZoneName());    //游戏内区服名称
                roleinfo.setRolelevel_ctime(masterCpPayInfo.getCpUserInfo().getRoleCTime()+"");    //角色创建时间
                roleinfo.setRolelevel_mtime("0");    //角色升级时间
                roleinfo.setParty_name("");      //所在公会名称
                roleinfo.setRole_balence(0f);       //角色游戏币余额
                roleinfo.setRole_vip(masterCpPayInfo.getCpUserInfo().getVipLevel());                //角色VIP等级
                roleinfo.setServer_id(masterCpPayInfo.getZoneId());     //区服ID
                param.setOrderInfo(orderInfo);
                param.setRoleInfo(roleinfo);
                // The result reaches payCallBack through YSDKCallback, which maps the channel pay
                // state to success or failure.
                HuosdkManager.recharge(mActivity, param, new YSDKCallback(mActivity,payCallBack));
            }

            @Override
            public void onFailed(CSMasterErrorInfo data) {
                // Order-creation failure is reported with one fixed code; the error info from
                // onGotOrderInfo is not passed on.
                payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
            }
        });
    }

    @Override
    public void submitUserInfo(Context context, CSMasterGameAction masterGameAction, CSMasterPlatformSubUserInfo masterPlatformSubUserInfo) {
        super.submitUserInfo(context, masterGameAction, masterPlatformSubUserInfo);
    }


    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        super.setFloatViewSwitchAccountListener(context, loginCallBack);
        // Kept so that loginInvalid can signal that the current account is no longer valid.
        this.switchCallBack = loginCallBack;
    }

    @Override
    public void logout(Context context, CSMasterCallBack<String> callBack) {
        //注销
        HuosdkManager.logout();
        // Success is reported as soon as HuosdkManager.logout returns, without waiting for the
        // channel. The flag is then cleared, so a later expiry notice is ignored.
        callBack.onSuccess("注销成功");
        isLogined = false;
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        HuosdkManager.onDestroy(mActivity);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        HuosdkManager.onResume(mActivity);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        HuosdkManager.onPause(mActivity);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        HuosdkManager.onStop(mActivity);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        HuosdkManager.onRestart(mActivity);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(context, requestCode, resultCode, intent);
        // The channel SDK receives the raw request and result codes, with no Activity argument.
        HuosdkManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean hadPlatformQuitUI() {
        // Reports that the channel shows no quit UI of its own.
        return false;
    }

    @Override
    public String[] getConfigKeys() {
        return new String[0];
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getPlatformVersion() {
        // Fixed version string reported for the channel platform.
        return "7.2.0";
    }
}
