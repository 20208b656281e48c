package com.pelbevik.tbulu.navgroup;

/**
 * MODULE自动生成的类，app不用管
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
