/*
 * Describes the viewer's relation to another user; inc_score is text while the status is an int.
 */
package com.gallabex.me.dto.user;

public class UserRelation {

    /**
     * dst_user_id : 76
     * inc_score : 0
     * viewer_relation_status : 0
     */

    public int dst_user_id;
    public String inc_score; //0
    public int viewer_relation_status;  //0
}
