/*
 * Process-wide container that groups offline sections under their courses. The group mapper
 * resolves each section's course and memoises it by id in mCourseCache. The ID mapper translates
 * between courses or sections and their ids using the two caches, so a course id only maps back to
 * a course once some section has brought it into the cache.
 */
package com.gallabex.me.provider;

import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.Section;
import com.midetia.collections.DistinctMultiHashMap;
import com.midetia.collections.GroupedItemsContainer;

import java.util.HashMap;

import se.emilsjolander.sprinkles.Query;

/**
 * 离线数据集合
 */
public class OfflineCoursesContainer extends GroupedItemsContainer<Course,Section> {

    static OfflineCoursesContainer _instance;

    HashMap<Integer,Course> mCourseCache = new HashMap<>();

    HashMap<Integer,Section> mSectionCache = new HashMap<>();

    /**
     * Lazily creates the single shared instance. The synchronized keyword keeps concurrent first
     * calls from creating two.
     */
    public static synchronized OfflineCoursesContainer get(){
        if(_instance==null){
            _instance = new OfflineCoursesContainer();
        }
        return _instance;
    }

    OfflineCoursesContainer(){
        super(null,null);


        setGroupMapper(new IGroupMapper<Course,Section>() {
            @Override
            public Course listItemToGroup(Section listItem) {
                // A section with no loadable course maps to no group.
                if(listItem.course.load()!=null) {
                    int courseId = listItem.course.load().getId();
                    // The first sighting of a course id queries the database. A null result is not
                    // remembered, because get cannot tell it apart from absence, so that id is
                    // queried again next time.
                    if(mCourseCache.get(courseId)==null){
                        mCourseCache.put(courseId,Query.where(Course.class).equalTo("id", courseId).findSingle());
                    }
                    return mCourseCache.get(courseId);
                }
                return null;
            }
        });

        setIDMapper(new DistinctMultiHashMap.IDMapper<Course, Section>() {
            @Override
            public Object keyToKeyId(Course value) {
                return value.getId();
            }

            @Override
            public Course keyIdToKey(Object keyId) {
                // Answers only from the cache, giving null for ids not yet resolved by
                // listItemToGroup.
                return mCourseCache.get(keyId);
            }

            @Override
            public Object valueToValueId(Section value) {
                // A null section is given id -1.
                return value==null?-1:value.getId();
            }

            @Override
            public Section valueIdToValue(Object valueId) {
                return mSectionCache.get(valueId);
            }
        });
    }

}
