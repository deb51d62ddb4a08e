package com.galrotor.component.deviceinfo.impl;

/**
 * 厂商OAID获取实现，同步返回，获取不到时返回空字符串。
 */
public interface OaidProvider {

    String getOaid() throws Exception;
}
