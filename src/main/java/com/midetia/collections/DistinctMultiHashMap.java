package com.midetia.collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups values under keys, each value at most once. Keys and values are told apart by the ids
 * the IDMapper gives them, so a fresh copy of a key or value finds its stored entry; without a
 * mapper the objects are their own ids. Groups keep the order they were first added in.
 */
public class DistinctMultiHashMap<K, V> {

    public interface IDMapper<K, V> {
        Object keyToKeyId(K key);

        K keyIdToKey(Object keyId);

        Object valueToValueId(V value);

        V valueIdToValue(Object valueId);
    }

    private final IDMapper<K, V> mIDMapper;

    private final LinkedHashMap<Object, List<V>> mGroups = new LinkedHashMap<>();

    /**
     * Value id to the id of the key it is stored under.
     */
    private final HashMap<Object, Object> mValueKeys = new HashMap<>();

    private final HashMap<Object, K> mKeys = new HashMap<>();

    public DistinctMultiHashMap() {
        this(null);
    }

    public DistinctMultiHashMap(IDMapper<K, V> idMapper) {
        mIDMapper = idMapper;
    }

    private Object keyId(K key) {
        return mIDMapper == null ? key : mIDMapper.keyToKeyId(key);
    }

    private Object valueId(V value) {
        return mIDMapper == null ? value : mIDMapper.valueToValueId(value);
    }

    /**
     * Stores value under key; a value already stored is moved there.
     */
    public void add(K key, V value) {
        removeValue(value);
        Object keyId = keyId(key);
        List<V> values = mGroups.get(keyId);
        if (values == null) {
            values = new ArrayList<>();
            mGroups.put(keyId, values);
        }
        values.add(value);
        mValueKeys.put(valueId(value), keyId);
        mKeys.put(keyId, key);
    }

    public void removeValue(V value) {
        Object valueId = valueId(value);
        Object keyId = mValueKeys.remove(valueId);
        if (keyId == null) {
            return;
        }
        List<V> values = mGroups.get(keyId);
        if (values != null) {
            Iterator<V> iterator = values.iterator();
            while (iterator.hasNext()) {
                V v = iterator.next();
                if (valueId.equals(valueId(v))) {
                    iterator.remove();
                }
            }
            if (values.isEmpty()) {
                mGroups.remove(keyId);
                mKeys.remove(keyId);
            }
        }
    }

    /**
     * The key the value is stored under, or null.
     */
    public K getKey(V value) {
        Object keyId = mValueKeys.get(valueId(value));
        if (keyId == null) {
            return null;
        }
        if (mIDMapper != null) {
            K key = mIDMapper.keyIdToKey(keyId);
            if (key != null) {
                return key;
            }
        }
        return mKeys.get(keyId);
    }

    /**
     * The values stored under key, or null.
     */
    public List<V> get(K key) {
        return mGroups.get(keyId(key));
    }

    /**
     * Groups by key id, in the order they were first added.
     */
    public Set<Map.Entry<Object, List<V>>> entrySet() {
        return mGroups.entrySet();
    }

    public int valuesSize() {
        return mValueKeys.size();
    }

    /**
     * The value at position when all groups are laid out one after another, or null.
     */
    public V getValueByPosition(int position) {
        int count = 0;
        for (List<V> values : mGroups.values()) {
            if (position < count + values.size()) {
                return values.get(position - count);
            }
            count += values.size();
        }
        return null;
    }

    public void clear() {
        mGroups.clear();
        mValueKeys.clear();
        mKeys.clear();
    }
}
