/*
 * The shape of the home-screen payload: a course count, category entries that each have their own
 * course list, and two lists of course items. CateListItem and DataItem are static nested types,
 * so they can be built without an outer instance. DataItem extends DTOBase and so carries its JSON
 * helper methods and per-instance cache.
 */
package com.gallabex.me.dto;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HomeDataBundle {
    public int course_count;
    public List<CateListItem> cate_list;
    public List<DataItem> recommend_list;
    /**
     * Has no accessor pair here, unlike the other lists, so it is read and written only as a
     * public field.
     */
    public List<DataItem> editor_recommend_list;

    public int getCourse_count() {
        return course_count;
    }

    public void setCourse_count(int course_count) {
        this.course_count = course_count;
    }

    public List<CateListItem> getCate_list() {
        return cate_list;
    }

    public void setCate_list(List<CateListItem> cate_list) {
        this.cate_list = cate_list;
    }

    public List<DataItem> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<DataItem> recommend_list) {
        this.recommend_list = recommend_list;
    }

    /**
     * Fields other than course_list are package-private, so code outside the package reaches them
     * only through the accessors.
     */
    public static class CateListItem {
        int id;
        int count;
        String name;
        /**
         * Starts as an empty list, so iteration works before anything fills it; count is stored
         * separately and is not derived from this list's size.
         */
        public List<DataItem> course_list = new ArrayList<DataItem>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class DataItem extends DTOBase{

        private int id;
        /**
         * Held as a parsed JsonObject rather than a string; the inherited DTOBase helpers take
         * text, so its toString form is what they would parse.
         */
        private JsonObject thumbnail;
        private int multi_role;
        private String url;
        private int bg_audio;
        private int is_promotion;
        private String name;

        public int getMulti_role() {
            return multi_role;
        }

        public void setMulti_role(int multi_role) {
            this.multi_role = multi_role;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getBg_audio() {
			return bg_audio;
		}

		public void setBg_audio(int bg_audio) {
			this.bg_audio = bg_audio;
		}

		public JsonObject getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(JsonObject thumbnail) {
            this.thumbnail = thumbnail;
        }

		public int getIs_promotion() {
			return is_promotion;
		}

		public void setIs_promotion(int is_promotion) {
			this.is_promotion = is_promotion;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
    }
}
