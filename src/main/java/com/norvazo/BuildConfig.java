package com.norvazo;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
