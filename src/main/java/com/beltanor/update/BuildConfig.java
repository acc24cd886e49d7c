package com.beltanor.update;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
