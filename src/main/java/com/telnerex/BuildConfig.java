package com.telnerex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.telnerex";
  public static final String BUILD_TYPE = "release";
  // Fields from build type: release
  public static final String FILE_SERVER_URL = "https://mas.carshare.example:8443/mas/";
  public static final int VERSION_CODE = 1;
  public static final String MAS_SERVER_URL = "https://apigw-mas.carshare.example/mas-back/";
  public static final String OLDER_SERVER_URL = "https://apigw-mas.carshare.example/mas/";
  public static final String VERSION_NAME = "1.0.0";
  public static final String MD_SERVER_URL = "https://apigw-md.carshare.example/mdapp/";
  public static final String SHORT_TERM_RENT_URL = "https://rental.carshare.example/#/";
  public static final String SERVER_URL = "https://apigw-mas.carshare.example/mas/";
}
