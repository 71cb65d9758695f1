package com.sg.bribevia.batteryusagestatistics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sg.bribevia.batteryusagestatistics";
  public static final String VERSION_NAME = "10.0(Lite)";
  public static final int VERSION_CODE = 10;
  public static final String BUILD_TYPE = "release";
}
