package com.bratelor.anandaR;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bratelor.anandaR";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Ananda";
  public static final int VERSION_CODE = 70;
  public static final String VERSION_NAME = "1.4";
}
