package com.galrotor.component.steps;

/**
 * 步数信息
 */
public class StepsInfo {
    /**
     * 设备是否有计步传感器
     */
    public boolean isSupported;
    /**
     * 是否有运动与健康权限
     */
    public boolean hasPermission;
    /**
     * 开机以来的步数
     */
    public long steps;
    /**
     * 开机时间（毫秒时间戳），步数从此时开始计
     */
    public long startupTime;
}
