package com.gallabex.me.dto.live;

/**
 * One slide. Each of pic, audio, video, plain text and remark is null until set, so check each
 * before use.
 */
public class CoursewareContent {
    public Image pic;
    public Audio audio;
    public Video video;
    public PlainText plan_text;
    public RemarkBean remark;

    public static class Image {
        /**
         * file: "",    //
         * w: 110,      //
         * h: 120,      //
         * url: "*",    //文件为图片时返回图片路径
         * size:1二进制大小,即2次8
         */

        public String file;
        public int w;
        public int h;
        public String url;
        public int size;
    }

    public static class Audio {
        /**
         * file:"",     //文件为音频时返回音频路径
         * time_length:110,ms   //文件为音频时才有
         * url: "*",    //文件为图片时返回图片路径
         * size:70二进制大小,即7次方
         */

        public String file;
        /**
         * Audio time_length is a long, in milliseconds per the note.
         */
        public long time_length;
        public String url;
        public int size;
    }

    /**
     * Video time_length is noted in seconds, unlike audio's milliseconds, though both are longs.
     */
    public static class Video {
        /**
         * file: "",    //
         * w: 110,      //
         * h: 120,      //
         * url: "*",    //文件为图片时返回图片路径
         * size:3二进制大小,即次方
         * id : 3
         * type ：视频类型
         * time_length: 12：00（单位：秒）
         * poster: "",视频封面图片
         */
        public int id;
        public String file;
        public int size;
        public String url;
        public long time_length;
        public String poster;
        public String type;
    }

    public static class PlainText {
        /**
         * content:    普通文本内容
         */
        public String content;
    }

    public static class RemarkBean {
        /**
         * text:   //老师标注的内容(不确定类型)
         */
        public String text;
    }
}
