/*
 * Stores courses, sections, movie clips and dialog items in the FinalDb database, finding existing
 * rows through a per-type business id column. Recommended course ids are kept as a JSON array in
 * shared preferences. addOrUpdate inserts when no row matches. Otherwise it copies the stored
 * row's primary key onto the new entity and merges fields so that cached flags and download
 * progress do not go backwards, then updates. Lookups delete duplicate rows after the first.
 * asyncGetByCourseId answers from the cache when it can; otherwise it fetches from the server,
 * stores the result, and calls back.
 */
package com.gallabex.me.provider.course;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gallabex.me.core.Database;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.DialogItem;
import com.gallabex.me.entities.MovieClip;
import com.gallabex.me.entities.Section;
import com.gallabex.me.entities.WordDefinition;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.CursorUtils;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.table.Property;
import net.tsz.afinal.db.table.TableInfo;
import net.tsz.afinal.utils.ClassUtils;

/**
 * 课程数据,目录数据,字典数据
 */
public class CoursesLocalCache{
    FinalDb db=Database.get();

    /**
     * The callback can receive null when the server fetch in asyncGetByCourseId fails, because the
     * failed task's result is passed through unchanged.
     */
    public static interface ICourseGetter{
        public void onGetCourseInfo(Course course);
    }
    public void addOrUpdate(Section section){
        addOrUpdate(section,Section.class);
    }

    public  <T> void addOrUpdate(T entity,Class<T> tp){
       addOrUpdate(entity, tp, null);
    }

    /**
     * id_key names the property used to match rows and defaults to "id". It must exist in tp's
     * table info, because its value is read without a check.
     */
    public <T> void addOrUpdate(T entity, Class<T> tp, String id_key) {
        if(entity==null) return;
        if(id_key==null) id_key="id";
        Property cid_prop = TableInfo.get(tp).propertyMap.get(id_key);
        T org = findByCustomId(tp, cid_prop.getValue(entity), id_key);
        if(org==null)
            db.saveBindId(entity);
        else {//更新属性
            // Giving the entity the stored row's primary key makes db.update overwrite that row
            // instead of creating a second one.
            TableInfo.get(tp).getId().setValue(entity, TableInfo.get(tp).getId().getValue(org));
            if(entity instanceof Course ){
                // Download progress keeps the larger value: new 2 against stored 5 saves 5.
                if(((Course) entity).getDownloadProgress()<((Course) org).getDownloadProgress())
                    ((Course) entity).setDownloadProgress(((Course) org).getDownloadProgress());
            }
            // Each cached flag is OR'd, so once a file is marked cached it stays marked; for
            // is_locked the lower value wins, so new 1 against stored 0 saves 0.
            if(entity instanceof Section){
                ((Section) entity).setVideoCached(((Section) entity).isVideoCached()||((Section) org).isVideoCached());
                ((Section) entity).setNormalAudioCached(((Section) entity).isNormalAudioCached() || ((Section) org).isNormalAudioCached());
                ((Section) entity).setSlowAudioCached(((Section) entity).isSlowAudioCached() || ((Section) org).isSlowAudioCached());
                ((Section) entity).setIs_locked(((Section) entity).getIs_locked() < ((Section) org).getIs_locked()?(((Section) entity).getIs_locked()):(((Section) org).getIs_locked()));
            }
            if(entity instanceof DialogItem){
                DialogItem di=(DialogItem)entity;
                // A record file length of 0 is taken as unknown, and the stored length is kept.
                if(di.getDialog_record_file_length()==0){
                    di.setDialog_record_file_length(((DialogItem) org).getDialog_record_file_length());
                }
            }
            db.update(entity);
        }
    }

    public <T> T findByCustomId(Class<T> tp, Object cid,String customKeyField) {
        T org;
        if(customKeyField==null) customKeyField="id";
        // Matching both the quoted and the bare value finds the row whether the column holds the
        // id as text or as a number.
        List<T> list = db.findAllByWhere(tp, customKeyField+"='"+cid+"' or "+customKeyField+"="+cid);
        if(list!=null&&list.size()==1) org=list.get(0);
        else if(list!=null&&list.size()>1){
            // Reading has a side effect: every match after the first is deleted, so later lookups
            // return a single row.
            for(int i=1;i<list.size();i++){
                db.delete(list.get(i));
                }
            org=list.get(0);
        }
        else org=null;
        return  org;
    }

    public void addOrUpdate(MovieClip movieClip) {
        addOrUpdate(movieClip,MovieClip.class,"movie_clip_id");
    }

    public void addOrUpdate(DialogItem dialogItem) {
        addOrUpdate(dialogItem, DialogItem.class, "dialog_id");
    }


    public void addAll(List<Course> courseItems) {
        if (courseItems == null) return;
        for (Course course : courseItems) {
            addOrUpdate(course);
        }
    }

    public void addOrUpdate(Course course) {
        if(course==null) return ;
        // The insert time is reset on every save, updates included.
        course.setInsertTime(new Date());
        addOrUpdate(course,Course.class);
    }



    /**
     * 同步获取课程信息，网络异步
     */
    public void asyncGetByCourseId(final int course_id, final ICourseGetter processor){
        // On a cache hit the callback runs at once on the calling thread; on a miss it runs later
        // from onPostExecute.
        Course course=getByCourseId(course_id);
        if(course!=null) processor.onGetCourseInfo(course);
        else {
            //从服务器获取并回调返回
            DataFetcher<Course> f = new DataFetcher<Course>() {
                @Override
                protected Course doInBackground(Integer... params) {
                    Course c = null;
                    try {
                        c= Course.from(Api.Course().getCourseByid(course_id));
                        // The fetched course is saved, so the next call for the same id is served
                        // from the cache.
                        new CoursesLocalCache().addOrUpdate(c);
                    } catch (Exception e) {
                        exceptionInDoBackground = e;
                        e.printStackTrace();
                    }
                    return c;
                }

                @Override
                protected void onPostExecute(Course result) {
                    processor.onGetCourseInfo(result);
                }
            };
            f.execute();
        }
    }

    /**
     * 本地根据course_id获取课程信息
     */
    public Course getByCourseId(int course_id){
        // The table is ensured before querying, so a first run with no course table does not fail.
        db.checkTableExist(Course.class);
        Course course;
        String wheresql="id='"+course_id+"' or "+"id="+course_id;
        List<Course> list = db.findAllByWhere(Course.class, wheresql);
        if(list==null||list.size()==0) return null;
        if(list.size()==1)
            course=list.get(0);
        else {//将重复的去掉
            for(int i=1;i<list.size();i++)
                db.delete(list.get(i));
            course=list.get(0);
        }
        return course;
    }



    public List<Course> getCourses(int start,int count){
        db.checkTableExist(Course.class);
        try {
            Class<Course> cls=Course.class;
            // Highest sn comes first; "limit start,count" is offset then row count, so start 20
            // and count 10 return rows 21 to 30. Any exception yields an empty list rather than
            // null.
            String sql="select * from "+ ClassUtils.getTableName(cls)+"  order by sn desc limit "+start+","+count;
            List<DbModel> list= db.findDbModelListBySQL(sql);
            List<Course> clist=new ArrayList<Course>();
            if(list!=null&&list.size()>0)
            {
                for (DbModel dbModel : list) {
                    Course course=(Course) CursorUtils.dbModel2Entity(dbModel,cls);
                    clist.add(course);
                }
                return clist;
            }
            else {
                return new ArrayList<Course>();
            }
        }catch (Exception exp){
            exp.printStackTrace();
            return new ArrayList<Course>();
        }
    }

    public int count(){
        db.checkTableExist(Course.class);
        Class<Course> cls=Course.class;
        // The count is aliased so that getInt("count") can read it back.
        String sql="select count(*) as count from "+ ClassUtils.getTableName(cls);
        List<DbModel> list= db.findDbModelListBySQL(sql);
        if(list!=null&&list.size()>0)
            return list.get(0).getInt("count");
        else return 0;
    }

    public void clear() {
    }

    public void clearWords() {
        // The condition "1==1" holds for every row, so all word definitions are deleted.
        db.deleteByWhere(WordDefinition.class, "1==1");
    }

    public static final String KEY_RECOMMENT_COURSE="recomment_course";
    public List<Course> getRecommentCourses() {
        List<Course> courses=new ArrayList<Course>();
        // The default "[]" makes a missing key give an empty list; ids with no local course are
        // skipped, and the rest keep their stored order.
        String json=Database.getSharedPreferences().getString(KEY_RECOMMENT_COURSE,"[]");
        JsonParser parser = new JsonParser();
        for (JsonElement ele : parser.parse(json).getAsJsonArray()) {
            int cid=ele.getAsInt();
            Course c=getByCourseId(cid);
            if(c!=null) courses.add(c);
        }
        return courses;
    }
    public void setRecommentCourses(List<Course> courses) {
        // Only ids are stored, so courses 3 and 7 become "[3,7]"; commit writes synchronously.
        int[] ids=new int[courses.size()];
        int i=0;
        for(Course c:courses){
            ids[i]=c.getId();
            i+=1;
        }
        Database.getSharedPreferences().edit().putString(KEY_RECOMMENT_COURSE, new Gson().toJson(ids)).commit();
    }

    public void clearRecommentCourses() {
        // Resets the value to an empty array rather than removing the key, so later reads still
        // parse.
        Database.getSharedPreferences().edit().putString(KEY_RECOMMENT_COURSE, "[]").commit();
    }
}
