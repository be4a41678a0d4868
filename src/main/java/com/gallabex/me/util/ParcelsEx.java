/*
 * Converts lists between plain objects and Parcelable wrappers made by the Parceler library,
 * element by element and in the same order.
 */
package com.gallabex.me.util;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ParcelsEx {

    public static <T> ArrayList<Parcelable> toParcelableList(List<T> list) {
        ArrayList<Parcelable> parcelables = null;
        try {
            parcelables = new ArrayList<>();
            for (T t : list) {
                parcelables.add(Parcels.wrap(t));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while wrapping, including a null input list, drops the partly built list
            // and returns null, so callers must check for null.
            parcelables = null;
        }
        return parcelables;
    }

    public static <T> ArrayList<T> fromParcelableList(Class<T> clazz, List<Parcelable> parcelables) {
        ArrayList<T> list = null;
        try {
            list = new ArrayList<>();
            for (Parcelable parcelable : parcelables) {
                list.add(Parcels.<T>unwrap(parcelable));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As with wrapping, a failed unwrap or a null input gives null rather than a partly
            // filled list.
            list = null;
        }
        return list;
    }
}
