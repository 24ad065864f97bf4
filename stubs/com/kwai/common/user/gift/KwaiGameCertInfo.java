// Stand-in for the host SDK's custom cert info: the texts are the host's part's; the calls keep
// what they are handed for the host's part to answer.
package com.kwai.common.user.gift;

public class KwaiGameCertInfo {
    public String title;
    public String subTitle;
    public String message;
    public String buttonTitle;
    public boolean forceCert;
    public boolean giftActivity;
    public KwaiGiftFetchListener giftFetchListener;
    public String certName;
    public String certIdCard;
    public boolean closed;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public boolean isForceCert() {
        return forceCert;
    }

    public boolean hasGiftActivity() {
        return giftActivity;
    }

    public void fetchGiftActivity(KwaiGiftFetchListener listener) {
        giftFetchListener = listener;
    }

    public void doCert(String name, String idCard) {
        certName = name;
        certIdCard = idCard;
    }

    public void closeCert() {
        closed = true;
    }
}
