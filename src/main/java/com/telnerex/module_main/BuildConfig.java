package com.telnerex.module_main;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.telnerex.module_main";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String OLDER_SERVER_URL = "https://apigw-mas.app.example/app-mas/";
  public static final String MAS_SERVER_URL = "https://apigw-mas.app.example/app-mas-back/";
  public static final String YIGUAN_KEY = "YOUR_YIGUAN_KEY";
  public static final String SERVER_URL = "https://apigw-mas.app.example/app-mas/";
  public static final String MD_SERVER_URL = "https://apigw-md.app.example/mdapp/";
  public static final String SHORT_TERM_RENT_URL = "http://rental.app.example/#/";
  public static final String FILE_SERVER_URL = "https://mas.app.example:8443/app-mas/";
}
