/*
 * Represents one subtitle line of a movie clip, with English and Chinese text, begin and end
 * times, and details of its recorded audio. The owning MovieClip loads lazily through the clip_rid
 * column, and the two real-time methods compute offsets relative to that clip's start.
 * getRecordFilePath derives a fixed location under external storage from dialog_id alone.
 */
package com.gallabex.me.entities;

import android.os.Environment;

import com.gallabex.me.core.Database;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.ManyToOne;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.ManyToOneLazyLoader;

@SuppressWarnings("serial")
public class DialogItem implements Serializable {
	@Transient
	private static final long serialVersionUID = 912L;

	@Id
	private int rid;
	
	/**
	 * Resolved from the clip_rid column on first get(); the loader is created per instance with
	 * Database.get().
	 */
	@ManyToOne(column = "clip_rid") 
	private ManyToOneLazyLoader<DialogItem, MovieClip> movieClip= new ManyToOneLazyLoader<DialogItem, MovieClip>(this,
	        DialogItem.class, MovieClip.class, Database.get());
	private String content_en;
	private String content_cn;
	private int time_begin;
	private int time_end;
	private int dialog_id;
	private String dialog_record_file;
	private long dialog_record_file_length;
	
	/**
	 * Builds the path from the external storage root, ".mofunshow/records" and dialog_id; for
	 * example, dialog_id 7 gives "<root>/.mofunshow/records/7.mp3". It does not read
	 * dialog_record_file.
	 */
	public String getRecordFilePath() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
	       return new StringBuilder().append(path).append("/").append(".mofunshow/records").append("/").append(getDialog_id()).append(".mp3").toString();
	    }
	public int getRid() {
		return rid;
	}
	public void setRid(int rid) {
		this.rid = rid;
	}

	public String getContent_en() {
		return content_en;
	}
	public void setContent_en(String content_en) {
		this.content_en = content_en;
	}
	public String getContent_cn() {
		return content_cn;
	}
	public void setContent_cn(String content_cn) {
		this.content_cn = content_cn;
	}
	public int getTime_begin() {
		return time_begin;
	}
	public void setTime_begin(int time_begin) {
		this.time_begin = time_begin;
	}
	public int getTime_end() {
		return time_end;
	}
	public void setTime_end(int time_end) {
		this.time_end = time_end;
	}
	public int getDialog_id() {
		return dialog_id;
	}
	public void setDialog_id(int dialog_id) {
		this.dialog_id = dialog_id;
	}
	
	public ManyToOneLazyLoader<DialogItem, MovieClip> getMovieClip() {
        return movieClip;
    }
    public void setMovieClip(ManyToOneLazyLoader<DialogItem, MovieClip> movieClip) {
        this.movieClip = movieClip;
    }
	
	/**
	 * 根据对白起始时间和电影片段起始时间 相差出 真实时间
	 */
	public double getRealBeginTimeInMovieClip() {
	    // Returns -1 when no clip is linked, so callers must check for that value before using the
	    // result.
	    if(getMovieClip().get()==null){
	        return -1;
	    }
	    // Scales the dialog start by 100 and the clip start by 1000 before subtracting; for
	    // example, a dialog start of 35 and a clip start of 2 give 3500 − 2000 = 1500.
	    return (getTime_begin()*100F)-(getMovieClip().get().getTime_begin()*1000.0);
	}
	
	
	public double getRealEndTimeInMovieClip() {
        if(getMovieClip().get()==null){
            return -1;
        }
       // Same scaling as the begin time, applied to time_end; an end of 40 against a clip start of
       // 2 gives 4000 − 2000 = 2000.
       return (getTime_end()*100F)-(getMovieClip().get().getTime_begin()*1000.0);
    }
	public String getDialog_record_file() {
		return dialog_record_file;
	}

	public void setDialog_record_file(String dialog_record_file) {
		this.dialog_record_file = dialog_record_file;
	}

	public long getDialog_record_file_length() {
        return dialog_record_file_length;
    }
    public void setDialog_record_file_length(long dialog_record_file_length) {
        this.dialog_record_file_length = dialog_record_file_length;
    }
    
}
