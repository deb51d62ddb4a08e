package com.sq.plugin.core.component;

public class ProxyBehindActivity extends ProxyBaseActivity {
}
