package com.sq.plugin.core.component;

public class ProxyPortraitActivity extends ProxyBaseActivity {
}
