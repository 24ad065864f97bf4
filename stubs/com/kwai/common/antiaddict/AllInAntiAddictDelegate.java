// Stand-in for the host SDK's anti-addiction delegate.
package com.kwai.common.antiaddict;

public interface AllInAntiAddictDelegate {
    boolean isGaming();

    void forceLogout();

    void didAddictInfoUpdate(AddictionInfo addictionInfo);
}
