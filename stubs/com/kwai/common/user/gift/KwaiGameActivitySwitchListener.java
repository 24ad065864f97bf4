// Stand-in for the host SDK's activity switch callback.
package com.kwai.common.user.gift;

public interface KwaiGameActivitySwitchListener {
    void onResult(boolean activitySwitch);
}
