/*
 * A String-keyed map of arbitrary values that adds value-wise comparison, typed reads and
 * conversion to RequestParams. equalsExt compares entry by entry. getValue can coerce a value to
 * Integer, falling back to -1. toRequestParams turns each non-null value into its toString form.
 */
package com.midetia.utils;

import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HashMapExt extends HashMap<String,Object> {


    public boolean equalsExt(HashMapExt anotherMap){
        boolean isEqual = false;
        if(anotherMap == null){
            return false;
        }
        // An empty map never counts as equal, even to another empty map, and different sizes end
        // the check at once.
        if(this.size() > 0 && this.size() == anotherMap.size()){
            isEqual = true;
        } else {
            return false;
        }
        Iterator it = this.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String,Object> entry = (Map.Entry<String,Object>) it.next();

            if(entry.getValue() != null){
                isEqual = entry.getValue().equals(anotherMap.get(entry.getKey()));
            }else{
                // A null value matches a key that is absent from the other map as well as one
                // mapped to null.
                isEqual = anotherMap.get(entry.getKey()) == null;
            }
            if(!isEqual){
                break;
            }
        }
        return isEqual;
    }

    /**
     * 该方法目前不支持强制值类型转换的其他类型
     */
    public <T> T getValue(String key,Class<T> valueType){
        if(Integer.class == valueType){
            try{
                // Parses the value's string form, so "42" and 42 both give 42; a missing key (null
                // toString) or non-numeric text falls to the catch and yields -1.
                return (T) Integer.valueOf(this.get(key).toString());
            }catch (Exception e){
                return (T) Integer.valueOf(-1);
            }
        }
        // Unchecked cast: a value of another type is not converted and only fails with
        // ClassCastException where the caller uses it as T.
        return (T) this.get(key);
    }

    public RequestParams toRequestParams(){
        RequestParams requestParams = new RequestParams();
        Iterator iterator = this.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String,Object> entry = (Map.Entry<String, Object>) iterator.next();
            // Entries whose value is null are left out of the request entirely rather than sent as
            // empty.
            if(entry.getValue() != null){
                requestParams.put(entry.getKey(),entry.getValue().toString());
            }
        }
        return  requestParams;
    }
}
