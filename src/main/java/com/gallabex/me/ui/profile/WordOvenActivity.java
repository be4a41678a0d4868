/*
 * Shows a WordContentFragment under a custom title panel, with a loading animation while the
 * fragment reports that its content is loading. The fragment's start event starts the animation,
 * and its complete and failed events hide the animation's wrapper. The edit button flips
 * isDeleteState, swaps its label between done and edit, and asks the fragment to refresh.
 */
package com.gallabex.me.ui.profile;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.myfavorite.WordContentFragment;

public class WordOvenActivity extends ActionBarBaseActivity {

     @BindView(R.id.word_oven) FrameLayout mWordOven;

     @BindView(R.id.back)  ImageView mBack;
     @BindView(R.id.cancel_button_wrapper)LinearLayout mCancelButtonWrapper;
     /**
      * Starts false, so the first tap on the edit button switches the label to done.
      */
     public boolean isDeleteState=false;

     /**
      * Tapping the cancel wrapper closes the screen; the binding class wires that click to this
      * method.
      */
     @OnClick(R.id.cancel_button_wrapper)
      public void back() {
           this.finish();
     }
     @BindView(R.id.title)
      TextView mTitle;
     @BindView(R.id.edit)
      TextView mEdit;
     @BindView(R.id.editbtn)
      RelativeLayout mEditbtn;
     @BindView(R.id.title_panel)
      RelativeLayout mTitlePanel;
     @BindView(R.id.loading_image) ImageView mLoadingImage;
     @BindView(R.id.loading_image_wrapper)
     RelativeLayout mLoadingImageWrapper;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.word_oven);
          ButterKnife.bind(this);
          if(getSupportActionBar() != null) {
               getSupportActionBar().hide();
          }
          WordContentFragment  word =new WordContentFragment();
          // replace discards any fragment already in the container, and commit applies the
          // transaction later, so the listener set next is in place before the fragment's
          // lifecycle runs.
          getSupportFragmentManager().beginTransaction().replace(R.id.word_oven, word,"word").commit();
          word.setOnWordOvenLoadEventLisener(new WordContentFragment.OnWordOvenLoadEvent() {
               // Requires the loading image's drawable to be an AnimationDrawable, otherwise the
               // cast throws.
               @Override
               public void OnStart() {
                    ((AnimationDrawable)mLoadingImage.getDrawable()).start();
               }

               @Override
               public void OnComplete() {
                    mLoadingImageWrapper.setVisibility(View.GONE);
               }

               // A failure only hides the wrapper, just as a completed load does; the error is
               // neither shown nor logged.
               @Override
               public void OnFailed(Throwable e) {
                    mLoadingImageWrapper.setVisibility(View.GONE);
               }
          });

          mEditbtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    isDeleteState=!isDeleteState;
                    if(isDeleteState){
                         mEdit.setText(getResources().getString(R.string.fav_done));
                    }else{
                         mEdit.setText(getResources().getString(R.string.fav_edit));
                    }
                    word.notifyDataSetChanged();

               }
          });

     }
}
