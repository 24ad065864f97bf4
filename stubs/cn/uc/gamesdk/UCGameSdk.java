// Stand-in for the channel SDK: shows no screen and takes no payment. Each call is noted in
// calls with its parameters; results come as numbered events that the host's part delivers with
// callback(event, args), as the channel SDK's screens do, to the registered receivers'
// @Subscribe(event = n) methods.
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {
    public static String b = "stand-in";
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    public final List<String> calls = new ArrayList<>();
    public SDKParams lastParams;
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean init;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        note("initSdk", activity, params);
        init = true;
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit("login", activity, params);
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit("logout", activity, params);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit("exit", activity, params);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit("submitRoleData", activity, params);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit("pay", activity, params);
    }

    /**
     * Delivers event number event with args to every registered receiver.
     */
    public void callback(int event, Object... args) throws Exception {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    method.setAccessible(true);
                    method.invoke(receiver, args);
                }
            }
        }
    }

    private void note(String call, Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        calls.add(call);
        lastParams = params;
    }

    private void checkInit(String call, Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        if (!init) {
            throw new AliNotInitException();
        }
        note(call, activity, params);
    }
}
