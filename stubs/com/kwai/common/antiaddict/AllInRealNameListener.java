// Stand-in for the host SDK's real-name listener.
package com.kwai.common.antiaddict;

public interface AllInRealNameListener {
    void onQueryResult(String msg);

    void onSuccess();

    void onError(int code, String msg);
}
