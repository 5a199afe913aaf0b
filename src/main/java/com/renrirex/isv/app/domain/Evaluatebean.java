/*
 * Request bean with no base class or annotation, holding a token, an order sequence, option text,
 * a star level, added text and a type code.
 */
package com.renrirex.isv.app.domain;

//订单评价
public class Evaluatebean {
    private String token;
    private String orderSeq;
    private String assessOptions;
    /**
     * starLevel is a plain int with no range check, so any value that is set, including 0 or a
     * negative, is kept.
     */
    private int starLevel;
    private String addAssess;
    private int assessType;
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getOrderSeq() {
		return orderSeq;
	}
	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}
	public String getAssessOptions() {
		return assessOptions;
	}
	public void setAssessOptions(String assessOptions) {
		this.assessOptions = assessOptions;
	}
	public int getStarLevel() {
		return starLevel;
	}
	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
	public String getAddAssess() {
		return addAssess;
	}
	public void setAddAssess(String addAssess) {
		this.addAssess = addAssess;
	}
	public int getAssessType() {
		return assessType;
	}
	public void setAssessType(int assessType) {
		this.assessType = assessType;
	}
}
