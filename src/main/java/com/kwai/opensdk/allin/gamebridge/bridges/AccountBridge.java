/*
 * Passes the game's calls on the "Account" service to the AllIn SDK client and sends the results
 * back through AllinBridge. Each call arrives as a public method that takes a JSONObject of
 * params. Most of these methods start an SDK action and return nothing. The answer comes later
 * from one shared AllInUserListener, which looks up the pending request under the method's name in
 * userListenerMap, replies with sendAllinResponse and removes that entry. A few methods answer at
 * once, either by return value or directly to the requestJSON they are handed. Events the game did
 * not ask for, such as anti-addiction updates, certification results and forced logout, are pushed
 * with sendAllinRequest. The singleton keeps state across calls: the last account model, the
 * isGaming flag read by the anti-addiction delegate, and the cached bind-phone and cert-UI
 * objects.
 */
package com.kwai.opensdk.allin.gamebridge.bridges;

import android.app.Activity;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.AllInExitListener;
import com.kwai.common.antiaddict.AddictionInfo;
import com.kwai.common.antiaddict.AllInAntiAddictDelegate;
import com.kwai.common.antiaddict.AllInRealNameListener;
import com.kwai.common.internal.gson.Gson;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.internal.report.model.ReportModel;
import com.kwai.common.plugins.interfaces.ICustomUI;
import com.kwai.common.user.AllInUserInfoListener;
import com.kwai.common.user.AllInUserListener;
import com.kwai.common.user.User;
import com.kwai.common.user.UserType;
import com.kwai.common.user.account.AccountModel;
import com.kwai.common.user.account.BindResult;
import com.kwai.common.user.gift.KwaiGameActivitySwitchListener;
import com.kwai.common.user.gift.KwaiGameBindInfo;
import com.kwai.common.user.gift.KwaiGameCertInfo;
import com.kwai.common.user.gift.KwaiGameCertListener;
import com.kwai.common.user.gift.KwaiGameGiftActivityType;
import com.kwai.common.user.gift.KwaiGameGiftActivityTypeListener;
import com.kwai.common.user.gift.KwaiGameGiftItem;
import com.kwai.common.user.gift.KwaiGiftFetchListener;
import com.kwai.opensdk.MultiGame;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.AntiAddictClient;
import com.kwai.opensdk.allin.gamebridge.AllinBridge;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBridge extends BaseBridge{
    /**
     * Created eagerly when the class loads, so the anti-addiction delegate in the constructor is
     * registered once, before any bridge method runs.
     */
    private static AccountBridge INSTANCE = new AccountBridge();
    public static final String TAG = AccountBridge.class.getSimpleName();
    /**
     * Reported to the anti-addiction delegate. It is set true when a login, switch or getGameUser
     * result carries a user, and set back to false when a logout or logoff that the game requested
     * is answered.
     */
    private boolean isGaming = false;

    public static AccountBridge getInstance() {
        return INSTANCE;
    }

    /**
     * Private so that INSTANCE is the only object. The delegate registered here reads and writes
     * this instance's isGaming and mAccountModel.
     */
    private AccountBridge() {
        AntiAddictClient.setupAntiAddictDelegate(new AllInAntiAddictDelegate() {

            // The anti-addiction client polls this to learn whether a session is active. The
            // answer is the isGaming field, which the user callbacks keep up to date.
            @Override
            public boolean isGaming() {
                Flog.d(TAG, "isGaming: ");
                return isGaming;
            }

            @Override
            public void forceLogout() {
                Flog.d(TAG, "forceLogout......");
                mAccountModel = null;
                AccountBridge.this.forceLogout();
            }

            @Override
            public void didAddictInfoUpdate(final AddictionInfo addictionInfo) {
                Flog.d(TAG, "didAddictInfoUpdate info = " + addictionInfo.toString());
                // Wraps the six AddictionInfo values under "addictInfo" and pushes them as an
                // unsolicited "onDidAddictInfoUpdate" request. If building the JSON throws,
                // nothing is sent and only a log line is left.
                JSONObject data = new JSONObject();
                try {
                    JSONObject info = new JSONObject();
                    info.put("status", addictionInfo.getStatus());
                    info.put("remindStatus", addictionInfo.getRemindStatus());
                    info.put("remindWay", addictionInfo.getRemindWay());
                    info.put("message", addictionInfo.getMessage());
                    info.put("interval", addictionInfo.getInterval());
                    info.put("gameTimeLeft", addictionInfo.getGameTimeLeft());
                    data.put("addictInfo", info);
                    AllinBridge.getInstance().sendAllinRequest("Account", "onDidAddictInfoUpdate", data);
                } catch (JSONException e) {
                    Flog.d(TAG, "didAddictInfoUpdate data error!");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created lazily by getUserListener and then reused, so every SDK call that takes it reports
     * into the same callbacks and the same pending-request lookup.
     */
    private AllInUserListener userListener;
    /**
     * Each callback answers only the pending keys it checks. When no request is pending, onLogout
     * and onSwitchAccount fall back to forceLogout. The other callbacks then drop the result after
     * logging it.
     */
    public AllInUserListener getUserListener() {
        if (userListener == null) {
            userListener = new AllInUserListener() {
                @Override
                public void onSuccess(AccountModel accountModel) {
                    Flog.d(TAG, "userListener: onSuccess: ");
                    // Login, loginWithCustomUI and refreshToken share this callback, and a pending
                    // login is answered first. All entries are removed after the response, so a
                    // leftover one cannot answer the next success.
                    JSONObject request  = userListenerMap.get("login");
                    if(request == null){
                        request  = userListenerMap.get("loginWithCustomUI");
                    }
                    if(request == null){
                        request  = userListenerMap.get("refreshToken");
                    }
                    if(request != null){
                        JSONObject result = null;
                        JSONObject error = null;
                        // A null model leaves result null, so the check below answers the pending
                        // request with an error instead of account data.
                        if(accountModel != null){
                            mAccountModel = accountModel;
                            result = new JSONObject();
                            try {
                                JSONObject accountInfo = new JSONObject();
                                result.put("accountInfo", accountInfo);

                                accountInfo.put("gameUserId", accountModel.getSdkUserId());
                                accountInfo.put("gameUserToken", accountModel.getSdkToken());
                                accountInfo.put("newUser", accountModel.isNewUser());
                                isGaming = true;
                            } catch (JSONException e) {e.printStackTrace();
                            }
                        }
                        // Also covers a model that existed but whose first put threw: result is
                        // then empty (length 0), and the game gets the error reply.
                        if(result == null || result.length() == 0){
                            error = new JSONObject();
                            try {
                                error.put("msg", "accountmodel info error!");
                            } catch (JSONException e) {e.printStackTrace();}
                        }
                        // Either error is null and result holds the account, or error is set; in
                        // the second case an empty result object may be sent alongside it.
                        AllinBridge.getInstance().sendAllinResponse(request, error, result);
                        userListenerMap.remove("login");
                        userListenerMap.remove("loginWithCustomUI");
                        userListenerMap.remove("refreshToken");
                    }
                }

                @Override
                public void onBindResult(int channel, BindResult result) {
                    Flog.d(TAG, "userListener: onBindResult: " + channel);
                    // Bind, custom-UI phone bind and unbind requests share this callback. The
                    // first pending key in this order is answered, and then all three keys are
                    // cleared.
                    JSONObject request  = userListenerMap.get("bindAccount");
                    if(request == null){
                        request  = userListenerMap.get("bindPhoneCustomUIBindPhone");
                    }
                    if(request == null){
                        request  = userListenerMap.get("unbindAccount");
                    }

                    if(request != null){
                        JSONObject resultData = null;
                        JSONObject error = null;
                        if (result != null) {
                            try {
                                // Channel 0 is taken as success and sends the result code and
                                // channel as data. Any other channel sends the code and message as
                                // an error. A null result sends both error and data as null.
                                if(channel == 0){
                                    resultData = new JSONObject();
                                    resultData.put("code", result.getResultCode());
                                    resultData.put("type", result.getChannel());
                                } else {
                                    error = new JSONObject();
                                    error.put("code", result.getResultCode());
                                    error.put("msg", result.getMessage());
                                }
                            } catch (JSONException e) {e.printStackTrace();}

                        }
                        AllinBridge.getInstance().sendAllinResponse(request, error, resultData);

                        userListenerMap.remove("bindAccount");
                        userListenerMap.remove("bindPhoneCustomUIBindPhone");
                        userListenerMap.remove("unbindAccount");
                    }

                }

                @Override
                public void onUnBindResult(int channel, BindResult result) {
                    Flog.d(TAG, "userListener: onUnBindResult: " + channel);
                    // Only bind and unbind keys are checked here. A pending custom-UI phone-bind
                    // request is left for onBindResult to answer.
                    JSONObject request  = userListenerMap.get("bindAccount");
                    if(request == null){
                        request  = userListenerMap.get("unbindAccount");
                    }
                    if(request != null){
                        JSONObject resultData = null;
                        JSONObject error = null;
                        if (result != null) {
                            try {
                                if(channel == 0){
                                    resultData = new JSONObject();
                                    resultData.put("code", result.getResultCode());
                                    resultData.put("type", result.getChannel());
                                } else {
                                    error = new JSONObject();
                                    int code = result.getResultCode();
                                    // Only this one failure code is rewritten before it reaches
                                    // the game: 1019 is sent as -1202, and any other code passes
                                    // unchanged.
                                    if(code == 1019){
                                        code = -1202;
                                    }
                                    error.put("code", code);
                                    error.put("msg", result.getMessage());
                                }
                            } catch (JSONException e) {e.printStackTrace();}

                        }
                        AllinBridge.getInstance().sendAllinResponse(request, error, resultData);

                        userListenerMap.remove("bindAccount");
                        userListenerMap.remove("unbindAccount");
                    }

                }

                @Override
                public void onLogout() {
                    Flog.d(TAG, "userListener: onLogout: ");
                    // The cached account is cleared whether or not the game asked for the logout.
                    JSONObject request  = userListenerMap.get("logout");
                    mAccountModel = null;
                    if(request != null){
                        // A logout the game requested is answered with empty data and the method
                        // returns. A logout with no pending request falls through to forceLogout,
                        // so the game is still told.
                        isGaming = false;
                        AllinBridge.getInstance().sendAllinResponse(request, null, new JSONObject());
                        userListenerMap.remove("logout");
                        return;
                    }
                    forceLogout();
                }

                @Override
                public void onLogoffAccount() {
                    Flog.d(TAG, "userListener: onLogoff: ");
                    mAccountModel = null;
                    // Unlike onLogout, a logoff with no pending request sends nothing to the game.
                    JSONObject request  = userListenerMap.get("logoffAccount");
                    if(request != null){
                        isGaming = false;
                        AllinBridge.getInstance().sendAllinResponse(request, null, new JSONObject());
                        userListenerMap.remove("logoffAccount");
                    }
                }

                @Override
                public void onSwitchAccount(AccountModel accountModel) {
                    Flog.d(TAG, "userListener: accountModel: ");
                    JSONObject request  = userListenerMap.get("switchAccount");

                    // With a pending switch request, the game gets the new account info, or an
                    // empty object if the model is null. Without one, the switch is handled like a
                    // forced logout.
                    if(request != null){
                        JSONObject result = new JSONObject();
                        if(accountModel != null){
                            try {
                                JSONObject accountInfo = new JSONObject();
                                accountInfo.put("gameUserId", accountModel.getSdkUserId());
                                accountInfo.put("gameUserToken", accountModel.getSdkToken());
                                accountInfo.put("newUser", accountModel.isNewUser());
                                result.put("accountInfo", accountInfo);
                                isGaming = true;
                            } catch (JSONException e) { e.printStackTrace();}
                        }
                        AllinBridge.getInstance().sendAllinResponse(request, null, result);
                        userListenerMap.remove("switchAccount");
                        return;
                    }
                    forceLogout();
                }

                @Override
                @Deprecated
                public void onQueryResult(String result) {
                    Flog.d(TAG, "userListener: accountModel: " + result);
                }

                @Override
                public void onError(int code, String msg) {
                    Flog.d(TAG, "userListener: onError: code: " + code + "msg: " + msg);
                    // The error does not say which call failed, so one pending request gets it:
                    // the entry getTail picks, which is then removed. Any other pending entries
                    // stay in the map.
                    if(userListenerMap.size()>0){
                        JSONObject error = new JSONObject();
                        try {
                            error.put("code", code);
                            error.put("msg", msg);
                        } catch (JSONException e) {e.printStackTrace();}

                        Map.Entry<String, JSONObject> entry = getTail(userListenerMap);
                        if(entry != null){
                            AllinBridge.getInstance().sendAllinResponse(entry.getValue(), error, null);
                            userListenerMap.remove(entry.getKey());
                        }
                    }
                }

                @Override
                public void onCertificationCompletion(int code, String msg) {
                    Flog.d(TAG, "onCertificationCompletion:  code = " + code + " msg = " + msg);
                    // Pushed as an unsolicited "onCertificationCompletion" request, because it is
                    // not matched against any pending request.
                    JSONObject data = new JSONObject();
                    try {
                        JSONObject result = new JSONObject();
                        result.put("code",code);
                        result.put("msg",msg);
                        data.put("result", result);
                        AllinBridge.getInstance().sendAllinRequest("Account", "onCertificationCompletion", data);

                    } catch (JSONException e) {
                        Flog.d(TAG, "onCertificationCompletion data error!");
                        e.printStackTrace();
                    }

                }
            };
        }
        return userListener;
    }

    /**
     * Holds the account from the last successful login. getAccount reads it synchronously; logout,
     * logoff and forced logout clear it.
     */
    private AccountModel mAccountModel = null;


    /**
     * Reads "loginType" from params, defaulting to 0. A value getLoginType does not map calls the
     * login overload that takes no channel. The outcome arrives later in userListener.onSuccess or
     * onError.
     */
    public void login(JSONObject params){
        int loginType = params.optInt("loginType", 0);
        UserType.Login login = getLoginType(loginType);
        if(login == null){
            Flog.d(TAG, "login without loginType!");
            AllInSDKClient.login(getUserListener());
        } else {
            Flog.d(TAG, "login loginType = " + loginType);
            AllInSDKClient.login(getUserListener(), login);
        }
    }

    /**
     * The login options sit under "loginConfig", and that object, not params, is passed to login,
     * so loginType must be inside loginConfig. Without loginConfig the method only logs, and no
     * login starts.
     */
    public void loginWithCustomUI(JSONObject params){
        Flog.d(TAG, "loginWithCustomUI");
        JSONObject loginConfig = params.optJSONObject("loginConfig");
        if(loginConfig != null){
            // The custom cert listener is registered before login starts, so cert info delivered
            // during login already has a receiver.
            if (loginConfig.optBoolean("customCert")) {
                registerCustomCertUIListener(params);
            }
            // optBoolean defaults to false, so a config without "customAntiAddict" turns the
            // custom anti-addiction UI off.
            AntiAddictClient.enableCustomUI(loginConfig.optBoolean("customAntiAddict"));
            //这里需要传递loginType
            login(loginConfig);
        }else{
            Flog.d(TAG, "loginWithCustomUI loginConfig is null");
        }
    }

    /**
     * Maps one code to a login channel by exact match: for example, 1 gives KS, 16 gives PHONE and
     * 4096 gives TapTap. Combined values are not split, so 3 or 0 returns null, and each caller
     * then uses its channel-less fallback.
     */
    private UserType.Login getLoginType(int loginType){
        UserType.Login login = null;
        if(loginType == 1){
            login = UserType.Login.KS;
        }
        else if(loginType == 2){
            login = UserType.Login.QQ;
        }
        else if(loginType == 4){
            login = UserType.Login.WEIXIN;
        }
        else if(loginType == 8){
            login = UserType.Login.VISITOR;
        }
        else if(loginType == 16){
            login = UserType.Login.PHONE;
        }else if (loginType == 32){
            login = UserType.Login.STAND_ALONE;
        }
        else if(loginType == 64){
            login = UserType.Login.QRCODE;
        }
        else if(loginType == 128){
            login = UserType.Login.FACEBOOK;
        }
        else if(loginType == 256){
            login = UserType.Login.GOOGLE;
        }
        else if (loginType == 512) {
            login = UserType.Login.CHANNEL;
        } else if (loginType == 4096){
            login = UserType.Login.TapTap;
        }
        return login;
    }

    /**
     * As in login, an unmapped or missing loginType falls back to the switchLogin overload with no
     * channel. No listener is passed from here.
     */
    public void switchAccount(JSONObject params){
        int loginType = params.optInt("loginType", 0);
        Flog.d(TAG, "switchAccount loginType = " + loginType);
        UserType.Login login = getLoginType(loginType);
        if(login == null){
            Flog.d(TAG, "switchAccount without loginType!");
            AllInSDKClient.switchLogin();
        } else {
            AllInSDKClient.switchLogin(login);
        }
    }

    /**
     * Params are ignored. The new token comes back through userListener.onSuccess, which answers a
     * pending "refreshToken" request in the same shape as a login.
     */
    public void refreshToken(JSONObject params){
        Flog.d(TAG, "refreshToken");
        AllInSDKClient.refreshToken(getUserListener());
    }

    /**
     * With no mapped loginType, the account manager screen opens instead of binding a specific
     * channel.
     */
    public void bindAccount(JSONObject params){
        int loginType = params.optInt("loginType", 0);
        Flog.d(TAG, "bindAccount loginType: " + loginType);
        UserType.Login login = getLoginType(loginType);
        if(login == null){
            Flog.d(TAG, "bindAccount without loginType!");
            AllInSDKClient.showAccountManager();
        } else {
            AllInSDKClient.bindUserAccount(login);
        }

    }

    /**
     * Uses the same fallback as bindAccount: an unmapped loginType opens the account manager
     * rather than unbinding.
     */
    public void unbindAccount(JSONObject params){
        int loginType = params.optInt("loginType", 0);
        Flog.d(TAG, "unbindAccount loginType: " + loginType);
        UserType.Login login = getLoginType(loginType);
        if(login == null){
            Flog.d(TAG, "unbindAccount without loginType!");
            AllInSDKClient.showAccountManager();
        } else {
            AllInSDKClient.unBindUserAccount(login);
        }
    }

    /**
     * "floatState" is a string code: "0" shows the float, "1" hides it and "2" closes it. Any
     * other value does nothing, as does a missing or finishing activity. The "2" case needs a live
     * activity too, even though closeFloat takes none.
     */
    public void showFloat(JSONObject params){
        Flog.d(TAG, "showFloat");
        String floatState = params.optString("floatState");
        Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        // make sure the activity is still alive
        if(activity != null && !activity.isFinishing()){
            if("0".equals(floatState)){
                AllInSDKClient.showFloat(activity);
            }else if("1".equals(floatState)){
                AllInSDKClient.hideFloat(activity);
            }else if("2".equals(floatState)){
                AllInSDKClient.closeFloat();
            }
        }
    }

    /**
     * Answers synchronously from the cached model. With no login, the same four keys come back
     * with empty strings and newUser false, so the game can read them without null checks.
     * bindType is an empty string in both branches.
     */
    public JSONObject getAccount(JSONObject data){
        Flog.d(TAG, "getAccount");
        JSONObject info = new JSONObject();
        try {
            if(mAccountModel != null){
                info.put("gameUserId", mAccountModel.getSdkUserId());
                info.put("gameUserToken", mAccountModel.getSdkToken());
                info.put("newUser", mAccountModel.isNewUser());
                info.put("bindType", "");
            } else {
                info.put("gameUserId", "");
                info.put("gameUserToken", "");
                info.put("newUser", false);
                info.put("bindType", "");
            }
        } catch (JSONException e) {e.printStackTrace();}
        return info;
    }

    /**
     * A new listener is built for each call, but the reply goes to whatever request is pending
     * under "getGameUser". If none is pending, the user data is dropped. A null user yields an
     * empty "userInfo" object.
     */
    public void getGameUser(JSONObject params){
        AllInSDKClient.getUserInfo(new AllInUserInfoListener() {
            @Override
            public void onResult(User user) {
                JSONObject request  = userListenerMap.get("getGameUser");
                if(request != null){
                    JSONObject info = new JSONObject();
                    try {
                        if(user != null){
                            JSONObject userInfo = new JSONObject();
                            userInfo.put("gameUserId", user.gameId);
                            userInfo.put("uid", user.uid);
                            userInfo.put("userName", user.userName);
                            userInfo.put("unionID", user.unionID);
                            userInfo.put("userHead", user.userHeader);
                            userInfo.put("userGender", user.userGender);
                            userInfo.put("userCity", user.userCity);
                            userInfo.put("anonymous", user.anonymous);
                            userInfo.put("certificated", user.certificated);
                            userInfo.put("adult", user.adult);
                            userInfo.put("ksOpenId", user.ksOpenId);
                            userInfo.put("banStatus", user.banStatus);
                            // Bound channels are copied into a JSON array in the order the user
                            // object returns them.
                            JSONArray array = new JSONArray();
                            for(String channel : user.getBind_channel()){
                                array.put(channel);
                            }
                            userInfo.put("bindChannel", array);
                            info.put("userInfo", userInfo);
                            // Receiving user data marks the player as in game for the
                            // anti-addiction delegate.
                            isGaming = true;
                        } else{
                            info.put("userInfo", new JSONObject());
                        }
                    } catch (JSONException e) {e.printStackTrace();
                    }
                    AllinBridge.getInstance().sendAllinResponse(request, null, info);
                    userListenerMap.remove("getGameUser");
                }
            }
        });
    }



    /**
     * The outcome is reported through userListener, and onLogout answers a pending "logout"
     * request.
     */
    public void logout(JSONObject params){
        Flog.d(TAG, "logout");
        AllInSDKClient.logoff(getUserListener());
    }

    /**
     * Tells the game its session ended without the game asking: clears the cached account and
     * pushes "forceLogout". Inside a parasitic game, the push goes to the "SubGame" service
     * instead of "Account".
     */
    public void forceLogout(){
        Flog.d(TAG, "forceLogout");
        mAccountModel = null;
        String serviceName = "Account";
        if(MultiGame.getInstance().isInParasiticGame()){
            serviceName = "SubGame";
        }
        AllinBridge.getInstance().sendAllinRequest(serviceName, "forceLogout", new JSONObject());
    }

    /**
     * Opens only when a last activity is known. Unlike showFloat, it does not skip an activity
     * that is finishing.
     */
    public void showAccountCenter(JSONObject params){
        Flog.d(TAG, "showAccountCenter");
        Activity activity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if(activity != null){
            AllInSDKClient.showAccountCenter(activity);
        }
    }

    /**
     * Returns the SDK flag synchronously. Params are ignored.
     */
    public boolean isAccountManagerSupport(JSONObject params){
        Flog.d(TAG, "isAccountManagerSupport");
        return AllInSDKClient.isAccountManagerSupport();
    }

    public void showAccountManager(JSONObject params){
        Flog.d(TAG, "showAccountManager");
        AllInSDKClient.showAccountManager();
    }

    /**
     * The exit type from the SDK is returned to the request pending under "exitApp". With none
     * pending, the callback does nothing.
     */
    public void exitApp(JSONObject params){
        Flog.d(TAG, "exitApp");
        AllInSDKClient.exitApp(new AllInExitListener() {
            @Override
            public void onExit(int exitType) {
                JSONObject request  = userListenerMap.get("exitApp");
                if(request != null){
                    JSONObject info = new JSONObject();
                    try {
                        info.put("exitType", exitType);
                    } catch (JSONException e) {e.printStackTrace();}
                    AllinBridge.getInstance().sendAllinResponse(request, null, info);
                    userListenerMap.remove("exitApp");
                }
            }
        });
    }


    /**
     * Answers requestJSON directly rather than through userListenerMap. Only the string form of
     * BIND_PHONE is recognised. Any other or missing "activityType" gets activitySwitch false at
     * once, without calling the SDK.
     */
    public void getGiftActivitySwitch(JSONObject params, final JSONObject requestJSON){
        Flog.d(TAG, "getGiftActivitySwitch");
        String strActivityType = params.optString("activityType");
        Flog.d(TAG,"getGiftActivitySwitch:" + KwaiGameGiftActivityType.BIND_PHONE.toString() + "," + strActivityType);

        KwaiGameGiftActivityType activityType = null;
        if(KwaiGameGiftActivityType.BIND_PHONE.toString().equals(strActivityType)){
            activityType = KwaiGameGiftActivityType.BIND_PHONE;
        }

        final JSONObject responseData = new JSONObject();
        // Both branches send one response of the same shape, so the game can handle them alike.
        if(activityType != null){
            AllInSDKClient.getActivitySwitch(activityType, new KwaiGameActivitySwitchListener() {
                @Override
                public void onResult(boolean activitySwitch) {
                    try {
                        responseData.put("activitySwitch", activitySwitch);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AllinBridge.getInstance().sendAllinResponse(requestJSON, null, responseData);
                }
            });
        }else{
            try {
                responseData.put("activitySwitch", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AllinBridge.getInstance().sendAllinResponse(requestJSON, null, responseData);
        }

    }

    /**
     * Uses the same activity-type check as getGiftActivitySwitch and answers requestJSON directly.
     * A supported type returns the SDK code, boolean result and message under
     * "giftStatusResponse". An unsupported type returns code -1000, result false and a fixed
     * message, sent as data rather than as an error.
     */
    public void checkGiftActivityStatus(JSONObject params, final JSONObject requestJSON){
        Flog.d(TAG, "checkGiftActivityStatus");
        String strActivityType = params.optString("activityType");
        Flog.d(TAG,"checkGiftActivityStatus:" + KwaiGameGiftActivityType.BIND_PHONE.toString() + "," + strActivityType);

        KwaiGameGiftActivityType activityType = null;
        if(KwaiGameGiftActivityType.BIND_PHONE.toString().equals(strActivityType)){
            activityType = KwaiGameGiftActivityType.BIND_PHONE;
        }

        final JSONObject giftStatusResponseJSON = new JSONObject();
        final JSONObject responseDataJSON = new JSONObject();
        if(activityType != null){
            AllInSDKClient.checkGiftActivityStatus(activityType, new KwaiGameGiftActivityTypeListener() {
                @Override
                public void onResult(int code, String message, boolean data) {
                    try {
                        giftStatusResponseJSON.put("code", code);
                        giftStatusResponseJSON.put("result", data);
                        giftStatusResponseJSON.put("message", message);
                        responseDataJSON.put("giftStatusResponse", giftStatusResponseJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AllinBridge.getInstance().sendAllinResponse(requestJSON, null, responseDataJSON);
                }
            });
        }else{
            try {
                giftStatusResponseJSON.put("code", -1000);
                giftStatusResponseJSON.put("result", false);
                giftStatusResponseJSON.put("message", "活动类型不支持");
                responseDataJSON.put("giftStatusResponse", giftStatusResponseJSON);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AllinBridge.getInstance().sendAllinResponse(requestJSON, null, responseDataJSON);
        }

    }


    /**
     * The outcome is reported through userListener, whose onLogoffAccount answers a pending
     * "logoffAccount" request and resets isGaming.
     */
    public void logoffAccount(JSONObject params){
        Flog.d(TAG, "logoffAccount");
        AllInSDKClient.logoffAccount(getUserListener());
    }
    /**
     * Fetched on first use by getKwaiGameBindInfo and then reused by every custom-UI bind-phone
     * call.
     */
    private KwaiGameBindInfo mBindPhoneCustomUIInfo;

    /**
     * Answered synchronously from the cached bind info.
     */
    public boolean bindPhoneCustomUIHasGiftActivity(JSONObject params) {
        Flog.d(TAG, "bindPhoneCustomUIHasGiftActivity");
        return getKwaiGameBindInfo().hasGiftActivity();
    }

    /**
     * A missing "phoneNum" is sent as an empty string. Code 0 is success and gets empty data; any
     * other code comes back as an error carrying the code and message.
     */
    public void bindPhoneCustomUIGetVerifyCode(JSONObject params, final JSONObject requestJSON){
        Flog.d(TAG, "bindPhoneCustomUIGetVerifyCode");
        getKwaiGameBindInfo().getVerifyCodeCustomUI(params.optString("phoneNum", ""), new ICustomUI.Listener() {
            @Override
            public void onResult(int code, String message) {
                if (code == 0){
                    AllinBridge.getInstance().sendAllinResponse(requestJSON, null, new JSONObject());
                } else {
                    JSONObject info = new JSONObject();
                    try {
                        info.put("code", code);
                        info.put("msg", message);
                    } catch (JSONException e) {e.printStackTrace();
                    }
                    AllinBridge.getInstance().sendAllinResponse(requestJSON, info, null);
                }
            }
        });
    }

    /**
     * On code 0, Gson serialises the gift list into a JSON string under "giftItemList", not a
     * nested array; a null or empty list leaves the key out. Any other code sends an error whose
     * msg is "fail".
     */
    public void bindPhoneCustomUIFetchGiftActivity(JSONObject params, final JSONObject requestJSON) {
        Flog.d(TAG, "bindPhoneCustomUIFetchGiftActivity");
        getKwaiGameBindInfo().fetchGiftActivity(new KwaiGiftFetchListener() {
            @Override
            public void giftResult(int code, List<KwaiGameGiftItem> dataList) {
                try {
                    if (code == 0){
                        JSONObject data = new JSONObject();
                        if(dataList != null && !dataList.isEmpty()){
                            data.put("giftItemList", new Gson().toJson(dataList));
                        }
                        AllinBridge.getInstance().sendAllinResponse(requestJSON, null, data);
                    } else {
                        JSONObject info = new JSONObject();
                        info.put("code", code);
                        info.put("msg", "fail");
                        AllinBridge.getInstance().sendAllinResponse(requestJSON, info, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends no response from here. userListener.onBindResult checks for a pending request under
     * the "bindPhoneCustomUIBindPhone" key. A missing phone number or verify code is passed as an
     * empty string.
     */
    public void bindPhoneCustomUIBindPhone(JSONObject params, final JSONObject requestJSON){
        Flog.d(TAG, "bindPhoneCustomUIBindPhone");
        getKwaiGameBindInfo().bindPhone(params.optString("phoneNum", ""), params.optString("verifyCode", ""));

    }

    /**
     * Fetches the bind info from the SDK once. After a non-null value is stored, it is never
     * replaced.
     */
    private KwaiGameBindInfo getKwaiGameBindInfo(){
        if(mBindPhoneCustomUIInfo == null){
            mBindPhoneCustomUIInfo = AllInSDKClient.getBindPhoneCustomUIInfo();
        }
        return mBindPhoneCustomUIInfo;
    }

    /**
     * Results are pushed as unsolicited requests by the shared real-name listener, not returned as
     * a response to this call.
     */
    public void certRegister(JSONObject params){
        Flog.d(TAG, "certRegister");
        AllInSDKClient.realNameRegister(getAllInRealNameListener());
    }

    private AllInRealNameListener mAllInRealNameListener;

    /**
     * Created lazily and reused. It turns the three outcomes into "onCertQueryResult",
     * "onCertSuccess" and "onCertError" pushes, with the error nested under "error".
     */
    private AllInRealNameListener getAllInRealNameListener() {
        if(mAllInRealNameListener == null){
            mAllInRealNameListener = new AllInRealNameListener() {
                @Override
                public void onQueryResult(String msg) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AllinBridge.getInstance().sendAllinRequest("Account", "onCertQueryResult", data);
                }

                @Override
                public void onSuccess() {
                    AllinBridge.getInstance().sendAllinRequest("Account", "onCertSuccess", new JSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    JSONObject data = new JSONObject();
                    try {
                        JSONObject error = new JSONObject();
                        error.put("code", code);
                        error.put("msg", msg);
                        data.put("error", error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AllinBridge.getInstance().sendAllinRequest("Account", "onCertError", data);
                }
            };
        }
        return mAllInRealNameListener;
    }

    /**
     * Params are ignored, and each call builds a new listener. The cert info the SDK delivers is
     * stored in mKwaiGameCertInfo, which the customCertUI methods depend on. A null info is stored
     * too, but nothing is pushed to the game for it.
     */
    public void registerCustomCertUIListener(JSONObject params){
        Flog.d(TAG, "registerCustomCertUIListener");
        AllInSDKClient.registerCustomCertUIListener(new KwaiGameCertListener() {
            @Override
            public void onCert(KwaiGameCertInfo kwaiGameCertInfo) {
                mKwaiGameCertInfo = kwaiGameCertInfo;
                if (mKwaiGameCertInfo != null ){
                    JSONObject data = new JSONObject();
                    try {
                        JSONObject customCertUIInfo = new JSONObject();
                        customCertUIInfo.put("title",mKwaiGameCertInfo.getTitle());
                        customCertUIInfo.put("subTitle",mKwaiGameCertInfo.getSubTitle());
                        customCertUIInfo.put("message",mKwaiGameCertInfo.getMessage());
                        customCertUIInfo.put("buttonTitle",mKwaiGameCertInfo.getButtonTitle());
                        customCertUIInfo.put("isForceCert",mKwaiGameCertInfo.isForceCert());
                        customCertUIInfo.put("hasGiftActivity",mKwaiGameCertInfo.hasGiftActivity());
                        data.put("customCertUIInfo", customCertUIInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AllinBridge.getInstance().sendAllinRequest("Account", "OnRegisterCustomCertUIListener", data);
                }
            }
        });
    }

    /**
     * Volatile so that a value written in the SDK cert callback is visible to the bridge methods,
     * whatever thread they run on.
     */
    private volatile KwaiGameCertInfo mKwaiGameCertInfo;

    /**
     * Needs registerCustomCertUIListener to have delivered cert info first. Otherwise an error is
     * logged and requestJSON gets no response. The success and failure shapes match
     * bindPhoneCustomUIFetchGiftActivity.
     */
    public void customCertUIFetchGiftActivity(JSONObject params, final JSONObject requestJSON){
        Flog.d(TAG, "customCertUIFetchGiftActivity" + (mKwaiGameCertInfo != null));
        if (mKwaiGameCertInfo != null ){
            mKwaiGameCertInfo.fetchGiftActivity(new KwaiGiftFetchListener() {
                @Override
                public void giftResult(int code, List<KwaiGameGiftItem> dataList) {
                    try {
                        if (code == 0){
                            JSONObject data = new JSONObject();
                            if(dataList != null && !dataList.isEmpty()){
                                data.put("giftItemList", new Gson().toJson(dataList));
                            }
                            AllinBridge.getInstance().sendAllinResponse(requestJSON, null, data);
                        } else {
                            JSONObject info = new JSONObject();
                            info.put("code", code);
                            info.put("msg", "fail");
                            AllinBridge.getInstance().sendAllinResponse(requestJSON, info, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Flog.e(TAG,"请先调用 registerCustomCertUIListener 方法");
        }
    }

    /**
     * Missing "name" or "idCard" values are passed as empty strings. This method sends nothing
     * back to the game. Without cert info it only logs.
     */
    public void customCertUIDoCert(JSONObject params){
        Flog.d(TAG, "customCertUIDoCert" + (mKwaiGameCertInfo != null) );
        if (mKwaiGameCertInfo != null ){
            String name = params.optString("name", "");
            String idCard = params.optString("idCard", "");
            mKwaiGameCertInfo.doCert(name,idCard);
        } else {
            Flog.e(TAG,"请先调用 registerCustomCertUIListener 方法");
        }
    }

    /**
     * Does nothing but log if no cert info has been received yet.
     */
    public void customCertUICloseCert(JSONObject params){
        Flog.d(TAG, "customCertUICloseCert" + (mKwaiGameCertInfo != null) );
        if (mKwaiGameCertInfo != null ){
            mKwaiGameCertInfo.closeCert();
        } else {
            Flog.e(TAG,"请先调用 registerCustomCertUIListener 方法");
        }
    }

    /**
     * Defaults to false when "enableCustomUI" is absent, which turns the custom UI off.
     */
    public void antiAddictEnableCustomUI(JSONObject params){
        Flog.d(TAG, "antiAddictEnableCustomUI");
        AntiAddictClient.enableCustomUI(params.optBoolean("enableCustomUI",false));
    }

    /**
     * Returned synchronously. Params are ignored.
     */
    public String getGameId(JSONObject params){
        String gameId = AllInSDKClient.getGameId();
        Flog.d(TAG, "getGameId: " + gameId);
        return gameId;
    }

    /**
     * Reads the role from the nested "roleData" object and reports it with reportExtraData. If
     * "roleData" is missing, optJSONObject returns null and the first read throws. The catch below
     * logs it, so nothing is reported and no exception reaches the caller.
     */
    public void updateRoleData(JSONObject params){
        try {
            JSONObject roleData = params.optJSONObject("roleData");
            int updateTiming = roleData.optInt("updateTiming", 0);
            String serverName = roleData.optString("serverName", "");
            String serverId = roleData.optString("serverId", "");
            String roleId = roleData.optString("roleId", "");
            String roleName = roleData.optString("roleName", "");
            String roleLevel = roleData.optString("roleLevel", "");
            int roleSex = roleData.optInt("roleSex", 0);
            int rolePower = roleData.optInt("rolePower", 0);

            ReportModel role = new ReportModel();
            // updateTiming 0 to 3 maps to LOGIN, CREATE, LEVEL and EXIT. Any other value leaves
            // the report type unset on the model.
            if(updateTiming == 0){
                role.setReportType(ReportModel.ROLE.STATE.LOGIN);
            }else if(updateTiming == 1){
                role.setReportType(ReportModel.ROLE.STATE.CREATE);
            }else if(updateTiming == 2){
                role.setReportType(ReportModel.ROLE.STATE.LEVEL);
            }else if(updateTiming == 3){
                role.setReportType(ReportModel.ROLE.STATE.EXIT);
            }

            // roleSex 0, 1 and 2 map to UNKNOWN, MAN and WOMEN. Any other value leaves the sex
            // unset.
            if(roleSex == 0){
                role.setRoleSex(ReportModel.ROLE.SEX.UNKNOWN);
            }else if(roleSex == 1){
                role.setRoleSex(ReportModel.ROLE.SEX.MAN);
            }else if(roleSex == 2){
                role.setRoleSex(ReportModel.ROLE.SEX.WOMEN);
            }

            role.setServerName(serverName);
            role.setServerId(serverId);
            role.setRoleName(roleName);
            role.setRoleId(roleId);
            role.setRoleLevel(roleLevel);
            role.setRolePower(rolePower);
            // Sent once all fields are set. The report is fire-and-forget and produces no response
            // to the game.
            AllInSDKClient.reportExtraData(role);
            Flog.d(TAG, "reportExtraData finished!");
        } catch (Exception e) {
            Flog.d(TAG, "reportExtraData date error!");
            e.printStackTrace();
        }
    }
}
