// Stand-in for the recorder's quality settings.
package com.kwai.opensdk.kwaishare.record;

public enum CaptureQuality {
    PORTRAIT_NORMAL, PORTRAIT_HIGH, PORTRAIT_SUPER_HIGH, LANDSCAPE_NORMAL, LANDSCAPE_HIGH, LANDSCAPE_SUPER_HIGH
}
