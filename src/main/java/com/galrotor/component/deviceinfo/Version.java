/*
 * Holds the library's version string as one public constant.
 */
package com.galrotor.component.deviceinfo;

public final class Version {

    public static final String VERSION = "1.1.3";

}
