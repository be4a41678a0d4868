/*
 * Plain holder for a titled, counted group of items; list starts as an empty ArrayList.
 */
package com.gallabex.me.ui.rx.core;

import java.util.ArrayList;
import java.util.List;

public class RxBaseData<T>{
    public int count;
    public String title;
    public String category;
    public String id;
    public int type;
    public List<T> list = new ArrayList<>();
    public Object extension;
}
