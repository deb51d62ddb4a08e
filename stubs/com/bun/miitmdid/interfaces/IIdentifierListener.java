/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, 移动安全联盟补充设备标识): the listener InitSdk answers.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
