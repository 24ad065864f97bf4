/*
 * One shared bridge for router App, built eagerly and reached only through getInstance, since the
 * constructor is private. mApplication stays null until setApplication stores the application it
 * is handed.
 */
package com.kwai.opensdk.allin.gamebridge.bridges;

import android.app.Application;

/**
 * Bridge for router "App"; holds the application that AllinBridge hands on.
 */
public class AppBridge extends BaseBridge {
    private static AppBridge INSTANCE = new AppBridge();
    private Application mApplication;

    public static AppBridge getInstance() {
        return INSTANCE;
    }

    private AppBridge() {

    }

    public void setApplication(Application application) {
        mApplication = application;
    }
}
