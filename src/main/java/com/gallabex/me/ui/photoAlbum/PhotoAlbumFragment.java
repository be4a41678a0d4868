/*
 * Shows a user's photo album as a three-column grid that loads in pages, and lets the user add one
 * photo at a time or delete photos. PageRecycleView callbacks call loadData, which asks PhotoApi
 * for a page and hands the result to PhotoListSubscriber on the main thread. When the
 * "is_need_button" argument is true, the first page gets an add card and, if photos exist, a
 * delete-mode toggle card in front of it, so real photos start at index 2. Adding a photo runs
 * onActivityResult, then ImageUtil, doUploadFile, Uploader, PhotoApi.uploadPhoto and finally
 * UploadPhotoSubscriber, which inserts the new card. The fields isdeleteState, firstLoad and
 * photos carry state between these steps.
 */
package com.gallabex.me.ui.photoAlbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.gallabex.me.R;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.Uploader;
import com.gallabex.me.server.IUpload;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.ImageUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.PageRecycleView;
import com.midetia.rx.SubscriberWithWeakHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的相册
 */
public class PhotoAlbumFragment extends BaseFragment {
    /**
     * Items requested per load; a page with fewer items than this ends paging.
     */
    public static final int PAGESIZE = 20;
    public static final String NEEDBUNTTON = "is_need_button";
    PageRecycleView recyclerView;
    /**
     * Stays true until the first page reaches initData; the empty view and the control cards are
     * only decided while it is true.
     */
    private boolean firstLoad = true;
    /**
     * While true, every real photo shows its delete icon, the toggle card shows the cancel image
     * and clicks on the add card are ignored.
     */
    private boolean isdeleteState = false;
    /**
     * Read from the fragment arguments in onCreateView.
     */
    private boolean isNeedButton;

    //没有照片时显示
    ImageView no_pic;

    //读取本地文件的List
    List<String> photos = null;

    /**
     * Three spans in the vertical orientation (constant 1).
     */
    final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, 1);

    /**
     * Matched in onActivityResult to recognise the picker result.
     */
    public static final int REQUEST_CODE = 2;

    @Override
    protected void onFragmentLayoutInit() {
        // Binds the fragment's views before recyclerView is configured below.
        ButterKnife.bind(this, getFragmentViewRoot());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setIsNeedRefresh(false);
        // This value comes back as the PAGESIZE argument of firstLoadData, refreshData and
        // lodeNextPage.
        recyclerView.setPageSize(PAGESIZE);
        recyclerView.setIsNeedTopBunton(false);

        recyclerView.setCallBack(new PageRecycleView.CallBack() {

            @Override
            public void initRecyclerView(RecyclerView recyclerView) {

            }

            @Override
            public void firstLoadData(int PAGESIZE) {
                // The loading dialog is hidden again by PhotoListSubscriber.
                showLoadingDialog();
                loadData(0, PAGESIZE);
            }

            @Override
            public void refreshData(int PAGESIZE) {
                // A refresh restarts at cursor 0.
                loadData(0, PAGESIZE);
            }

            @Override
            public void lodeNextPage(int nextPage, int PAGESIZE) {
                loadData(nextPage, PAGESIZE);
            }

            @Override
            public void onRecyclerViewScrolled() {

            }

            @Override
            public void onRecyclerViewScrollStateChanged() {

            }
        });

        recyclerView.setAdapterCallBack(new PageRecycleView.AdapterCallBack() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                PhotoCard card = new PhotoCard(parent.getContext());
                return new PhotoCardViewHolder(card);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                PhotoCardViewHolder viewHolder = (PhotoCardViewHolder) holder;
                // The item list belongs to PageRecycleView and holds the control cards too, told
                // apart by their negative ids.
                final Photo photo = (Photo) recyclerView.getItems().get(position);
                viewHolder.itemView.setData(photo);
                // On real photos the delete icon follows the delete mode; control cards never show
                // it, and the toggle card swaps between the cancel and delete images.
                if (photo.id != PhotoCard.ADDPHOTO && photo.id != PhotoCard.DELETEPHOTO) {
                    if (isdeleteState) {
                        viewHolder.itemView.delete_icon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.itemView.delete_icon.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.itemView.delete_icon.setVisibility(View.GONE);
                    if (photo.id == PhotoCard.DELETEPHOTO) {
                        if (isdeleteState) {
                            viewHolder.itemView.photo.setBackgroundResource(R.drawable.cancel_photo);
                        } else {
                            viewHolder.itemView.photo.setBackgroundResource(R.drawable.delete_photo);
                        }
                    }
                }

                viewHolder.itemView.setEventListener(new PhotoCard.EventListener() {
                    @Override
                    public void onPhotoClick() {
                        if (photo.id == PhotoCard.ADDPHOTO) {
                            // Opens the picker for a single photo with the camera offered; ignored
                            // while in delete mode.
                            if (!isdeleteState) {
                                PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                                intent.setPhotoCount(1);
                                intent.setShowCamera(true);
                                startActivityForResult(intent, REQUEST_CODE);
                            }
                        } else if (photo.id == PhotoCard.DELETEPHOTO) {
                            // Flips delete mode and rebinds every card so icons and the toggle
                            // image update.
                            isdeleteState = !isdeleteState;
                            recyclerView.notityAdapter();
                        } else {
                            Intent i = new Intent(getActivity(), MPhotoPagerActivity.class);
                            // Subtracts the two control cards so the index matches the photo list
                            // built below, e.g. grid position 5 becomes pager item 3.
                            i.putExtra("current_item", isNeedButton ? position - 2 : position);
                            i.putExtra("report_type", 5);

                            List<String> mPhotos = new ArrayList<String>();
                            List<Integer> ids = new ArrayList<Integer>();

                            // Only items with positive ids are real photos, so the ids and the
                            // original-size paths stay at matching indices.
                            for (Photo photo : (List<Photo>) recyclerView.getItems()) {
                                if (photo.id > 0) {
                                    mPhotos.add(GsonHelper.getAsString(photo.file, "file_ori"));
                                    ids.add(photo.id);
                                }
                            }
                            i.putExtra("ids", (java.io.Serializable) ids);
                            i.putExtra("photos", (java.io.Serializable) mPhotos);
                            startActivity(i);
                        }
                    }

                    @Override
                    public void onDeleteSuccess() {
                        // Removes the card at its bound position. If only the add and toggle cards
                        // remain, delete mode ends and the toggle at index 1 is dropped, e.g.
                        // [add, toggle, photo] becomes [add].
                        recyclerView.getItems().remove(position);

                        if (recyclerView.getItems().size() == 2) {
                            isdeleteState = false;
                            recyclerView.getItems().remove(1);
                        }

                        recyclerView.notityAdapter();
                    }

                    @Override
                    public void onDeleteClick() {

                    }
                });
            }

            @Override
            public int getItemViewType(int position) {
                // All cards share one view type; control cards are told apart by id in
                // onBindViewHolder.
                return 0;
            }
        });


        recyclerView.setHeadOrFooterCallBack(new PageRecycleView.HeadOrFooterCallBack() {

            @Override
            public View addFooter() {
                // Footer layout with its image made visible.
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.works_list_footer, null);
                inflate.findViewById(R.id.footer_img).setVisibility(View.VISIBLE);
                return inflate;
            }

            @Override
            public View addHeader() {
                // The list has no header.
                return null;
            }
        });

    }


    @Override
    protected void onFragmentDataBind() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // A cancelled or failed pick leaves the album unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Only the first selected path is used; ImageUtil checks the file and calls
                    // upLoad with the path to send.
                    if (photos.size() > 0) {
                        ImageUtil.checkImageFileAndUpload(photos.get(0), getActivity(), new ImageUtil.UploadListener() {

                            @Override
                            public void upLoad(String filePath) {
                                doUploadFile(filePath);
                            }

                        });
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.photo_album_fragment);
        // The arguments must be set; a missing key reads as false.
        isNeedButton = getArguments().getBoolean(NEEDBUNTTON);
        return getFragmentViewRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * nextPage is sent as the server cursor.
     */
    public void loadData(int nextPage, int PAGESIZE) {
        if (NetworkUtil.isNetConnecting()) {
            // An id of 0 is used when the host is not UserProfileActivity, and PhotoApi then
            // leaves target_user_id out of the request.
            long mUserId = 0;
            if (getActivity() instanceof UserProfileActivity) {
                mUserId = ((UserProfileActivity) getActivity()).mUserId;
            }
            PhotoApi.getPhotoList(nextPage, PAGESIZE, 0, mUserId).observeOn(AndroidSchedulers.mainThread()).subscribe(new PhotoListSubscriber(this));
        } else {
            // When offline, a toast is shown and no request is made.
            NoWebConfig.noWebToast();
        }
    }

    /**
     * Receives page results on the main thread and reaches the fragment through getHost().
     */
    static class PhotoListSubscriber extends SubscriberWithWeakHost<PhotoWrapper, PhotoAlbumFragment> {

        public PhotoListSubscriber(PhotoAlbumFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            getHost().hideLoadingDialog();
        }

        @Override
        public void doOnError(Throwable e) {
            if (getHost() != null && getHost().getActivity() != null) {
                getHost().hideLoadingDialog();
                ExceptionUtil.handleException(getHost().getActivity(), e);
            }
        }

        @Override
        public void doOnNext(final PhotoWrapper result) {
            if (null != result) {
                getHost().hideLoadingDialog();
                // For example, a page of 12 items sets no next page, while a page of 20 allows
                // another load.
                if (result.list.size() < PAGESIZE) {
                    getHost().recyclerView.HasNextPage(false);
                } else {
                    getHost().recyclerView.HasNextPage(true);
                }

                // The empty view is shown only for an empty first page without buttons; with
                // buttons, an empty album still shows the add card.
                if (result.list.size() == 0 && getHost().firstLoad && !getHost().isNeedButton) {
                    getHost().recyclerView.setVisibility(View.GONE);
                    getHost().no_pic.setVisibility(View.VISIBLE);
                } else {
                    getHost().recyclerView.setVisibility(View.VISIBLE);
                    getHost().no_pic.setVisibility(View.GONE);

                    // Each insert is made at index 0, so the add card ends up at index 0 and the
                    // toggle card at index 1.
                    if (getHost().isNeedButton && getHost().firstLoad) {
                        if (result.list.size() > 0) {
                            result.list.add(0, new Photo(PhotoCard.DELETEPHOTO));
                            result.list.add(0, new Photo(PhotoCard.ADDPHOTO));
                        } else {
                            result.list.add(0, new Photo(PhotoCard.ADDPHOTO));
                        }
                        // firstLoad is also cleared below once a page is shown, with or without
                        // control cards.
                        getHost().firstLoad = false;
                    }

                    // The page list, including any control cards, goes to the recycler view.
                    getHost().recyclerView.initData(result.list);
                    getHost().firstLoad = false;
                }
            }
        }
    }

    public static class PhotoCardViewHolder extends RecyclerView.ViewHolder {
        PhotoCard itemView;

        public PhotoCardViewHolder(PhotoCard itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Chooses the upload type from the extension, ignoring case, e.g. "IMG.JPEG" becomes jpeg; any
     * other extension gets a toast and no upload.
     */
    private void doUploadFile(String filePath) {
        showLoadingDialog();
        IUpload.FileType type;
        if (filePath.toLowerCase().endsWith(".png")) {
            type = IUpload.FileType.png;
        } else if (filePath.toLowerCase().endsWith(".gif")) {
            type = IUpload.FileType.gif;
        } else if (filePath.toLowerCase().endsWith(".jpg") || filePath.toLowerCase().endsWith(".jpeg")) {
            type = IUpload.FileType.jpeg;
        } else {
            LogUtil.dWhenDebug("path============", filePath);
            Toast.makeText(getActivity(), getResources().getString(R.string.forbidden_file), Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // Uploader sends the file and returns an UploadResult. A non-empty URL other than
                // "false" counts as success, and the returned filename is then registered in group
                // 0 through uploadPhoto.
                new Uploader() {

                    @Override
                    protected void onPostExecute(UploadResult result) {
                        if (result != null) {
                            if (!TextUtils.isEmpty(result.getUrl()) && !"false".equals(result.getUrl())) {
                                PhotoApi.uploadPhoto(result.getFilename(), 0).observeOn(AndroidSchedulers.mainThread()).subscribe(new UploadPhotoSubscriber(PhotoAlbumFragment.this));

                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.upload_fail), Toast.LENGTH_SHORT).show();
                                hideLoadingDialog();
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.upload_fail), Toast.LENGTH_SHORT).show();
                            hideLoadingDialog();
                        }
                        super.onPostExecute(result);
                    }

                }.upload(file, type, true);

            } else {
                // When the file does not exist, a toast is shown and the dialog is hidden.
                Toast.makeText(getActivity(), getResources().getString(R.string.upload_fail), Toast.LENGTH_SHORT).show();
                hideLoadingDialog();
            }
        }
    }


    /**
     * Registers the uploaded file as an album photo and shows it without reloading the list.
     */
    static class UploadPhotoSubscriber extends SubscriberWithWeakHost<UpLoadPhotoWrapper, PhotoAlbumFragment> {

        public UploadPhotoSubscriber(PhotoAlbumFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            getHost().hideLoadingDialog();
        }

        @Override
        public void doOnError(Throwable e) {
            if (getHost() != null && getHost().getActivity() != null) {
                getHost().hideLoadingDialog();
                ExceptionUtil.handleException(getHost().getActivity(), e);
            }
        }

        @Override
        public void doOnNext(UpLoadPhotoWrapper result) {
            // Needs a photo id from the server and the picked path still held in photos.
            if (result != null && result.detail.size() > 0 && getHost().photos != null && getHost().photos.size() > 0) {
                Photo upLoadPhoto = new Photo(result.detail.get(0).photo_id);
                // The card uses the local path for both sizes, so it displays from the device
                // until the list is reloaded.
                upLoadPhoto.file = new JsonObject();
                upLoadPhoto.file.addProperty("file_s", getHost().photos.get(0));
                upLoadPhoto.file.addProperty("file_ori", getHost().photos.get(0));
                // A size of 1 means only the add card is present, so the toggle goes in at 1 and
                // the photo at 2; otherwise the photo goes at 2, just after the control cards.
                if (getHost().recyclerView.getItems().size() == 1) {
                    getHost().recyclerView.getItems().add(1, upLoadPhoto);
                    getHost().recyclerView.getItems().add(1, new Photo(PhotoCard.DELETEPHOTO));
                } else {
                    getHost().recyclerView.getItems().add(2, upLoadPhoto);
                }
                getHost().hideLoadingDialog();
                getHost().recyclerView.notityAdapter();
                // Cleared so a later response cannot reuse this path.
                getHost().photos = null;
            }
        }
    }

}
