// Stand-in for the host SDK's privacy prompt: the host's privacy screen reports agreement
// through agreePrivacy, which tells the listener set with setPrivacyAgreeListener.
package com.kwai.common.permission;

public class PermissionRemindManager {
    private static final PermissionRemindManager INSTANCE = new PermissionRemindManager();
    private static boolean privacyEnable;
    private PermissionAgreeClickListener agreeListener;

    public interface PermissionAgreeClickListener {
        void onAgree();
    }

    public static PermissionRemindManager getInstance() {
        return INSTANCE;
    }

    public static boolean isPrivacyEnable() {
        return privacyEnable;
    }

    public void setPrivacyAgreeListener(PermissionAgreeClickListener listener) {
        agreeListener = listener;
    }

    public void agreePrivacy() {
        privacyEnable = true;
        if (agreeListener != null) {
            agreeListener.onAgree();
        }
    }
}
