/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth, not on Maven Central): the result listener of a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
