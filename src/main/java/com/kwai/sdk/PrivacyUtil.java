/*
 * Signals privacy agreement to one stored listener. It fires at once if PermissionRemindManager
 * already reports privacy enabled; otherwise it registers an agree-click listener and fires when
 * that click happens.
 */
package com.kwai.sdk;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.permission.PermissionRemindManager;

public class PrivacyUtil {

    private static final String TAG = "privacyUtil";
    /**
     * Only the latest listener is kept. The deferred callback reads this field when it fires, so
     * it notifies whichever listener is current at that moment.
     */
    private static onAgreeListener mListener;

    /**
     * 已同意隐私协议时立即回调，否则在用户同意时回调
     */
    public static void setPrivacyListener(onAgreeListener listener){
        mListener = listener;
        Flog.d(TAG, "call setPrivacyListener");
        if (PermissionRemindManager.isPrivacyEnable()) {
            Flog.d(TAG, "call onUserAgreed, already onAgree");
            if (mListener != null){
                mListener.onAgree();
            }
        }else {
            PermissionRemindManager.getInstance().setPrivacyAgreeListener(new PermissionRemindManager.PermissionAgreeClickListener() {
                @Override
                public void onAgree() {
                    Flog.d(TAG, "call onUserAgreed, first onAgree");
                    if (mListener != null){
                        mListener.onAgree();
                    }
                }
            });
        }
    }

    interface onAgreeListener {
        void onAgree();
    }

}
