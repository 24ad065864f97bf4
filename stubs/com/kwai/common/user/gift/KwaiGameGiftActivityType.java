// Stand-in for the host SDK's gift activity types.
package com.kwai.common.user.gift;

public enum KwaiGameGiftActivityType {
    BIND_PHONE
}
