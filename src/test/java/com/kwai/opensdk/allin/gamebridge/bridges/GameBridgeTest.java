/*
 * Drives the game bridge end to end under Robolectric. Each test sends JSON commands through
 * receiveProxyCommand, checks the string returned at once, and reads the messages the bridge
 * pushes to the proxy listener, which are collected in received. The SDK calls the bridges make
 * are checked in AllInSDKClient.calls. Later answers are produced by calling the listener objects
 * that AllInSDKClient and AccountBridge hold, and only after the command that set them up. The
 * bridges are singletons that outlive each test, so setUp resets their shared state, and the
 * reply, error and request helpers read only the newest message.
 */
package com.kwai.opensdk.allin.gamebridge.bridges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.antiaddict.AddictionInfo;
import com.kwai.common.internal.report.model.ReportModel;
import com.kwai.common.permission.PermissionLimitManager;
import com.kwai.common.user.User;
import com.kwai.common.user.account.AccountModel;
import com.kwai.common.user.account.BindResult;
import com.kwai.common.user.gift.KwaiGameBindInfo;
import com.kwai.common.user.gift.KwaiGameCertInfo;
import com.kwai.common.user.gift.KwaiGameGiftItem;
import com.kwai.common.utils.DataUtil;
import com.kwai.opensdk.MultiGame;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.AntiAddictClient;
import com.kwai.opensdk.allin.gamebridge.AllinBridge;
import com.kwai.opensdk.kwaishare.record.CaptureQuality;
import com.kwai.opensdk.systemvideorecord.SystemVideoRecordPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the game bridge offers, through AllinBridge.receiveProxyCommand as the game calls it.
 * Where the host SDK answers later, the test answers through the listener its stand-in kept.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * Message text of every proxy callback in arrival order; the newest is the last element, which
     * is the one last() reads.
     */
    private final List<String> received = new ArrayList<>();
    /**
     * The account bridge singleton, used to reach its pending-request map and its user listener
     * directly, without sending a command.
     */
    private final AccountBridge account = AccountBridge.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        AllinBridge.getInstance().setApplication(app);
        // Setting the listener each time points it at this instance's fresh list; the returnType
        // argument is dropped.
        AllinBridge.getInstance().setProxyListener((returnType, message) -> received.add(message));
        // Without this, requests left pending by an earlier test would be answered by this test's
        // listener calls and confuse the newest-message checks.
        account.userListenerMap.clear();
        // Puts the account bridge through a logoff so each test starts with no logged-in account,
        // as the empty getAccount in the first test relies on.
        account.getUserListener().onLogoffAccount();
        AllInSDKClient.calls.clear();
        // inParasiticGame picks the router of an unasked forceLogout: Account when false, SubGame
        // when true.
        MultiGame.getInstance().inParasiticGame = false;
    }

    /**
     * Builds a full message with header version 2.4.109, which checkVersion accepts, and
     * returnType 1. The data is pasted in as raw text, so it must already be valid JSON; for
     * example "{}" gives "data":{}.
     */
    private static String send(String router, String function, String data) {
        return AllinBridge.receiveProxyCommand("{\"header\":{\"messageVersion\":\"2.4.109\"},\"request\":{\"router\":\""
                + router + "\",\"function\":\"" + function + "\",\"returnType\":1,\"data\":" + data + "}}");
    }

    /**
     * Account is the default router, so the short form reaches AccountBridge.
     */
    private static String send(String function, String data) {
        return send("Account", function, data);
    }

    /**
     * Parses the newest proxy message and returns its response or request part; it throws if
     * nothing has arrived yet or if that part is absent.
     */
    private JSONObject last(String part) throws Exception {
        return new JSONObject(received.get(received.size() - 1)).getJSONObject(part);
    }

    /** The reply's data, after checking that it answers function. */
    private JSONObject reply(String function) throws Exception {
        JSONObject response = last("response");
        assertEquals(function, response.getString("function"));
        // optJSONObject gives null for a reply without data instead of throwing; an empty data
        // object has length 0, which several tests check as plain success.
        return response.optJSONObject("data");
    }

    private JSONObject error(String function) throws Exception {
        JSONObject response = last("response");
        assertEquals(function, response.getString("function"));
        // A failure reply must carry an error and no data, so a passing error() also proves that
        // the call did not succeed.
        assertFalse(response.has("data"));
        return response.getJSONObject("error");
    }

    /** An SDK-started message's data, after checking its router and function. */
    private JSONObject request(String router, String function) throws Exception {
        JSONObject request = last("request");
        // Router and function are joined with a slash, so a single assertion compares both and its
        // failure message shows both.
        assertEquals(router + "/" + function, request.getString("router") + "/" + request.getString("function"));
        return request.getJSONObject("data");
    }

    /**
     * Builds an activity and runs it through setup, so it is live; the float and video tests need
     * one, and finishing the newest activity shuts the float calls out.
     */
    private static Activity liveActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * loginType 16 reaches the SDK as a PHONE login, and the success then answers it with account
     * u1 and token t1, marked as a new user.
     */
    private void login() {
        send("login", "{\"loginType\":16}");
        AllInSDKClient.userListener.onSuccess(new AccountModel("u1", "t1", true));
    }

    @Test
    public void routesToBridgeFunctionAndReportsUnknownRouter() throws Exception {
        // getAccount answers at once with the stored account as a JSON string, with every field
        // empty when no one is logged in, and it pushes nothing to the listener.
        assertEquals("{\"gameUserId\":\"\",\"gameUserToken\":\"\",\"newUser\":false,\"bindType\":\"\"}", send("getAccount", "{}"));
        assertTrue(received.isEmpty());

        // An unknown router returns "" and, instead of throwing, pushes an App/onCommonError
        // request with code -1 that names the router.
        assertEquals("", send("Shop", "buy", "{}"));
        JSONObject error = request("App", "onCommonError");
        assertEquals(-1, error.getInt("code"));
        assertEquals("not support router: Shop", error.getString("msg"));

        // A known router with an unknown function falls into BaseBridge's not-supported branch and
        // returns "".
        assertEquals("", send("noSuchFunction", "{}"));
        // A valid request without a header returns "", and the next line shows that a header
        // without a request gives "" as well.
        assertEquals("", AllinBridge.receiveProxyCommand("{\"request\":{\"router\":\"Account\",\"function\":\"getAccount\"}}"));
        assertEquals("", AllinBridge.receiveProxyCommand("{\"header\":{\"messageVersion\":\"2.4.109\"}}"));
        // No data: the function still gets an object.
        AllInSDKClient.gameId = "7";
        // A header version outside 2.4 still dispatches; with no data at all, getGameId still runs
        // and returns the game id as a plain string.
        assertEquals("7", AllinBridge.receiveProxyCommand("{\"header\":{\"messageVersion\":\"3.0.1\"},\"request\":{\"router\":\"Account\",\"function\":\"getGameId\"}}"));
    }

    @Test
    public void checkVersionAcceptsTheSameMinorVersion() {
        // Only major and minor must match: 2.4.1 passes even though its patch differs from
        // 2.4.109, 2.5.109 fails, and null gives false rather than an exception.
        assertTrue(AllinBridge.checkVersion("2.4.109"));
        assertTrue(AllinBridge.checkVersion("2.4.1"));
        assertFalse(AllinBridge.checkVersion("2.5.109"));
        assertFalse(AllinBridge.checkVersion(null));
    }

    @Test
    public void setApplicationAppliesOnlyAPositiveStoredLimit() {
        // A positive stored limit is applied when setApplication runs, so 45 becomes the
        // permission limit time.
        DataUtil.setSPValue("PermissionLimitTime", "45");
        AllinBridge.getInstance().setApplication(RuntimeEnvironment.getApplication());
        assertEquals(45, PermissionLimitManager.getInstance().getPermissionLimitTime());
        // Zero, negative and non-numeric values are all skipped, so the earlier 45 survives each
        // call instead of being reset.
        for (String stored : new String[]{"0", "-3", "soon"}) {
            DataUtil.setSPValue("PermissionLimitTime", stored);
            AllinBridge.getInstance().setApplication(RuntimeEnvironment.getApplication());
            assertEquals(45, PermissionLimitManager.getInstance().getPermissionLimitTime());
        }
        // Clears the stored value so that later tests' setApplication calls find no limit.
        DataUtil.setSPValue("PermissionLimitTime", null);
    }

    @Test
    public void loginRepliesWithAccountThatGetAccountReturns() throws Exception {
        login();
        // Exactly one SDK call is made, a login of type PHONE.
        assertEquals(Arrays.asList("login PHONE"), AllInSDKClient.calls);
        JSONObject info = reply("login").getJSONObject("accountInfo");
        assertEquals("u1", info.getString("gameUserId"));
        assertEquals("t1", info.getString("gameUserToken"));
        assertTrue(info.getBoolean("newUser"));
        assertEquals("u1", new JSONObject(send("getAccount", "{}")).getString("gameUserId"));
        // A successful login also marks the anti-addiction delegate as gaming.
        assertTrue(AntiAddictClient.delegate.isGaming());

        send("refreshToken", "{}");
        // A success with a null account is turned into an error reply to the pending refreshToken,
        // carrying this message.
        AllInSDKClient.userListener.onSuccess(null);
        assertEquals("accountmodel info error!", error("refreshToken").getString("msg"));
    }

    @Test
    public void loginTypeMapsOnlySingleKnownValues() {
        // Only single known bits map to a named login: 3 has two bits set, and a missing value or
        // the unmapped 1024 gives a plain login, while 4096 and 512 each map to a named one.
        send("login", "{\"loginType\":3}");
        send("login", "{}");
        send("login", "{\"loginType\":4096}");
        send("login", "{\"loginType\":512}");
        send("login", "{\"loginType\":1024}");
        assertEquals(Arrays.asList("login", "login", "login TapTap", "login CHANNEL", "login"), AllInSDKClient.calls);
    }

    @Test
    public void loginWithCustomUIAnswersItsOwnRequest() throws Exception {
        // The config's loginType 1 maps to a named login; customCert registers the cert UI
        // listener before the login, and customAntiAddict switches on the custom anti-addiction
        // UI.
        send("loginWithCustomUI", "{\"loginConfig\":{\"loginType\":1,\"customCert\":true,\"customAntiAddict\":true}}");
        assertEquals(Arrays.asList("registerCustomCertUIListener", "login KS"), AllInSDKClient.calls);
        assertTrue(AntiAddictClient.customUI);
        AllInSDKClient.userListener.onSuccess(new AccountModel("u2", "t2", false));
        assertEquals("u2", reply("loginWithCustomUI").getJSONObject("accountInfo").getString("gameUserId"));
        assertEquals("u2", new JSONObject(send("getAccount", "{}")).getString("gameUserId"));
        // Answering removes the request, so no entry is left pending for a later listener call.
        assertTrue(account.userListenerMap.isEmpty());

        // Without a loginConfig nothing reaches the SDK, so the call count stays at 2.
        send("loginWithCustomUI", "{}");
        assertEquals(2, AllInSDKClient.calls.size());
    }

    @Test
    public void switchAccountRepliesAndAnUnaskedSwitchForcesLogout() throws Exception {
        // loginType 8 becomes a switch login of type VISITOR.
        send("switchAccount", "{\"loginType\":8}");
        assertEquals(Arrays.asList("switchLogin VISITOR"), AllInSDKClient.calls);
        account.getUserListener().onSwitchAccount(new AccountModel("u3", "t3", false));
        assertEquals("u3", reply("switchAccount").getJSONObject("accountInfo").getString("gameUserId"));

        // A second switch event with no switchAccount pending is pushed as an Account/forceLogout
        // request instead of a reply.
        account.getUserListener().onSwitchAccount(new AccountModel("u4", "t4", false));
        request("Account", "forceLogout");
    }

    @Test
    public void bindAndUnbindReplyOnChannelZeroElseError() throws Exception {
        send("bindAccount", "{\"loginType\":2}");
        // Channel 0 counts as success, and the reply carries the BindResult's code and type (1 and
        // 2 here).
        account.getUserListener().onBindResult(0, new BindResult(1, 2, "ok"));
        JSONObject data = reply("bindAccount");
        assertEquals(1, data.getInt("code"));
        assertEquals(2, data.getInt("type"));

        send("bindAccount", "{\"loginType\":2}");
        // Any other channel gives an error reply whose code is the BindResult's code, 1019 here.
        account.getUserListener().onBindResult(1, new BindResult(1019, 2, "bound"));
        assertEquals(1019, error("bindAccount").getInt("code"));

        send("unbindAccount", "{}");
        // For an unbind the error code is fixed at -1202 whatever the BindResult's code is, while
        // its message is kept.
        account.getUserListener().onUnBindResult(1, new BindResult(1019, 2, "last one"));
        JSONObject error = error("unbindAccount");
        assertEquals(-1202, error.getInt("code"));
        assertEquals("last one", error.getString("msg"));
        // Both binds map loginType 2 to the same name, and unbindAccount opens the account manager
        // screen instead of making an unbind call.
        assertEquals(Arrays.asList("bindUserAccount QQ", "bindUserAccount QQ", "showAccountManager"), AllInSDKClient.calls);
    }

    @Test
    public void logoutAndLogoffReplyAndAnUnaskedLogoutForcesLogout() throws Exception {
        login();
        send("logout", "{}");
        // The SDK's logout answers the pending logout with empty data, ends the gaming state and
        // clears the account.
        AllInSDKClient.userListener.onLogout();
        assertEquals(0, reply("logout").length());
        assertFalse(AntiAddictClient.delegate.isGaming());
        assertEquals("", new JSONObject(send("getAccount", "{}")).getString("gameUserId"));

        send("logoffAccount", "{}");
        AllInSDKClient.userListener.onLogoffAccount();
        assertEquals(0, reply("logoffAccount").length());

        // With nothing pending, onLogout is pushed as a forceLogout whose router follows
        // inParasiticGame.
        AllInSDKClient.userListener.onLogout();
        request("Account", "forceLogout");
        MultiGame.getInstance().inParasiticGame = true;
        AllInSDKClient.userListener.onLogout();
        request("SubGame", "forceLogout");
    }

    @Test
    public void getGameUserRepliesWithUserInfo() throws Exception {
        send("getGameUser", "{}");
        User user = new User();
        user.gameId = "g1";
        // bind_channel goes out as a JSON array of the names, in list order.
        user.setBind_channel(Arrays.asList("KS", "QQ"));
        AllInSDKClient.userInfoListener.onResult(user);
        JSONObject info = reply("getGameUser").getJSONObject("userInfo");
        assertEquals("g1", info.getString("gameUserId"));
        assertEquals("[\"KS\",\"QQ\"]", info.getJSONArray("bindChannel").toString());
    }

    @Test
    public void exitAppRepliesWithExitType() throws Exception {
        send("exitApp", "{}");
        // The SDK's exit type is passed through unchanged as exitType, 4001 here.
        AllInSDKClient.exitListener.onExit(4001);
        assertEquals(4001, reply("exitApp").getInt("exitType"));
    }

    @Test
    public void floatAndAccountScreensNeedALiveActivity() {
        liveActivity();
        // floatState 0, 1 and 2 map to show, hide and close, in that order of recorded calls.
        send("showFloat", "{\"floatState\":\"0\"}");
        send("showFloat", "{\"floatState\":\"1\"}");
        send("showFloat", "{\"floatState\":\"2\"}");
        send("showAccountCenter", "{}");
        send("showAccountManager", "{}");
        // isAccountManagerSupport answers at once with the SDK's flag, rendered as the string
        // true.
        AllInSDKClient.accountManagerSupport = true;
        assertEquals("true", send("isAccountManagerSupport", "{}"));
        assertEquals(Arrays.asList("showFloat", "hideFloat", "closeFloat", "showAccountCenter",
                "showAccountManager", "isAccountManagerSupport"), AllInSDKClient.calls);

        AllInSDKClient.calls.clear();
        // After the newest activity is finished, showFloat makes no SDK call, even though the
        // earlier activity was never finished.
        liveActivity().finish();
        send("showFloat", "{\"floatState\":\"2\"}");
        assertTrue(AllInSDKClient.calls.isEmpty());
    }

    @Test
    public void giftActivityAsksTheSdkOnlyForBindPhone() throws Exception {
        // Only BIND_PHONE asks the SDK and waits for its listener; any other type replies at once
        // with activitySwitch false.
        send("getGiftActivitySwitch", "{\"activityType\":\"BIND_PHONE\"}");
        AllInSDKClient.activitySwitchListener.onResult(true);
        assertTrue(reply("getGiftActivitySwitch").getBoolean("activitySwitch"));
        send("getGiftActivitySwitch", "{\"activityType\":\"SHARE\"}");
        assertFalse(reply("getGiftActivitySwitch").getBoolean("activitySwitch"));

        send("checkGiftActivityStatus", "{\"activityType\":\"BIND_PHONE\"}");
        AllInSDKClient.giftActivityTypeListener.onResult(0, "ok", true);
        assertTrue(reply("checkGiftActivityStatus").getJSONObject("giftStatusResponse").getBoolean("result"));
        // Without an activityType the status check replies at once with code -1000 and never
        // reaches the SDK.
        send("checkGiftActivityStatus", "{}");
        assertEquals(-1000, reply("checkGiftActivityStatus").getJSONObject("giftStatusResponse").getInt("code"));
        assertEquals(Arrays.asList("getActivitySwitch BIND_PHONE", "checkGiftActivityStatus BIND_PHONE"), AllInSDKClient.calls);
    }

    @Test
    public void bindPhoneWithGameUI() throws Exception {
        KwaiGameBindInfo bindInfo = new KwaiGameBindInfo();
        bindInfo.giftActivity = true;
        // The bind info object is shared: the bridge writes the phone and code into it, and its
        // listeners produce the replies.
        AllInSDKClient.bindPhoneCustomUIInfo = bindInfo;
        assertEquals("true", send("bindPhoneCustomUIHasGiftActivity", "{}"));

        send("bindPhoneCustomUIGetVerifyCode", "{\"phoneNum\":\"130\"}");
        assertEquals("130", bindInfo.verifyPhone);
        // Result 0 gives an empty-data reply, and any other result gives an error with that code,
        // 7 here.
        bindInfo.verifyCodeListener.onResult(0, "sent");
        assertEquals(0, reply("bindPhoneCustomUIGetVerifyCode").length());
        bindInfo.verifyCodeListener.onResult(7, "too often");
        assertEquals(7, error("bindPhoneCustomUIGetVerifyCode").getInt("code"));

        send("bindPhoneCustomUIFetchGiftActivity", "{}");
        // A zero result replies with the items, each KwaiGameGiftItem written as an object with
        // name and count.
        bindInfo.giftFetchListener.giftResult(0, Arrays.asList(new KwaiGameGiftItem("gold", 5)));
        assertEquals("[{\"name\":\"gold\",\"count\":5}]", reply("bindPhoneCustomUIFetchGiftActivity").getString("giftItemList"));

        send("bindPhoneCustomUIBindPhone", "{\"phoneNum\":\"130\",\"verifyCode\":\"1234\"}");
        assertEquals("1234", bindInfo.bindVerifyCode);
        // The phone bind is answered through the account listener's onBindResult, which replies to
        // the pending bindPhoneCustomUIBindPhone with the bind type.
        account.getUserListener().onBindResult(0, new BindResult(0, 16, "ok"));
        assertEquals(16, reply("bindPhoneCustomUIBindPhone").getInt("type"));
    }

    @Test
    public void realNameMessagesAndCustomCertUI() throws Exception {
        send("certRegister", "{}");
        // Real-name events are pushed as SDK-started requests rather than replies, so they are
        // read with request() and need no pending entry.
        AllInSDKClient.realNameListener.onQueryResult("adult");
        assertEquals("adult", request("Account", "onCertQueryResult").getString("msg"));
        AllInSDKClient.realNameListener.onSuccess();
        request("Account", "onCertSuccess");
        AllInSDKClient.realNameListener.onError(3, "bad id");
        assertEquals(3, request("Account", "onCertError").getJSONObject("error").getInt("code"));

        send("registerCustomCertUIListener", "{}");
        KwaiGameCertInfo info = new KwaiGameCertInfo();
        info.title = "cert";
        info.forceCert = true;
        // onCert pushes the UI info to the game and keeps the info object, which later
        // customCertUI calls fill in; forceCert goes out as isForceCert.
        AllInSDKClient.certListener.onCert(info);
        JSONObject ui = request("Account", "OnRegisterCustomCertUIListener").getJSONObject("customCertUIInfo");
        assertEquals("cert", ui.getString("title"));
        assertTrue(ui.getBoolean("isForceCert"));
        send("customCertUIDoCert", "{\"name\":\"Li\",\"idCard\":\"110\"}");
        assertEquals("Li/110", info.certName + "/" + info.certIdCard);
        send("customCertUIFetchGiftActivity", "{}");
        // A non-zero gift result with no items replies with an error whose message is fail.
        info.giftFetchListener.giftResult(2, null);
        assertEquals("fail", error("customCertUIFetchGiftActivity").getString("msg"));
        send("customCertUICloseCert", "{}");
        assertTrue(info.closed);

        // A null cert info turns the customCertUI calls off until the next onCert.
        AllInSDKClient.certListener.onCert(null);
        // After onCert(null) this call changes nothing, so certName keeps Li.
        send("customCertUIDoCert", "{\"name\":\"Wang\"}");
        assertEquals("Li", info.certName);

        // Certification completion comes through the account listener and is pushed with its
        // message under result.
        account.getUserListener().onCertificationCompletion(0, "done");
        assertEquals("done", request("Account", "onCertificationCompletion").getJSONObject("result").getString("msg"));
    }

    @Test
    public void antiAddictDelegateTellsTheGame() throws Exception {
        // The AddictionInfo reaches the game under addictInfo, with its message and its remaining
        // game time among the fields.
        AntiAddictClient.delegate.didAddictInfoUpdate(new AddictionInfo(1, 2, 3, "rest", 60, 600));
        JSONObject info = request("Account", "onDidAddictInfoUpdate").getJSONObject("addictInfo");
        assertEquals("rest", info.getString("message"));
        assertEquals(600, info.getLong("gameTimeLeft"));

        login();
        // The delegate's forceLogout both tells the game and clears the logged-in account.
        AntiAddictClient.delegate.forceLogout();
        request("Account", "forceLogout");
        assertEquals("", new JSONObject(send("getAccount", "{}")).getString("gameUserId"));

        send("antiAddictEnableCustomUI", "{\"enableCustomUI\":true}");
        assertTrue(AntiAddictClient.customUI);
        // A missing enableCustomUI counts as false and switches the custom UI off again.
        send("antiAddictEnableCustomUI", "{}");
        assertFalse(AntiAddictClient.customUI);
    }

    @Test
    public void gameIdAndRoleDataReport() {
        AllInSDKClient.gameId = "g-9";
        // getGameId returns AllInSDKClient.gameId at once as the result string.
        assertEquals("g-9", send("getGameId", "{}"));

        AllInSDKClient.reportModel = null;
        // updateTiming 2 maps to LEVEL and roleSex 1 to MAN; roleId, roleLevel, serverId and
        // rolePower are carried into the ReportModel.
        send("updateRoleData", "{\"roleData\":{\"updateTiming\":2,\"roleSex\":1,\"roleId\":\"r1\",\"roleLevel\":\"12\",\"serverId\":\"s1\",\"rolePower\":90}}");
        ReportModel role = AllInSDKClient.reportModel;
        assertEquals(ReportModel.ROLE.STATE.LEVEL, role.getReportType());
        assertEquals(ReportModel.ROLE.SEX.MAN, role.getRoleSex());
        assertEquals("r1/12/s1/90", role.getRoleId() + "/" + role.getRoleLevel() + "/" + role.getServerId() + "/" + role.getRolePower());

        // updateTiming 3 maps to EXIT and roleSex 2 to WOMEN.
        send("updateRoleData", "{\"roleData\":{\"updateTiming\":3,\"roleSex\":2}}");
        assertEquals(ReportModel.ROLE.STATE.EXIT, AllInSDKClient.reportModel.getReportType());
        assertEquals(ReportModel.ROLE.SEX.WOMEN, AllInSDKClient.reportModel.getRoleSex());

        AllInSDKClient.reportModel = null;
        AllInSDKClient.calls.clear();
        // Without roleData nothing is reported and no SDK call is made.
        send("updateRoleData", "{}");
        assertNull(AllInSDKClient.reportModel);
        assertTrue(AllInSDKClient.calls.isEmpty());
    }

    @Test
    public void userListenerErrorAnswersOnlyTheLatestRequest() throws Exception {
        // Two requests are now pending; an error answers only the latest, removing it and leaving
        // login.
        send("login", "{}");
        send("refreshToken", "{}");
        AllInSDKClient.userListener.onError(1005, "net");
        JSONObject error = error("refreshToken");
        assertEquals(1005, error.getInt("code"));
        assertEquals("net", error.getString("msg"));
        assertEquals(Arrays.asList("login"), new ArrayList<>(account.userListenerMap.keySet()));

        AllInSDKClient.userListener.onError(1006, "again");
        assertEquals(1006, error("login").getInt("code"));
        // With nothing pending the error is dropped, so only the two earlier messages were
        // received.
        AllInSDKClient.userListener.onError(1007, "none left");
        assertEquals(2, received.size());
    }

    @Test
    public void videoRecorderStartsAndStops() throws Exception {
        liveActivity();
        // recordOrientation 1 with videoQuality 2 selects PORTRAIT_HIGH, and savePath is passed
        // through unchanged.
        send("VideoRecorder", "startRecord", "{\"option\":{\"savePath\":\"/v.mp4\",\"recordOrientation\":1,\"videoQuality\":2}}");
        assertEquals("/v.mp4", SystemVideoRecordPlugin.savePath);
        assertEquals(CaptureQuality.PORTRAIT_HIGH, SystemVideoRecordPlugin.captureOption.getCaptureQuality());
        SystemVideoRecordPlugin.startListener.onRecordStart();
        assertEquals(0, reply("startRecord").length());
        // A later error from the same start listener is still delivered, as a startRecord error
        // reply with its code.
        SystemVideoRecordPlugin.startListener.onRecordError(5, "no space");
        assertEquals(5, error("startRecord").getInt("code"));
        // No option at all records with the defaults.
        send("VideoRecorder", "startRecord", "{}");
        // The defaults are an empty save path and LANDSCAPE_NORMAL.
        assertEquals("", SystemVideoRecordPlugin.savePath);
        assertEquals(CaptureQuality.LANDSCAPE_NORMAL, SystemVideoRecordPlugin.captureOption.getCaptureQuality());

        send("VideoRecorder", "stopRecord", "{}");
        SystemVideoRecordPlugin.stopListener.onRecordEnd();
        assertEquals(0, reply("stopRecord").length());
        SystemVideoRecordPlugin.stopListener.onRecordEndError(6, "not recording");
        assertEquals("not recording", error("stopRecord").getString("msg"));
    }

    @Test
    public void videoQualityMapping() {
        liveActivity();
        // Each case is orientation, quality and the expected name: orientation 1 gives portrait
        // while 0 and 2 give landscape, and quality 2 gives HIGH, 3 gives SUPER_HIGH, and 0 or the
        // unknown 9 gives NORMAL.
        String[][] cases = {{"1", "3", "PORTRAIT_SUPER_HIGH"}, {"1", "0", "PORTRAIT_NORMAL"},
                {"0", "2", "LANDSCAPE_HIGH"}, {"2", "3", "LANDSCAPE_SUPER_HIGH"}, {"0", "9", "LANDSCAPE_NORMAL"}};
        for (String[] c : cases) {
            send("VideoRecorder", "startRecord", "{\"option\":{\"recordOrientation\":" + c[0] + ",\"videoQuality\":" + c[1] + "}}");
            assertEquals(c[2], SystemVideoRecordPlugin.captureOption.getCaptureQuality().name());
        }
    }
}
