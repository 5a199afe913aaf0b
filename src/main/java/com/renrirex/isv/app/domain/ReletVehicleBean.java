/*
 * Data for re-letting a vehicle: the auth id, order sequence and planned pickup time, all held as
 * strings.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

/**
 * Unknown keys are dropped during JSON binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReletVehicleBean extends BaseBean{
	private String authId;
	private String orderSeq;
	/**
	 * Kept as a plain string; no date parsing happens here.
	 */
	private String planpickupdatetime;

	public String getAuthId() {
		return authId;
	}
	public void setAuthId(String authId) {
		this.authId = authId;
	}
	public String getOrderSeq() {
		return orderSeq;
	}
	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}
	public String getPlanpickupdatetime() {
		return planpickupdatetime;
	}
	public void setPlanpickupdatetime(String planpickupdatetime) {
		this.planpickupdatetime = planpickupdatetime;
	}
	
}
