// Stand-in for the host SDK's permission limit: keeps the time limit it is given.
package com.kwai.common.permission;

public class PermissionLimitManager {
    private static final PermissionLimitManager INSTANCE = new PermissionLimitManager();
    private int permissionLimitTime;

    public static PermissionLimitManager getInstance() {
        return INSTANCE;
    }

    public void setPermissionLimitTime(int permissionLimitTime) {
        this.permissionLimitTime = permissionLimitTime;
    }

    public int getPermissionLimitTime() {
        return permissionLimitTime;
    }
}
