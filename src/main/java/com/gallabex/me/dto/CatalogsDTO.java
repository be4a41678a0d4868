/*
 * The catalog list starts empty, so it is non-null until reassigned; course_count is stored
 * separately.
 */
package com.gallabex.me.dto;

import java.util.ArrayList;
import java.util.List;

public class CatalogsDTO {
    public List<Catalog> list = new ArrayList<Catalog>();
    public int course_count;
}
