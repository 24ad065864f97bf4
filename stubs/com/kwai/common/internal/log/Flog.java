// Stand-in for the host SDK's logger: writes to android.util.Log.
package com.kwai.common.internal.log;

import android.util.Log;

public class Flog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
