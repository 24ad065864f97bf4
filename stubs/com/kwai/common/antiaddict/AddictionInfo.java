// Stand-in for the host SDK's anti-addiction state.
package com.kwai.common.antiaddict;

public class AddictionInfo {
    private final int status;
    private final int remindStatus;
    private final int remindWay;
    private final String message;
    private final long interval;
    private final long gameTimeLeft;

    public AddictionInfo(int status, int remindStatus, int remindWay, String message, long interval, long gameTimeLeft) {
        this.status = status;
        this.remindStatus = remindStatus;
        this.remindWay = remindWay;
        this.message = message;
        this.interval = interval;
        this.gameTimeLeft = gameTimeLeft;
    }

    public int getStatus() {
        return status;
    }

    public int getRemindStatus() {
        return remindStatus;
    }

    public int getRemindWay() {
        return remindWay;
    }

    public String getMessage() {
        return message;
    }

    public long getInterval() {
        return interval;
    }

    public long getGameTimeLeft() {
        return gameTimeLeft;
    }

    @Override
    public String toString() {
        return "AddictionInfo{status=" + status + ", message=" + message + "}";
    }
}
