// Stand-in for the host SDK's server side: notes each call in calls for the host's part to read;
// checkUserInfoAsync returns the response that the host's part set in loginResponse.
package com.kwai.common;

import com.kwai.common.login.LoginResponse;

import java.util.ArrayList;
import java.util.List;

public class AllInServer {
    private static final AllInServer INSTANCE = new AllInServer();
    public static final List<String> calls = new ArrayList<>();
    public static LoginResponse loginResponse;

    public static AllInServer getInstance() {
        return INSTANCE;
    }

    public LoginResponse checkUserInfoAsync(String channel, String data, boolean retry) {
        calls.add("checkUserInfoAsync " + channel + " " + data);
        return loginResponse;
    }

    public void checkPayInfo(String channel, String data, String extra) {
        calls.add("checkPayInfo " + channel + " " + data);
    }

    public void onLoginFail(int code, String msg) {
        calls.add("onLoginFail " + code + " " + msg);
    }

    public void onLoginOut() {
        calls.add("onLoginOut");
    }

    public void onLoginOutFail(int code, String msg) {
        calls.add("onLoginOutFail " + code + " " + msg);
    }

    public void onPayFail(int code, String msg) {
        calls.add("onPayFail " + code + " " + msg);
    }
}
