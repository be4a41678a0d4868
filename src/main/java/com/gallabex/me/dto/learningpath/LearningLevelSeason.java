/*
 * Describes a level's seasons: its title, integer id, summary lines and a list of QuartersBean.
 * Each quarter has a title, an is_top flag stored as int, a selection flag and its movies. The
 * movies reuse LearningUnit, so each entry carries a title, thumbnail images and a parent level.
 */
package com.gallabex.me.dto.learningpath;

import java.util.List;

public class LearningLevelSeason {
    /**
     * level_title : 基础级
     * level_summary : ["基础级01 字典里的字都认识还在"]
     * quarters : [{"title":"春季","is_top":1,"movies":[{"id":30,"thumbnail":{"file":"Suits.jpg"},"unit_title":"权力的游戏","episode_title":"11"},{"id":1,"thumbnail":{"file":"1.jpg"},"unit_title":"单元二","episode_title":"单元标题二"},{"id":1,"thumbnail":{"file":"1.jpg"},"unit_title":"单元3","episode_title":"单元标题3"},{"id":1,"thumbnail":{"file":"1.jpg"},"unit_title":"单元1","episode_title":"剧集标题1"}]},{"title":"夏季","is_top":0,"movies":[{"id":4,"thumbnail":{"file":"friends.jpg"},"unit_title":"老友记","episode_title":"12"}]},{"title":"冬季","is_top":0,"movies":[{"id":31,"thumbnail":{"file":"Fargo.jpg"},"unit_title":"冰血暴","episode_title":"13"}]}]
     */

    public String level_title;
    public int level_id;

    /**
     * title : 春季
     * is_top : 1
     * movies : [{"id":30,"thumbnail":{"file":"Suits.jpg"},"unit_title":"权力的游戏","episode_title":"11"},{"id":1,"thumbnail":{"file":"1.jpg"},"unit_title":"单元二","episode_title":"单元标题二"},{"id":1,"thumbnail":{"file":"1.jpg"},"unit_title":"单元3","episode_title":"单元标题3"},{"id":1,"thumbnail":{"file":"1.jpg"},"unit_title":"单元1","episode_title":"剧集标题1"}]
     */

    public List<QuartersBean> quarters;

    public List<String> level_summary;

    public static class QuartersBean {
        public String title;
        /**
         * is_top is an int: the sample uses 1 for the first quarter and 0 for the rest.
         */
        public int is_top;
        /**
         * id does not appear in the sample quarter entries; as an int field it starts at 0 on a
         * new object.
         */
        public int id;
        /**
         * id : 30
         * thumbnail : {"file":"Suits.jpg"}
         * unit_title : 权力的游戏
         * episode_title : 11
         */

        public boolean isSelect;
        public List<LearningUnit> movies;

    }
}
