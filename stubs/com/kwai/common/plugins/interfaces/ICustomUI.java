// Stand-in for the host SDK's custom UI callback.
package com.kwai.common.plugins.interfaces;

public interface ICustomUI {
    interface Listener {
        void onResult(int code, String message);
    }
}
