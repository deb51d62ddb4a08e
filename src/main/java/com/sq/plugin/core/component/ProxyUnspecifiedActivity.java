/*
 * Adds nothing to ProxyBaseActivity; only its class name differs.
 */
package com.sq.plugin.core.component;

public class ProxyUnspecifiedActivity extends ProxyBaseActivity {
}
