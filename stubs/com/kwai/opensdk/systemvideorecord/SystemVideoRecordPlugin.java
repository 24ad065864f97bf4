// Stand-in for the screen recorder plugin: records nothing; keeps what each call is handed for
// the host's part to answer through the listeners.
package com.kwai.opensdk.systemvideorecord;

import android.app.Activity;

import com.kwai.opensdk.kwaishare.record.CaptureOption;
import com.kwai.opensdk.kwaishare.record.StartRecordListener;
import com.kwai.opensdk.kwaishare.record.StopRecordListener;

public class SystemVideoRecordPlugin {
    public static String savePath;
    public static CaptureOption captureOption;
    public static StartRecordListener startListener;
    public static StopRecordListener stopListener;

    public static void startRecord(Activity activity, String path, CaptureOption option, StartRecordListener listener) {
        savePath = path;
        captureOption = option;
        startListener = listener;
    }

    public static void stopRecord(StopRecordListener listener) {
        stopListener = listener;
    }
}
