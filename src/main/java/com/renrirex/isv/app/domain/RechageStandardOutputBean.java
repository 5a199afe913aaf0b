/*
 * Charging tariff returned by the server: rate, minimum duration, billing text and update time.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

/**
 * Keys in the response with no matching field are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RechageStandardOutputBean extends BaseBean {
	/**
	 * Defaults of 0 and the empty string stay when the response omits a key, so the getters return
	 * null only if a setter was given null.
	 */
	private int priceUnit=0;//充电费率, °/元
	private int minHour=0;//最短充电时常，分钟
	private String chargeDesc="";//计费描述
	private String updatedTime="";//更新时间，YYYYMMDDhhmmss
	
	public String getChargeDesc() {
		return chargeDesc;
	}
	public void setChargeDesc(String chargeDesc) {
		this.chargeDesc = chargeDesc;
	}
	
	public int getMinHour() {
		return minHour;
	}
	public void setMinHour(int minHour) {
		this.minHour = minHour;
	}
	public int getPriceUnit() {
		return priceUnit;
	}
	public void setPriceUnit(int priceUnit) {
		this.priceUnit = priceUnit;
	}
	public String getUpdatedTime() {
		return updatedTime;
	}
	public void setUpdatedTime(String updatedTime) {
		this.updatedTime = updatedTime;
	}
	
	
}
