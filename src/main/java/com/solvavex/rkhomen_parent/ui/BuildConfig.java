package com.solvavex.rkhomen_parent.ui;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = false;   // 是否打开调试信息
}
