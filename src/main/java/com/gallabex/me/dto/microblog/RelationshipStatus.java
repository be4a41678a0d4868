/*
 * Holds three int flags for belittled, favourite and praised state.
 */
package com.gallabex.me.dto.microblog;

public class RelationshipStatus {
	public int is_belittled;
	public int is_fav;
	public int is_praised;
}
