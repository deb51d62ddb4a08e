/*
 * Stand-in for the UC (9game) game SDK (cn.gundam.sdk.shell, not on Maven Central): a call before initSdk succeeded.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {

    public AliNotInitException() {
        super("sdk not init");
    }
}
