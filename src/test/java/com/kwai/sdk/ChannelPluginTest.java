/*
 * Exercises the channel plugin under Robolectric the way the host drives it: UCSDK starts it,
 * UCUser logs in, logs out and reports roles, and UCPay pays. The object from UCGameSdk.defaultSdk
 * records each call in calls and the last params in lastParams, and channel.callback delivers an
 * event code and its argument to the plugin's registered receiver. What the plugin reports to the
 * host appears in AllInServer.calls. Both sides keep static state, so setUp resets flags and
 * private fields by reflection and builds a fresh main activity before every test.
 */
package com.kwai.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.AllInServer;
import com.kwai.common.GlobalData;
import com.kwai.common.internal.report.model.ReportModel;
import com.kwai.common.login.LoginResponse;
import com.kwai.common.pay.model.PayModel;
import com.kwai.common.permission.PermissionRemindManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the channel plugin offers, through UCSDK, UCUser and UCPay as the host calls them; the
 * channel SDK's events are delivered through its stand-in as its screens would.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPluginTest {
    /**
     * The plugin's shared helper, the same object in every test, which is why setUp clears its
     * sdkParams.
     */
    private final UCSDK sdk = UCSDK.getHelper();
    private final UCGameSdk channel = UCGameSdk.defaultSdk();
    /**
     * Records each init callback in order, as success or as code and message.
     */
    private final List<String> initResults = new ArrayList<>();
    /**
     * Kept as a controller so tests can later finish or destroy the main activity.
     */
    private ActivityController<Activity> main;

    @Before
    public void setUp() throws Exception {
        // The plugin and the stand-ins keep static state, as in one process; start each test anew.
        UCSDK.isInitSuccess = false;
        // isInitSuccess matters because login is held back while it is false, as
        // loginBeforeInitWaitsForInitAndFailsWithIt shows.
        UCSDK.gameId = 0;
        // These fields are private, so reflection is the only way to put the plugin back before
        // init and before privacy was agreed.
        setField(UCSDK.class, sdk, "sdkParams", null);
        setField(PermissionRemindManager.class, null, "privacyEnable", false);
        setField(PermissionRemindManager.class, PermissionRemindManager.getInstance(), "agreeListener", null);
        AllInServer.calls.clear();
        channel.calls.clear();
        // Registering the lifecycle manager lets the plugin see a live activity; finishing main
        // later makes login, logoff and pay fail with activity is null.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        main = Robolectric.buildActivity(Activity.class).setup();
        GlobalData.setMainActivity(main.get());
        Properties properties = new Properties();
        properties.setProperty(UCSDK.KEY_ID, "123456");
        GlobalData.setProperties(properties);
        // portrait here is why the first init test expects PORTRAIT orientation.
        GlobalData.setScreen("portrait");
        // A failure event reaches this callback as -1 with the event's message, for example "-1 no
        // network".
        sdk.setInitCallback(new InitCallback() {
            @Override
            public void onSuccess() {
                initResults.add("success");
            }

            @Override
            public void onFailed(int code, String msg) {
                initResults.add(code + " " + msg);
            }
        });
    }

    /**
     * Sets a field by reflection on target, or on the class itself when target is null and the
     * field is static.
     */
    private static void setField(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** The host's start: initSDK, onInit, privacy agreed, the channel's init success event. */
    private void start() throws Exception {
        sdk.initSDK(RuntimeEnvironment.getApplication());
        sdk.onInit();
        PermissionRemindManager.getInstance().agreePrivacy();
        // After event 1, isInitSuccess is true and login goes straight to the channel.
        channel.callback(1);
    }

    @Test
    public void initWaitsForPrivacyThenInitsTheChannelWithGameParams() throws Exception {
        sdk.initSDK(RuntimeEnvironment.getApplication());
        sdk.onInit();
        // Before privacy is agreed onInit does not reach the channel, and agreeing then triggers
        // initSdk by itself.
        assertTrue(channel.calls.isEmpty());
        PermissionRemindManager.getInstance().agreePrivacy();
        assertEquals(Arrays.asList("initSdk"), channel.calls);
        ParamInfo gameParams = (ParamInfo) channel.lastParams.get("gameParams");
        // The id property "123456" is passed to the channel as the number 123456 in gameParams.
        assertEquals(123456, gameParams.getGameId());
        assertEquals(UCOrientation.PORTRAIT, gameParams.getOrientation());

        // A failure event leaves isInitSuccess false, and a later success event still completes
        // the init.
        channel.callback(2, "no network");
        assertFalse(UCSDK.isInitSuccess);
        channel.callback(1);
        assertTrue(UCSDK.isInitSuccess);
        assertEquals(Arrays.asList("-1 no network", "success"), initResults);
    }

    @Test
    public void initRunsAtOnceWhenPrivacyWasAgreedAndRefusesGameIdZero() throws Exception {
        // Agreeing first makes onInit init the channel at once, and an upper-case LANDSCAPE still
        // selects landscape.
        PermissionRemindManager.getInstance().agreePrivacy();
        GlobalData.setScreen("LANDSCAPE");
        sdk.initSDK(RuntimeEnvironment.getApplication());
        sdk.onInit();
        assertEquals(Arrays.asList("initSdk"), channel.calls);
        assertEquals(UCOrientation.LANDSCAPE, ((ParamInfo) channel.lastParams.get("gameParams")).getOrientation());

        // With no id property and gameId 0, onInit throws IllegalArgumentException and makes no
        // new channel call.
        GlobalData.setProperties(new Properties());
        UCSDK.gameId = 0;
        sdk.initSDK(RuntimeEnvironment.getApplication());
        try {
            sdk.onInit();
            throw new AssertionError("game id 0 was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals(1, channel.calls.size());
        }
    }

    @Test
    public void loginChecksTheSessionWithTheServerAndKeepsTheAccountId() throws Exception {
        start();
        new UCUser().login();
        assertEquals(Arrays.asList("initSdk", "login"), channel.calls);

        AllInServer.loginResponse = new LoginResponse("open-1", null);
        channel.callback(4, "sid-1");
        // The server check finishes asynchronously, so the loop polls up to 100 times at 20 ms,
        // about two seconds, until account_id is filled.
        for (int i = 0; i < 100 && new UCPay().getExtraData().get("account_id").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("open-1", new UCPay().getExtraData().get("account_id"));
        // The check is sent under the channel's name, with the session id as sid in JSON.
        assertEquals("checkUserInfoAsync uc {\"sid\":\"sid-1\"}", AllInServer.calls.get(0));

        // A login failure event is reported as 2002 with the event's message.
        channel.callback(5, "cancelled");
        assertEquals("onLoginFail 2002 cancelled", AllInServer.calls.get(1));

        // Once main is finished, login fails with 1005 and activity is null.
        main.get().finish();
        new UCUser().login();
        assertEquals("onLoginFail 1005 activity is null", AllInServer.calls.get(2));
    }

    @Test
    public void loginBeforeInitWaitsForInitAndFailsWithIt() throws Exception {
        sdk.initSDK(RuntimeEnvironment.getApplication());
        sdk.onInit();
        // A login before init success is held back, and the init success event then performs it.
        new UCUser().login();
        assertEquals(Arrays.asList("initSdk"), channel.calls);
        channel.callback(1);
        assertEquals(Arrays.asList("initSdk", "login"), channel.calls);

        // With isInitSuccess false again, an init failure event fails the held login with 2002 and
        // "init error " before its message.
        UCSDK.isInitSuccess = false;
        new UCUser().login();
        channel.callback(2, "bad game");
        assertEquals(Arrays.asList("onLoginFail 2002 init error bad game"), AllInServer.calls);
    }

    @Test
    public void logoutClearsTheAccountAndItsFailureIsALogoutFailure() throws Exception {
        start();
        // logoff sends logout to the channel; event 13 clears account_id and reports onLoginOut,
        // while event 14 reports 2006 fail.
        new UCUser().logoff();
        assertEquals("logout", channel.calls.get(1));
        channel.callback(13);
        assertEquals("", new UCPay().getExtraData().get("account_id"));
        channel.callback(14);
        assertEquals(Arrays.asList("onLoginOut", "onLoginOutFail 2006 fail"), AllInServer.calls);

        main.get().finish();
        new UCUser().logoff();
        assertEquals("onLoginOutFail 2006 activity is null", AllInServer.calls.get(2));
    }

    @Test
    public void reportExtraDataSubmitsRoleData() throws Exception {
        start();
        ReportModel role = new ReportModel();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        // The creation time is given in milliseconds and submitted in whole seconds: 1700000000999
        // becomes 1700000000.
        role.setRoleCreateTime(1700000000999L);
        role.setServerId("s1");
        role.setServerName("East");
        new UCUser().reportExtraData(role);
        assertEquals("submitRoleData", channel.calls.get(1));
        SDKParams params = channel.lastParams;
        // roleLevel "12" is submitted as the long 12, and the server id and name go out as zoneId
        // and zoneName.
        assertEquals(12L, params.get("roleLevel"));
        assertEquals(1700000000L, params.get("roleCTime"));
        assertEquals("r1/Hero/s1/East", params.get("roleId") + "/" + params.get("roleName") + "/"
                + params.get("zoneId") + "/" + params.get("zoneName"));

        // A role level that is not a number fails the report: nothing is submitted, nothing thrown.
        role.setRoleLevel("");
        // calls stays at 2, initSdk and the first submitRoleData, because an empty role level
        // cannot be parsed.
        new UCUser().reportExtraData(role);
        assertEquals(2, channel.calls.size());
    }

    @Test
    public void paySendsParamsFromPayDataAndChecksTheOrder() throws Exception {
        start();
        PayModel payModel = new PayModel();
        // The pay data is JSON whose biz_content is itself a JSON string, so it is escaped twice
        // here and the plugin parses both levels.
        payModel.setData("{\"sign\":\"s1\",\"biz_content\":\"{\\\"notifyUrl\\\":\\\"http://n\\\",\\\"cpOrderId\\\":\\\"o1\\\","
                + "\\\"amount\\\":\\\"6.00\\\",\\\"callbackInfo\\\":\\\"cb\\\",\\\"accountId\\\":\\\"a1\\\"}\"}");
        new UCPay().pay(payModel);
        SDKParams params = channel.lastParams;
        assertEquals("pay", channel.calls.get(1));
        // Each biz_content field becomes a param of the same name, sign comes from the outer
        // object, and signType is MD5.
        assertEquals("s1/http://n/o1/6.00/cb/a1/MD5", params.get("sign") + "/" + params.get("notifyUrl") + "/" + params.get("cpOrderId")
                + "/" + params.get("amount") + "/" + params.get("callbackInfo") + "/" + params.get("accountId") + "/" + params.get("signType"));
        // The cpOrderId becomes the current order's order_id.
        assertEquals("o1", UCPay.Order.getOrder().order_id);

        // An order with channel id ch-1, amount 6 and pay way 1 is sent as events 7 and 8;
        // afterwards the order holds ch-1, and the server check carries payWay 1, orderAmount 6.0
        // and orderId ch-1.
        OrderInfo order = new OrderInfo("ch-1", 6f, 1, "alipay");
        channel.callback(7, order);
        channel.callback(8, order);
        assertEquals("ch-1", UCPay.Order.getOrder().channel_order_id);
        assertTrue(AllInServer.calls.get(0).startsWith("checkPayInfo uc {\"payWay\":\"1\",\"orderAmount\":\"6.0\",\"orderId\":\"ch-1\""));
    }

    @Test
    public void payWithBadDataOrNoOrderOrNoActivityFails() throws Exception {
        start();
        PayModel payModel = new PayModel();
        // Unparsable data leaves no cpOrderId or sign in the last channel params, and the current
        // order id is empty.
        payModel.setData("not json");
        new UCPay().pay(payModel);
        assertNull(channel.lastParams.get("cpOrderId"));
        assertNull(channel.lastParams.get("sign"));
        assertEquals("", UCPay.Order.getOrder().order_id);
        // An order event without a channel order id fails the pay with 3003 and this message,
        // trailing space included.
        channel.callback(8, new OrderInfo(null, 0f, 0, null));
        assertEquals("onPayFail 3003 channel order_id is null ", AllInServer.calls.get(0));

        main.get().finish();
        // With main finished, pay fails with 1005.
        new UCPay().pay(payModel);
        assertEquals("onPayFail 1005 activity is null", AllInServer.calls.get(1));
    }

    @Test
    public void exitConfirmedOrCancelled() throws Exception {
        start();
        List<Integer> exits = new ArrayList<>();
        // onExit returns true and asks the channel; event 16 gives exit type 4002 and event 15
        // gives 4001.
        assertTrue(sdk.onExit(exits::add));
        assertEquals("exit", channel.calls.get(1));
        channel.callback(16, "stay");
        channel.callback(15, "bye");
        assertEquals(Arrays.asList(4002, 4001), exits);
        // The receiver is gone after a confirmed exit.
        channel.callback(13);
        assertTrue(AllInServer.calls.isEmpty());
    }

    @Test
    public void versionChannelAndMainActivityDestructionUnregisters() throws Exception {
        assertEquals(UCGameSdk.b, sdk.getVersion());
        assertEquals("uc", sdk.getChannel());
        // getChannel returns the fixed name uc, and the plugin asks AllIn to host anti-addiction.
        assertTrue(sdk.needHostingAddictionByAllIn());

        start();
        // Destroying some other activity leaves the receiver registered, so the logout event still
        // reaches the host.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        channel.callback(13);
        assertEquals(Arrays.asList("onLoginOut"), AllInServer.calls);
        // Only destroying the main activity unregisters the receiver, so the next logout event is
        // ignored.
        main.destroy();
        channel.callback(13);
        assertEquals(1, AllInServer.calls.size());
    }
}
