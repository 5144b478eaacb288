package com.jaltanix.custominapppurchase;

public final class BuildConfig {
}
