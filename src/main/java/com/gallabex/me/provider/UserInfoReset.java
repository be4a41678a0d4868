/*
 * Updates the user's profile on the server, uploading a new photo or background picture first when
 * one is given. Each entry point stores field values, then either starts an Uploader or runs this
 * task directly. The Uploader's onPostExecute records the uploaded file name and starts this task.
 * doInBackground sends every stored field in one request, so each value must be set before execute
 * runs. An upload failure is passed to this task's own onPostExecute as null, with the uploader's
 * exception copied over.
 */
package com.gallabex.me.provider;

import com.google.gson.JsonObject;
import com.gallabex.me.dto.UploadResult;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.IUpload;

import java.io.File;

public class UserInfoReset extends DataFetcher<JsonObject> {

    String name;
    int gender;
    String password;
    String photo;
    String intro;
    String bg_pic_path;
    //年代
    String decade;
    //出生年月
    String birthday;
    //居住地
    String address;
    //家乡
    String location;

    /**
     * bg_pic_path is not changed here. When pic is null, photo keeps whatever this instance
     * already holds.
     */
    public void reset(String name,int gender,String psw,File pic,String intro,String decade,String birthday,String address,String location){

        this.name = name;
        this.gender = gender;
        this.password = psw;
        this.intro = intro;
        this.decade = decade;
        this.birthday = birthday;
        this.address = address;
        this.location = location;

        Uploader uploader = new Uploader() {
            @Override
            protected void onPostExecute(UploadResult uploadResult) {
                if (uploadResult!= null){
                    // The photo is set before execute so doInBackground sends the new file name.
                    UserInfoReset.this.photo = uploadResult.getFilename();
                    UserInfoReset.this.execute();
                }else {
                    // Copies the uploader's exception so listeners of this task see the upload
                    // error.
                    UserInfoReset.this.exceptionInDoBackground = exceptionInDoBackground;
                    UserInfoReset.this.onPostExecute(null);
                }
            }
        };
        if (pic != null){
            // The photo upload is flagged as a temporary file, unlike the background picture
            // below.
            uploader.upload(pic, IUpload.FileType.jpeg,true);
        }else {
            execute();
        }

    }

    @Override
    protected JsonObject doInBackground(Integer... params) {
        try {
            return Api.User().resetUserInfo(name,gender,password,photo,intro,decade,bg_pic_path,birthday,address,location);
        } catch (Exception e) {
            exceptionInDoBackground = e;
            return null;
        }
    }

    public void retBackgroundImage(File bg_pic, String user_name){
        this.name = user_name;
        // This path sends gender -2 and empty strings for these fields. Birthday, address,
        // location and photo keep this instance's current values, which are null on a new
        // instance.
        this.gender = -2;
        this.password = "";
        this.intro = "";
        this.decade = "";

        Uploader uploader = new Uploader() {
            @Override
            protected void onPostExecute(UploadResult uploadResult) {
                if (uploadResult!= null){
                    UserInfoReset.this.bg_pic_path = uploadResult.getFilename();
                    UserInfoReset.this.execute();
                }else {
                    UserInfoReset.this.exceptionInDoBackground = exceptionInDoBackground;
                    UserInfoReset.this.onPostExecute(null);
                }
            }
        };
        if (bg_pic != null){
            uploader.upload(bg_pic, IUpload.FileType.jpeg,false);
        }else {
            execute();
        }
    }
}
