/*
 * Stand-in for the UC (9game) game SDK (cn.gundam.sdk.shell, not on Maven Central): a call without an Activity.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {

    public AliLackActivityException() {
        super("activity is null");
    }
}
