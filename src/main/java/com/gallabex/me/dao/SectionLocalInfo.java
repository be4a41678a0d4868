/*
 * Sprinkles table holding local download data for one section, keyed by the section's id. It
 * records download state, order and progress, which video and audio files are cached, and the
 * total length of the files.
 */
package com.gallabex.me.dao;

import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.ManyToOne;
import se.emilsjolander.sprinkles.annotations.Table;

@Table
@AutoGen
public class SectionLocalInfo extends EntityBase {
    @Key
    public int sectionId;

    @ManyToOne(oneColumn = "id", manyColumn = "sectionId")
    public Section section;

    public int download_state;

    public int download_order;

    public int downloadProgress;

    public boolean isVideoCached;
    public boolean isNormalAudioCached;
    public boolean isSlowAudioCached;

    public long files_total_length;

}
