// Stand-in for the host SDK's gift activity status callback.
package com.kwai.common.user.gift;

public interface KwaiGameGiftActivityTypeListener {
    void onResult(int code, String message, boolean data);
}
