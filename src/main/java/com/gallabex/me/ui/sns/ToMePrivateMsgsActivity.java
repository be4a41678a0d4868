/*
 * Lists private-message conversations in a pull-to-refresh list; each load asks a
 * ToMePrivateMsgsFetcher for 20 items starting at the adapter's current count. Each row shows the
 * other party: the recipient when the signed-in user sent the message, otherwise the sender.
 * Tapping a row opens PrivateMessageDetailActivity with that party's id. A long press offers a
 * delete item whose intent carries the same id, and choosing it runs a ToMePrivateMsgRemover. Both
 * the fetcher and the remover report through the same generic completion handler, which tells them
 * apart by the sender: the fetcher's result is appended, and the remover's event drops every row
 * with that party.
 */
package com.gallabex.me.ui.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.entities.PrivateMsgListItem;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.MessageNotifier;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.sns.ToMePrivateMsgRemover;
import com.gallabex.me.provider.sns.ToMePrivateMsgsFetcher;
import com.gallabex.me.server.IUser;
import com.gallabex.me.ui.MEActivity;
import com.gallabex.me.util.ToastUtil;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.MEBaseAdapter;

import java.util.Collection;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class ToMePrivateMsgsActivity extends MEActivity {

    /**
     * Widgets of one row plus the bound item; onCreateContextMenu reads data from this holder
     * through the row's tag.
     */
    class ViewHolder {
        @ViewInject(id = R.id.sns_to_me_private_msgs_item_photo)
        ImageView photo;
        @ViewInject(id = R.id.sns_to_me_private_msgs_item_user)
        TextView user;
        @ViewInject(id = R.id.sns_to_me_private_msgs_item_time)
        TextView time;
        @ViewInject(id = R.id.sns_to_me_private_msgs_item_content)
        TextView content;

        PrivateMsgListItem data;
    }

    @ViewInject(id = R.id.sns_my_private_msgs_root)
    LinearLayout root;

    @ViewInject(id = R.id.sns_my_private_msgs_list)
    PullToRefreshListView listView;

    MEBaseAdapter<PrivateMsgListItem> listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sns_to_me_private_msgs);

        FinalActivity.initInjectedView(this);

        listAdapter = new MEBaseAdapter<PrivateMsgListItem>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final PrivateMsgListItem item = getItem(position);
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.sns_to_me_private_msgs_item, null);
                    viewHolder = new ViewHolder();
                    FinalActivity.initInjectedView(viewHolder, convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder)convertView.getTag();
                }

                // The avatar uses the "50x50" entry of the item's photo map.
                FinalBitmap.create(ToMePrivateMsgsActivity.this).display(viewHolder.photo,item.getPhotoMap().get("50x50"));

                // Example: if the signed-in id is 7 and the message went from 7 to 12, the row
                // shows the recipient's name and opens the detail screen with 12. If it came from
                // 12, it shows the sender's name and also opens with 12.
                if (Personalization.get().getUserAuthInfo().getId() == item.getSrc_user_id()) {
                    viewHolder.user.setText(item.getDst_user_name());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ToMePrivateMsgsActivity.this, PrivateMessageDetailActivity.class);
                            intent.putExtra("dst_user_id", item.getDst_user_id());
                            startActivity(intent);
                        }
                    });
                } else {
                    viewHolder.user.setText(item.getSrc_user_name());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ToMePrivateMsgsActivity.this, PrivateMessageDetailActivity.class);
                            intent.putExtra("dst_user_id", item.getSrc_user_id());
                            startActivity(intent);
                        }
                    });
                }

                // The time is shown as getTime's toString output, with no date formatting applied.
                viewHolder.time.setText(item.getTime().toString());
                viewHolder.content.setText(item.getContent());

                viewHolder.data = item;
                // Registering each bound row lets a long press call onCreateContextMenu with this
                // row as v, whose tag is the holder set above.
                registerForContextMenu(convertView);

                return convertView;
            }
        };

        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchData();
            }
        });

        ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
        emptyViewConfig.emptyTitle = "系统消息为空";
        ListViewUtil.setDefaultEmptyView(listView, emptyViewConfig);

        // The mask is shown right after the request starts; both completion and error handlers
        // hide it.
        fetchData();
        loadingMask.show();

        MessageNotifier messageNotifier = new MessageNotifier();
        // Opening this list clears the notifications of type SysNotice1.
        messageNotifier.remove(IUser.MsgType.SysNotice1);
    }

    private void fetchData() {
        ToMePrivateMsgsFetcher fetcher = new ToMePrivateMsgsFetcher();
        fetcher.getEventBus().register(this);
        fetcher.fetch(20, listAdapter.getCount());
    }

    /**
     * The raw event type is used because the list fetcher and the remover both post here. For the
     * fetcher, the result is cast to Collection and appended to the adapter.
     */
    public void onEventMainThread(final DataFetcher.ExecuteCompletedEvent event) {
        loadingMask.hide();
        if (event.sender instanceof ToMePrivateMsgsFetcher) {
            listAdapter.addAll((Collection) event.result);

            listView.onRefreshComplete();
        } else if (event.sender instanceof ToMePrivateMsgRemover) {
            // Uses the same other-party rule as the rows, so every row of the conversation with
            // the removed party's id is dropped, whichever side sent it.
            listAdapter.removeWhen(new MEBaseAdapter.IMatch<PrivateMsgListItem>(){
                @Override
                public boolean match(PrivateMsgListItem privateMsgListItem) {
                    if (Personalization.get().getUserAuthInfo().getId() == privateMsgListItem.getSrc_user_id()) {
                        return privateMsgListItem.getDst_user_id() == ((ToMePrivateMsgRemover) event.sender).dst_user_id;
                    } else {
                        return privateMsgListItem.getSrc_user_id() == ((ToMePrivateMsgRemover) event.sender).dst_user_id;
                    }
                }
            });
            Toast.makeText(this,"删除成功",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any error hides the mask and shows a toast; only a failed list load closes the screen, while
     * a failed delete leaves it open.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event) {
        loadingMask.hide();
        ToastUtil.showException(this, event.e);
        if (event.sender instanceof ToMePrivateMsgsFetcher) {
            finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        ViewHolder viewHolder = (ViewHolder)v.getTag();
        // Rows without a holder tag get no menu. The single delete item carries the other party's
        // id in its intent, which onContextItemSelected reads back.
        if (viewHolder != null) {
            Intent intent = new Intent();
            if (Personalization.get().getUserAuthInfo().getId() == viewHolder.data.getSrc_user_id()) {
                intent.putExtra("dst_user_id", viewHolder.data.getDst_user_id());
            } else {
                intent.putExtra("dst_user_id", viewHolder.data.getSrc_user_id());
            }

            menu.add(0, 1, 0, "删除").setIntent(intent);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A missing extra reads as -1, so items without a positive id fall through to the default
        // handling.
        if (item.getIntent() != null && item.getIntent().getIntExtra("dst_user_id", -1) > 0) {
            int dst_user_id = item.getIntent().getIntExtra("dst_user_id", -1);
            // A new remover is registered on its bus for each delete, and its completion event
            // prunes the adapter in onEventMainThread.
            ToMePrivateMsgRemover fetcher = new ToMePrivateMsgRemover();
            fetcher.getEventBus().register(this);
            fetcher.removeGroup(dst_user_id);
            // handled: the item's intent only carries the id, it names no screen to start
            return true;
        }
        return super.onContextItemSelected(item);
    }
}
