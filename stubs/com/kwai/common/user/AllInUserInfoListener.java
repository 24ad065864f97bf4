// Stand-in for the host SDK's user info callback.
package com.kwai.common.user;

public interface AllInUserInfoListener {
    void onResult(User user);
}
