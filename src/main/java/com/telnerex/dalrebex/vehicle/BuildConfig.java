package com.telnerex.dalrebex.vehicle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.telnerex.dalrebex.vehicle";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String MAS_SERVER_URL = "https://apigw-mas.carshare.example/app-mas-back/";
  public static final String MD_SERVER_URL = "https://apigw-md.carshare.example/mdapp/";
  public static final String SERVER_URL = "https://apigw-mas.carshare.example/app-mas/";
  public static final String SHORT_TERM_RENT_URL = "http://evrental.carshare.example/#/";
  public static final String FILE_SERVER_URL = "https://mas.carshare.example:8443/app-mas/";
  public static final String OLDER_SERVER_URL = "https://apigw-mas.carshare.example/app-mas/";
}
