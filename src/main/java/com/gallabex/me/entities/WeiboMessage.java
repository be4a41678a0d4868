/*
 * Holds one message with its counters, text, time, client, author name, three photo sizes, gender,
 * user type and a mention time, as read from JSON by EntityParser. The attachment and fw_msg
 * fields carry @JsonField, so the reader Gson skips them and EntityParser's follow-up pass stores
 * their raw JSON as text. getAttachmentMap hands that attachment text to the inherited
 * getMapFromJsonField. getFwMsg turns the fw_msg text into a nested WeiboMessage on its first
 * successful call and keeps it in fw_msgObj.
 */
package com.gallabex.me.entities;

import android.util.Log;

import com.gallabex.me.entities.annotion.JsonField;
import com.gallabex.me.entities.parser.EntityParser;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Transient;

public class WeiboMessage extends EntityBase implements Serializable {
@Transient
    private static final long serialVersionUID = 111911L;

    /** unique id */
    private int id;

    /** user id */
    private int user_id;
    /** 消息来自哪个客户端 */
    private String client;
    /** forward message id */
    private int fw_id;
    /** forward count */
    private int fw_num;
    /** comment count */
    private int comment_num;
    /** content */
    private String content;
    /** time */
    private Date time;

    /** message attachment */
    @JsonField
	private String attachment;

    /** message forward message */
    @JsonField
	private String fw_msg;

	/**
	 * Parsed form of fw_msg, filled only by getFwMsg; it has no transient modifier, so Java
	 * serialization writes it with the message.
	 */
	private WeiboMessage fw_msgObj;

    /** user name */
    private String name;
    /** small photo */
    private String photo_s;
    /** medium photo */
    private String photo_m;
    /** large photo */
    private String photo_l;
    /** user gender */
    private int gender;
    /** user type */
    private int user_type;
    /** mention me time */
    private Date mention_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String client) {
		this.client = client;
	}

	public int getFw_id() {
		return fw_id;
	}

	public void setFw_id(int fw_id) {
		this.fw_id = fw_id;
	}

	public int getFw_num() {
		return fw_num;
	}

	public void setFw_num(int fw_num) {
		this.fw_num = fw_num;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto_s() {
		return photo_s;
	}

	public void setPhoto_s(String photo_s) {
		this.photo_s = photo_s;
	}

	public String getPhoto_m() {
		return photo_m;
	}

	public void setPhoto_m(String photo_m) {
		this.photo_m = photo_m;
	}

	public String getPhoto_l() {
		return photo_l;
	}

	public void setPhoto_l(String photo_l) {
		this.photo_l = photo_l;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public Date getMention_time() {
		return mention_time;
	}

	public void setMention_time(Date mention_time) {
		this.mention_time = mention_time;
	}

	public Map<String, String> getAttachmentMap() {
		return getMapFromJsonField("attachment", attachment);
	}

	/**
	 * Returns the cached forward message when one exists. A null or empty fw_msg, or one
	 * that is just "false", means no forward message and gives null.
	 */
	public WeiboMessage getFwMsg() {
		// A successful parse is reused, so later calls skip the parser.
		if (fw_msgObj != null){
			return fw_msgObj;
		}else if (fw_msg == null || fw_msg.length() == 0 || "false".equals(fw_msg.trim())){
			return null;
		}else{
			try {
				// A parser without an adapter runs the same @JsonField pass on the nested message,
				// so a forward inside the forward stays as fw_msg text until its own getFwMsg is
				// called.
				fw_msgObj = new EntityParser<WeiboMessage>().fromJson(fw_msg, WeiboMessage.class);
			} catch (EntityParser.ParserException e) {
				e.printStackTrace();
				// On failure fw_msgObj is still null, so null is returned and the next call tries
				// to parse again.
				Log.e("WeiboMessage", "WeiboMessage转换错误：" + fw_msg, e);
			}
			return fw_msgObj;
		}
	}

	public String getFw_msg() {
		return fw_msg;
	}

	/**
	 * fw_msgObj is not reset here, so once getFwMsg has cached a result it keeps returning that
	 * object after fw_msg is replaced.
	 */
	public void setFw_msg(String fw_msg) {
		this.fw_msg = fw_msg;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
}
