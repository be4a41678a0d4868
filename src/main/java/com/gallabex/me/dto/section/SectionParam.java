/*
 * Builds the query parameters for a section list request. It fills defaults for count and cursor
 * and leaves out user and course ids that are not positive.
 */
package com.gallabex.me.dto.section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionParam {

    private HashMap<String,String> params = new HashMap<>();

    public SectionParam(long user_id, long course_id, int nums, int begin){

        // Example: nums 0 and begin -5 give count "20" and cursor "0", while begin 0 is kept as
        // "0".
        params.put("count", nums > 0 ? ""+nums :"20" );
        params.put("cursor",begin >= 0 ? ""+begin :"0");

        if(user_id > 0){
            params.put("user_id",""+user_id);
        }

        if(course_id > 0){
            params.put("course_id",""+course_id);
        }
    }

    public String getParamByKey(String key){
        if(params.containsKey(key)){
            return params.get(key);
        }
        return null;
    }

    /**
     * Lists all four keys even when user_id or course_id were left out; getParamByKey returns null
     * for those.
     */
    public List<String> getKeys(){

        List<String> keys = new ArrayList<String>();
        keys.add("user_id");
        keys.add("course_id");
        keys.add("count");
        keys.add("cursor");
        return keys;
    }
}
