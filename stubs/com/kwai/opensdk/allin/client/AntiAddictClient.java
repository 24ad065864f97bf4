// Stand-in for the host SDK's anti-addiction client: keeps the delegate and the custom UI flag.
package com.kwai.opensdk.allin.client;

import com.kwai.common.antiaddict.AllInAntiAddictDelegate;

public class AntiAddictClient {
    public static AllInAntiAddictDelegate delegate;
    public static boolean customUI;

    public static void setupAntiAddictDelegate(AllInAntiAddictDelegate antiAddictDelegate) {
        delegate = antiAddictDelegate;
    }

    public static void enableCustomUI(boolean enable) {
        customUI = enable;
    }
}
