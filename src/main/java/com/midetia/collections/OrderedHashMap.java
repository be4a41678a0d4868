/*
 * A HashMap that also keeps its keys in a LinkedList, so callers can place a new key at a chosen
 * index and read keys or values back in that order. Hash lookups come from HashMap, while put,
 * remove and clear keep the key list in step with the map. New keys go to the end unless an index
 * is given. A key already present keeps its slot, and only its value changes. The ordered getters
 * return fresh ArrayList copies.
 */
package com.midetia.collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 该映射表与LinkedHashMap不同，该表允许在任意位置插入数据。此外该表不能保证元素添加的时序
 *
 * 此外该表并非线程安全的
 */
public class OrderedHashMap<TKey, TValue> extends HashMap<TKey, TValue> {

    /**
     * Holds each key once, in display order; every key in the map appears here exactly once
     * through the overridden put, remove and clear.
     */
    LinkedList<TKey> mKeyIndexList;

    public OrderedHashMap() {
        this.mKeyIndexList = new LinkedList<>();
    }

    @Override
    public TValue put(TKey key, TValue value) {
        // A key that is already present keeps its place in the order.
        if (!super.containsKey(key)) {
            this.mKeyIndexList.add(key);
        }
        return super.put(key, value);
    }

    @Override
    public TValue remove(Object key) {
        this.mKeyIndexList.remove(key);
        return super.remove(key);
    }

    @Override
    public void clear() {
        this.mKeyIndexList.clear();
        super.clear();
    }

    /**
     * Position must be between 0 and the key count, or LinkedList throws before the map is
     * touched; with keys [a, b], put(1, c, v) gives order [a, c, b], while an existing key ignores
     * position.
     */
    public TValue put(int position, TKey key, TValue value){
        if (!super.containsKey(key)) {
            this.mKeyIndexList.add(position, key);
        }
        return super.put(key, value);
    }

    public List<TKey> getOrderedKeys(){
        List<TKey> orderedKeys = new ArrayList<>();
        for (TKey key : this.mKeyIndexList){
            orderedKeys.add(key);
        }
        return orderedKeys;
    }

    /**
     * Values are looked up per key, so a key mapped to null yields a null element.
     */
    public List<TValue> getOrderedValues(){
        List<TValue> orderedValues = new ArrayList<>();
        for (TKey key : this.mKeyIndexList){
            orderedValues.add(this.get(key));
        }
        return orderedValues;
    }
}
