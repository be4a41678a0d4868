/*
 * Holds a list of albums together with a list of users.
 */
package com.gallabex.me.dao;

import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.search.User;

import java.util.List;

public class TagRelatives {
    public List<Album> album_list;
    public List<User> user_list;
}
