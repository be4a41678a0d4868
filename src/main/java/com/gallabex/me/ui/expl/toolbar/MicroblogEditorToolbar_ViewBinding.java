/*
 * Connects the toolbar's package-private view fields to views in the inflated layout, following
 * ButterKnife's binding pattern. The constructor looks up each view id in source, checks its type,
 * assigns it to the target, and for clickable views attaches a debouncing listener that calls the
 * matching toolbar method. The views that carry listeners are kept in their own fields so that
 * unbind can detach them after clearing every target field.
 */
package com.gallabex.me.ui.expl.toolbar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MicroblogEditorToolbar_ViewBinding implements Unbinder {
  private MicroblogEditorToolbar target;

  /**
   * Each view that gets a click listener is stored here, so unbind can remove the listener even
   * after the target's fields are null.
   */
  private View addAudioWrapperView;

  private View addMediaWrapperView;

  private View audioSelectedWrapperView;

  private View audioCancelWrapperView;

  private View addImgView;

  private View addMyworksView;

  private View addSectionsView;

  private View addFavView;

  /**
   * The required lookups throw if an id is missing or the view has the wrong type. The description
   * string names the field, and the method when there is one, for that error message.
   */
  public MicroblogEditorToolbar_ViewBinding(final MicroblogEditorToolbar target, View source) {
    this.target = target;

    target.mAddAudio = Utils.findRequiredViewAsType(source, R.id.add_audio, "field 'mAddAudio'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_audio_wrapper, "field 'mAddAudioWrapper' and method 'addAudio'");
    target.mAddAudioWrapper = Utils.castView(view, R.id.add_audio_wrapper, "field 'mAddAudioWrapper'", FrameLayout.class);
    addAudioWrapperView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before its reset has been
    // posted after the previous one, so a rapid double tap does not run addAudio twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAudio();
      }
    });
    target.mAddMedia = Utils.findRequiredViewAsType(source, R.id.add_media, "field 'mAddMedia'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_media_wrapper, "field 'mAddMediaWrapper' and method 'addMediaPanel'");
    target.mAddMediaWrapper = Utils.castView(view, R.id.add_media_wrapper, "field 'mAddMediaWrapper'", FrameLayout.class);
    addMediaWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMediaPanel();
      }
    });
    // These views are only read or shown and hidden by the toolbar, so they are looked up without
    // a click listener.
    target.mAddPicCamera = Utils.findRequiredViewAsType(source, R.id.add_pic_camera, "field 'mAddPicCamera'", ImageView.class);
    target.mAddPicCameraWrapper = Utils.findRequiredViewAsType(source, R.id.add_pic_camera_wrapper, "field 'mAddPicCameraWrapper'", FrameLayout.class);
    target.mLeftWordNotice = Utils.findRequiredViewAsType(source, R.id.left_word_notice, "field 'mLeftWordNotice'", TextView.class);
    // Tapping the selected-audio area opens local audio selection, which the toolbar refuses while
    // a recording is running.
    view = Utils.findRequiredView(source, R.id.audio_selected_wrapper, "field 'mAudioSelectedWrapper' and method 'selectLocalAudio'");
    target.mAudioSelectedWrapper = Utils.castView(view, R.id.audio_selected_wrapper, "field 'mAudioSelectedWrapper'", FrameLayout.class);
    audioSelectedWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectLocalAudio();
      }
    });
    target.mAudioCancel = Utils.findRequiredViewAsType(source, R.id.audio_cancel, "field 'mAudioCancel'", TextView.class);
    // Tapping the cancel area goes to audioCancel, which asks for confirmation during a recording
    // and otherwise discards it.
    view = Utils.findRequiredView(source, R.id.audio_cancel_wrapper, "field 'mAudioCancelWrapper' and method 'audioCancel'");
    target.mAudioCancelWrapper = Utils.castView(view, R.id.audio_cancel_wrapper, "field 'mAudioCancelWrapper'", FrameLayout.class);
    audioCancelWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioCancel();
      }
    });
    target.mRecordPanel = Utils.findRequiredViewAsType(source, R.id.record_panel, "field 'mRecordPanel'", FrameLayout.class);
    // The four insert entries in the media panel each close that panel and then hand the request
    // to the helper.
    view = Utils.findRequiredView(source, R.id.explain_add_img, "field 'mExplainAddImg' and method 'addPicImage'");
    target.mExplainAddImg = Utils.castView(view, R.id.explain_add_img, "field 'mExplainAddImg'", LinearLayout.class);
    addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPicImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.explain_add_myworks, "field 'mExplainAddMyworks' and method 'addMyWorks'");
    target.mExplainAddMyworks = Utils.castView(view, R.id.explain_add_myworks, "field 'mExplainAddMyworks'", LinearLayout.class);
    addMyworksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMyWorks();
      }
    });
    view = Utils.findRequiredView(source, R.id.explain_add_sections, "field 'mExplainAddSections' and method 'addSections'");
    target.mExplainAddSections = Utils.castView(view, R.id.explain_add_sections, "field 'mExplainAddSections'", LinearLayout.class);
    addSectionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSections();
      }
    });
    view = Utils.findRequiredView(source, R.id.explain_add_fav, "field 'mExplainAddFav' and method 'addFav'");
    target.mExplainAddFav = Utils.castView(view, R.id.explain_add_fav, "field 'mExplainAddFav'", LinearLayout.class);
    addFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFav();
      }
    });
    target.mMediaPanel = Utils.findRequiredViewAsType(source, R.id.media_panel, "field 'mMediaPanel'", LinearLayout.class);
    // Only the view is bound here. The touch listener that consumes touches is set in the toolbar
    // constructor.
    target.mActionPanelWrapper = Utils.findRequiredViewAsType(source, R.id.action_panel_wrapper, "field 'mActionPanelWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MicroblogEditorToolbar target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears target before the fields are nulled, so the guard above catches any later call.
    this.target = null;

    target.mAddAudio = null;
    target.mAddAudioWrapper = null;
    target.mAddMedia = null;
    target.mAddMediaWrapper = null;
    target.mAddPicCamera = null;
    target.mAddPicCameraWrapper = null;
    target.mLeftWordNotice = null;
    target.mAudioSelectedWrapper = null;
    target.mAudioCancel = null;
    target.mAudioCancelWrapper = null;
    target.mRecordPanel = null;
    target.mExplainAddImg = null;
    target.mExplainAddMyworks = null;
    target.mExplainAddSections = null;
    target.mExplainAddFav = null;
    target.mMediaPanel = null;
    target.mActionPanelWrapper = null;

    // Detaches each click listener so the views no longer call into the toolbar, then drops the
    // reference.
    addAudioWrapperView.setOnClickListener(null);
    addAudioWrapperView = null;
    addMediaWrapperView.setOnClickListener(null);
    addMediaWrapperView = null;
    audioSelectedWrapperView.setOnClickListener(null);
    audioSelectedWrapperView = null;
    audioCancelWrapperView.setOnClickListener(null);
    audioCancelWrapperView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
    addMyworksView.setOnClickListener(null);
    addMyworksView = null;
    addSectionsView.setOnClickListener(null);
    addSectionsView = null;
    addFavView.setOnClickListener(null);
    addFavView = null;
  }
}
