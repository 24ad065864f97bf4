// Stand-in for the host SDK's gift item.
package com.kwai.common.user.gift;

public class KwaiGameGiftItem {
    private final String name;
    private final int count;

    public KwaiGameGiftItem(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
