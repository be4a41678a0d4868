/*
 * Pairs a section id with its clips; the list starts empty, not null.
 */
package com.gallabex.me.entities;

import java.util.ArrayList;
import java.util.List;

public class SectionDetailDTO {
	public int section_id;
	public List<MovieClip> movieClips = new ArrayList<MovieClip>();
}
