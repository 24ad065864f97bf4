// Stand-in for the host SDK's channel plugin interface.
package com.kwai.common.plugins.interfaces;

import android.app.Application;

import com.kwai.common.AllInExitListener;

public interface ISdk {
    void initSDK(Application context);

    void onInit();

    boolean onExit(AllInExitListener allInExitListener);

    String getVersion();

    String getChannel();

    boolean needHostingAddictionByAllIn();
}
