/*
 * Wraps a list of DataType entries with a separate int count.
 */
package com.gallabex.me.dto.card;

import java.util.List;

public class DataTypeWrapper {
    public int count;
    public List<DataType> list;
}
