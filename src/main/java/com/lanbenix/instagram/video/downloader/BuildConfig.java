package com.lanbenix.instagram.video.downloader;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lanbenix.instagram.video.downloader";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 209;
    public static final String VERSION_NAME = "2.0.9";
}
