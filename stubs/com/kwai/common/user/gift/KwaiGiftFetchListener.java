// Stand-in for the host SDK's gift list callback.
package com.kwai.common.user.gift;

import java.util.List;

public interface KwaiGiftFetchListener {
    void giftResult(int code, List<KwaiGameGiftItem> dataList);
}
