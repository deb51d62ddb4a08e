/*
 * Login callback: success with a Bundle, or failure with a code.
 */
package com.sq.mobile.standard.listener;

import android.os.Bundle;

public interface SQPluginLoginListener extends SQPluginBaseListener{
    void loginSuccess(Bundle data);
    void loginFail(int code, String desc);
}
