/*
 * Holds a map point whose public constructors convert the given GPS longitude and latitude into
 * Baidu coordinates with the SDK's CoordinateConverter, so the stored values differ from the
 * inputs. The setters store values as given. Distances come from DistanceUtil applied to the
 * stored coordinates. One distance method also caches its result, which the plain getter then
 * returns.
 */
package com.renrirex.common.imap;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.Serializable;

/**
 * 地图用经纬度对象
 *
 * 说明：手机 GPS 模块获取到的点和实际点往往存在偏移，
 * 构造时调用坐标转换 API 将原始 GPS 坐标转换成百度坐标系。
 */
public class IMapPoint implements Serializable,Cloneable{
	
	private static final String TAG =   "[BS]IMapPoint";		
	
	private static final long serialVersionUID = 6854669095361139518L;
	
	/**
	 * 经度
	 */	
	private double longitude = 0;
	
	/**
	 * 纬度
	 */
	private double latitude = 0;
	
	/**
	 * ID
	 */
	private int id = 0;
	
	/**
	 * 名称
	 */
	private String name = "";
	
	/**
	 * 扩展属性
	 */
	private Object userData = null;
	
	/**
	 * Stays 0.0 until it is set directly or refreshed by getDistanceToMyLocation(IMapPoint).
	 */
	private double distanceToMyLocation=0.0;
	
	/**
	 * Leaves both coordinates at 0 and skips conversion, unlike the public constructors.
	 */
	protected IMapPoint(){
		
	}
	
	public IMapPoint(double lon, double lat){
		this.longitude=lon;
		this.latitude=lat;
		convert();
	}
	
	public IMapPoint(double lon, double lat, int id){
		this.longitude=lon;
		this.latitude=lat;
		this.id = id;
		convert();
	}	
	
	public IMapPoint(double lon, double lat, int id, String name){
		this.longitude=lon;
		this.latitude=lat;
		this.id = id;
		this.name = name;
		convert();
	}		
	
	public IMapPoint(double lon, double lat, String name){
		this.longitude=lon;
		this.latitude=lat;
		this.name = name;
		convert();
	}	
	
	public double getLatitude() {
		return latitude;
	}
	
	/**
	 * Stores the value as given, and unlike the constructors applies no GPS conversion.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Reads the raw fields as GPS input, then overwrites both with the converted result. A second
	 * call would convert values that are already converted, which is why only the constructors
	 * call it.
	 */
	private void convert(){
			// LatLng takes latitude first, the reverse of the constructors' (lon, lat) parameter
			// order.
			LatLng sourceLatLng = new LatLng(latitude,longitude);
			CoordinateConverter converter  = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			// sourceLatLng待转换坐标
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			this.longitude=desLatLng.longitude;
			this.latitude=desLatLng.latitude;
			Log.i(TAG,"convert("+sourceLatLng.longitude+","+sourceLatLng.latitude+")"+
			"-("+desLatLng.longitude+","+desLatLng.latitude+")");
	}
	
	/**
	 * 获取ID
	 * 
	 * @return ID
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * 设置ID
	 * 
	 * @param id ID
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * 获取名称
	 * 
	 * @return 名称
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 设置名称
	 * 
	 * @param name 名称
	 */
	public void setName(String name) {
		this.name = name;
	}	
		
	/**
	 * 计算与指定点的直线距离
	 * 
	 * @param dest 位置点
	 * 
	 * @return 直线距离
	 */
	public double distanceTo(IMapPoint dest)
	{
			// Reads dest's fields directly, so a null dest throws NullPointerException.
			LatLng p1LL = new LatLng(this.latitude, this.longitude);
			LatLng p2LL = new LatLng(dest.latitude, dest.longitude);	
			double distance = DistanceUtil.getDistance(p1LL, p2LL);
			return distance;
	}

	/**
	 * 获取扩展属性对象
	 * @return 扩展属性对象
	 */
	public Object getUserData() {
		return userData;
	}

	/**
	 * 设置扩展属性对象
	 * @param userData 扩展属性对象
	 */
	public void setUserData(Object userData) {
		this.userData = userData;
	}

	/**
	 * 获取距离我的位置的距离
	 * @return 距离我的位置的距离
	 */
	public double getDistanceToMyLocation() {
		return distanceToMyLocation;
	}

	/**
	 * 设置距离我的位置的距离
	 * @param distanceToMyLocation 距离我的位置的距离
	 */
	public void setDistanceToMyLocation(double distanceToMyLocation) {
		this.distanceToMyLocation = distanceToMyLocation;
	}
	
	/**
	 * 计算与指定点的直线距离用于刷新与我的位置的距离
	 * 
	 * @param dest 位置点
	 * 
	 * @return 直线距离
	 */
	public double getDistanceToMyLocation(IMapPoint dest)
	{
			LatLng p1LL = new LatLng(this.latitude, this.longitude);
			LatLng p2LL = new LatLng(dest.latitude, dest.longitude);	
			// Unlike distanceTo, this overwrites the cached field. Later getDistanceToMyLocation()
			// calls return this value until the setter or another call replaces it.
			distanceToMyLocation = DistanceUtil.getDistance(p1LL, p2LL);
		
		return distanceToMyLocation;
	}	

}
