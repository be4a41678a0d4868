/*
 * Shows the top-ranked users of one PK course section. onCreate reads a PKListItem from the
 * launching intent under INTENT_KEY_PK_LIST_ITEM and closes with a toast if it is absent.
 * Otherwise it titles the screen, shows a loading dialog and starts a PKRankListFetcher for the
 * section id. When the fetch finishes, a non-null PKRankInfo fills RankListAdapter and loads the
 * section cover in grayscale, while a null result is shown and reported as an error.
 * RankListAdapter keeps the rows in fetch order and marks the first three with medal images.
 */
package com.gallabex.me.ui.pk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.gallabex.me.R;
import com.gallabex.me.core.MEBitmap;
import com.gallabex.me.entities.PKListItem;
import com.gallabex.me.entities.PKRankInfo;
import com.gallabex.me.entities.PKRankListItem;
import com.gallabex.me.provider.pk.PKRankListFetcher;
import com.gallabex.me.ui.MEActivity;
import com.gallabex.me.util.ImageUtil;
import com.gallabex.me.util.ToastUtil;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class PKRankListActivity extends MEActivity{

	/**
	 * Extra key under which the caller must put a Serializable PKListItem; onCreate casts the
	 * extra straight to PKListItem.
	 */
	public final static String INTENT_KEY_PK_LIST_ITEM="pk_list_item";
	
	PKListItem pkListItem;
	
	@ViewInject(id = R.id.pk_ranklist_title1)
	TextView title1;
	
	@ViewInject(id = R.id.pk_ranklist_title2)
	TextView title2;
	
	@ViewInject(id = R.id.pk_ranklist_course_cover)
	ImageView course_cover;
	
	@ViewInject(id = R.id.pk_ranklist)
    ListView ranklist;
	
	LoadingDialog loadingDialog;
	
	RankListAdapter rankListAdapter;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		meActionBar.addLeftMenuItem(R.drawable.icon_back);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// action bar overlay feature
		requestWindowFeature(9L);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_ranklist);
		// Binds every @ViewInject field by looking up its id in the layout just set, so it must
		// follow setContentView and come before any use of title1, course_cover or ranklist.
		FinalActivity.initInjectedView(this);
		ColorDrawable transDrawable = new ColorDrawable(getResources().getColor(R.color.sixty_transparent));
		getSupportActionBar().setBackgroundDrawable(transDrawable);
		pkListItem = (PKListItem) getIntent()
				.getSerializableExtra(INTENT_KEY_PK_LIST_ITEM);
		// finish() does not end this method, so only the else branch keeps the null item from
		// being dereferenced below.
		if(pkListItem==null){
			Toast.makeText(this, "无效的Section ID", Toast.LENGTH_LONG).show();
			finish();
		}else{
			title1.setText(pkListItem.getCourse().getName());
			setTitle(pkListItem.getCourse().getSection().getName()+" Top 10");
			rankListAdapter = new RankListAdapter(this);
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
			
			// Results arrive through onPostExecute, and the anonymous subclass closes over
			// loadingDialog, ranklist and rankListAdapter, so those must be set before execute is
			// called.
			PKRankListFetcher fetcher = new PKRankListFetcher(){
				@Override
				protected void onPostExecute(PKRankInfo pkRankInfo) {
					loadingDialog.dismiss();
					if(pkRankInfo!=null){
						// The adapter is attached only after a successful fetch, so until then the
						// list has no adapter and no rows.
						ranklist.setAdapter(rankListAdapter);
						rankListAdapter.addAll(pkRankInfo.items);
						// The cover URL is the "640x320" entry of the "thumbnail" object inside
						// sectionInfo; a loaded bitmap is converted to grayscale before display,
						// and a failed load leaves the view unchanged.
						MEBitmap.display(course_cover, pkRankInfo.sectionInfo.get("thumbnail").getAsJsonObject().get("640x320").getAsString(), new Displayer(){
							@Override
							public void loadCompletedisplay(View view,
									Bitmap bitmap, BitmapDisplayConfig config) {
								if (bitmap!= null && view instanceof ImageView) {
									((ImageView) view).setImageBitmap(ImageUtil
											.convert2Gray(bitmap));
								}
								
							}
							
							@Override
							public void loadFailDisplay(View view, Bitmap bitmap) {
								
							}
							
						});
						
					}else{
						ToastUtil.showException(PKRankListActivity.this, exceptionInDoBackground);
						MobclickAgent.reportError(PKRankListActivity.this, exceptionInDoBackground);
					}
				}
			};
			fetcher.execute(pkListItem.getCourse().getSection().getId(),0);
			
			ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
			emptyViewConfig.emptyTitle="哎哟！\n这里居然还没有人发布过魔方秀~";
			ListViewUtil.setDefaultEmptyView(ranklist, emptyViewConfig);
		}
	}
	
	class RankListAdapter extends BaseAdapter {

		List<PKRankListItem> dataSource = new ArrayList<PKRankListItem>();
		
		Context context;
		
		public RankListAdapter(Context context){
			this.context = context;
		}
		
		/**
		 * Appends rather than replaces, so each call adds rows after the existing ones;
		 * notifyDataSetInvalidated then makes the list rebuild every row.
		 */
		public void addAll(Collection collection) {
			dataSource.addAll(collection);
			notifyDataSetInvalidated();
		}

		@Override
		public int getCount() {
			return dataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PKRankListItem item = (PKRankListItem) getItem(position);
			ViewHolder vh;
			// A row is inflated and its ViewHolder bound only when no convertView is offered; a
			// reused row gets its holder back from the tag set here.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.pk_ranklist_item,
						null);
				vh = new ViewHolder();
				FinalActivity.initInjectedView(vh, convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Positions 0 to 2 show the first, second and third place images and hide the number;
			// from position 3 on the number is shown and the image hidden, which also resets a
			// recycled row.
			if (position == 0) {
				vh.rank_text.setVisibility(View.GONE);
				vh.rank_img.setVisibility(View.VISIBLE);
				vh.rank_img.setImageResource(R.drawable.pk_ranklist_no_1);
			} else if (position == 1) {
				vh.rank_text.setVisibility(View.GONE);
				vh.rank_img.setVisibility(View.VISIBLE);
				vh.rank_img.setImageResource(R.drawable.pk_ranklist_no_2);
			} else if (position == 2) {
				vh.rank_text.setVisibility(View.GONE);
				vh.rank_img.setVisibility(View.VISIBLE);
				vh.rank_img.setImageResource(R.drawable.pk_ranklist_no_3);
			} else {
				vh.rank_text.setVisibility(View.VISIBLE);
				vh.rank_img.setVisibility(View.GONE);
			}

			// Set on every row even when hidden; position 3 shows "4".
			vh.rank_text.setText(String.valueOf(position + 1));
			MEBitmap.display(vh.photo, item.getPhotoMap().get("180x180"), new Displayer() {
				@Override
				public void loadCompletedisplay(View view, Bitmap bitmap,
						BitmapDisplayConfig config) {
					if (bitmap != null && view instanceof ImageView) {
						((ImageView) view).setImageBitmap(ImageUtil
								.toRoundCorner(
										bitmap,
										getResources().getDimensionPixelSize(
												R.dimen.comment_item_photo_round)));
					}
				}
				
				@Override
				public void loadFailDisplay(View view, Bitmap bitmap) {
				}
			});
			vh.user_name.setText(item.getName());
			vh.win_rate.setText(item.getWin_rate());
			return convertView;
		}
	}

	class ViewHolder {
		@ViewInject(id = R.id.pk_ranklist_item_rank_text)
		TextView rank_text;
		@ViewInject(id = R.id.pk_ranklist_item_photo)
		ImageView photo;
		@ViewInject(id = R.id.pk_ranklist_item_user_name)
		TextView user_name;
		@ViewInject(id = R.id.pk_ranklist_item_win_rate)
		TextView win_rate;
		@ViewInject(id = R.id.pk_ranklist_item_rank_img)
		ImageView rank_img;
	}
}
