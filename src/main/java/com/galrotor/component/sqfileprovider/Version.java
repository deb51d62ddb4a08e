/*
 * Holds this component's version as one public string constant.
 */
package com.galrotor.component.sqfileprovider;

public final class Version {

    /**
     * 版本号
     */
    public static final String VERSION = "1.0.0";

}
