package com.quanera.sonicmax;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
