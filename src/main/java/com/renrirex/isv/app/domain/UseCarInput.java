/*
 * Evaluation sent after using a car: order sequence, chosen options, star level, rating type,
 * extra text, image URLs and token; the same evaluation fields as UpLoadImgPath, without type or
 * the ID-photo URLs.
 */
package com.renrirex.isv.app.domain;

public class UseCarInput {
	private String orderSeq; 
	private String assessOptions;  
	/**
	 * Both int fields default to 0; because 0 is the negative rating in assessType's coding, an
	 * unset value reads as a negative review.
	 */
	private int starLevel; 
	private String addAssess;
	private int assessType;  // 状态类型：0--差评，1--中评，2--好评; 
	private String imageUrls; 
	private String token;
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
	public String getImageUrls() {
		return imageUrls;
	}
	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
 
	
}
