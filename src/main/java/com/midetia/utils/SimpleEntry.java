/*
 * Holds one key with a changeable value as a Map.Entry; the key is fixed at construction, while
 * setValue swaps the value and hands back the previous one.
 */
package com.midetia.utils;

import java.util.Map;

/**
 * A key and value pair.
 */
public class SimpleEntry<K, V> implements Map.Entry<K, V> {
    private final K mKey;
    private V mValue;

    public SimpleEntry(K key, V value) {
        mKey = key;
        mValue = value;
    }

    @Override
    public K getKey() {
        return mKey;
    }

    @Override
    public V getValue() {
        return mValue;
    }

    @Override
    public V setValue(V value) {
        V old = mValue;
        mValue = value;
        return old;
    }
}
