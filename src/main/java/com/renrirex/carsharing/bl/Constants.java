/*
 * Holds the lock name prefix and the BLE service and characteristic UUID strings for the lock.
 */
package com.renrirex.carsharing.bl;

public class Constants {
	//锁名称
	public static String LockNamePrefix = "EV_";
	public static String SERVICE_BLE_LOCK = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
	public static String LOCK_CHARACTERISTIC_UNLOCK="6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
	
	
}
