/*
 * Application subclass that, on startup, stores itself as the static instance, initializes the
 * Baidu Frontia and map SDKs, configures the REST server and service URLs, and installs the crash
 * handler.
 */
package com.renrirex.carsharing.utils;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.renrirex.imap.rest.client.RestApp;

public class CarsharingApplication extends RestApp {
	
	public static final String SERVER_URL = "http://203.0.113.10:8080/isv2/";

	private static CarsharingApplication mInstance = null;
	
	public boolean m_bKeyRight = true;
	
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		
		FrontiaApplication.initFrontiaApplication(getApplicationContext());
		SDKInitializer.initialize(this);

		setServerURL(SERVER_URL);
		// The service URL is built from the server URL read back after setting it, so these two
		// calls must keep this order.
		setServiceURL(getServerURL() + "evcardapp?service=");
		
		CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(getApplicationContext());
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static CarsharingApplication getInstance(){
		return mInstance;
	}
	
}
