/*
 * Exposes a single version string constant for this package.
 */
package com.galrotor.base.network.okhttp3;

public final class Version {
    public static final String VERSION = "1.1.0";
}
