package com.jaltanix.custominapppurchase;

public final class R {
    public static final class id {
    }
}
