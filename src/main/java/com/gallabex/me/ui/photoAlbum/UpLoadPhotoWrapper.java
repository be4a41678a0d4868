/*
 * Response model for registering an upload; the fragment uses the first detail entry's photo_id as
 * the new card's id.
 */
package com.gallabex.me.ui.photoAlbum;

import java.util.List;

public class UpLoadPhotoWrapper {
    public String status;
    public List<UpLoadPhoto>    detail;

    public static class UpLoadPhoto {
        public int      photo_id;
        public String      file_name;
    }
}
