/*
 * Helper over the local Sprinkles database. It offers lookups by an id or value column that
 * collapse duplicate rows to one, a course fetch that serves the local copy first and refreshes it
 * from the network, paged course listing, and a wipe of stored word definitions. The two private
 * helpers build the SQL literals that the lookups splice into their where clauses.
 */
package com.gallabex.me.provider;

import android.database.DatabaseUtils;
import android.widget.Toast;

import com.gallabex.me.dao.Course;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.server.Api2;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import se.emilsjolander.sprinkles.DataResolver;
import se.emilsjolander.sprinkles.Model;
import se.emilsjolander.sprinkles.Query;
import se.emilsjolander.sprinkles.QueryEx;
import se.emilsjolander.sprinkles.SqlStatement;

/**
 * 对db的读写数据进行优化,简单缓存数据
 *
 */
public class DbOpWithCache {

    public static final String KEY_RECOMMENT_COURSE  ="recomment_course";
    @DebugLog
    public  <T extends Model> void addOrUpdate(T entity,
                                               Class<T> entityClazz,
                                               String customIdColumn,
                                               boolean isUpdateLocalField){



    }

    /**
     * Returns the single row whose column equals cid either as text or as a number, or null when
     * none match.
     */
    @DebugLog
    public  <T extends Model> T  findByCustomId(Class<T> entityClazz ,
                                               Object cid,
                                               String customIdColumn){

        // A null column name defaults to id.
        if(customIdColumn == null)
            customIdColumn = "id";

        // For cid 42 the clause is id='42' or id=42, which covers rows stored with either type.
        // For cid "abc" both sides become 'abc'.
        List<T> s = QueryEx.find(entityClazz, customIdColumn + "=" + sqlLiteral(cid) + " or " + customIdColumn + "=" + sqlNumber(cid));
        if (s != null && s.size() == 1) {
            return  s.get(0);
        } else if (s != null && s.size() > 1) {

            // Duplicates are removed from the database: the first row returned is kept and every
            // other match is deleted.
            for(int i=1; i<s.size(); i++){
                s.get(i).delete();
            }
            return  s.get(0);
        }
        return null;
    }

    /**
     * Like findByCustomId, but it compares only against the quoted text form and has no default
     * column, so valueColumn must be given.
     */
    @DebugLog
    public  <T extends Model> T  findUnique(Class<T> entityClazz ,
                                            Object value,
                                            String valueColumn){


        List<T> query = QueryEx.find(entityClazz,
                valueColumn + "=" + sqlLiteral(value) + " ");
        if (query != null && query.size() == 1) {
            return query.get(0);
        } else if (query != null && query.size() > 1) {
            for (int i = 1; i < query.size(); i++) {
                query.get(i).delete();
            }
            return query.get(0);
        }

        return null;
    }

    /**
     * Returns the stored course at once when present and starts a network refresh in the
     * background. Otherwise it returns the network observable, which saves the fetched course as
     * it passes through.
     */
    @DebugLog
    public Observable<Course> getCourseById(int courseId){
        //从本地取
        Course course = Query.where(Course.class).equalTo("id", courseId).findSingle();
        if(null != course){
            //后台从网络更新本地数据
            Api2.Course().getCourseByid(courseId).map(new Func1<Course, Course>() {
                @Override
                public Course call(Course course) {


                    ToastUtils.showWhenDebug("pdate local Course", Toast.LENGTH_SHORT);

                    course.saveAsync();

                    return course;
                }
            }).subscribe(new SubscriberBase());

            return Observable.just(course);
        }else {
            //从网络取
            return Api2.Course().getCourseByid(courseId).map(new Func1<Course, Course>() {
                @Override
                public Course call(Course course) {


                    ToastUtils.showWhenDebug("from net Course", Toast.LENGTH_SHORT);

                    course.saveAsync();

                    return course;
                }
            });

        }

    }

    /**
     * Lists courses by sn in descending order, one page at a time. start is the row offset and
     * limit the page size.
     */
    @DebugLog
    public List<Course> getCourses(int start ,int limit ){
        List<Course> courses;
        try {
            // For start 20 and limit 10 this appends order by sn desc limit 20,10, meaning rows 21
            // to 30.
            String orderString = "  order by sn desc limit " + start + "," + limit;
           courses = QueryEx.find(Course.class, orderString);
        }catch (Exception e){
            courses = new ArrayList<>();
            e.printStackTrace();
        }

        return courses;
    }

    @DebugLog
    public void clear(){

    }

    @DebugLog
    public void clearWords(){
        // The 1==1 condition matches every row, so the whole word-definition table is emptied.
        new SqlStatement("delete from "+ DataResolver.getTableName(WordDefinition.class)+" where 1==1").execute();

    }

    /**
     * Quotes the text form of the value and doubles any single quotes, so O'Neil becomes
     * 'O''Neil'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Returns the trimmed value as a bare integer when it parses as a long, so " 7 " becomes 7.
     * Otherwise it falls back to the quoted literal.
     */
    private static String sqlNumber(Object value) {
        try {
            return String.valueOf(Long.parseLong(String.valueOf(value).trim()));
        } catch (NumberFormatException e) {
            return sqlLiteral(value);
        }
    }


}
