/*
 * A Sprinkles table row for one download, keyed by url, with paths, size, retry count and owning
 * ids.
 */
package com.gallabex.me.dto;

import java.io.File;

import se.emilsjolander.sprinkles.Model;
import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.Table;

@Table
@AutoGen
public class DownloadEntry extends Model {

    @Key
    public String url;

    public long fileLength;

    public String storePath;

    public boolean downloaded = false;

    public int retryCount;

    public long sectionId;

    public long courseId;

    public long movieclipId;

    public String bufferPath;

    /**
     * Measures progress from the file on disk, not from a stored counter. File.length returns 0
     * when storePath does not exist, and a null storePath throws NullPointerException.
     */
    public long getDownloadedLength() {
        File file = new File(storePath);
        return file.length();
    }


}
