// Stand-in for the host SDK's login check result.
package com.kwai.common.login;

public class LoginResponse {
    private final String openId;
    private final String dataSrc;

    public LoginResponse(String openId, String dataSrc) {
        this.openId = openId;
        this.dataSrc = dataSrc;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDataSrc() {
        return dataSrc;
    }
}
