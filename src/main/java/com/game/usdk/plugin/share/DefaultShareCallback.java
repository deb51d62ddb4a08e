/*
 * No-op share callback, used as a fallback and as a base for overrides.
 */
package com.game.usdk.plugin.share;

public class DefaultShareCallback implements IShareCallback {
    @Override
    public void shareSuccess() {

    }

    @Override
    public void shareFail(int code, String msg) {

    }
}
