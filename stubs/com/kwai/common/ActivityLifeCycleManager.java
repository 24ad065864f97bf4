// Stand-in for the host SDK's activity tracker: the host's part registers it on the application;
// it keeps the last created or resumed activity and tells the listeners added through GlobalData
// when an activity is destroyed.
package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeCycleManager INSTANCE = new ActivityLifeCycleManager();
    private Activity lastActivity;

    public static ActivityLifeCycleManager getInstance() {
        return INSTANCE;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lastActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == lastActivity) {
            lastActivity = null;
        }
        for (ActivityLifeCycleListenerImpl listener : GlobalData.getActivityLifeCycleListeners()) {
            listener.onDestroy(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
