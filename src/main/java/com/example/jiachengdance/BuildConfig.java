package com.example.jiachengdance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.jiachengdance";
  public static final String BUILD_TYPE = "release";
  public static final boolean AutoCode = true;
  public static final String VERSION_NAME = "1.0.4";
  public static final int VERSION_CODE = 3;
}
