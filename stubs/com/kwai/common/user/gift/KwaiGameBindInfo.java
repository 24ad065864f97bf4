// Stand-in for the host SDK's bind-phone info: hasGiftActivity returns what the host's part set;
// the other calls keep what they are handed for the host's part to answer.
package com.kwai.common.user.gift;

import com.kwai.common.plugins.interfaces.ICustomUI;

public class KwaiGameBindInfo {
    public boolean giftActivity;
    public String verifyPhone;
    public ICustomUI.Listener verifyCodeListener;
    public KwaiGiftFetchListener giftFetchListener;
    public String bindPhoneNum;
    public String bindVerifyCode;

    public boolean hasGiftActivity() {
        return giftActivity;
    }

    public void getVerifyCodeCustomUI(String phoneNum, ICustomUI.Listener listener) {
        verifyPhone = phoneNum;
        verifyCodeListener = listener;
    }

    public void fetchGiftActivity(KwaiGiftFetchListener listener) {
        giftFetchListener = listener;
    }

    public void bindPhone(String phoneNum, String verifyCode) {
        bindPhoneNum = phoneNum;
        bindVerifyCode = verifyCode;
    }
}
