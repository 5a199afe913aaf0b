package com.telnerex.app.map;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.telnerex.app.map";
    public static final String BUILD_TYPE = "release";
    public static final String SERVER_URL = "https://api.example/service/";
    public static final String OLDER_SERVER_URL = "https://api.example/service/";
    public static final String MAS_SERVER_URL = "https://api.example/service-back/";
    public static final String MD_SERVER_URL = "https://api-b.example/app/";
    public static final String FILE_SERVER_URL = "https://files.example:8443/service/";
    public static final String SHORT_TERM_RENT_URL = "http://rental.example/#/";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
