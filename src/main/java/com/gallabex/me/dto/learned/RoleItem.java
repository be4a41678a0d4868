/*
 * Public-field holder for a role: long id, name, string-keyed thumbnail map and int gender.
 */
package com.gallabex.me.dto.learned;

import java.util.HashMap;

public class RoleItem {
    public long role_id;
    public String role_name;
    public HashMap<String, String> thumbnail;
    public int gender;

}
