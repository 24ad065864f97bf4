// Stand-in for the host SDK's exit callback.
package com.kwai.common;

public interface AllInExitListener {
    void onExit(int exitType);
}
