// Stand-in for the recorder's options.
package com.kwai.opensdk.kwaishare.record;

public class CaptureOption {
    private CaptureQuality captureQuality;

    public CaptureQuality getCaptureQuality() {
        return captureQuality;
    }

    public void setCaptureQuality(CaptureQuality captureQuality) {
        this.captureQuality = captureQuality;
    }
}
