package com.velsania.smpler;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
