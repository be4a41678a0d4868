/*
 * A typed, named group of Category options, each a key/value pair carrying a mutable check flag.
 */
package com.gallabex.me.dto.common;

import java.util.List;

public class FilmCategory {
    public String type;
    public String name;
    public List<Category> list;

    public class Category {
        public String key;
        public String value;
        public boolean check;
    }
}
