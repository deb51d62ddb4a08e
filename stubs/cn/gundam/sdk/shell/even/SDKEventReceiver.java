/*
 * Stand-in for the UC (9game) game SDK (cn.gundam.sdk.shell, not on Maven Central): the base of the game's event
 * receiver; UCGameSdk calls its @Subscribe methods.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {

    protected SDKEventReceiver() {
    }
}
