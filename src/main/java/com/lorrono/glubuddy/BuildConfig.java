package com.lorrono.glubuddy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
