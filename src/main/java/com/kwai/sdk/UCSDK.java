/*
 * Connects the plugin's common SDK interface to the UC game SDK and forwards the SDK's results to
 * AllInServer. initSDK reads the game id and screen setting from global properties. onInit
 * registers one static event receiver and starts channel initialisation once PrivacyUtil reports
 * agreement. Login, logout, order and exit events then arrive on that receiver. State is shared
 * through statics: isInitSuccess stops repeated init and is read by UCUser, ucAccountId is filled
 * after server-side login verification and cleared on logout, and one lazily built SDKParams
 * serves later SDK calls. gameId must be non-zero before onInit, which initSDK arranges from
 * properties, or onInit throws.
 */
package com.kwai.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.kwai.common.ActivityLifeCycleListenerImpl;
import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.AllInExitListener;
import com.kwai.common.AllInServer;
import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.login.LoginResponse;
import com.kwai.common.plugins.interfaces.ISdk;

import java.lang.reflect.Field;
import java.util.Properties;

import org.json.JSONObject;

/**
 * UC渠道Helper
 */
public class UCSDK implements ISdk {

    public static final String TAG = "UCAA";
    private static final String CHANNEL = "uc";
    public static final String KEY_ID = "ali_game_id";
    public static final String KEY_SCREEN = "ali_screen_orientation";
    /**
     * 初始化SDK时用到的参数 游戏id，会使用配置信息中的游戏id
     */
    public static int gameId;

    /**
     * Set and cleared only by the receiver's init events; channelInit(Activity) returns early
     * while it is true, and UCUser reads it to choose between logging in directly and initialising
     * first.
     */
    public static boolean isInitSuccess;

    /**
     * Created eagerly in the static block; the static receiver reaches the instance fields
     * mInitCallback and exitListener through it.
     */
    private static final UCSDK helper;
    /**
     * Only one callback is held, so a later setInitCallback replaces an earlier one and only the
     * latest caller hears the init result.
     */
    private InitCallback mInitCallback;

    /**
     * 退出回调
     */
    private AllInExitListener exitListener;

    /**
     * Replaced by GlobalData.getScreen() in initSDK when properties exist; any value other than
     * landscape or portrait (ignoring case) makes getSdkParams throw.
     */
    private String screen = "landscape";
    /**
     * Filled asynchronously after the server verifies the session id; it stays empty until that
     * completes and is reset to empty on logout.
     */
    private static String ucAccountId;

    static {
        helper = new UCSDK();
    }

    /**
     * 获取UCSDK单例实例
     *
     * @return
     */
    public static UCSDK getHelper() {
        return helper;
    }

    private static SDKEventReceiver receiver = new SDKEventReceiver() {

        /**
         * SDK初始化成功
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            Flog.d(TAG, "渠道SDK init success");
            isInitSuccess = true;
            // The callback is null when init was started from onInit rather than from
            // UCUser.login, and then only the flag records success.
            if (helper.mInitCallback != null) {
                helper.mInitCallback.onSuccess();
            }
        }

        /**
         * SDK初始化失败
         *
         * @param error sdk初始化失败的原因
         */
        @Subscribe(event = 2)
        private void onInitFailed(String error) {
            Flog.d(TAG, "渠道SDK init fail:" + error);
            isInitSuccess = false;
            if (helper.mInitCallback != null) {
                // Every init failure is passed on with code -1; UCUser turns it into its own login
                // failure.
                helper.mInitCallback.onFailed(-1, error);
            }
        }

        /**
         * 登录成功
         *
         * @param sid "sid"：获取到的sessionid。
         */
        @Subscribe(event = 4)
        private void onLoginSucc(final String sid) {
            Flog.d(TAG, "UC登录成功");
            // Server verification runs off the event thread, and its result is not reported from
            // here; the task only stores the account id.
            AsyncTask.execute(new Runnable() {

                @Override
                public void run() {
                    // The session id is wrapped in a one-field JSON string, e.g. sid abc gives
                    // {"sid":"abc"}.
                    LoginResponse response = AllInServer.getInstance().checkUserInfoAsync(CHANNEL,
                            "{\"sid\":\"" + sid + "\"}", false);
                    // The response's open id is preferred; when it is empty, the open_id field of
                    // the raw data source JSON is used, and any parsing error leaves ucAccountId
                    // unchanged.
                    if (response != null && !TextUtils.isEmpty(response.getOpenId())) {
                        ucAccountId = response.getOpenId();
                    }
                    if (TextUtils.isEmpty(ucAccountId)) {
                        try {
                            JSONObject dataSrc = new JSONObject(response.getDataSrc());
                            ucAccountId = dataSrc.optString("open_id");
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

        /**
         * 登录失败. get: "description"：登录失败原因。
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String description) {
            Flog.d(TAG, "UC登录失败:" + description);
            AllInServer.getInstance().onLoginFail(2002, description);
        }



        /**
         * 订单生成成功
         * <p/>
         * get : 订单支付需要的参数 orderId 订单号 payWay: 渠道的内部编码 orderAmount:订单金额 payWayName: 支付方式名称（如：支付宝支付、联通支付等）
         */
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // This string is built only for the log here; what matters is the order id stored on
            // the current UCPay order, which the payment-screen exit event checks later.
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"payWay\":\"");
            sb.append(orderInfo.getPayWay());
            sb.append("\"");
            sb.append(",");
            sb.append("\"orderAmount\":\"");
            sb.append(orderInfo.getOrderAmount());
            sb.append("\"");
            sb.append(",");
            sb.append("\"orderId\":\"");
            sb.append(orderInfo.getOrderId());
            sb.append("\"");
            sb.append(",");
            sb.append("\"payWayName\":\"");
            sb.append(orderInfo.getPayWayName());
            sb.append("\"");
            sb.append("}");
            Flog.d(TAG, "订单生成 orderInfo:" + sb.toString());
            UCPay.Order.getOrder().channel_order_id = orderInfo.getOrderId();
        }

        /**
         * 玩家退出支付界面 get: 退出支付界面时订单号，支付时渠道号及支付的金额。
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // Serialises the same four fields as order creation, and this string is also the
            // payment data sent to AllInServer.checkPayInfo.
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append("\"payWay\":\"");
            sb.append(orderInfo.getPayWay());
            sb.append("\"");
            sb.append(",");
            sb.append("\"orderAmount\":\"");
            sb.append(orderInfo.getOrderAmount());
            sb.append("\"");
            sb.append(",");
            sb.append("\"orderId\":\"");
            sb.append(orderInfo.getOrderId());
            sb.append("\"");
            sb.append(",");
            sb.append("\"payWayName\":\"");
            sb.append(orderInfo.getPayWayName());
            sb.append("\"");
            sb.append("}");
            Flog.d(TAG, "支付界面关闭 orderInfo:" + sb.toString());
            // The server check runs only after onCreateOrderSucc has recorded an order id; if the
            // payment screen closes before any order was created, code 3003 is reported instead.
            if (TextUtils.isEmpty(UCPay.Order.getOrder().channel_order_id)) {
                AllInServer.getInstance().onPayFail(3003, "channel order_id is null ");
            } else {
                AllInServer.getInstance().checkPayInfo(CHANNEL, sb.toString(), null);
            }

        }

        /**
         * 登出成功
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Flog.d(TAG, "登出成功");
            AllInServer.getInstance().onLoginOut();
            // After this, getUCAccountId returns an empty string until the next login is verified.
            UCSDK.getHelper().cleanUCAccountId();

        }

        /**
         * 登出失败
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Flog.d(TAG, "登出失败");
            AllInServer.getInstance().onLoginOutFail(2006, "fail");
        }

        /**
         * 确认退出
         */
        @Subscribe(event = 15)
        private void onExit(String desc) {
            // Unregisters before notifying, so no later events reach this receiver; the process is
            // killed only when an exit listener was supplied.
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
            if (helper.exitListener != null) {
                helper.exitListener.onExit(4001);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

        /**
         * 取消退出
         */
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            // Cancellation reports 4002, the same code onExit reports when the SDK exit call
            // throws.
            if (helper.exitListener != null) {
                helper.exitListener.onExit(4002);
            }
        }

    };

    /**
     * 设置初始化回调
     */
    public void setInitCallback(InitCallback initCallback) {
        this.mInitCallback = initCallback;
    }

    @Override
    public void initSDK(Application context) {
        Flog.d(TAG, "initSDK  start");
        // Without properties, gameId and screen both keep their current values.
        Properties properties = GlobalData.getProperties();
        if (properties != null) {
            // The current gameId is used as the default text; a non-numeric property makes
            // Integer.parseInt throw NumberFormatException.
            gameId = Integer.parseInt(properties.getProperty(KEY_ID, "" + gameId));
            screen = GlobalData.getScreen();
        }
        // The receiver is unregistered only when the main activity is destroyed; destroying other
        // activities leaves it registered.
        GlobalData.addActivityLifeCycleListener(new ActivityLifeCycleListenerImpl() {
            @Override
            public void onDestroy(Activity activity) {
                super.onDestroy(activity);
                if (activity.equals(GlobalData.getMainActivity())) {
                    UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
                }
            }
        });
    }

    @Override
    public void onInit() {
        Flog.d(TAG, "onInit  start");
        // Registration happens before the gameId check, so the receiver stays registered even when
        // the check throws.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        if (gameId == 0) {
            throw new IllegalArgumentException("paramsali_game_id is error");
        } else {
            channelInit();
        }
    }

    /**
     * Does nothing without a live last activity. Init is put off until PrivacyUtil reports
     * agreement; if installing the listener throws, init is tried at once instead.
     */
    private void channelInit() {
        final Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                 PrivacyUtil.setPrivacyListener(new PrivacyUtil.onAgreeListener() {
                     @Override
                     public void onAgree() {
                         Flog.d(TAG, "SDK init onAgree");
                         channelInit(activity);
                     }
                 });
            } catch (Throwable e) {
                Flog.e(TAG, "初始化重试：" + e.getMessage());
                channelInit(activity);
            }
        }
    }

    public void channelInit(Activity activity){
        // Calls after a successful init are ignored, but calls made before the result arrives
        // still reach initSdk.
        if (isInitSuccess) {
            return;
        }
        try {
            // The result comes later through the receiver's init events, not from this call; a
            // missing-activity exception is only printed.
            UCGameSdk.defaultSdk().initSdk(activity, getSdkParams());
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onExit(AllInExitListener allInExitListener) {
        Flog.d(TAG, "onExit  start");
        final Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (activity != null && !activity.isFinishing()) {
            try {
                // Stored on the singleton before the SDK call so the receiver's exit handlers can
                // reach it.
                helper.exitListener = allInExitListener;
                UCGameSdk.defaultSdk().exit(activity, getSdkParams());
                return true;
            } catch (AliLackActivityException e) {
                Flog.e(TAG, e.getMessage());
            } catch (AliNotInitException e) {
                Flog.e(TAG, e.getMessage());
            }
            if (helper.exitListener != null) {
                helper.exitListener.onExit(4002);
            }
            return false;
        }
        return false;
    }

    /**
     * 登录失败
     *
     * @param errorMessage
     */
    public void onLoginFail(int errorCode, String errorMessage) {
        Flog.d(TAG, "渠道登录失败:" + errorMessage);
        AllInServer.getInstance().onLoginFail(errorCode, errorMessage);

    }

    /**
     * 登出失败
     *
     * @param errorMessage
     */
    public void onLogoutFail(int errorCode, String errorMessage) {
        Flog.d(TAG, "渠道登出失败:" + errorMessage);
        AllInServer.getInstance().onLoginOutFail(errorCode, errorMessage);

    }

    /**
     * 支付失败
     *
     * @param errorMessage
     */
    public void onPayFail(int errorCode, String errorMessage) {
        Flog.d(TAG, "渠道支付失败:" + errorMessage);
        AllInServer.getInstance().onPayFail(errorCode, errorMessage);
    }

    @Override
    public String getVersion() {
        try {
            // Reads the public static field named b by reflection and returns its string form; any
            // failure, such as a missing field, is logged and yields an empty string.
            Field field = UCGameSdk.class.getField("b");
            field.setAccessible(true);
            return "" + field.get(null);
        } catch (Exception e) {
            Flog.e(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * Built once by getSdkParams and reused afterwards, so gameId, screen and pullup_info keep
     * their values from the first call.
     */
    private SDKParams sdkParams;

    public SDKParams getSdkParams() {
        if (sdkParams == null) {
            sdkParams = new SDKParams();
            ParamInfo gameParamInfo = new ParamInfo();
            // uc游戏id
            gameParamInfo.setGameId(gameId);
            // e.g. screen "Portrait" matches PORTRAIT through equalsIgnoreCase, while "sensor"
            // leaves orientation null and throws.
            UCOrientation orientation = null;
            if ("landscape".equalsIgnoreCase(screen)) {
                orientation = UCOrientation.LANDSCAPE;
            } else if ("portrait".equalsIgnoreCase(screen)) {
                orientation = UCOrientation.PORTRAIT;
            }

            if (null == orientation) {
                throw new IllegalArgumentException("params ali_screen_orientation is error");
            } else {
                gameParamInfo.setOrientation(orientation);
            }
            sdkParams.put("gameParams", gameParamInfo);
            //确定游戏对权限的申请情况,不需要自己申请权限的传true，
            //需要自己申请权限的传false或不设置该值
            sdkParams.put("game_had_request_permission", true);
            // Launch data comes from the last activity's intent: its data URI string first, else
            // the data extra. pullup_info is put only when a live activity exists and may be null.
            String info = null;
            final Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
            if (activity != null && !activity.isFinishing()) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    info = intent.getDataString();
                    if (TextUtils.isEmpty(info)){
                        info = intent.getStringExtra("data");
                    }
                }
                sdkParams.put("pullup_info", info);
            }
        }
        return sdkParams;

    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    /**
     * Never returns null; an unset or cleared id becomes an empty string.
     */
    public String getUCAccountId() {
        if (!TextUtils.isEmpty(ucAccountId)) {
            return ucAccountId;
        }
        return "";
    }

    private void cleanUCAccountId() {
        ucAccountId = "";
    }

    @Override
    public boolean needHostingAddictionByAllIn() {
        return true;
    }
}
