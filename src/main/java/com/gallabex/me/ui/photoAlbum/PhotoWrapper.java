/*
 * Response model for one page of the album; the fragment adds its control cards to list.
 */
package com.gallabex.me.ui.photoAlbum;

import java.util.List;

public class PhotoWrapper {
    public int      count;
    public List<Photo> list;
}
