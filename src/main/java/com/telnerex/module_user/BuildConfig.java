package com.telnerex.module_user;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.telnerex.module_user";
  public static final String BUILD_TYPE = "release";
  public static final String MAS_SERVER_URL = "https://gateway-a.carshare.example/service-back/";
  public static final String MD_SERVER_URL = "https://gateway-b.carshare.example/app/";
  public static final String OLDER_SERVER_URL = "https://gateway-a.carshare.example/service/";
  public static final String SERVER_URL = "https://gateway-a.carshare.example/service/";
  public static final String FILE_SERVER_URL = "https://files.carshare.example:8443/service/";
  public static final String SHORT_TERM_RENT_URL = "https://rental.carshare.example/#/";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
