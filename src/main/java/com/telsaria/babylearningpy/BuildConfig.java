package com.telsaria.babylearningpy;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.telsaria.babylearningpy";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "vivo";

  public static final int VERSION_CODE = 30;

  public static final String VERSION_NAME = "3.7.2";

  public static final String UMENG_APP_CHANNEL = "vivo";
}
