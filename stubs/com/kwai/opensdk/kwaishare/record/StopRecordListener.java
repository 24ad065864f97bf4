// Stand-in for the recorder's stop callback.
package com.kwai.opensdk.kwaishare.record;

public interface StopRecordListener {
    void onRecordEnd();

    void onRecordEndError(int errorCode, String errorMsg);
}
