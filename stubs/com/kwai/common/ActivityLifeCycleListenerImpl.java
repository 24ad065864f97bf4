// Stand-in for the host SDK's activity listener: told by ActivityLifeCycleManager when an
// activity is destroyed.
package com.kwai.common;

import android.app.Activity;

public class ActivityLifeCycleListenerImpl {
    public void onDestroy(Activity activity) {
    }
}
