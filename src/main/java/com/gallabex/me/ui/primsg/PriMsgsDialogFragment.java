/*
 * Shows the signed-in user's conversation list, one row per conversation showing its latest
 * message, loaded DIALOG_COUNT at a time from Api2 with an offset cursor. Results accumulate in
 * mPrimsgDialogs, which the adapter reads directly. A fresh load clears the list first, while
 * scrolling to the last row appends. Pull-down, a pushed new-message event and the first data bind
 * all restart from the current or zero offset. Tapping a row opens the detail screen for the other
 * party and tapping the avatar opens their profile. A long press offers to clear the conversation,
 * which removes the row once the server call returns.
 */
package com.gallabex.me.ui.primsg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.dto.primsg.DialogList;
import com.gallabex.me.dto.primsg.LatestPrimsg;
import com.gallabex.me.dto.primsg.LatestPrimsgWrapper;
import com.gallabex.me.dto.primsg.PriMsgUserInfo;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.PushMsgReceiver;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.share.ShareFriendActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.DrawableTextView;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriMsgsDialogFragment extends BaseFragment implements View.OnClickListener {

  @BindView(R.id.primsgList)
  PullToRefreshListViewExtend mPrimsgList;
  @BindView(R.id.imageView) View mImageView;
  @BindView(R.id.btnWritePriMsg)
  Button mBtnWritePriMsg;
  @BindView(R.id.primsgDialogListWrapper)
  RelativeLayout mPrimsgDialogListWrapper;

  /**
   * Page size: sent as the count and used as the step for cursor.
   */
  private static final int DIALOG_COUNT = 20;

  private static final String TAG = "PriMsgsDialogFragment";
  private View mRootView;
  private List<LatestPrimsgWrapper> mPrimsgDialogs;
  private PrimsgDialogsAdapter adapter;
  /**
   * Offset of the next page: 0, 20, 40 and so on. An append raises it before fetching, and a
   * failed append lowers it back.
   */
  private int cursor = 0; // 对话列表index游标

  @Override
  protected void onFragmentLayoutInit() {
    // Binding must come before initView, which uses the bound views. The list must exist before
    // any fetch callback adds to it.
    ButterKnife.bind(this, getFragmentViewRoot());
    mPrimsgDialogs = new ArrayList<>();
    initView();
    // Paired with the unregister in onDestroyView; after that, pushed messages no longer trigger a
    // refetch.
    PushMsgReceiver.getNewPrimsgEventBus().register(this);
  }

  @Override
  protected void onFragmentDataBind() {
    // First load: clears the list, shows the loading animation and fetches from cursor, which
    // starts at 0.
    fetchPrimsgs(true, false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setContentView(R.layout.primsgs);
    return getFragmentViewRoot();
  }

  /**
   * A pushed message empties the list and refetches from the first page with the loading
   * animation.
   */
  public void onEventMainThread(NewPrimsgEvent event) {
    cursor = 0;
    fetchPrimsgs(true, false);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
  }

  private void initView() {
    mBtnWritePriMsg.setOnClickListener(this);

    // Only pull-down refreshes. Older pages load through the last-item listener instead, which is
    // why onPullUpToRefresh is empty.
    mPrimsgList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    mPrimsgList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
      @Override
      public void onLastItemVisible() {
        // Advances before fetching, e.g. from 20 to 40, so the request asks for the next page. The
        // error path subtracts 20 back.
        cursor += DIALOG_COUNT;
        fetchPrimsgs(false, true);
      }
    });

    mPrimsgList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Restarts from the first page without the activity's loading animation; setRefreshing
        // keeps the pull header's indicator shown instead.
        cursor = 0;
        mPrimsgList.setRefreshing(true);
        fetchPrimsgs(false, false);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
      }
    });
    adapter = new PrimsgDialogsAdapter();
    mPrimsgList.setAdapter(adapter);
  }

  /**
   * is_show_loading shows the activity's loading animation, but only when the host is an
   * ActionBarBaseActivity. is_append keeps the rows already loaded. Rows are added in doOnNext,
   * and the adapter is notified only on completion or error, so the list redraws once per page.
   */
  private void fetchPrimsgs(final boolean is_show_loading, final boolean is_append) {
    // A non-append load clears at once and notifies the adapter, so the list stays blank until the
    // response arrives and getView is never asked for a removed row.
    if (!is_append) {
      mPrimsgDialogs.clear();
      adapter.notifyDataSetChanged();
    }
    if (is_show_loading && getActivity() instanceof ActionBarBaseActivity) {
      ((ActionBarBaseActivity)getActivity()).showLoadingAnim();
    }
    Api2.Primsg().fetchDialogs(Personalization.get().getUserAuthInfo().getId(), DIALOG_COUNT, cursor)
      .subscribe(new SubscriberBase<DialogList>() {
        @Override
        public void doOnCompleted() {
          super.doOnCompleted();
          // Ends the pull header's refreshing state whether or not a pull started this fetch.
          mPrimsgList.onRefreshComplete();
          adapter.notifyDataSetChanged();
          if (getActivity() instanceof ActionBarBaseActivity) {
            ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
          }
        }

        @Override
        public void doOnError(Throwable e) {
          e.printStackTrace();
          // Undoes the advance made by the last-item listener, e.g. 40 back to 20, so the next
          // scroll asks for the same page again.
          if (is_append) {
            cursor -= DIALOG_COUNT;
          }
          mPrimsgList.onRefreshComplete();
          adapter.notifyDataSetChanged();
          if (getActivity() instanceof ActionBarBaseActivity) {
            ((ActionBarBaseActivity)getActivity()).hideLoadingAnim();
          }
        }

        @Override
        public void doOnNext(DialogList item) {
          // A null list adds nothing, so an empty page still completes normally and leaves the
          // cursor where it was advanced to.
          if (item.list != null) {
            for (LatestPrimsgWrapper wrapper : item.list) {
              mPrimsgDialogs.add(wrapper);
            }
          }
          super.doOnNext(item);
        }
      });
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnWritePriMsg) {
      Intent i = new Intent(getActivity(), ShareFriendActivity.class);
      i.setAction("com.gallabex.me.MESSAGE_SEND_ACTION");
      startActivity(i);
      getActivity().overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
    }
  }

  /**
   * The request is sent only when the host is an ActionBarBaseActivity; otherwise the call does
   * nothing. On success, List.remove drops the wrapper captured at long-press time. If a refresh
   * has since rebuilt the list, that wrapper may no longer be present, and nothing is removed.
   */
  private void clearPrimsg(final int talker_id, final LatestPrimsgWrapper wrapper) {
    if (getActivity() instanceof ActionBarBaseActivity) {
      ((ActionBarBaseActivity) getActivity()).showLoadingAnim();
      Api2.Primsg().clear(Personalization.get().getUserAuthInfo().getId(), talker_id).subscribe(new SubscriberBase<HashMap>() {
        @Override
        public void doOnCompleted() {
          if (getActivity() instanceof ActionBarBaseActivity) {
            ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
          }
          super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
          if (getActivity() instanceof ActionBarBaseActivity) {
            ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
          }
          super.doOnError(e);
        }

        @Override
        public void doOnNext(HashMap item) {
          mPrimsgDialogs.remove(wrapper);
          adapter.notifyDataSetChanged();
          super.doOnNext(item);
        }
      });
    }
  }

  /**
   * Reads mPrimsgDialogs directly, so every change to that list needs notifyDataSetChanged before
   * the list view redraws. Item ids are simply positions.
   */
  public class PrimsgDialogsAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return mPrimsgDialogs.size();
    }

    @Override
    public Object getItem(int position) {
      return mPrimsgDialogs.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Holds the row holder last used by getView; each getView call reassigns it before use.
     */
    private    MyViewHolder holder;

    class MyViewHolder {
      @BindView(R.id.thumbnails)
      CircleImageView tumbnails;
      @BindView(R.id.imageViewUnread)
      ImageView img_unread;
      @BindView(R.id.textViewUserName)
      DrawableTextView user_name;
      @BindView(R.id.textViewPrimsgContent)
      TextView primsg_content;
      @BindView(R.id.textViewTimestamp)
      TextView timestamp;

      MyViewHolder(View view) {
        ButterKnife.bind(this, view);
      }
    }

    @Override
    public View getView(final int selected_pos, View convert_view, ViewGroup parent) {
      View view;
      final int talker_id;
      final String show_dialog_user_name, show_dialog_user_thumbnails;
      // New rows inflate the layout and store their holder in the view's tag. Recycled rows reuse
      // the stored holder, so views are looked up once per row view.
      if (convert_view == null) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_item, null);
        holder = new MyViewHolder(view);
        view.setTag(holder);
      } else {
        view = convert_view;
        holder = (MyViewHolder) convert_view.getTag();
      }

      final LatestPrimsgWrapper primsg_dialog_wrapper = mPrimsgDialogs.get(selected_pos);
      LatestPrimsg latest_primsg = primsg_dialog_wrapper.getLatest_primsg();
      PriMsgUserInfo sender = latest_primsg.sender, receiver = latest_primsg.receiver;
      String thumbnails_url = "", user_name = "";
      // The row shows whoever is not the owner: if owner_id matches the sender, the receiver is
      // shown; if it matches the receiver, the sender is shown. With neither match, the name and
      // avatar URL stay empty.
      int user_id = latest_primsg.owner_id, user_sender_id = sender.id, user_receiver_id = receiver.id;
      if (user_id == user_sender_id) {
        user_name = receiver.name;
        thumbnails_url = receiver.photo.get("80x80");
        VIPUtil.showVIPIcon(getActivity(), holder.user_name, receiver.is_membership);
      } else if (user_id == user_receiver_id) {
        user_name = sender.name;
        thumbnails_url = sender.photo.get("80x80");
        VIPUtil.showVIPIcon(getActivity(), holder.user_name, sender.is_membership);
      }
      // Any nonzero unread value shows the badge, not just 1.
      if (latest_primsg.unread == 0) {
        holder.img_unread.setVisibility(View.GONE);
      } else {
        holder.img_unread.setVisibility(View.VISIBLE);
      }

      holder.user_name.setText(user_name);

      PicassoEx.with(getActivity())
          .load(Uri.parse(thumbnails_url))
          .error(R.drawable.pic_avarta)
          .placeholder(R.drawable.pic_avarta)
          .into(holder.tumbnails);

      // Type 0 shows the message text, and types 1 to 5 show a fixed label from resources. Any
      // other type sets nothing, so the view keeps whatever text it had.
      if (latest_primsg.type == 0) {
        holder.primsg_content.setText(latest_primsg.data.content);
      } else if (latest_primsg.type == 1) {
        holder.primsg_content.setText(getResources().getString(R.string.primsg_image));
      } else if (latest_primsg.type == 2) {
        holder.primsg_content.setText(getResources().getString(R.string.primsg_voice));
      } else if (latest_primsg.type == 3) {
        holder.primsg_content.setText(getResources().getString(R.string.primsg_show));
      } else if (latest_primsg.type == 5) {
        holder.primsg_content.setText(getResources().getString(R.string.primsg_section));
      } else if (latest_primsg.type == 4) {
        holder.primsg_content.setText(getResources().getString(R.string.primsg_program));
      }
      holder.timestamp.setText(latest_primsg.dialog_time);

      show_dialog_user_name = user_name;
      show_dialog_user_thumbnails = thumbnails_url;
      // The other party is the receiver when the owner sent the latest message, otherwise the
      // sender. E.g. owner 7, sender 7, receiver 9 gives 9.
      talker_id = user_id == user_sender_id ? user_receiver_id : user_sender_id;

      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clears the unread value locally, so the badge is gone when the list redraws before the
          // detail screen opens.
          mPrimsgDialogs.get(selected_pos).getLatest_primsg().unread = 0;
          adapter.notifyDataSetChanged();
          PriMsgsDetailsActivity.start(getActivity(), show_dialog_user_name, show_dialog_user_thumbnails, talker_id);
        }
      });

      holder.tumbnails.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserProfileActivity.start(view.getContext(), talker_id);
        }
      });

      // Returning true consumes the long press, so the row's click listener does not also fire.
      view.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
          new AlertDialog.Builder(getActivity())
              .setTitle(getResources().getString(R.string.primsg_operation))
              .setItems(R.array.primsg_audio_func, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Only the first entry of the primsg_audio_func array clears the conversation;
                  // the other entries do nothing.
                  if (which == 0) {
                    clearPrimsg(talker_id, primsg_dialog_wrapper);
                  }
                }
              })
              .setNegativeButton(getResources().getString(R.string.primsg_operation_cancel), null)
              .show();
          return true;
        }
      });

      return view;
    }
  }
}
