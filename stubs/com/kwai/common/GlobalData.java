// Stand-in for the host SDK's global data: the host's configuration (Properties, screen) set by
// the host's part, the main activity that the host's part names, and the activity listeners.
package com.kwai.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GlobalData {
    private static Properties properties;
    private static String screen;
    private static Activity mainActivity;
    private static final List<ActivityLifeCycleListenerImpl> listeners = new ArrayList<>();

    public static Properties getProperties() {
        return properties;
    }

    public static void setProperties(Properties properties) {
        GlobalData.properties = properties;
    }

    public static String getScreen() {
        return screen;
    }

    public static void setScreen(String screen) {
        GlobalData.screen = screen;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public static void addActivityLifeCycleListener(ActivityLifeCycleListenerImpl listener) {
        listeners.add(listener);
    }

    static List<ActivityLifeCycleListenerImpl> getActivityLifeCycleListeners() {
        return new ArrayList<>(listeners);
    }
}
