// Stand-in for the recorder's start callback.
package com.kwai.opensdk.kwaishare.record;

public interface StartRecordListener {
    void onRecordStart();

    void onRecordError(int errorCode, String errorMsg);

    void onRecordCancel();
}
