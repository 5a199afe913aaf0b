/*
 * Holds one immutable record of sharing and invitation data, with text, image links, counts and
 * lists, with no logic beyond the equality, hashing and copying a data class provides.
 */
package com.telnerex.module_base.entity.uniapp

/**
 * Every property is non-null, and the three lists carry elements typed Any, so readers must cast
 * each element themselves.
 */
data class OpenShareBean(
	val activityRule: String,
	val activityRules: String,
	val appPic: String,
	val bgUrl: String,
	val content: String,
	val couponInfoDtoList: List<Any>,
	val couponInfoDtoListInvited: List<Any>,
	val couponTotalValue: Int,
	val h5Pic: String,
	val h5PicRegistered: String,
	val invitationCode: String,
	val invitationPeopleNum: Int,
	val invitingRecordDto: List<Any>,
	val postBgPic: String,
	val postPic: String,
	val qRcode: String,
	val qRcodeUrl: String,
	val shareIconUrl: String,
	val shareUrl: String,
	val title: String,
	val type: Int
)
