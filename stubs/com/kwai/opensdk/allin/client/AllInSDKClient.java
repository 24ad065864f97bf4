// Stand-in for the host SDK's client: signs nobody in and shows no screen. Each call is noted in
// calls; the listeners are kept in static fields for the host's part to answer through, as the
// SDK's screens would; a call that returns a value returns what the host's part set.
package com.kwai.opensdk.allin.client;

import android.app.Activity;

import com.kwai.common.AllInExitListener;
import com.kwai.common.antiaddict.AllInRealNameListener;
import com.kwai.common.internal.report.model.ReportModel;
import com.kwai.common.user.AllInUserInfoListener;
import com.kwai.common.user.AllInUserListener;
import com.kwai.common.user.UserType;
import com.kwai.common.user.gift.KwaiGameActivitySwitchListener;
import com.kwai.common.user.gift.KwaiGameBindInfo;
import com.kwai.common.user.gift.KwaiGameCertListener;
import com.kwai.common.user.gift.KwaiGameGiftActivityType;
import com.kwai.common.user.gift.KwaiGameGiftActivityTypeListener;

import java.util.ArrayList;
import java.util.List;

public class AllInSDKClient {
    public static final List<String> calls = new ArrayList<>();
    public static AllInUserListener userListener;
    public static AllInUserInfoListener userInfoListener;
    public static AllInExitListener exitListener;
    public static KwaiGameActivitySwitchListener activitySwitchListener;
    public static KwaiGameGiftActivityTypeListener giftActivityTypeListener;
    public static AllInRealNameListener realNameListener;
    public static KwaiGameCertListener certListener;
    public static KwaiGameBindInfo bindPhoneCustomUIInfo;
    public static ReportModel reportModel;
    public static String gameId;
    public static boolean accountManagerSupport;

    public static void login(AllInUserListener listener) {
        calls.add("login");
        userListener = listener;
    }

    public static void login(AllInUserListener listener, UserType.Login login) {
        calls.add("login " + login);
        userListener = listener;
    }

    public static void refreshToken(AllInUserListener listener) {
        calls.add("refreshToken");
        userListener = listener;
    }

    public static void logoff(AllInUserListener listener) {
        calls.add("logoff");
        userListener = listener;
    }

    public static void logoffAccount(AllInUserListener listener) {
        calls.add("logoffAccount");
        userListener = listener;
    }

    public static void switchLogin() {
        calls.add("switchLogin");
    }

    public static void switchLogin(UserType.Login login) {
        calls.add("switchLogin " + login);
    }

    public static void bindUserAccount(UserType.Login login) {
        calls.add("bindUserAccount " + login);
    }

    public static void unBindUserAccount(UserType.Login login) {
        calls.add("unBindUserAccount " + login);
    }

    public static void showAccountManager() {
        calls.add("showAccountManager");
    }

    public static void showAccountCenter(Activity activity) {
        calls.add("showAccountCenter");
    }

    public static boolean isAccountManagerSupport() {
        calls.add("isAccountManagerSupport");
        return accountManagerSupport;
    }

    public static void showFloat(Activity activity) {
        calls.add("showFloat");
    }

    public static void hideFloat(Activity activity) {
        calls.add("hideFloat");
    }

    public static void closeFloat() {
        calls.add("closeFloat");
    }

    public static void getUserInfo(AllInUserInfoListener listener) {
        calls.add("getUserInfo");
        userInfoListener = listener;
    }

    public static void exitApp(AllInExitListener listener) {
        calls.add("exitApp");
        exitListener = listener;
    }

    public static void getActivitySwitch(KwaiGameGiftActivityType type, KwaiGameActivitySwitchListener listener) {
        calls.add("getActivitySwitch " + type);
        activitySwitchListener = listener;
    }

    public static void checkGiftActivityStatus(KwaiGameGiftActivityType type, KwaiGameGiftActivityTypeListener listener) {
        calls.add("checkGiftActivityStatus " + type);
        giftActivityTypeListener = listener;
    }

    public static KwaiGameBindInfo getBindPhoneCustomUIInfo() {
        calls.add("getBindPhoneCustomUIInfo");
        return bindPhoneCustomUIInfo;
    }

    public static void realNameRegister(AllInRealNameListener listener) {
        calls.add("realNameRegister");
        realNameListener = listener;
    }

    public static void registerCustomCertUIListener(KwaiGameCertListener listener) {
        calls.add("registerCustomCertUIListener");
        certListener = listener;
    }

    public static String getGameId() {
        calls.add("getGameId");
        return gameId;
    }

    public static void reportExtraData(ReportModel model) {
        calls.add("reportExtraData");
        reportModel = model;
    }
}
