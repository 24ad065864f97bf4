// Stand-in for the channel SDK's not-initialised error.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException() {
        super("sdk is not init");
    }
}
