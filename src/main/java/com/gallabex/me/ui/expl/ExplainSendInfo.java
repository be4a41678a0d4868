/*
 * Describes the items that ExplainDraft.convertViews2Json2Send serializes with Gson for sending.
 * Each item carries a type string and a value object whose fields depend on that type, and the
 * field names become the JSON keys.
 */
package com.gallabex.me.ui.expl;

public class ExplainSendInfo {
    public static class SendInfo {
        public String type;
    }

    public static class SendInfoAudio extends SendInfo {
        public ValueEntity value;

        public class ValueEntity {
            public String file;
        }

    }

    public static class SendInfoPic extends SendInfo {
        public ValueEntity value;

        /**
         * Holds a width, a height and a file, which ExplainDraft reduces to a bare file name when
         * the file is an http URL.
         */
        public class Image {
            public int w;
            public int h;
            public String file;
        }

        public class ValueEntity {
            public Image origin;
            public Image thumbnail;
            public Image cover;
            public Image square;
        }
    }

    public static class SendInfoText extends SendInfo {
        /**
         * Created eagerly so the sender can set content on a new instance. The other subclasses
         * get their value only from Gson parsing.
         */
        public ValueEntity value = new ValueEntity();

        public class ValueEntity {
            public String content;
        }
    }

    public static class SendInfoSection extends SendInfo {
        public ValueEntity value;
        public class ValueEntity {
            public int section_id;
        }
    }

    public static class SendInfoMovie extends SendInfo {
        public ValueEntity value;
        public class ValueEntity {
            public int movie_clip_id;
        }
    }

    public static class SendInfoExpl extends SendInfo {
        public ValueEntity value;
        public class ValueEntity {
            public int msg_id;
        }
    }

    public static class SendInfoDub extends SendInfo {
        public ValueEntity value;
        public class ValueEntity {
            public int msg_id;
        }
    }
}
