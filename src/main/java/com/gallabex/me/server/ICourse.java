package com.gallabex.me.server;

import com.google.gson.JsonObject;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dto.WordDefinition;

import java.util.List;

/**
 * These are blocking calls that throw MEException on failure. ICourse2 offers Observable versions
 * of several of them. Here createMidetiaShow takes long ids, while the ICourse2 variant takes int
 * ids. Return ints are plain result codes.
 */
public interface ICourse {

    /**
     * 根据id，获取该课程的详情
     * @param courseId 课程id
     * @throws MEException
     */
    Course getCourseByid(int courseId) throws MEException;

    /**
     * <p>收藏课程</p>
     * @param courseId 课程的id
     * @return 收藏成功与否
     */
    int addFavCourse(int courseId)throws MEException;

    /**
     * <p>取消收藏课程</p>
     * @param courseId 课程的id
     */
    int removeFavCourse(int courseId)throws MEException;

    /**
     *
     * <p>同步在学课程的进度</p>
     * @param section_id 	section的id
     * @param course_id 	课程的id
     * @param finished		是否完成
     */
    int syncProgress(long section_id, long course_id, boolean finished)throws MEException;

    /**
     *<p>词典搜索</p>
     * @param word 需要查询的字
     * @return word定义
     */
    com.gallabex.me.entities.WordDefinition searchWord(String word)throws MEException ;

    /**
     * <p>将查询的结果记录</p>
     * @param user_id 用户id
     * @param evaluation_id 评测Id
     *  @param def_id 定义id
     * @return 是否记录成功
     */
    int addOvenWord(long user_id,long evaluation_id,long def_id)throws MEException;

    /**
     *    <p>获取用户的查词记录</p>
     * @param user_id 用户id
     * @param per_page 一页加载的数量
     *
     * @return 查讯词义记录列表
     */
    List<WordDefinition> getOvenWords(int user_id, int per_page)throws MEException;


    /**
        <p>创建魔秀</p>
     */
    JsonObject createMidetiaShow(long user_id,String title,String message,int type,long course_id,long section_id,int screenrecord,
                          String photo,long parent,int referer)throws MEException;

    /*
     * The older screens' lists (afinal entities): courses, a course's sections, a section's movie
     * clips (or the one the server picks in a course for the user), and the clips kept offline.
     */
    List<com.gallabex.me.entities.Course> getLatestCourses(int count, int cursor, boolean isAttachToUser) throws MEException;

    List<com.gallabex.me.entities.Course> getFavCourses(int count, int cursor) throws MEException;

    List<com.gallabex.me.entities.Course> getLearningCourses(int count, int cursor) throws MEException;

    List<com.gallabex.me.entities.Course> getRecommentCourses(int count, int cursor) throws MEException;

    List<com.gallabex.me.entities.Section> getSections(int courseId, int count, int cursor, boolean isAttachToUser) throws MEException;

    com.gallabex.me.entities.SectionDetailDTO getMovieClips(int sectionId, boolean isAttachToUser) throws MEException;

    com.gallabex.me.entities.SectionDetailDTO getMovieClipsByCourseId(int courseId) throws MEException;

    List<com.gallabex.me.entities.MovieClip> getEncodedMovieClips(int sectionId, boolean isAttachToUser) throws MEException;
}
