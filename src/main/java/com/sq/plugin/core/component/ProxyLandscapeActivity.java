package com.sq.plugin.core.component;

public class ProxyLandscapeActivity extends ProxyBaseActivity {
}
