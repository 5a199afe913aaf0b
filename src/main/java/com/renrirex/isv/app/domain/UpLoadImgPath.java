/*
 * Upload request holding the token and order sequence, together with evaluation fields (options,
 * stars, rating type, extra text, image URLs) and photo URL fields; type marks which photos the
 * upload is for.
 */
package com.renrirex.isv.app.domain;

public class UpLoadImgPath {
	private String token; 
	private String orderSeq; 
	private String assessOptions;  
	/**
	 * Reads 0 until set, as does assessType, whose 0 code stands for a negative rating.
	 */
	private int starLevel; 
	private String addAssess;
	private int assessType;  // 状态类型：0--差评，1--中评，2--好评; 
	private String imageUrls; 
	/**
	 * A string, so the codes listed below are held and compared as text such as "4", not as the
	 * int 4.
	 */
	private String type;// 0--身份证(正面)
						// 1--身份证(正、背面)
						// 2--驾驶证(正、背面)
						// 3--驾驶证(正面)
						// 4--车辆泊入照片
						// 5--车辆驶离照片
	private String holdIdcardPicUrl;// 持身份证照片URL(存单个图片URL【必填】
	/**
	 * Example: front and back URLs a and b are stored together as "a|b".
	 */
	private String idcardPicUrl;// 身份证照片URL(正、反面各一个URL，中间用“|”隔开)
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
	public String getImageUrls() {
		return imageUrls;
	}
	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getHoldIdcardPicUrl() {
		return holdIdcardPicUrl;
	}
	public void setHoldIdcardPicUrl(String holdIdcardPicUrl) {
		this.holdIdcardPicUrl = holdIdcardPicUrl;
	}
	public String getIdcardPicUrl() {
		return idcardPicUrl;
	}
	public void setIdcardPicUrl(String idcardPicUrl) {
		this.idcardPicUrl = idcardPicUrl;
	} 
	
 
	
}
