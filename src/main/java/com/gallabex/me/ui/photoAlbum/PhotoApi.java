/*
 * Builds RxJava Observables for the album list, delete and register-upload endpoints through
 * Api.createSimpleApi. Each request is a GET whose parameters go in RequestParams. The fragment
 * uses getPhotoList and uploadPhoto, and PhotoCard uses deletePhoto.
 */
package com.gallabex.me.ui.photoAlbum;

import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;

import rx.Observable;

public class PhotoApi {

    /**
     * 相册接口
     */
    public static final String USER_PHOTO_LIST = "user_photo/list";
    /**
     * 删除相册照片
     */
    public static final String USER_PHOTO_DEL = "user_photo/del";

    /**
     * Registers a file that has already been uploaded as an album photo.
     */
    public static final String USER_PHOTO_NEW = "user_photo/new";


    /**
     * 相片列表
     *
     * @param cursor         int
     * @param count          int
     * @param group_id       int
     * @param target_user_id 为0时不传
     */
    public static Observable<PhotoWrapper> getPhotoList(int cursor, int count, int group_id, long target_user_id) {
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        params.put("group_id", group_id);
        // A value of zero leaves the parameter out.
        if (target_user_id != 0) {
            params.put("target_user_id", target_user_id);
        }
        return Api.<PhotoWrapper>createSimpleApi(PhotoWrapper.class, USER_PHOTO_LIST, Api.ReqMethodType.GET, params);
    }

    /**
     * 删除照片
     */
    public static Observable<HashMap> deletePhoto(String photo_id) {
        RequestParams params = new RequestParams();
        params.put("photo_id", photo_id);
        // The response is parsed into a plain HashMap; PhotoCard reads its "status" key.
        return Api.<HashMap>createSimpleApi(HashMap.class, USER_PHOTO_DEL, Api.ReqMethodType.GET, params);
    }

    /**
     * 上传相片
     *
     * @param fileName 已上传文件的文件名
     */
    public static Observable<UpLoadPhotoWrapper> uploadPhoto(String fileName, int group_id) {
        RequestParams params = new RequestParams();
        params.put("file", fileName);
        params.put("group_id", group_id);
        // Only the filename returned by the earlier file upload is sent here.
        return Api.<UpLoadPhotoWrapper>createSimpleApi(UpLoadPhotoWrapper.class, USER_PHOTO_NEW, Api.ReqMethodType.GET, params);
    }

}
