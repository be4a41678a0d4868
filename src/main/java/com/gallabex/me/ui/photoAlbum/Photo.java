/*
 * Plain photo record; the constructor sets only the id, leaving other fields default.
 */
package com.gallabex.me.ui.photoAlbum;

import com.google.gson.JsonObject;

public class Photo {
  public int id;
  public int user_id;
  public int group_id;
  public JsonObject file;
  public String create_time;

  public Photo(int photoId) {
    this.id = photoId;
  }
}
