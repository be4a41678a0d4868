/*
 * Pairs a status string with one Live object as its data.
 */
package com.gallabex.me.dto.live;

public class LiveWrapper {

    public String status;

    public Live data;
}
