/*
 * Defines a callback that passes a single int position to its implementer.
 */
package com.gallabex.me.ui.myfavorite;

public interface RecordPositionEvent {
	public void recordPosition(int position);
}
