package com.sylario.app.huhumjb;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sylario.app.huhumjb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mjbvivo";
  public static final int VERSION_CODE = 113;
  public static final String VERSION_NAME = "1.1.3";
}
