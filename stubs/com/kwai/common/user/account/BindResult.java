// Stand-in for the host SDK's bind result.
package com.kwai.common.user.account;

public class BindResult {
    private final int resultCode;
    private final int channel;
    private final String message;

    public BindResult(int resultCode, int channel, String message) {
        this.resultCode = resultCode;
        this.channel = channel;
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }
}
