/*
 * One evaluation tag: its id, text, star level, rating type, version and a checked flag for
 * selection.
 */
package com.renrirex.isv.app.domain;

public class TagBean {
	private int tagId;
	private String tagContent;
	private int starLevel;
	/**
	 * Selection state, false at start; isChecked and setChecked follow the boolean getter naming,
	 * so the property is named checked.
	 */
	private boolean isChecked = false;
	private int tagType;// 状态类型：0--差评，1--中评，2--好评;
	/**
	 * Stored as text and not compared or parsed anywhere in this class.
	 */
	private String versionNo;
	
	public String getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	public int getTagType() {
		return tagType;
	}
	public void setTagType(int tagType) {
		this.tagType = tagType;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public String getTagContent() {
		return tagContent;
	}
	public void setTagContent(String tagContent) {
		this.tagContent = tagContent;
	}
	public int getStarLevel() {
		return starLevel;
	}
	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
	
}
