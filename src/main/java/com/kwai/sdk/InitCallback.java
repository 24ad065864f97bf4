/*
 * Callback for an initialization outcome: success, or failure with a code and message.
 */
package com.kwai.sdk;

public interface InitCallback {

    void onSuccess();

    void onFailed(int code, String msg);

}
