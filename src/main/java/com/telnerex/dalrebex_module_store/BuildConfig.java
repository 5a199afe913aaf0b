package com.telnerex.dalrebex_module_store;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.telnerex.dalrebex_module_store";
  public static final String BUILD_TYPE = "release";
  public static final String FILE_SERVER_URL = "https://files.service.example:8443/mas/";
  public static final String MAS_SERVER_URL = "https://gateway-mas.service.example/mas-back/";
  public static final String MD_SERVER_URL = "https://gateway-md.service.example/mdapp/";
  public static final String OLDER_SERVER_URL = "https://gateway-mas.service.example/mas/";
  public static final String SERVER_URL = "https://gateway-mas.service.example/mas/";
  public static final String SHORT_TERM_RENT_URL = "http://rental.service.example/#/";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
