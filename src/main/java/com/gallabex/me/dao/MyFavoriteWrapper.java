/*
 * A list of favorites plus a count that is stored separately from the list's size.
 */
package com.gallabex.me.dao;

import java.util.List;

public class MyFavoriteWrapper {
    public List<MyFavorite> list;
    public int count;
}
