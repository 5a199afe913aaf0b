/*
 * Holds one announcement read from JSON through Gson plus local display bookkeeping: whether it
 * has been shown and when it last was. The annotated fields map JSON keys, with url filled from
 * the announcementUrl key; the other fields use Gson's default field-name mapping. The full
 * constructor sets everything except adPictureUrl and currentAppHomeConfig, which stay null until
 * their setters run.
 */
package com.telnerex.module_base.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Announcement implements Serializable {

	/**
	 * Fixed so Java serialization keeps accepting stored instances after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 468161332314931785L;
	
	@SerializedName("announcementId")
	private long announcementId;
	
	@SerializedName("showFrequency")
	private int showFrequency;
	
	@SerializedName("closeWay")
	private int closeWay;
	
	@SerializedName("autoCloseDuration")
	private int autoCloseDuration;
	
	@SerializedName("announcementContent")
	private String announcementContent;
	
	/**
	 * The JSON key differs from the field name, so renaming this field leaves JSON parsing intact
	 * but changes its Java serialized form.
	 */
	@SerializedName("announcementUrl")
	private String url;
	
	private String city;
	
	//是否已经弹过，0、是 1、否
	private int hasShow;
	
	//上次显示的时间
	private long showTime;
	
	private String adPictureUrl;//新启动页广告图片地址
	
	private HomeAdCityInfo currentAppHomeConfig;
		

	public Announcement(long announcementId, int showFrequency, int closeWay,
			int autoCloseDuration, String announcementContent, String url,String city,int hasShow,long showTime) {
		super();
		this.announcementId = announcementId;
		this.showFrequency = showFrequency;
		this.closeWay = closeWay;
		this.autoCloseDuration = autoCloseDuration;
		this.announcementContent = announcementContent;
		this.url = url;
		this.city = city;
		this.hasShow = hasShow;
		this.showTime = showTime;
	}
	

	/**
	 * Leaves every field at its default, for instances filled later through setters.
	 */
	public Announcement() {
		super();
	}

	


	public long getAnnouncementId() {
		return announcementId;
	}

	public void setAnnouncementId(long announcementId) {
		this.announcementId = announcementId;
	}

	public int getShowFrequency() {
		return showFrequency;
	}

	public void setShowFrequency(int showFrequency) {
		this.showFrequency = showFrequency;
	}

	public int getCloseWay() {
		return closeWay;
	}

	public void setCloseWay(int closeWay) {
		this.closeWay = closeWay;
	}

	public int getAutoCloseDuration() {
		return autoCloseDuration;
	}

	public void setAutoCloseDuration(int autoCloseDuration) {
		this.autoCloseDuration = autoCloseDuration;
	}

	public String getAnnouncementContent() {
		return announcementContent;
	}

	public void setAnnouncementContent(String announcementContent) {
		this.announcementContent = announcementContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	public String getCity() {
		return city;
	}


	public void setCity(String city) {
		this.city = city;
	}


	public int getHasShow() {
		return hasShow;
	}


	public void setHasShow(int hasShow) {
		this.hasShow = hasShow;
	}


	public long getShowTime() {
		return showTime;
	}


	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}


	public String getAdPictureUrl() {
		return adPictureUrl;
	}


	public void setAdPictureUrl(String adPictureUrl) {
		this.adPictureUrl = adPictureUrl;
	}


	public HomeAdCityInfo getCurrentAppHomeConfig() {
		return currentAppHomeConfig;
	}


	public void setCurrentAppHomeConfig(HomeAdCityInfo currentAppHomeConfig) {
		this.currentAppHomeConfig = currentAppHomeConfig;
	}


}
