package com.gallabex.me.server;

import com.google.gson.JsonObject;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.CatalogsDTO;
import com.gallabex.me.dto.FavCourseData;
import com.gallabex.me.dto.HomeDataBundle;
import com.gallabex.me.dto.HotMidetiaShowListResult;
import com.gallabex.me.dto.LearningCourseRecord;
import com.gallabex.me.dto.SectionDetailDTO;
import com.gallabex.me.dto.SimpleMfsInfo;
import com.gallabex.me.dto.WordDefinition;

import java.util.List;

import rx.Observable;

/**
 * Observable versions of the course calls, so failures reach the subscriber rather than being
 * thrown. createMidetiaShow also declares MEException. Paged methods take a page number and a page
 * size. getFavCourses and getLearningCourses are deprecated. createMidetiaShow here takes int ids,
 * so values above Integer.MAX_VALUE do not fit.
 */
public interface ICourse2 {

    /**
     * 获取课程列表
     *
     * @param page     第几页
     * @param per_page 一页加载的数量
     */
    Observable<Course> getCourses(int categoryId, int page, int per_page, boolean withLearningRecord);

    /**
     * 获取全部推荐课程
     *
     * @param page
     * @param per_page
     */
    Observable<Course> getRecommentCourses(int page, int per_page);

    /**
     * 获取最近更新的课程
     *
     * @param page     第几页
     * @param per_page 一页加载的数量
     */
    Observable<Course> getLatestCourses(int page, int per_page, boolean withDetail);

    /**
     * <p>获取收藏的课程</p>
     *
     * @param page     第几页
     * @param per_page 一页加载的数量
     * @return 课程的信息
     */
    @Deprecated
    Observable<Course> getFavCourses(int page, int per_page);


    /**
     * <p>获取用户收藏的课程详细信息列表</p>
     *
     * @param page     第几页
     * @param per_page 一页加载的数量
     */
    public Observable<List<FavCourseData>> getFavCourseData(int page, final int per_page);


    /**
     * <p>获取在学课程</p>
     *
     * @param page     第几页
     * @param per_page 一页加载的数量
     */
    @Deprecated
    Observable<Course> getLearningCourses(int page, int per_page);

    /**
     * 根据id，获取该课程的详情
     *
     * @param courseId 课程id
     */
    Observable<Course> getCourseByid(int courseId);

    Observable<Section> getSections(int courseId, int count, int cursor, boolean withLearningRecord);

    Observable<SectionDetailDTO> getSectionDetailBySectionId(int sectionId, boolean withLearningRecord);

    /**
     * <p>收藏某小节</p>
     */
    Observable<Boolean> addSectionToFav(long sectionId);

    /**
     * Counterpart of addSectionToFav; emits whether the removal succeeded.
     */
    Observable<Boolean> removeFavSection(long sectionId);

    /**
     * <p>词典搜索</p>
     *
     * @param word 需要查询的字
     * @return word定义
     */
    Observable<WordDefinition> searchWord(String word);


    /**
     * <p>创建一个魔方秀</p>
     *
     * @param course_id  魔方秀所属课程
     * @param userId     用户id
     * @param title      标题
     * @param des        描述
     * @param type       类型
     * @param screenshot 封面
     * @param sectionId  所属小节
     * @throws MEException
     */
    Observable<JsonObject> createMidetiaShow(int userId, int course_id, String title, String des, int type,
                                           int screenshot, int sectionId) throws MEException;

    /**
     * <p>记录词典回答分数</p>
     *
     * @param qovenId
     * @param coursceId
     * @param eval_id
     */
    Observable<Boolean> sendDialogScore(long qovenId, long coursceId, String eval_id);

    /**
     * <p>获取全部课程目录</p>
     */
    Observable<CatalogsDTO> getCatalogs();


    /**
     * <p>获取某一用户创建的魔方秀列表</p>
     */
    public Observable<HotMidetiaShowListResult> getHotMFSList(int user_id, int per_page);

    /**
     * <p>获取推荐魔方秀列表</p>
     */
    public Observable<SimpleMfsInfo> getRelativeMFSList(int user_id, int per_page);

    /**
     * <p>删除所有在学课程</p>
     */
    public Observable<Boolean> removeLearningRecords();

    /**
     * <p>获取在学课程的id列表</p>
     *
     * @param page     第几页
     * @param per_page 一页加载的数量
     */
    public Observable<List<LearningCourseRecord>> getLearningRecords(int page, final int per_page);


    /**
     * <p>获取HomeActivity 所需数据</p>
     *
     * @return 首页需要的数据
     */
    public Observable<HomeDataBundle> getHomeDataBundle();

    /**
     * <p>获取某一对话得分击败的百分比</p>
     *
     * @param score     某一对话的分数
     * @param sectionId 对话小节的id
     * @return 击败的百分比
     */
    public Observable<Integer> getScoreRankPercent(int score, long sectionId);
}
