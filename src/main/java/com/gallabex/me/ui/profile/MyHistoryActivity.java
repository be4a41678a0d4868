/*
 * Profile history menu screen. onCreate inflates my_history, hides the support action bar when one
 * exists, then binds the views. Each bound tap handler opens another screen, and the favourites
 * and words entries first log an analytics event.
 */
package com.gallabex.me.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.myfavorite.MFActivity_7_2;
import com.gallabex.me.ui.personal.LocalSectionsActivity;

public class MyHistoryActivity extends ActionBarBaseActivity {

  ImageView back;
  LinearLayout cancelButtonWrapper;
  TextView title;
  RelativeLayout editRecords;
  RelativeLayout titlePanel;
  LinearLayout myFavWrapper;
  LinearLayout myLearnedWrapper;
  LinearLayout wordsWrapper;
  TextView exit;
  ProgressBar loadingProgressBar;
  RelativeLayout loadMoreIndicator;
  LinearLayout offlineWrapper;

  void back() {
    // Click handler for the back icon; it defers to the activity's normal back handling.
    onBackPressed();
  }

  void to_my_fav() {
    // The event is logged before navigation, so it is recorded even if starting the next screen
    // throws.
    AppEvent.onEvent("my_my_collection_click_9_0");
    startActivity(new Intent(this, MFActivity_7_2.class));
  }

  void to_my_learned() {
    startActivity(new Intent(this, LearnedHistoryActivity.class));
  }

  void to_words() {
    AppEvent.onEvent("my_my_collected_word_click_9_0");
    startActivity(new Intent(this, WordOvenActivity.class));
  }

  void to_offline() {
    startActivity(new Intent(this, LocalSectionsActivity.class));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_history);
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
    // Must come after setContentView, because binding searches the window's decor view for the
    // inflated views.
    ButterKnife.bind(this);
  }
}
