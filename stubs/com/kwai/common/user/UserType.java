// Stand-in for the host SDK's login types.
package com.kwai.common.user;

public class UserType {
    public enum Login {KS, QQ, WEIXIN, VISITOR, PHONE, STAND_ALONE, QRCODE, FACEBOOK, GOOGLE, CHANNEL, TapTap}
}
