/*
 * Turns a caller-owned list of ChatEntity messages into ListView rows for a live-room chat.
 * getItemViewType maps each message's element type and isSelf flag to a row type code, and
 * dynamicCreateView inflates the matching layout. getView reuses a ViewHolder across recycled
 * rows, then sets the time header, nickname and avatar from the shared profiles map, and the
 * send-failure marker. It then hands the element to a Display* helper for the message body. Avatar
 * taps go to an IMItemClickEvent listener, and video playback state is kept in fields shared
 * across rows.
 */
package com.gallabex.me.ui.live.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.dto.live.ChatEntity;
import com.gallabex.me.ui.circle.Constant;
import com.gallabex.me.ui.circle.DateHelper;
import com.gallabex.me.ui.circle.UserInfoManagerNew;
import com.gallabex.me.util.LiveUtil;
import com.gallabex.me.util.LogUtil;
import com.squareup.picasso.PicassoEx;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsElemGroupInfo;
import com.tencent.TIMGroupTipsGroupInfoType;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMSNSSystemType;
import com.tencent.TIMSnapshot;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideo;
import com.tencent.TIMVideoElem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgListAdapter extends BaseAdapter {
	private static String TAG=ChatMsgListAdapter.class.getSimpleName();
	/**
	 * Returned by getViewTypeCount; ListView needs every non-negative code from getItemViewType to
	 * be below this, and the highest code used here is 9.
	 */
	private static final int ITEMCOUNT = 11;// 消息类型的总数

	private Context context;
	private Activity activity;
	/**
	 * Read by position in every adapter method; a null list makes getCount return 0 and getItem
	 * return null.
	 */
	private List<ChatEntity> listMessage=null;
	private LayoutInflater inflater;
	private ProgressDialog progressDialog;
	public IMItemClickEvent onIMItemClickEventListener;
	/**
	 * Keyed by the sender id held in ChatEntity.sendName, supplying nickname and faceUrl; a sender
	 * without an entry falls back to the raw id and the default avatar.
	 */
	private HashMap<String,LiveUtil.LiveUserProfile> profiles;
	/**
	 * Static, so one player is shared by every adapter instance; stopCurrentPttMedia stops,
	 * releases and nulls it.
	 */
	public static MediaPlayer mPlayer = null;
	/**
	 * Together with currentAnimation and currentPalyingIV, records which row's voice clip is
	 * playing, so a second tap on the same image view stops playback instead of fetching again.
	 */
	private boolean mIsVoicePalying=false;
	private AnimationDrawable currentAnimation;
	private ImageView currentPalyingIV;

	/**
	 * Compared with each text message's sendName in DisplayTextMsg to pick the teacher-styled text
	 * view.
	 */
	private String mTeacherId="";

	/**
	 * Row type codes from getItemViewType; each value must stay below ITEMCOUNT, and send/receive
	 * pairs select right- or left-aligned layouts.
	 */
	public static final int TYPE_TEXT_SEND = 0;
	public static final int TYPE_TEXT_RECV = 1;
	public static final int TYPE_IMAGE_SEND = 2;
	public static final int TYPE_IMAGE_RECV = 3;
	public static final int TYPE_FILE_SEND = 4;
	public static final int TYPE_GROUP_TIPS = 8;
	public static final int TYPE_CUSTOM = 9;

	/**
	 * The context is cast to Activity, so it must be one; the activity is later used as the owner
	 * of the progress dialog and toast in the video click handler.
	 */
	public ChatMsgListAdapter(Context context,List<ChatEntity> listMessage,HashMap<String,LiveUtil.LiveUserProfile> profiles,String teacherId) {
		super();
		this.listMessage = listMessage;
		this.context = context;
		activity = (Activity)context;
		this.profiles=profiles;
		mTeacherId=teacherId;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return listMessage!=null?listMessage.size():0;
	}
	@Override
	public Object getItem(int position) {
		return listMessage!=null?listMessage.get(position):null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Text and SNS tips share the text layouts. For example, an Image element with isSelf true
		// gives 2, which dynamicCreateView inflates as chat_item_pic_right.
		ChatEntity data = listMessage.get(position);
		if(data.elem.getType() == TIMElemType.Text || data.elem.getType() == TIMElemType.SNSTips) {
			return data.isSelf ? TYPE_TEXT_SEND : TYPE_TEXT_RECV;
		} else if(data.elem.getType() == TIMElemType.Image) {
			return data.isSelf ? TYPE_IMAGE_SEND : TYPE_IMAGE_RECV;
		} else if(data.elem.getType() == TIMElemType.GroupTips) {
			return TYPE_GROUP_TIPS;
		} else if (data.elem.getType() == TIMElemType.Custom) {
			return TYPE_CUSTOM;
		}
		// -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so rows of any other element type are not
		// recycled and get the default layout from dynamicCreateView.
		return -1;
	}
	
	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}
	
	/**
	 * Inflates with a null parent, so the layout root's XML layout params are not applied. Group
	 * tips and custom messages share chat_item_group_tips.
	 */
	private View dynamicCreateView(int position) {
		int type = getItemViewType(position);
		View view = null;
		switch(type) {
		case TYPE_TEXT_SEND:
			view = inflater.inflate(R.layout.chat_item_text_right, null);
			break;
		case TYPE_TEXT_RECV:
			view = inflater.inflate(R.layout.chat_item_text_left, null);
			break;
		case TYPE_IMAGE_SEND:
			view = inflater.inflate(R.layout.chat_item_pic_right, null);
			break;
		case TYPE_IMAGE_RECV:
			view = inflater.inflate(R.layout.chat_item_pic_left, null);
			break;
		case TYPE_GROUP_TIPS:
			view = inflater.inflate(R.layout.chat_item_group_tips, null);
			break;
		case TYPE_CUSTOM:
			view = inflater.inflate(R.layout.chat_item_group_tips, null);
			break;
		default:
			view = inflater.inflate(R.layout.chat_item_text_right, null);
			break;
		}
		
		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ChatEntity entity = listMessage.get(position);
		final TIMElem elem = entity.elem;
		
		final ViewHolder viewHolder;
		// A new row only looks up the views its layout type uses; holder fields for other types
		// stay null.
		if (view == null) {
			view = dynamicCreateView(position);

			viewHolder = new ViewHolder();

			viewHolder.tvSendTime = (TextView) view.findViewById(R.id.tv_sendtime);

			// Tip and custom rows carry no avatar or name and show their text in tv_msg_content.
			if(elem.getType() != TIMElemType.GroupTips && elem.getType() != TIMElemType.Custom) {
				viewHolder.avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
				viewHolder.tvUserName = (TextView) view.findViewById(R.id.tv_username);
				// Fixed width in pixels with end ellipsis, so a long nickname is cut off with an
				// ellipsis instead of widening the row.
				viewHolder.tvUserName.setWidth(350);
				viewHolder.tvUserName.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.pbSending = (ProgressBar) view.findViewById(R.id.pb_status);
				// Only own messages look up the failure marker; it stays null on received rows,
				// which is why the status check below tests for null.
				if(entity.isSelf){
					viewHolder.ivMsgStatus = (ImageView) view.findViewById(R.id.iv_msg_status);
				}

				if (elem.getType() == TIMElemType.Text || elem.getType() == TIMElemType.SNSTips) {
					viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_chatcontent);
					viewHolder.tvContentTeacher = (TextView) view.findViewById(R.id.tv_chatcontent_teacher);
				} else if (elem.getType() == TIMElemType.Image) {
					viewHolder.ivContent = (ImageView) view.findViewById(R.id.iv_chat_item_content);
					viewHolder.rl_pic_new_content = (RelativeLayout)view.findViewById(R.id.rl_pic_new_content);
				}
			} else {
				viewHolder.tvContent = (TextView) view.findViewById(R.id.tv_msg_content);
			}

			// A recycled view arrives with the same view type, so the stored holder's fields match
			// its layout.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		//第一条消息总是显示时间，之后的消息仅在与前一条消息间隔较长时显示时间
		if (position == 0) {
			viewHolder.tvSendTime.setText(DateHelper.GetStringFormat(entity.time));
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
		} else if (DateHelper.LongInterval(entity.time, listMessage.get(position-1).time)) {//显示时间
			viewHolder.tvSendTime.setText(DateHelper.GetStringFormat(entity.time));
			viewHolder.tvSendTime.setVisibility(View.VISIBLE);
		} else {
			// Hiding must be explicit because a recycled row may still show a timestamp from the
			// message it displayed before.
			viewHolder.tvSendTime.setVisibility(View.GONE);
		}
		
		if(elem.getType() != TIMElemType.GroupTips && elem.getType() != TIMElemType.Custom) {
			//显示昵称
			if(entity.type == TIMConversationType.Group){
				String userName =  profiles.containsKey(entity.sendName)?profiles.get(entity.sendName).nickName:entity.sendName;
				viewHolder.tvUserName.setText(userName);
			} else {
				viewHolder.tvUserName.setVisibility(View.GONE);
			}
			//显示头像
			if(profiles.containsKey(entity.sendName)){
				PicassoEx.with(context)
						.load(profiles.get(entity.sendName).faceUrl)
						.error(R.drawable.pic_avarta)
						.placeholder(R.drawable.pic_avarta)
						.into(viewHolder.avatar);
			} else {
				PicassoEx.with(context)
						.load(R.drawable.pic_avarta)
						.error(R.drawable.pic_avarta)
						.placeholder(R.drawable.pic_avarta)
						.into(viewHolder.avatar);
			}
		}
		
		//若消息发送失败，则显示失败标识
		if (viewHolder.ivMsgStatus != null && entity.status == TIMMessageStatus.SendFail) {
			viewHolder.ivMsgStatus.setVisibility(View.VISIBLE);
		} else if (viewHolder.ivMsgStatus != null){
			viewHolder.ivMsgStatus.setVisibility(View.GONE);
		}

		/** chat content **/
		if(elem.getType() == TIMElemType.Text ) {
			DisplayTextMsg(elem, viewHolder, position,entity.status);
		} else if (elem.getType() == TIMElemType.Image) {
			DisplayPicMsg(elem, entity.isSelf, entity.status, viewHolder, position);
		} else if (elem.getType() == TIMElemType.SNSTips) {
			viewHolder.tvContentTeacher.setVisibility(View.GONE);
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			DisplaySNSTips(elem, viewHolder, position);
		} else if (elem.getType() == TIMElemType.GroupTips) {
			DisplayGroupTips(elem, viewHolder, position);
		} else if (elem.getType() == TIMElemType.Custom) {
			// Custom messages show only their description string.
			TIMCustomElem data = (TIMCustomElem)elem;
			viewHolder.tvContent.setText(data.getDesc());
		}

		// The listener is set again on every bind so a recycled avatar reports the current row's
		// sender.
		if(viewHolder.avatar != null){
			viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(onIMItemClickEventListener != null){
						// The sender id goes through Long.parseLong, which throws
						// NumberFormatException for an id that is not a decimal number.
						onIMItemClickEventListener.onAvatarClick(Long.parseLong(entity.sendName));
					}
				}
			});
		}

		return view;
	}

	/**
	 * Only the add-friend subtype gets fixed text; any other subtype is logged and blanked so a
	 * recycled row does not keep old text.
	 */
	private void DisplaySNSTips(TIMElem e, ViewHolder holder, int position) {
		TIMSNSSystemElem elem = (TIMSNSSystemElem)e;
		if(elem.getSubType() == TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND){
			holder.tvContent.setText("我通过了你的好友验证请求，现在我们可以开始聊天了");
		} else {
			LogUtil.dWhenDebug(TAG, "sns tips:" + elem.getSubType());
			holder.tvContent.setText("");
		}
	}

	private void DisplayTextMsg(TIMElem e, final ViewHolder holder,
			final int position,TIMMessageStatus status) {
		TIMTextElem elem = (TIMTextElem)e;
		try {
			// The message text is HTML-decoded and then parsed as JSON. The text shown comes from
			// the "txt" field of the "d" object. Text that does not parse is not displayed: the
			// exception is printed, both text views are hidden, and the sending indicator below is
			// still updated.
			String str = Html.fromHtml(elem.getText()).toString();
			JSONObject jsob = new JSONObject(str);
			JSONObject msginfo = jsob.getJSONObject("d");
			holder.tvContent.setVisibility(View.GONE);
			holder.tvContentTeacher.setVisibility(View.GONE);


			// Exactly one of the two text views is made visible, chosen by whether the sender id
			// equals mTeacherId; both receive the same text.
			ChatEntity mChatEntity = listMessage.get(position);
			boolean isTeacher = mChatEntity.sendName.equals(mTeacherId);

			if (isTeacher) {
				holder.tvContentTeacher.setVisibility(View.VISIBLE);
			} else {
				holder.tvContent.setVisibility(View.VISIBLE);
			}

			// Both views are made selectable and long-clickable so the user can select and copy
			// message text whichever one is shown.
			holder.tvContentTeacher.setEnabled(true);
			holder.tvContentTeacher.setTextIsSelectable(true);
			holder.tvContentTeacher.setFocusable(true);
			holder.tvContentTeacher.setLongClickable(true);

			holder.tvContent.setEnabled(true);
			holder.tvContent.setTextIsSelectable(true);
			holder.tvContent.setFocusable(true);
			holder.tvContent.setLongClickable(true);

			holder.tvContent.setText(msginfo.getString("txt"));
			holder.tvContentTeacher.setText(msginfo.getString("txt"));

		} catch (JSONException e1) {
			e1.printStackTrace();
			holder.tvContent.setVisibility(View.GONE);
			holder.tvContentTeacher.setVisibility(View.GONE);
		}

		// Runs after the try block as well, so the spinner state is updated even when the text
		// failed to parse.
		if(status == TIMMessageStatus.Sending){
			holder.pbSending.setVisibility(View.VISIBLE);
		} else {
			holder.pbSending.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one sentence from the tip type, resolving every user id through UserInfoManagerNew's
	 * display name. Example: a Join tip with operator A and users B and C gives A邀请B,C加入了房间. Tip
	 * types not listed leave the string empty, which clears the view.
	 */
	private void DisplayGroupTips(TIMElem elem, ViewHolder holder, int position){
		TIMGroupTipsElem tip = (TIMGroupTipsElem)elem;
		String strTmp = new String();
		String strOpUser;
		LogUtil.dWhenDebug(TAG, "DisplayGroupTips:" + tip.getOpUser() + ":" + tip.getTipsType());
		strOpUser = UserInfoManagerNew.getInstance().getDisplayName(tip.getOpUser());
		if(tip.getTipsType() == TIMGroupTipsType.Join){
			strTmp = strOpUser + "邀请";
			// Adds a comma after every name but the last, so names are comma-separated with no
			// trailing comma.
			for(int i = 0; i < tip.getUserList().size(); ++i){

				strTmp += UserInfoManagerNew.getInstance().getDisplayName(tip.getUserList().get(i));
				if(i != tip.getUserList().size() -1)
					strTmp += ",";
			}
			strTmp += "加入了房间";
		} else if(tip.getTipsType() == TIMGroupTipsType.ModifyGroupInfo){
			strTmp = strOpUser;
			LogUtil.dWhenDebug(TAG, "ModifyGroupInfo:" + tip.getGroupInfoList().size());
			// Appends one phrase plus its new content per changed item, with no separator between
			// items.
			for(int i = 0; i < tip.getGroupInfoList().size();++i){
				TIMGroupTipsElemGroupInfo info = tip.getGroupInfoList().get(i);
				LogUtil.dWhenDebug(TAG, info.getType() + ":" + info.getContent());
				if(info.getType() == TIMGroupTipsGroupInfoType.ModifyName){
					strTmp += "修改群名称为";
				} else if (info.getType() == TIMGroupTipsGroupInfoType.ModifyIntroduction){
					strTmp += "修改群简介为";
				} else if (info.getType() == TIMGroupTipsGroupInfoType.ModifyNotification){
					strTmp += "修改群公告为";
				} else {
					strTmp += "修改群资料为";
				}
				strTmp += info.getContent();
			}
		} else if (tip.getTipsType() == TIMGroupTipsType.Quit){
			strTmp = strOpUser + "退出群聊";
		} else if (tip.getTipsType() == TIMGroupTipsType.Kick){
			// A kick tip names only the removed users, not the operator, so this string starts
			// empty.
			for(int i = 0; i < tip.getUserList().size(); ++i){
				strTmp += UserInfoManagerNew.getInstance().getDisplayName(tip.getUserList().get(i));
				if(i != tip.getUserList().size() -1)
					strTmp += ",";
			}
			strTmp += "被踢出群";
		} else if (tip.getTipsType() == TIMGroupTipsType.SetAdmin){
			strTmp = strOpUser + "设置";
			LogUtil.dWhenDebug(TAG, "set admin:" + tip.getUserList().size());
			for(int i = 0; i < tip.getUserList().size(); ++i){
				strTmp += UserInfoManagerNew.getInstance().getDisplayName(tip.getUserList().get(i));
				if(i != tip.getUserList().size() -1)
					strTmp += ",";
			}
			strTmp += "为管理员";
		} else if (tip.getTipsType() == TIMGroupTipsType.CancelAdmin){
			strTmp = strOpUser + "取消";
			for(int i = 0; i < tip.getUserList().size(); ++i){
				strTmp += UserInfoManagerNew.getInstance().getDisplayName(tip.getUserList().get(i));
				if(i != tip.getUserList().size() -1)
					strTmp += ",";
			}
			strTmp += "管理员身份";
		} else if (tip.getTipsType() == TIMGroupTipsType.ModifyMemberInfo){
			// Lists the muted members after the operator with no closing phrase.
			strTmp = strOpUser + "禁言";
			for(int i = 0; i < tip.getUserList().size(); ++i){
				strTmp += UserInfoManagerNew.getInstance().getDisplayName(tip.getUserList().get(i));
				if(i != tip.getUserList().size() -1)
					strTmp += ",";
			}
		}

		holder.tvContent.setText(strTmp);

	}

	/**
	 * Decodes the file and rotates it upright by its EXIF orientation tag. If EXIF cannot be read,
	 * the bitmap is returned unrotated. Only the 90, 180 and 270 rotation tags change anything;
	 * any other value leaves degree at 0. Example: ORIENTATION_ROTATE_90 gives a 90-degree matrix,
	 * and a 400x300 image comes back as 300x400.
	 */
	public static Bitmap GetRightOritationNew(String fileName){
		int degree = 0;
		Bitmap bmp = BitmapFactory.decodeFile(fileName);
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.dWhenDebug(TAG, e.toString());
			return bmp;
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}

		}
		if(degree != 0){
			LogUtil.dWhenDebug(TAG, "degree:" + degree);
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);

			// Builds a new rotated bitmap; the filter flag smooths pixels during rotation.
			bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), matrix, true);
		}
		LogUtil.dWhenDebug(TAG, "degree:" + degree);
		return bmp;
	}

	private void DisplayPicMsg(TIMElem e, boolean isSelf, TIMMessageStatus status, final ViewHolder holder, int position) {
		final TIMImageElem elem = (TIMImageElem)e;

		// Hidden first, then shown by exactly one branch below.
		holder.ivContent.setVisibility(View.GONE);

		// Sending and failed images show a fixed placeholder, since no server URL is used for them
		// here.
		if(status == TIMMessageStatus.Sending){
			holder.ivContent.setVisibility(View.VISIBLE);
			holder.ivContent.setImageResource(R.drawable.pic_16x9_187x105);
			holder.pbSending.setVisibility(View.VISIBLE);
		} else if (status == TIMMessageStatus.SendFail){
			holder.ivContent.setVisibility(View.VISIBLE);
			holder.ivContent.setImageResource(R.drawable.pic_16x9_187x105);
			holder.pbSending.setVisibility(View.GONE);
		} else {

			holder.pbSending.setVisibility(View.GONE);
			holder.ivContent.setVisibility(View.VISIBLE);
			// Loads the first image entry of type Large and stops; other sizes in the list are not
			// used.
			for(TIMImage image : elem.getImageList()) {
				if (image.getType() == TIMImageType.Large) {
					PicassoEx.with(context)
							.load(image.getUrl())
							.error(R.drawable.pic_16x9_375x211)
							.placeholder(R.drawable.pic_16x9_375x211)
							.into(holder.ivContent);
					break;
				}
			}
		}

	}

	/**
	 * Received files are marked saved or unsaved by whether a file named by the element's uuid
	 * exists in Constant.FILE_DIR. Sent files skip that check.
	 */
	private void DisplayFileMsg(TIMElem e, boolean isSelf, ViewHolder holder, int position, TIMMessageStatus status) {
		TIMFileElem elem = (TIMFileElem)e;
		if(!isSelf) {
			File tmpFile = null;
			String fileName = Constant.FILE_DIR + elem.getUuid();
			tmpFile = new File(fileName);
			if (tmpFile.exists()) {
				holder.tvSaveState.setText("已保存");
			} else {
				holder.tvSaveState.setText("未保存");
			}
		}
		// Integer division truncates: 3000 bytes shows "2k", and anything under 1024 bytes shows
		// "0k".
		holder.tvFileSize.setText(String.valueOf(elem.getFileSize()/1024+"k"));

		holder.tvContent.setText(elem.getFileName());
		if(status == TIMMessageStatus.Sending){
			holder.pbSending.setVisibility(View.VISIBLE);
		} else {
			holder.pbSending.setVisibility(View.GONE);
		}
	}
	/**
	 * Nulling the player after release means the next playback has to create a new one.
	 */
	private void stopCurrentPttMedia(boolean bSelf){
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		currentAnimation.stop();
		mIsVoicePalying=false;
	}

	/**
	 * Shows the clip length with a trailing apostrophe. A tap on the image view that is currently
	 * playing stops it; any other tap requests the sound bytes, whose success callback only logs.
	 */
	private void DisplayPttMsg(TIMElem e, boolean isSelf, ViewHolder holder, int position, TIMMessageStatus status) {
		final TIMSoundElem elem = (TIMSoundElem)e;

		holder.tvContent.setText(elem.getDuration() + "'");
		final ImageView im = holder.ivContent;

		holder.rlPttContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				if(currentPalyingIV==im&&mIsVoicePalying){
					stopCurrentPttMedia(isSelf);
				} else {
					elem.getSound(new TIMValueCallBack<byte[]>() {

						@Override
						public void onError(int code, String desc) {
							LogUtil.dWhenDebug(TAG, "getSound failed. code: " + code + " errmsg: " + desc);
						}

						@Override
						public void onSuccess(byte[] data) {

							LogUtil.dWhenDebug(TAG, " getSound succ");
						}
					});
				}

			}
		});

		if(status == TIMMessageStatus.Sending){
			holder.pbSending.setVisibility(View.VISIBLE);
		} else {
			holder.pbSending.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sending and failed videos show a placeholder. Otherwise the thumbnail is cached as
	 * Constant.VEDIO_DIR plus the snapshot uuid plus ".jpg" and downloaded when absent. It is
	 * shown upright via GetRightOritationNew, and a tap fetches the full video.
	 */
	private void DisplayVideoMsg(TIMElem e, boolean isSelf, TIMMessageStatus status, ViewHolder holder, int position) {
		final TIMVideoElem elem = (TIMVideoElem)e;
		if(status == TIMMessageStatus.Sending){
			holder.ivContent.setVisibility(View.VISIBLE);
			holder.ivContent.setImageResource(R.drawable.pic_16x9_187x105);
			holder.pbSending.setVisibility(View.VISIBLE);
		} else if (status == TIMMessageStatus.SendFail){
			holder.ivContent.setVisibility(View.VISIBLE);
			holder.ivContent.setImageResource(R.drawable.pic_16x9_187x105);
			holder.pbSending.setVisibility(View.GONE);
		} else {
			holder.pbSending.setVisibility(View.GONE);
			TIMSnapshot snap = elem.getSnapshotInfo();
			final String filePath = Constant.VEDIO_DIR + snap.getUuid() + ".jpg";
			File thumbFile = new File(filePath);
			if(thumbFile.exists()) {
				holder.ivContent.setVisibility(View.VISIBLE);
				holder.ivContent.setImageBitmap(GetRightOritationNew(filePath));
			} else {
				snap.getImage(filePath, new TIMCallBack() {
					@Override
					public void onError(int code, String desc) {
						LogUtil.dWhenDebug(TAG, "getThumbPic failed. code: " + code + " errmsg: " + desc);
						holder.ivContent.setVisibility(View.VISIBLE);
						holder.ivContent.setImageResource(R.drawable.pic_16x9_187x105);
					}
					@Override
					public void onSuccess() {
						LogUtil.dWhenDebug(TAG, "get video thumb image succ");
						holder.ivContent.setVisibility(View.VISIBLE);
						holder.ivContent.setImageBitmap(GetRightOritationNew(filePath));
						// Refreshes the list once the downloaded thumbnail is on disk.
						notifyDataSetChanged();
					}
				});
			}
			holder.ivContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// setCancelable(true) lets the user dismiss the dialog with back while the
					// video loads.
					progressDialog = ProgressDialog.show(activity,"加载中...","请稍后...",true,false);
					progressDialog.setCancelable(true);
					
					TIMVideo video = elem.getVideoInfo();
                    String typeName;
                    // Maps the reported type to a file extension with case-sensitive matches; for
                    // example "MOV" gives VEDIO_DIR plus uuid plus ".mov". Any other type is
                    // logged and the handler returns.
                    if(video.getType().equals("THREE_GPP")) {
                    	typeName = ".3gp";
                    } else if (video.getType().equals("MOV")) {
                    	typeName = ".mov";
                    } else if (video.getType().equals("mp4")) {
                    	typeName = ".mp4";
                    } else {
						LogUtil.dWhenDebug(TAG, "error format:" + video.getType());
						return;
					}
					
					final String filePath = Constant.VEDIO_DIR + video.getUuid() + typeName;
					File orgFile = new File(filePath);
					// An existing local copy means no download; the dialog is closed at once.
					if(orgFile.exists()) {
						progressDialog.dismiss();
					} else {
						// Both callbacks dismiss the dialog; the error path also shows the code
						// and message in a toast.
						video.getVideo(filePath, new TIMCallBack(){
							@Override
							public void onError(int code, String desc) {
								LogUtil.dWhenDebug(TAG, "get video failed. code: " + code + " errmsg: " + desc);
								Toast.makeText(activity, "获取视频失败。 code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
							}
							@Override
							public void onSuccess() {
								progressDialog.dismiss();
							}
						});
					}
				}
			});
		}
		
		
	}
	
	/**
	 * The field is also public, so either route sets the same listener read by the avatar click
	 * handler.
	 */
	public void setOnIMItemClickEventListener(IMItemClickEvent listener){
		onIMItemClickEventListener = listener;
	}

	/**
	 * Caches a row's child views; getView fills only the fields that row's layout type uses, and
	 * the rest stay null.
	 */
	static class ViewHolder {
		public CircleImageView avatar;//头像
		public TextView tvSendTime;//消息时间
		public TextView tvUserName;//用户名称
		public ProgressBar pbSending;//发送进度条
		public ImageView ivMsgStatus;//消息状态（发送失败）

		public TextView tvFileSize;//文件Size
		public TextView tvSaveState;//保存状态

		public TextView tvContent;//内容
		public TextView tvContentTeacher;
		public ImageView ivContent;//内容 图片
		public RelativeLayout rl_file_content;//文件内容
		public RelativeLayout rlPttContent;//语音内容
		public RelativeLayout rl_pic_new_content;
	}
	/**
	 * Receives the tapped avatar's sender id as a number parsed from ChatEntity.sendName.
	 */
	public interface IMItemClickEvent{
		public void onAvatarClick(long userId);
	}

}
