/*
 * Holds the static state and lifecycle hooks shared by the SDK entry points: the last YSDK login
 * result, the caller's PayListener, the ext of the current order, and a PayResultHandler used to
 * query a YSDK payment after the app resumes. The host Activity forwards its lifecycle calls here,
 * and they are passed to YSDKApi. onCreate also starts SDK init and the order service while not
 * yet initialized, and onResume schedules the delayed order query. Login uses a platform chooser
 * dialog that calls YSDKApi.login. logout and onDestroy clear login state and hand cleanup to
 * HuosdkInnerManager, on the UI thread when its context is an Activity. Most other public methods
 * pass straight through to YSDKApi.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.NotProguard;
import com.game.sdk.listener.OnInitSdkListener;
import com.game.sdk.listener.OnLoginListener;
import com.game.sdk.log.SdkLogger;
import com.game.sdk.log.T;
import com.game.sdk.ui.PlatformSelectDialog;
import com.game.sdk.util.JsonUtil;
import com.game.sdk.ysdk.LoginResultListener;
import com.game.sdk.ysdk.PayResultHandler;
import com.game.sdk.ysdk.RequestOrderService;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 应用宝SDK基类，负责生命周期和初始化
 */
public class YHuosdkBase {

    /**
     * Set by setLoginRet and cleared by logout; a JSON copy is kept in SdkConstant.channel_info.
     */
    protected static UserLoginRet userLoginRet;
    /**
     * Shared with HuosdkManager; each pay outcome goes to whatever listener is stored here when
     * the outcome arrives.
     */
    protected static PayListener payListener;
    /**
     * Ext of the latest recharge order, read by the payment callbacks when they fire.
     */
    protected static String extendInfo;
    private static boolean initDone = false;
    /**
     * Holds the handler of the last YSDK recharge, or null after a web pay; onResume queries
     * through it only when it is non-null.
     */
    private static PayResultHandler orderQueryListener = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, and
     * that thread must have a Looper, so the class should first be touched on the main thread.
     */
    static Handler mainHandler = new Handler();

    public static PayResultHandler getOrderQueryListener() {
        return orderQueryListener;
    }

    public static void setOrderQueryListener(PayResultHandler orderQueryListener) {
        YHuosdkBase.orderQueryListener = orderQueryListener;
    }

    protected static void initSdk(Context context) {
        // Init and the order service are started only while HuosdkInnerManager reports it is not
        // initialized. Both callbacks only log, and a failure also shows a toast asking the player
        // to restart.
        if (!HuosdkInnerManager.getInstance().isInitialized()) {
            HuosdkInnerManager.getInstance().initSdk(context,
                    new OnInitSdkListener() {

                        @Override
                        public void initSuccess(String data, String msg) {
                            SdkLogger.e("初始化成功");
                        }

                        @Override
                        public void initError(String code, String msg) {
                            SdkLogger.e("初始化失败,code=" + code + " msg=" + msg);
                            T.s(HuosdkInnerManager.getInstance().getContext(), "初始化失败，请退出游戏后重试！");
                        }
                    });

            // The service starts as soon as init is requested, not after initSuccess.
            context.startService(new Intent(context, RequestOrderService.class));
        }
    }


    public static void setLoginRet(UserLoginRet userLoginRet) {
        YHuosdkBase.userLoginRet = userLoginRet;
        // Each stored result is also serialized into SdkConstant.channel_info, which logout sets
        // back to null.
        SdkConstant.channel_info = JsonUtil.getGson().toJson(userLoginRet);
    }

    public static UserLoginRet getLoginRet() {
        return userLoginRet;
    }


    public static OnLoginListener getLoginListener() {
        return HuosdkInnerManager.getInstance().getOnLoginListener();
    }

    public static PayListener getPayListener() {
        return payListener;
    }

    public static void setPayListener(PayListener payListener) {
        YHuosdkBase.payListener = payListener;
    }

    protected static void initYsdkListeners() {
        // 设置登陆回调监听
        YSDKApi.setUserListener(new LoginResultListener());

        // 设置异常上报
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public String OnCrashExtMessageNotify() {
                // 游戏出现异常时Bugly会调用这个回调函数，返回自定义的信息
                Log.d("HuosdkManager", "OnCrashExtMessageNotify called");
                // The crash message ends with the current local time, down to the second.
                String str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                return "new Upload extra crashing message for bugly on " + str;
            }

            @Override
            public byte[] OnCrashExtDataNotify() {
                // 不提供自定义的二进制数据
                return null;
            }
        });

    }

    /**
     * 显示登录
     */
    protected static void showPlatformLogin(Activity activity) {
        // LoginResultListener is switched to listening before the dialog opens, ahead of the
        // YSDKApi.login call it triggers.
        LoginResultListener.setListening(true);

        PlatformSelectDialog dialog = new PlatformSelectDialog(new PlatformSelectDialog.OnPlatformSelectListener() {
            @Override
            public void onPlatformSelected(ePlatform loginType) {
                YSDKApi.login(loginType);
            }

            @Override
            public void onCancel() {
                // A cancel is reported as login error -1, and only when a login listener is set.
                LoginErrorMsg msg = new LoginErrorMsg(-1,
                        "用户取消授权，请重试");
                if (HuosdkInnerManager.getInstance().getOnLoginListener() != null) {
                    HuosdkInnerManager.getInstance().getOnLoginListener().loginError(msg);
                }
            }
        });

        dialog.show(activity);
    }


    /*
     * 生命周期函数，需要在接收登录回调的Activity的对应生命周期中调用
     */

    @NotProguard
    public static void onCreate(Activity activity) {
        // YSDK gets onCreate before initSdk, and initSdk does nothing once the inner manager is
        // initialized.
        YSDKApi.onCreate(activity);
        initSdk(activity);
    }

    @NotProguard
    public static void onResume(Activity activity) {
        YSDKApi.onResume(activity);
        Log.d("YHuosdkBase", "game pay onResume");
        try {
            // Every resume posts a check 300 ms later. The handler field is read when the check
            // runs, so a handler set or cleared in the meantime decides whether a query happens.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (orderQueryListener != null) {
                        try {
                            Log.d("YHuosdkBase", "应用宝没有及时返回结果回调，自动查询结果");
                            // Exceptions from the query are caught and printed, so a failed query
                            // cannot crash the resume path.
                            orderQueryListener.queryBalance(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NotProguard
    public static void onPause(Activity activity) {
        YSDKApi.onPause(activity);
    }

    @NotProguard
    public static void onStop(Activity activity) {
        YSDKApi.onStop(activity);
    }

    @NotProguard
    public static void onDestroy(Activity activity) {
        YSDKApi.onDestroy(activity);
        // Logout runs before recycle, so login state and channel info are cleared first.
        logout();
        Log.d("huosdk", "HuosdkManager recycle");
        // runOnUiThread runs the work at once when already on the UI thread and otherwise posts
        // it.
        if (HuosdkInnerManager.getInstance().getContext() instanceof Activity) {
            ((Activity) HuosdkInnerManager.getInstance().getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HuosdkInnerManager.getInstance().recycle();
                }
            });
        } else {
            HuosdkInnerManager.getInstance().recycle();
        }

        // System.exit ends the whole process, so onDestroy is the last call and the next launch
        // starts with fresh static state.
        System.exit(0);
    }


    @NotProguard
    public static void onRestart(Activity activity) {
        YSDKApi.onRestart(activity);
    }


    @NotProguard
    public static void handleIntent(Intent intent) {
        YSDKApi.handleIntent(intent);
    }


    @NotProguard
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 获取版本号
     *
     * @return 返回版本号
     */
    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static String getVersion() {
        return YSDKApi.getVersion();
    }

    // ==========================================
    // 获取渠道信息
    // 支持版本：1.0.0
    // ==========================================

    /**
     * 获取渠道号
     *
     * @return 返回渠道号
     */
    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static String getChannelId() {
        // The channel id comes straight from YSDK and is not cached here.
        return YSDKApi.getChannelId();
    }

    /**
     * 获取注册渠道号
     *
     * @return 返回注册渠道号
     */
    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static String getRegisterChannelId() {
        return YSDKApi.getRegisterChannelId();
    }

    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static boolean isPlatformInstalled(ePlatform platform) {
        return YSDKApi.isPlatformInstalled(platform);
    }

    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static String getPlatformAppVersion(ePlatform platform) {
        return YSDKApi.getPlatformAppVersion(platform);
    }

    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static int getLoginRecord(UserLoginRet record) {
        // Passes the caller's record to YSDK and returns its int result unchanged.
        return YSDKApi.getLoginRecord(record);
    }

    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static String getPfKey() {
        return YSDKApi.getPfKey();
    }

    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static String getPf() {
        return YSDKApi.getPf();
    }

    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static boolean switchUser(boolean bCallbackOnSuccess) {
        // The flag is passed through, and YSDK's boolean result is returned as is.
        return YSDKApi.switchUser(bCallbackOnSuccess);
    }

    /**
     * 查询用户信息
     *
     * @param platform         使用的平台
     * @param relationListener 查询结果的结果回调
     */
    @NotProguard
    @YSDKSupportVersion("1.2.4")
    public static void queryUserInfo(ePlatform platform, UserRelationListener relationListener) {
        YSDKApi.queryUserInfo(platform, relationListener);
    }

    /**
     * SDK行为上报
     *
     * @param eventName 上报事件键
     * @param events    上报事件内容
     */
    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static void reportEvent(String eventName, HashMap events,
                                   boolean immediately) {
        YSDKApi.reportEvent(eventName, events, immediately);
    }

    /**
     * 设置Bugly日志监听接口
     *
     * @param listener
     *            日志回调
     */
    @NotProguard
    @YSDKSupportVersion("1.0.0")
    public static void setBuglyListener(BuglyListener listener) {
        YSDKApi.setBuglyListener(listener);
    }


    /**
     * 注销账号
     */
    @NotProguard
    public static void logout() {
        // YSDK logs out first, then the cached login and its JSON copy are cleared. The inner
        // manager's logout follows, on the UI thread when its context is an Activity.
        YSDKApi.logout();
        userLoginRet = null;
        SdkConstant.channel_info = null;

        if (HuosdkInnerManager.getInstance().getContext() instanceof Activity) {
            ((Activity) HuosdkInnerManager.getInstance().getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HuosdkInnerManager.getInstance().logout();
                }
            });
        } else {
            HuosdkInnerManager.getInstance().logout();
        }

    }

}
