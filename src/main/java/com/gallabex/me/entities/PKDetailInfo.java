/*
 * Holds one head-to-head match between two users as a flat, mirrored record. Each per-player value
 * appears twice, once with a left prefix and once with a right prefix, next to shared course,
 * section and sentence text. Apart from plain getters and setters, the only behaviour is reading
 * each side's photo JSON string as a map. It does this through getMapFromJsonField, which it
 * inherits from EntityBase. Both sides go through the same steps, so a new per-player field
 * belongs in a left and right pair to keep the record symmetric.
 */
package com.gallabex.me.entities;

import java.util.Date;
import java.util.Map;

public class PKDetailInfo extends EntityBase {
	private int leftUserId;// 参赛者1ID
	private int rightUserId;// 参赛者2ID
	private int leftMsgId;// 左方消息ID
	private int rightMsgId;// 右方消息ID
	/**
	 * Identifier of the match record itself, kept apart from the user and message ids above.
	 */
	private int id;
	/**
	 * Attachment lengths, stored as whole numbers, one for each side.
	 */
	private int leftAttachmentTimeLength;
	private int rightAttachmentTimeLength;

	private int leftVoteCount;// 左侧得票数
	private int rightVoteCount;// 右侧得票数

	private String courseName;// 课程名
	private String sectionName;// section名
	private String originalContext;// 原始句子
	private String leftAttachment;// 左侧附件
	private String rightAttachment;// 右侧附件

	private String leftUserName;
	private String rightUserName;// 参赛用户名

	/**
	 * Whole-number win rates for the two sides; no range is enforced here.
	 */
	private int leftUserWinRate;
	private int rightUserWinRate;// 当前该section参赛用户胜率

	/**
	 * The setters keep the caller's Date object itself, so changing that Date later also changes
	 * this record.
	 */
	private Date leftUserSendTime;
	private Date rightUserSendTime;// 用户提交时间

	/**
	 * Raw JSON strings; getLeftPhoto and getRightPhoto read them as maps.
	 */
	private String leftPhotoJsonStr;
	private String rightPhotoJsonStr;// 头像json

	/**
	 * Passes the field's exact name and its raw JSON string to the inherited helper and returns
	 * whatever map the helper builds; nothing is cached in this class.
	 */
	public Map<String, String> getLeftPhoto() {
		return getMapFromJsonField("leftPhotoJsonStr", this.leftPhotoJsonStr);
	}

	/**
	 * Mirrors getLeftPhoto for the right side; the name string matches the field name, so renaming
	 * the field means updating this literal too.
	 */
	public Map<String, String> getRightPhoto() {
		return getMapFromJsonField("rightPhotoJsonStr", this.rightPhotoJsonStr);
	}

	public String getLeftUserName() {
		return leftUserName;
	}

	public void setLeftUserName(String leftUserName) {
		this.leftUserName = leftUserName;
	}

	public String getRightUserName() {
		return rightUserName;
	}

	public void setRightUserName(String rightUserName) {
		this.rightUserName = rightUserName;
	}

	public int getLeftUserWinRate() {
		return leftUserWinRate;
	}

	public void setLeftUserWinRate(int leftUserWinRate) {
		this.leftUserWinRate = leftUserWinRate;
	}

	public int getRightUserWinRate() {
		return rightUserWinRate;
	}

	public void setRightUserWinRate(int rightUserWinRate) {
		this.rightUserWinRate = rightUserWinRate;
	}

	/**
	 * Returns the stored Date object, not a copy.
	 */
	public Date getLeftUserSendTime() {
		return leftUserSendTime;
	}

	public void setLeftUserSendTime(Date leftUserSendTime) {
		this.leftUserSendTime = leftUserSendTime;
	}

	public Date getRightUserSendTime() {
		return rightUserSendTime;
	}

	public void setRightUserSendTime(Date rightUserSendTime) {
		this.rightUserSendTime = rightUserSendTime;
	}

	public int getLeftUserId() {
		return leftUserId;
	}

	public void setLeftUserId(int leftUserId) {
		this.leftUserId = leftUserId;
	}

	public int getRightUserId() {
		return rightUserId;
	}

	public void setRightUserId(int rightUserId) {
		this.rightUserId = rightUserId;
	}

	public int getLeftMsgId() {
		return leftMsgId;
	}

	public void setLeftMsgId(int leftMsgId) {
		this.leftMsgId = leftMsgId;
	}

	public int getRightMsgId() {
		return rightMsgId;
	}

	public void setRightMsgId(int rightMsgId) {
		this.rightMsgId = rightMsgId;
	}

	public int getLeftVoteCount() {
		return leftVoteCount;
	}

	public void setLeftVoteCount(int leftVoteCount) {
		this.leftVoteCount = leftVoteCount;
	}

	public int getRightVoteCount() {
		return rightVoteCount;
	}

	public void setRightVoteCount(int rightVoteCount) {
		this.rightVoteCount = rightVoteCount;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getOriginalContext() {
		return originalContext;
	}

	public void setOriginalContext(String originalContext) {
		this.originalContext = originalContext;
	}

	public String getLeftAttachment() {
		return leftAttachment;
	}

	public void setLeftAttachment(String leftAttachment) {
		this.leftAttachment = leftAttachment;
	}

	public String getRightAttachment() {
		return rightAttachment;
	}

	public void setRightAttachment(String rightAttachment) {
		this.rightAttachment = rightAttachment;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLeftAttachmentTimeLength() {
		return leftAttachmentTimeLength;
	}

	public void setLeftAttachmentTimeLength(int leftAttachmentTimeLength) {
		this.leftAttachmentTimeLength = leftAttachmentTimeLength;
	}

	public int getRightAttachmentTimeLength() {
		return rightAttachmentTimeLength;
	}

	public void setRightAttachmentTimeLength(int rightAttachmentTimeLength) {
		this.rightAttachmentTimeLength = rightAttachmentTimeLength;
	}

	public String getLeftPhotoJsonStr() {
		return leftPhotoJsonStr;
	}

	public void setLeftPhotoJsonStr(String leftPhotoJsonStr) {
		this.leftPhotoJsonStr = leftPhotoJsonStr;
	}

	public String getRightPhotoJsonStr() {
		return rightPhotoJsonStr;
	}

	public void setRightPhotoJsonStr(String rightPhotoJsonStr) {
		this.rightPhotoJsonStr = rightPhotoJsonStr;
	}
}
