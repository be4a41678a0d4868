/*
 * Builds the parts of an explanation-post editor inside a host activity. Each create method makes
 * a view for text, audio, a picture, a section clip, a dubbing show or a program, writes a
 * ContentInfo as JSON into the view's tag and passes the view to the EditEvent listener, then adds
 * an empty text field after it. Pickers are started with startActivityForResult, and the host must
 * pass each result to handleResult, which parses the extras and calls the matching create method.
 * Per-kind counters limit how many items can be added; the host lowers them through removeJunk
 * when it removes a view. One shared video player and one shared audio player play a single item
 * at a time, and the last-played fields let stopVideo and loop act on that item.
 */
package com.gallabex.me.ui.expl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.microblog.ExplanationShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.media.MediaPlayerPool;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.InnerSectionCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.card.ProgramNoDataView;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.microblog.InnerMyWorksActivity;
import com.gallabex.me.ui.myfavorite.MyFavoritesActivity;
import com.gallabex.me.ui.search.FilmActivity;
import com.gallabex.me.util.ImageUtil;
import com.gallabex.me.util.MPermissionUtils;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.util.UriUtil;
import com.gallabex.me.widget.AudioController;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.gallabex.me.widget.FilmVideoControllerView;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.gallabex.me.widget.MSRecorderPanel;
import com.gallabex.me.widget.MyWorkDubshowControllerView;
import com.gallabex.me.widget.MyWorkProgramControllerView;
import com.midetia.widget.AspectRatioImageView;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Listens to events from its own MEItemMediaPlayer: playComplete stops the video, loop restarts
 * the item that played last, and the other callbacks do nothing.
 */
public class ExplainHelper implements MEItemMediaPlayer.EventListener {

    /**
     * Per-kind limits. Every create method except createEditText compares its counter with one of
     * these limits; once the limit is reached it shows a toast, calls OnHandleCanel and adds
     * nothing.
     */
    public static final int MAX_AUDIO_JUNK_COUNT = 30;
    public static final int MAX_PIC_JUNK_COUNT = 60;
    public static final int MAX_SECTION_JUNK_COUNT = 20;
    public static final int MAX_PROGRAM_JUNK_COUNT = 10;
    public static final int MAX_MICROBLOG_JUNK_COUNT = 10;
    public static final int MAX_MIXTURE_JUNK_COUNT = 10;

    /**
     * Size limit in megabytes for a picked audio file. handleResult divides the byte length by
     * 1024 twice in integer division, so a 20.9 MB file gives 20 and passes, while a 21 MB file
     * gives 21 and is refused.
     */
    public static final int MAX_AUDIO_SIZE = 20;
    /**
     * Request codes that handleResult switches on. The section picker uses the literal 30 both in
     * addSections and in handleResult, so new codes must differ from 30 and from each other.
     */
    public static final int AUDIO_LOCAL_SELECT = 19;

    public static final int PHOTO_REQUEST_GALLERY = 18;
    public static final int MY_WORK_REQUEST = 20;
    public static final int MY_FAV_LIST = 21;

    /**
     * Character budget shared by all text fields together. When the remaining count is
     * MIN_INTRO_WORD_LEFT or less, the notice turns red.
     */
    public static final int MAX_INTRO_WORD_COUNT = 20000;
    public static final int MIN_INTRO_WORD_LEFT = 10;


    /**
     * One player for all section cards and dubbing-show items, so starting one video always goes
     * through stopVideo first.
     */
    private MEItemMediaPlayer player;
    private View mViewRoot;
    private MSRecorderPanel mRecorder;
    private String mReocrdName;
    private ActionBarBaseActivity mActivity;

    /**
     * The create methods raise these counters after handing over a view; the picture counter rises
     * only once the image has loaded. removeJunk lowers them.
     */
    private int mAddPicJunkCount = 0;
    private int mAddVideoJunkCount = 0;
    private int mAddAudioJunkCount = 0;
    /**
     * Grows by the whole current text length on each change and goes back to 0 once it is above
     * 20; see onTextChanged.
     */
    private int mChangedWordCount = 0;
    private int mAddSectionCount = 0;
    private int mAddMyWorkDubCount = 0;
    private int mAddMyWorkProgramCount = 0;

    private boolean mIsShowPanel = false;
    private boolean mIsRecording = false;
    private boolean mIsRecordCancel = false;

    private File tmpfile;

    /**
     * Must be set through setLeftWordNotice before any text changes, because
     * changeTextLengthNotice writes to it on every change.
     */
    private TextView mLeftWordNotice;
    /**
     * The text watcher and the delete-key listener call this listener directly, so it has to be
     * set through setOnSelectedAddEditText before the user types.
     */
    public EditTextEvent mEditTextEventListener;
    public EditEvent mEditEvent;

    /**
     * Maps each text field's hashCode to its current length. changeTextLengthNotice adds up the
     * values; an entry is added when a field is created, updated on each change and removed when
     * the field is deleted by a backspace at its start.
     */
    private HashMap<Integer, Integer> mEditTextWordCountMap = new HashMap<>();

    /**
     * All AudioController items share this player; playAudioItem is the item tapped last, which
     * gets stopped before another one plays.
     */
    private CustomAudioPlayer audioPlayer;
    private AudioController playAudioItem;

    /**
     * Hides the fullscreen switch on the shared player's controller, so videos shown inline in the
     * editor have no fullscreen toggle.
     */
    public ExplainHelper(ActionBarBaseActivity context) {
        this.mActivity = context;
        audioPlayer = new CustomAudioPlayer(context);

        player = new MEItemMediaPlayer(mActivity);
        player.setEventListener(this);
        player.getVideoControllerView().mVideoControllerFullscreenSwitch.setVisibility(View.GONE);
    }

    public void setLeftWordNotice(TextView leftWordNotice) {
        this.mLeftWordNotice = leftWordNotice;
    }

    /**
     * Stops the audio item that is playing, then opens a picker over external audio. If no
     * activity can handle that, it falls back to a bare ACTION_PICK with no data or type. Either
     * result comes back to handleResult under AUDIO_LOCAL_SELECT.
     */
    public void selectLocalAudio() {
        if (playAudioItem != null) {
            playAudioItem.stopPlay();
        }

        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/audio");

        if (isIntentAvailable(mActivity, i)) {
            mActivity.startActivityForResult(i, AUDIO_LOCAL_SELECT);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            mActivity.startActivityForResult(intent, AUDIO_LOCAL_SELECT);
        }
    }

    public void addPicImage() {
        // Shows a permission dialog for camera and storage. The image picker starts only after the
        // permissions are granted, and its result reaches createPicView through handleResult;
        // onFail is empty, so refusing leaves the editor as it was.
        MPermissionUtils.showPermissionDialog(mActivity, "\"英语魔方秀\"想访问您的照片", "用于编辑节目内容",
                "去开启", "暂不开启",
                new MPermissionUtils.PermissionBackListener() {
                    @Override
                    public void onSucess() {
                        // Launch an activity for the user to pick photos
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        mActivity.startActivityForResult(photoPickerIntent, PHOTO_REQUEST_GALLERY);
                    }

                    @Override
                    public void onFail() {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }


    /**
     * Opens the favorites list with a referer extra. handleResult reads the request_my_fav_type
     * and request_my_fav_data extras that come back under MY_FAV_LIST.
     */
    public void addFav() {
        if (mEditEvent != null) {
            mEditEvent.OnBeforeSelect();
        }

        Intent intent = new Intent(mActivity,MyFavoritesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("referer", "referer_new_microblog");
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, MY_FAV_LIST);
    }

    /**
     * Opens the film search with request code 30. The matching branch of handleResult expects a
     * "section" extra that holds a Section as JSON.
     */
    public void addSections() {
        if (mEditEvent != null) {
            mEditEvent.OnBeforeSelect();
        }

        Intent intent = new Intent();
        intent.setClass(mActivity, FilmActivity.class);
        mActivity.startActivityForResult(intent, 30);
    }

    /**
     * Unlike the other pickers, this one does not call OnBeforeSelect here; createMyWorkDubshow
     * and createMyWorkProgram call it once a result arrives.
     */
    public void addMyWorks() {
        Intent intent = new Intent(mActivity, InnerMyWorksActivity.class);
        mActivity.startActivityForResult(intent, MY_WORK_REQUEST);
    }

    /**
     * Creates a text field with the given initial text. Its tag holds a JSON ContentInfo of type
     * text with that initial content; its initial length goes into the count map; listeners for
     * changes, delete, focus and click are attached; and the host gets the field through
     * OnSelected.
     */
    public void createEditText(String name) {
        if (mEditTextEventListener != null) {
            mEditTextEventListener.OnBeforeSelect();
        }

        final EditText mEditText = (EditText) mActivity.getLayoutInflater().inflate(R.layout.new_explain_item_text, null);

        ExplanationShowAttach.ContentInfo contentInfo = new ExplanationShowAttach.ContentInfo();
        contentInfo.value = new ExplanationShowAttach.ValueInfo();
        contentInfo.type = "text";
        contentInfo.value.content = name;

        mEditText.setText(name);
        mEditText.setTag(Api.apiGson().toJson(contentInfo));

        // 统计此时有默认的文字的长度
        mEditTextWordCountMap.put(mEditText.hashCode(), name != null ? name.length() : 0);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length is never negative, so this check always passes and every change updates
                // the map with the field's full current length, not with the difference.
                if (s.length() >= 0) {
                    // 记录EditText最新的输入的字数
                    mEditTextWordCountMap.put(mEditText.hashCode(), s.length());
                    // Worked example: from 0, a change leaving 10 characters makes it 10; a change
                    // leaving 11 makes it 21; the next change finds 21 > 20 and sets it back to 0.
                    if (mChangedWordCount > 20) {
                        mChangedWordCount = 0;
                    } else {
                        mChangedWordCount += s.length();
                    }
                }

                //s 输入文字内容 start 输入文字开始的位置 before被替换的文字长度 count输入的文字长度
                mEditTextEventListener.OnTextChanged();
                // Recounts over all fields, not just this one, so the notice always shows the
                // total across the whole post.
                changeTextLengthNotice();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // listen for the delete key at the start of the text
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A backspace pressed with the cursor at position 0 asks the listener to remove
                // this field and drops its length from the map. Returning false still lets the key
                // be handled normally. The notice is only refreshed by the next text change.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && ((EditText) v).getSelectionStart() == 0) {
                        mEditTextEventListener.OnRemoved(mEditText);

                        // 统计减少的文字的长度
                        if (mEditTextWordCountMap.containsKey(mEditText.hashCode())) {
                            mEditTextWordCountMap.remove(mEditText.hashCode());
                        }
                    }
                }
                return false;
            }
        });

        // Reports OnClicked and onFocusChange only when the field gains focus; losing focus
        // reports nothing.
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mEditTextEventListener != null) {
                    mEditTextEventListener.OnClicked(mEditText);
                    mEditTextEventListener.onFocusChange(v);
                }
            }
        });

        // Clicks on a field that already has focus do not fire the focus listener, so this reports
        // them as OnClicked.
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditTextEventListener != null) {
                    mEditTextEventListener.OnClicked(mEditText);
                }
            }
        });

        // Sent last, so the host receives the field with all its listeners already attached.
        if(mEditTextEventListener!=null) {
            mEditTextEventListener.OnSelected(mEditText);
        }
    }

    /**
     * Adds an audio item for a local path or a remote URL. A remote file stores only its last path
     * segment in the tag; a local file outside the media cache is copied there under a time-based
     * .mp3 name; a file already in the cache keeps its path. Only the http: prefix is checked, so
     * an https URL goes the local route.
     */
    public void createAudio(String url, int time_length) {
        if (mAddAudioJunkCount >= MAX_AUDIO_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_voice_count, "" + MAX_AUDIO_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) mEditEvent.OnHandleCanel();
            return;
        }
        ExplanationShowAttach.ContentInfo contentInfo = new ExplanationShowAttach.ContentInfo();
        contentInfo.value = new ExplanationShowAttach.ValueInfo();
        contentInfo.type = "audio";

        // 如果不是文件 并且是一个url地址 则表示为web中已存在的文件
        if (!new File(url).exists() && url.startsWith("http:")) {
            // For a URL ending in /voice.mp3 this stores voice.mp3, the part after the last slash.
            contentInfo.value.file = url.substring(url.lastIndexOf("/") + 1);
        } else { // copy to local cache folder
            String path = AppConfig.getCurrentRoot() + "/" + AppConfig.getMEDIA_CACHE_PATH() + "/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!url.startsWith(path)) {
                File localFile = new File(path, getMediaFileName() + ".mp3");
                // saveMedia copies on a background executor and returns at once, so the tag gets
                // the destination path before the copy has finished.
                saveMedia(url, localFile.getAbsolutePath());
                contentInfo.value.file = localFile.getAbsolutePath();
            } else {
                contentInfo.value.file = url;
            }
        }

        contentInfo.value.time_length = time_length;

        // A path that neither exists nor starts with http: stops here: no view is made, no counter
        // changes and no listener is told.
        if (!new File(url).exists() && !url.startsWith("http:")) {
            return;
        }

        // The controller plays from the original url, while the tag carries the cached copy's
        // path.
        final AudioController audioView = new AudioController(mActivity);
        audioView.setMediaPath(url);
        audioView.setWholeTime(time_length);
        audioView.setAudioPlayer(audioPlayer);
        audioView.setTag(Api.apiGson().toJson(contentInfo));
        audioView.setVideoControlListener(new AudioController.VideoControlListener(){

            @Override
            public void onThumbClick(AudioController view) {
                // Switches playback only when another item was playing. When nothing was
                // remembered, or the same item is tapped again, this listener starts nothing and
                // just records the view.
                if (playAudioItem != null && playAudioItem != audioView) {
                    playAudioItem.stopPlay();
                    audioView.startPlay();
                }

                playAudioItem = view;
            }
        });
        // The counter rises before the host gets the view, and an empty text field follows so the
        // user can keep typing below the audio.
        mAddAudioJunkCount++;
        if (mEditEvent != null) mEditEvent.OnSelected(audioView);
        createEditText("");
    }

    /**
     * Adds a picture from a picked URI or a URL. The view first shows a 16:9 placeholder and is
     * handed to the host at once; ImageUtil then loads a compressed image into it. The tag is
     * written and the counter raised only when loading succeeds; on an error the view stays
     * without a tag and the counter stays the same.
     */
    public void createPicView(final String path) {
        if (mAddPicJunkCount >= MAX_PIC_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_pic_count, MAX_PIC_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) mEditEvent.OnHandleCanel();
            return;
        }

        if (mEditEvent != null) {
            mEditEvent.OnBeforeSelect();
        }

        final AspectRatioImageView pView = new AspectRatioImageView(mActivity);

        PicassoEx.with(mActivity)
                 .load(R.drawable.pic_16x9)
                 .unfit()
                 .placeholder(R.drawable.pic_16x9)
                 .error(R.drawable.pic_16x9)
                 .into(pView);

        if (mEditEvent != null) {
            mEditEvent.OnSelected(pView);
        }

        ImageUtil.get().showCompressImage(mActivity, path, pView).setOnImagePickerEventListener(new ImageUtil.ImagePicker() {
            @Override
            public void OnSelected() {
                ExplanationShowAttach.ContentInfo contentInfo = new ExplanationShowAttach.ContentInfo();
                contentInfo.value = new ExplanationShowAttach.ValueInfo();
                contentInfo.type = "pic";

                // A remote picture keeps only the name after the last slash, just as createAudio
                // does with remote audio.
                if (path.startsWith("http:") || path.startsWith("https:")) {
                    ExplanationShowAttach.ImageDetail imageDetail = new ExplanationShowAttach.ImageDetail();
                    imageDetail.file = path.substring(path.lastIndexOf("/") + 1);
                    contentInfo.value.origin = imageDetail;
                } else { // copy to local cache folder
                    // A local picture is copied into the image cache folder, which is created on
                    // first use.
                    String destPath = AppConfig.getCurrentRoot() + "/" + AppConfig.getIMG_CACHE_PATH() + "/";
                    File dir = new File(destPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (!path.startsWith(destPath)) {
                        // Decodes only the bounds. This fills outWidth, outHeight and outMimeType,
                        // which saveImage later uses to choose the output size and format; no
                        // pixels are loaded.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true; // 当设置为true时，仅解析图片尺寸，返回的Bitmap为null
                        // 使用try-with-resources确保资源自动关闭
                        try(ParcelFileDescriptor parcelFileDescriptor = mActivity.getContentResolver().openFileDescriptor(Uri.parse(path), "r")) {
                            if (parcelFileDescriptor != null) {
                                BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                                int width = options.outWidth;
                                int height = options.outHeight;
                                System.out.println("图片宽度: " + width);
                                System.out.println("图片高度: " + height);
                            } else {
                                System.out.println("无法获取文件描述符");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Turned off after the bounds pass; saveImage reads only the out fields
                        // from these options.
                        options.inJustDecodeBounds = false;

                        // The extension comes from the content resolver's MIME type, so image/png
                        // gives IMG_ plus a timestamp plus .png; an unknown type gives a name with
                        // no extension.
                        String type = mActivity.getContentResolver().getType(Uri.parse(path));
                        String ext = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;

                        File destFile = new File(destPath, getPhotoFileName() + (ext != null ? "." + ext : ""));
                        ExplanationShowAttach.ImageDetail imageDetail = new ExplanationShowAttach.ImageDetail();
                        // origin.file is the media store path of the source, not the cache copy,
                        // and is null when getRealPathFromURI finds nothing.
                        imageDetail.file = getRealPathFromURI(Uri.parse(path));
                        contentInfo.value.origin = imageDetail;

                        // GIFs are copied byte for byte so their frames survive; every other type
                        // is scaled and re-encoded by saveImage.
                        if ("image/gif".equals(type)) {
                            saveMedia(path, destFile.getAbsolutePath());
                        } else {
                            saveImage(path, destFile.getAbsolutePath(), options);
                        }
                    } else {
                        ExplanationShowAttach.ImageDetail imageDetail = new ExplanationShowAttach.ImageDetail();
                        imageDetail.file = path;
                        contentInfo.value.origin = imageDetail;
                    }
                }
                //将解说详细信息,存放在tag
                pView.setTag(Api.apiGson().toJson(contentInfo));
                // Counted only here, on a successful load, so a picture that failed to load never
                // takes up one of the picture slots.
                mAddPicJunkCount++;

            }

            @Override
            public void OnEror(MEException.MEUserFriendlyException e) {
                ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
            }
        });
        createEditText("");
    }

    /**
     * Looks up the media store DATA column for the URI. It returns null when there is no cursor,
     * no such column or no row, and the finally block closes the cursor on every return.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = mActivity.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) return null;
        try {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0 || !cursor.moveToFirst()) return null;
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }

    }


    /**
     * Rebuilds a picture from a ContentInfo that already exists: same view and loading flow as the
     * path version, but the given ContentInfo goes into the tag unchanged and nothing is copied.
     * Its value and origin must be non-null, because origin.file is read before the limit check.
     */
    public void createPicView(final ExplanationShowAttach.ContentInfo contentInfo) {
        final String path = contentInfo.value.origin.file;
        if (mAddPicJunkCount >= MAX_PIC_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_pic_count, MAX_PIC_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) mEditEvent.OnHandleCanel();
            return;
        }

        if (mEditEvent != null) {
            mEditEvent.OnBeforeSelect();
        }

        final AspectRatioImageView pView = new AspectRatioImageView(mActivity);

        PicassoEx.with(mActivity)
                 .load(R.drawable.pic_16x9)
                 .unfit()
                 .placeholder(R.drawable.pic_16x9)
                 .error(R.drawable.pic_16x9)
                 .into(pView);


        if (mEditEvent != null) {
            mEditEvent.OnSelected(pView);
        }

        ImageUtil.get().showCompressImage(mActivity, path, pView).setOnImagePickerEventListener(new ImageUtil.ImagePicker() {
            @Override
            public void OnSelected() {
                //将解说详细信息,存放在tag
                pView.setTag(Api.apiGson().toJson(contentInfo));
                mAddPicJunkCount++;
            }

            @Override
            public void OnEror(MEException.MEUserFriendlyException e) {
                ToastUtils.show(e.getErrorInfo(), Toast.LENGTH_SHORT);
            }
        });
        createEditText("");
    }


    /**
     * With section_info present this builds an InnerSectionCard sized to the screen; without it, a
     * ProgramNoDataView placeholder labelled as a section, whose tag type lets removeJunk lower
     * the section counter. The counter rises in both cases.
     */
    public void createSection(final ExplanationShowAttach.ContentInfo contentInfo) {
        if (mAddSectionCount >= MAX_SECTION_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_section_count, MAX_SECTION_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) mEditEvent.OnHandleCanel();
            return;
        }

        Section section = contentInfo.value.section_info;
        if (section != null) {
            final InnerSectionCard card = new InnerSectionCard(mActivity, section, player);
            card.setPlayButtonVisible(false);
            // Stops whatever was playing, then remembers this card for stopVideo and loop. It
            // clears the dubbing-show button so that loop will not restart a dubbing show instead.
            card.setOnInnerSectionActionListener(new InnerSectionCard.OnInnerSectionAction() {
                @Override
                public void OnPlayClicked(View v) {
                    stopVideo();
                    lastInnerSectionCard = card;
                    mLastClickedVideoBtn = null;
                }
            });

            // If dip2px gives 60 for 20 and 120 for 40 on a 1080 px screen, the width is 1020, the
            // video height is 1020*9/16 = 573 (integer division) and the card is 693 tall.
            int innerCardWidth = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mActivity, 20);

            int innerCardHeight = innerCardWidth * 9 / 16;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(innerCardWidth, (innerCardHeight + DisplayAdapter.dip2px(mActivity, 40)));
            card.setLayoutParams(params);
            card.setTag(Api.apiGson().toJson(contentInfo));


            // The video wrapper, the player component and the mask get exactly the 16:9 area; the
            // extra 40dp of the card height is left for the rest of the card.
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(innerCardWidth, innerCardHeight);
            card.findViewById(R.id.video_player_wrapper).setLayoutParams(rl_params);
            FrameLayout.LayoutParams fl_params = new FrameLayout.LayoutParams(innerCardWidth, innerCardHeight);
            card.findViewById(R.id.mfs_mp_component).setLayoutParams(fl_params);
            card.findViewById(R.id.item_mfs_video_mask).setLayoutParams(fl_params);
            card.setLayoutParams(params);
            //选择节目外键
            if (mEditEvent != null) mEditEvent.OnSelected(card);
        } else {
            ProgramNoDataView view = new ProgramNoDataView(mActivity);
            view.setTag(Api.apiGson().toJson(contentInfo));
            view.setTypeName(mActivity.getString(R.string.expl_section_type));
            if (mEditEvent != null) mEditEvent.OnSelected(view);
        }

        mAddSectionCount++;
        createEditText("");
    }

    /**
     * When msg_info is present this passes it to the MicroBlogDetail version, which checks the
     * limit again and builds a fresh ContentInfo, so the given one is not stored. Otherwise it
     * adds a placeholder labelled as a dubbing show, tagged with the given info.
     */
    public void createMyWorkDubshow(final ExplanationShowAttach.ContentInfo contentInfo) {
        if (mAddMyWorkDubCount >= MAX_MICROBLOG_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_dubshow_count, MAX_MICROBLOG_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) mEditEvent.OnHandleCanel();
            return;
        }

        MicroBlogDetail item = contentInfo.value.msg_info;
        if (item != null) {
            createMyWorkDubshow(item);
        } else {
            ProgramNoDataView view = new ProgramNoDataView(mActivity);
            view.setTypeName(mActivity.getString(R.string.expl_dub_type));
            view.setTag(Api.apiGson().toJson(contentInfo));
            //选择节目外键
            if (mEditEvent != null) mEditEvent.OnSelected(view);
            mAddMyWorkDubCount++;

            createEditText("");
        }
    }

    /**
     * A null item returns without telling the listener. Otherwise it builds the dubbing-show card
     * with the user, the time, a thumbnail and an inline player, all sized like section cards.
     */
    public void createMyWorkDubshow(final MicroBlogDetail item) {
        if (item == null) return;
        if (mAddMyWorkDubCount >= MAX_MICROBLOG_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_dubshow_count, MAX_MICROBLOG_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) mEditEvent.OnHandleCanel();
            return;
        }

        if (mEditEvent != null) {
            mEditEvent.OnBeforeSelect();
        }

        LayoutInflater inflater = mActivity.getLayoutInflater();
        final MyWorkDubshowControllerView itemView = (MyWorkDubshowControllerView) inflater.inflate(R.layout.my_work_dubshow_item, null);
        final CircleImageView user_img = (CircleImageView) itemView.findViewById(R.id.audio_card_user_photo);
        final TextView user_name = (TextView) itemView.findViewById(R.id.audio_card_username); //来源用户名
        final TextView play_time = (TextView) itemView.findViewById(R.id.audio_card_time); // 动态时间
        final TextView show_details_txt = (TextView) itemView.findViewById(R.id.show_details);
        final ImageView mImageMask = (ImageView) itemView.findViewById(R.id.item_mfs_video_mask);
        final RelativeLayout mVideoComp = (RelativeLayout) itemView.findViewById(R.id.mfs_mp_component);
        final ImageButton mVideoBtn = (ImageButton) itemView.findViewById(R.id.item_video_play_btn);

        if (item.user_info != null) {
            PicassoEx.with(mActivity)
                     .load(GsonHelper.getAsString(item.user_info.photo, "130x130"))
                     .into(user_img);
            user_name.setText(item.user_info.getName());
        }
        play_time.setText(item.intv);

        // When both are present, the dub attachment's section wins over item.section_info for the
        // thumbnail.
        Section section = null;
        if (item.section_info != null) {
            section = item.section_info;
        }
        if (item.attachment != null && item.attachment.dub != null && item.attachment.dub.section_info != null) {
            section = item.attachment.dub.section_info;
        }
        if (section != null && section.thumbnail != null) {
            PicassoEx.with(mActivity)
                     .load(section.thumbnail.get("690x370").getAsString())
                     .into(mImageMask);
        }
        // The details link is hidden, so its click listener runs only if something later makes the
        // link visible.
        show_details_txt.setVisibility(View.GONE);

        show_details_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, DubbingShowActivity.class);
                intent.putExtra("msg_id", item.msg_id);
                mActivity.startActivity(intent);
            }
        });

        int itemViewWidth = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mActivity, 20);
        int itemViewHeight = itemViewWidth * 9 / 16;
        LinearLayout.LayoutParams linearlayParams = new LinearLayout.LayoutParams(itemViewWidth, (itemViewHeight + DisplayAdapter.dip2px(mActivity, 40)));
        itemView.setLayoutParams(linearlayParams);


        RelativeLayout.LayoutParams itemVideoParams = new RelativeLayout.LayoutParams(itemViewWidth, itemViewHeight);
        mVideoComp.setLayoutParams(itemVideoParams);
        mImageMask.setLayoutParams(itemVideoParams);

        // Plays only when the dub video exists. It stops any earlier playback and clears the
        // section card so loop targets this item, then plays into this card's container from
        // position 0 and hides the mask and button until stopVideo shows them again.
        mVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.attachment == null || item.attachment.dub == null || item.attachment.dub.video == null) {
                    return;
                }
                stopVideo();
                lastInnerSectionCard = null;
                player.playOn(mVideoComp, item.attachment.dub.video.file,0, null, null);
                // These fields let stopVideo restore the mask and play button of the most
                // recently started dubshow.
                gImageMask = mImageMask;
                gVideoBtn = mVideoBtn;
                mImageMask.setVisibility(View.GONE);
                mVideoBtn.setVisibility(View.GONE);
                mLastClickedVideoBtn = mVideoBtn;
                mLastVideoComp = mVideoComp;
            }
        });

        //解说详细信息写入tag中,该tag可以转化为json
        ExplanationShowAttach.ContentInfo contentInfo = new ExplanationShowAttach.ContentInfo();
        contentInfo.value = new ExplanationShowAttach.ValueInfo();
        contentInfo.type = ExplanationShowAttach.ContentInfo.DUBSHOW;
        contentInfo.value.msg_id = item.msg_id;

        contentInfo.value.msg_info = item;
        itemView.setTag(Api.apiGson().toJson(contentInfo));
        //选择节目外键
        if (mEditEvent != null) mEditEvent.OnSelected(itemView);
        mAddMyWorkDubCount++;

        createEditText("");
    }

    /**
     * Always adds a placeholder labelled as an explanation, tagged with the given info. removeJunk
     * lowers the program counter for it only when that info's type is "expl".
     */
    public void createMyWorkProgram(final ExplanationShowAttach.ContentInfo contentInfo) {
        if(mAddMyWorkProgramCount>=MAX_PROGRAM_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_program_count, MAX_PROGRAM_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) mEditEvent.OnHandleCanel();
            return;
        }

        ProgramNoDataView view = new ProgramNoDataView(mActivity);
        view.setTypeName(mActivity.getString(R.string.expl_expl_type));
        view.setTag(Api.apiGson().toJson(contentInfo));

        //选择节目外键
        if(mEditEvent!=null) mEditEvent.OnSelected(view);
        mAddMyWorkProgramCount++;

        createEditText("");
    }

    /**
     * Fills a ProgramCard from the Program and tags the item with type "expl", msg_id and the
     * program. A null item returns without telling the listener.
     */
    public void createMyWorkProgram(Program item) {
        if (item == null) return;
        if(mAddMyWorkProgramCount>=MAX_PROGRAM_JUNK_COUNT) {
            ToastUtils.show(mActivity.getString(R.string.explain_more_than_program_count, MAX_PROGRAM_JUNK_COUNT), Toast.LENGTH_SHORT);
            if (mEditEvent != null) mEditEvent.OnHandleCanel();
            return;
        }

        if(mEditEvent!=null) {
            mEditEvent.OnBeforeSelect();
        }

        MyWorkProgramControllerView itemView = (MyWorkProgramControllerView) mActivity.getLayoutInflater().inflate(R.layout.my_work_program_item, null);

        ProgramCard program_card = (ProgramCard) itemView.findViewById(R.id.program_card);
        program_card.setData(item, false);

        //解说详细信息写入tag中,该tag可以转化为json
        ExplanationShowAttach.ContentInfo contentInfo = new ExplanationShowAttach.ContentInfo();
        contentInfo.value = new ExplanationShowAttach.ValueInfo();
        contentInfo.type = "expl";
        contentInfo.value.msg_id = item.msg_id;

        contentInfo.value.program = item;
        itemView.setTag(Api.apiGson().toJson(contentInfo));
        //选择节目外键
        if(mEditEvent!=null) mEditEvent.OnSelected(itemView);
        mAddMyWorkProgramCount++;
        createEditText("");
    }

    public void handleResult(int requestCode, int resultCode, Intent result) {

        // Any cancelled result calls OnHandleCanel, whatever its request code, even for requests
        // not started by this class.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (mEditEvent != null) mEditEvent.OnHandleCanel();
        } else if (requestCode == 30) {

            if (result == null) return;

            // The section arrives as a JSON string under "section" and is wrapped in a SECTIONTYPE
            // ContentInfo with both section_id and the full section.
            Bundle returnData = result.getExtras();
            if (returnData != null && returnData.containsKey("section") && returnData.get("section") != null) {
                Section section = Api.apiGson().fromJson((String) returnData.get("section"), Section.class);
                if (section != null) {
                    ExplanationShowAttach.ContentInfo content = new ExplanationShowAttach.ContentInfo();
                    ExplanationShowAttach.ValueInfo valueInfo = new ExplanationShowAttach.ValueInfo();
                    valueInfo.section_id = section.id;
                    content.value = valueInfo;
                    content.type = ExplanationShowAttach.ContentInfo.SECTIONTYPE;

                    content.value.section_info = section;

                    createSection(content);
                }
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (result != null) {
                // A missing or empty URI is reported through OnError, not as a cancel.
                Uri originalUri = result.getData();
                String path = "";
                if (originalUri != null) path = originalUri.toString();
                if (!TextUtils.isEmpty(path)) {
                    createPicView(path);
                } else {
                    if (mEditEvent != null)
                        mEditEvent.OnError(new MEException.MEUserFriendlyException(mActivity.getString(R.string.explain_can_not_selected_pic)));
                }
            }

        } else if (requestCode == AUDIO_LOCAL_SELECT) {
            // Turns the returned URI into a file path, then checks size and extension. The
            // extension test is case-sensitive on the text after the last dot, so song.MP3 is
            // refused, and a path with no dot compares the whole path and is refused.
            String path = UriUtil.getMediaAbsolutePath(mActivity, result.getData());

            File file = new File(path);
            if (file.exists()) {
                try {
                    if (file.length() / 1024 / 1024 > MAX_AUDIO_SIZE) {
                        ToastUtils.show(mActivity.getString(R.string.record_file_too_big), Toast.LENGTH_SHORT);
                        return;
                    }

                    String type = path.substring(path.lastIndexOf(".") + 1);
                    if (!type.equals("mp3")) {
                        ToastUtils.show(mActivity.getString(R.string.record_mp3_only), Toast.LENGTH_SHORT);
                        return;
                    }

                    // Releases any pooled player for this path and prepares a fresh one only to
                    // read its duration. createAudio then runs asynchronously from the subscriber,
                    // with 0 as the duration when no player is delivered.
                    MediaPlayerPool.release(path);

                    MediaPlayerPool.getPreparedMedia(path).subscribe(new SubscriberBase<MediaPlayerCompat>() {
                        @Override
                        public void doOnNext(MediaPlayerCompat mediaPlayer) {
                            long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
                            createAudio(path, (int) duration);
                            super.doOnNext(mediaPlayer);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == MY_WORK_REQUEST) {
            // Both the type and the data extras must be present; "dubshow" data is parsed as a
            // MicroBlogDetail and "program" data as a Program, and any other type is ignored.
            Bundle returnData = result.getExtras();
            if (returnData == null || !returnData.containsKey("result_my_work_type")
                    || !returnData.containsKey("result_my_work_data")) {
                return;
            }
            String type = returnData.getString("result_my_work_type");
            String data = returnData.getString("result_my_work_data");

            if (!TextUtils.isEmpty(type)) {
                if (type.equals("dubshow")) {
                    MicroBlogDetail item = Api.apiGson().fromJson(data, MicroBlogDetail.class);
                    if (item != null) {
                        createMyWorkDubshow(item);
                    }
                } else if (type.equals("program")) {
                    Program item = Api.apiGson().fromJson(data, Program.class);
                    if (item != null) {
                        createMyWorkProgram(item);
                    }
                }
            }

        } else if (requestCode == MY_FAV_LIST) {
            // Favorites come back as a type string plus JSON data; sections, dubbing shows and
            // programs each go to their own create method.
            Bundle returnData = result.getExtras();
            if (returnData == null || !returnData.containsKey("request_my_fav_type")
                    || !returnData.containsKey("request_my_fav_data")) {
                return;
            }
            String type = returnData.getString("request_my_fav_type");
            String data = returnData.getString("request_my_fav_data");

            if (type != null && type.equals("request_fav_section")) {
                Section section = Api.apiGson().fromJson(data, Section.class);
                if (section != null) {
                    ExplanationShowAttach.ContentInfo content = new ExplanationShowAttach.ContentInfo();
                    ExplanationShowAttach.ValueInfo valueInfo = new ExplanationShowAttach.ValueInfo();
                    valueInfo.section_id = section.id;
                    content.value = valueInfo;
                    content.type = ExplanationShowAttach.ContentInfo.SECTIONTYPE;

                    content.value.section_info = section;

                    createSection(content);
                }

            } else if (type != null && type.equals("request_fav_dubshow")) {
                MicroBlogDetail item = Api.apiGson().fromJson(data, MicroBlogDetail.class);
                if (item != null) {
                    createMyWorkDubshow(item);
                }
            } else if (type != null && type.equals("request_fav_program")) {
                // A favorite program arrives as a MicroBlogDetail and is copied into a Program
                // with thumbnail, title, intro and msg_id so the Program version of
                // createMyWorkProgram can show it.
                MicroBlogDetail item = Api.apiGson().fromJson(data, MicroBlogDetail.class);
                if (item != null) {
                    Program item_for_expl = new Program();
                    if (item.thumbnail != null) {
                        Program.Image image = new Program.Image();
                        // When a thumbnail is present it must hold file, h and w entries, since
                        // each is read directly.
                        image.file = item.thumbnail.get("file").getAsString();
                        image.h = item.thumbnail.get("h").getAsInt();
                        image.w = item.thumbnail.get("w").getAsInt();
                        item_for_expl.thumbnail = image;
                    }
                    item_for_expl.title = item.title;
                    item_for_expl.intro = item.intro;
                    item_for_expl.msg_id = item.msg_id;
                    createMyWorkProgram(item_for_expl);
                }
            }
        }

    }

    /**
     * Decrements the counter that matches the view's class. A placeholder view lowers the counter
     * for the kind recorded in its tag; views of any other class change no counter.
     */
    public void removeJunk(View mJunkView) {
        if (mJunkView instanceof AudioController) {
            mAddAudioJunkCount--;
        } else if (mJunkView instanceof AspectRatioImageView) {
            mAddPicJunkCount--;
        } else if (mJunkView instanceof FilmVideoControllerView) {
            mAddVideoJunkCount--;
        } else if (mJunkView instanceof InnerSectionCard) {
            mAddSectionCount--;
        } else if (mJunkView instanceof MyWorkDubshowControllerView) {
            mAddMyWorkDubCount--;
        } else if (mJunkView instanceof MyWorkProgramControllerView) {
            mAddMyWorkProgramCount--;
        } else if (mJunkView instanceof ProgramNoDataView && mJunkView.getTag() instanceof String) {
            ExplanationShowAttach.ContentInfo info = Api.apiGson().fromJson((String) mJunkView.getTag(), ExplanationShowAttach.ContentInfo.class);
            if (info != null) {
                if (ExplanationShowAttach.ContentInfo.SECTIONTYPE.equals(info.type)) {
                    mAddSectionCount--;
                } else if (ExplanationShowAttach.ContentInfo.DUBSHOW.equals(info.type)) {
                    mAddMyWorkDubCount--;
                } else if ("expl".equals(info.type)) {
                    mAddMyWorkProgramCount--;
                }
            }
        }
    }

    /**
     * Host callbacks for the non-text items: OnBeforeSelect before a picker opens or a view is
     * added, OnSelected with each new view, OnHandleCanel when a limit blocks an item or a picker
     * is cancelled, and OnError when a picked picture cannot be used.
     */
    public interface EditEvent {
        void OnSelected(View view);

        void OnBeforeSelect();

        void OnHandleCanel();

        void OnError(MEException.MEUserFriendlyException e);
    }

    public void setOnEditEvent(EditEvent didEvent) {
        this.mEditEvent = didEvent;
    }

    /**
     * Host callbacks for text fields: OnBeforeSelect and OnSelected around each new field,
     * OnClicked and onFocusChange on interaction, OnTextChanged on each change, OnRemoved on a
     * backspace at the start, and OnOverLimited or OnInLimited after each recount.
     */
    public interface EditTextEvent {
        void OnSelected(EditText mEditText);

        void onFocusChange(View v);

        void OnOverLimited();

        void OnInLimited();

        void OnBeforeSelect();

        void OnTextChanged();

        void OnRemoved(EditText mEditText);

        void OnClicked(EditText mEditText);
    }

    public void setOnSelectedAddEditText(EditTextEvent e) {
        this.mEditTextEventListener = e;
    }

    /**
     * Adds up every field's length, subtracts it from MAX_INTRO_WORD_COUNT and shows the result.
     * With fields of 19995 and 0 characters, 5 are left: red text but still within the limit. With
     * 20003 in total, -3 is shown in red and OnOverLimited fires.
     */
    private void changeTextLengthNotice() {
        Iterator<Map.Entry<Integer, Integer>> itr = mEditTextWordCountMap.entrySet().iterator();
        int sumWordCount = 0;
        while (itr.hasNext()) {
            // Going through a String and parseInt gives the same number as the stored Integer.
            sumWordCount += Integer.parseInt(itr.next().getValue() + "");
        }

        int left = MAX_INTRO_WORD_COUNT - sumWordCount;

        // Exactly 10 left already turns the notice red; 11 left keeps the normal color.
        if (left <= MIN_INTRO_WORD_LEFT) {
            mLeftWordNotice.setTextColor(mActivity.getResources().getColor(R.color.rank_red_first));
        } else {
            mLeftWordNotice.setTextColor(mActivity.getResources().getColor(R.color.home_digit));
        }

        if (left <= 0) {
            if (mEditTextEventListener != null) {
                mEditTextEventListener.OnOverLimited();
            }
        } else {
            if (mEditTextEventListener != null) {
                mEditTextEventListener.OnInLimited();
            }
        }

        String result = String.format(mActivity.getResources().getString(R.string.user_home_intro_left_word), left);
        mLeftWordNotice.setText(result);
    }

    /**
     * The name is IMG_ followed by the date and the time to the second, so two pictures saved
     * within the same second get the same base name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * Same pattern as getPhotoFileName, with the MEDIA_ prefix, for copied audio.
     */
    private String getMediaFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'MEDIA'_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * stopAudio stops the shared player directly; stopAudioItem goes through the item last tapped.
     */
    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    public void stopAudioItem() {
        if (playAudioItem != null) {
            playAudioItem.stopPlay();
        }
    }


    /**
     * These fields belong to this ExplainHelper instance, like mLastClickedVideoBtn and
     * mLastVideoComp.
     */
    private ImageButton gVideoBtn;
    private ImageView gImageMask;
    private ImageButton mLastClickedVideoBtn;
    private RelativeLayout mLastVideoComp;
    private InnerSectionCard lastInnerSectionCard;

    /**
     * Releases the controller's video and shows the last dubbing show's mask and button again,
     * detaches the player view from that item's container, and tells the last section card to
     * stop. The remembered fields are not cleared, so calling this again repeats the same steps.
     */
    public void stopVideo() {
        if(player!=null&&player.getMfsDetailMediaController()!=null){
            player.getMfsDetailMediaController().releaseVideo();
            if (gImageMask != null && gVideoBtn != null) {
                gImageMask.setVisibility(View.VISIBLE);
                gVideoBtn.setVisibility(View.VISIBLE);
            }
        }

        if (mLastVideoComp != null && player!=null) {
            mLastVideoComp.removeView(player.getViewRoot());
        }

        if (lastInnerSectionCard != null) {
            lastInnerSectionCard.stopVideo();
        }
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer mediaPlayer) {

    }

    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }

    @Override
    public void switchFullScreen(boolean mIsShow) {

    }

    @Override
    public void playComplete() {
        // When a video ends, the same cleanup runs as for a manual stop.
        stopVideo();
    }

    @Override
    public void loop() {
        // Replays by clicking the last play button again. Each play handler clears the other
        // kind's field, so after any play click at most one of these two branches runs.
        if(mLastClickedVideoBtn!=null){
            mLastClickedVideoBtn.performClick();
        }

        if(lastInnerSectionCard!=null){
            lastInnerSectionCard.getPlayButton().performClick();
        }
    }

    /**
     * Copies a file in 1 KB chunks on AppConfig.FULL_TASK_EXECUTOR and returns to the caller at
     * once. A missing source skips the copy, and I/O errors are only printed.
     */
    public void saveMedia(final String path, final String descPath) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                if (!new File(path).exists()) return "";
                try {
                    FileInputStream fis = new FileInputStream(new File(path));
                    byte[] buffer = new byte[1024];
                    FileOutputStream fos = new FileOutputStream(new File(descPath));
                    while (true) {
                        int len = fis.read(buffer);
                        if (len != -1) {
                            fos.write(buffer, 0, len);
                        } else {
                            break;
                        }
                    }
                    fis.close();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String avatarUrl) {
                super.onPostExecute(avatarUrl);
            }
        }.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
    }

    /**
     * Scales the image on the background executor with a blocking Picasso get, encodes it at
     * quality 100 and writes it to descPath. The format comes from ImageUtil.mImageFormat by MIME
     * type and falls back to JPEG.
     */
    public void saveImage(final String path, final String descPath, final BitmapFactory.Options newOpts) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                int width = newOpts.outWidth;
                int height = newOpts.outHeight;
                // Width is capped at 1500 and the aspect ratio kept: 3000x2000 becomes 1500x1000
                // (2000*1500/3000), while 800x600 stays the same.
                int cw = width > 1500 ? 1500 : width;
                int ch = height * cw / width;

                try {
                    Bitmap bitmap = PicassoEx.with(mActivity).load(path).resize(cw, ch).get();
                    if (bitmap != null) {
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        if (ImageUtil.mImageFormat.containsKey(newOpts.outMimeType)) {
                            format = ImageUtil.mImageFormat.get(newOpts.outMimeType);
                        }
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(format, 100, bos);
                        File file = new File(descPath);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(descPath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (fos != null) {
                            try {
                                fos.write(bos.toByteArray());
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return path;
            }

            @Override
            protected void onPostExecute(String avatarUrl) {
                super.onPostExecute(avatarUrl);
            }
        }.executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
    }


    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY, meaning it would accept
     * this implicit intent through startActivity.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }
}
