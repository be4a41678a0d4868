/*
 * Links a user id to an album id, carrying the album's details in album_info.
 */
package com.gallabex.me.dto.card;

public class OwnerAlbum {

    public long id;
    public long album_id;
    public long user_id;
    public String time;
    public Album album_info;
    public int update;

}
