/*
 * Runs four kinds of keyword search (micro items, users, courses and sections) through SearchApi
 * and reports each outcome to a single registered EventListener. Each search method rejects an
 * empty keyword at once with a user-friendly error. Otherwise it subscribes to the API call and
 * observes results on the Android main thread. The subscriber's onNext step replaces the contents
 * of a list held by this object and records the response's count. The completion step then passes
 * that same list and count to the listener, and any failure becomes one generic search-failed
 * error.
 */
package com.gallabex.me.ui.search;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.card.DataTypeWrapper;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.search.User;
import com.gallabex.me.dto.search.UserWrapper;
import com.gallabex.me.dto.section.SectionWrapper;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.util.SubscriberBase;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SeachHomeProvider {

    /**
     * Result lists are reused across calls of the same kind: each response clears and refills them
     * in place, so a list the listener kept from an earlier search changes when the next response
     * of that kind arrives.
     */
    private List<User> users = new ArrayList<>();
    private List<Section> sections = new ArrayList<>();

    /**
     * Holds an item offset rather than a page number; see setSearchCursor.
     */
    private int cursor;

    private List<DataType> mPrograms = new ArrayList<>();
    private List<BCourse> mBCourses = new ArrayList<>();
    /**
     * Totals come from the count field of the last non-null response of each kind; a null response
     * leaves the previous total in place.
     */
    private int micro_count;
    private int users_count;
    private int section_count;
    private int course_count;

    /**
     * Must be set before any search method runs, because every success, error and empty-keyword
     * path calls it without a null check.
     */
    private EventListener eventListener;
    private String search_range;

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }


    public SeachHomeProvider() {
        users = new ArrayList<>();
        sections = new ArrayList<>();
    }


    /**
     * Normalizes an unset range to the empty string, so callers never receive null.
     */
    public String getSearchRange(){
        if(search_range == null || search_range.equals(""))
            search_range = "";

        return search_range;
    }

    public void setSearchRange(String range){
        search_range = range;
    }

    /**
     * Turns a page index into an item offset at 20 per page; for example, page 3 gives 60 and page
     * 0 gives 0.
     */
    public void setSearchCursor(int cursor){
        this.cursor = cursor*20;
    }

    public int getSearchCursor(){
        return this.cursor;
    }

    /**
     * keyword must be non-null because equals is called on it directly. An empty keyword reports
     * search_key_is_empty and sends no request, while limit and cursor go to the API unchanged.
     */
    public void searchMicro(final String keyword, int limit, int cursor){
        if(keyword.equals("")){
            getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get()
                    .getResourceString(R.string.search_key_is_empty)));

            return;
        }

        SearchApi.searchMultiExpl(keyword, limit, cursor, null, null)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<DataTypeWrapper>() {

                    @Override
                    public void doOnCompleted() {

                        // Completion follows onNext, so the listener gets the list and count
                        // filled by this response.
                        getEventListener().OnSearchMicroComplete(mPrograms, micro_count);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        e.printStackTrace();

                        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get()
                                .getResourceString(R.string.search_failed)));
                    }

                    // Clearing first means the list holds only this response. With a null item the
                    // list stays empty while micro_count keeps its last value, so completion can
                    // report an empty list together with an older total.
                    @Override
                    public void doOnNext(DataTypeWrapper item) {
                        mPrograms.clear();
                        if(item!=null) {
                            mPrograms.addAll(item.list);
                            micro_count = item.count;
                        }
                    }
                });

    }

    /**
     * Follows the same flow as searchMicro for users: it needs a non-empty keyword and fills users
     * and users_count before OnSearchUserComplete fires.
     */
    public void searchUsers(final String keyword, int limit, int cursor){

        if(keyword.equals("")){
            getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get()
                    .getResourceString(R.string.search_key_is_empty)));

            return;
        }

        SearchApi.searchUsers(keyword, limit, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserWrapper>() {

                    @Override
                    public void doOnCompleted() {

                        getEventListener().OnSearchUserComplete(users, users_count);

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        e.printStackTrace();
                        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get()
                                .getResourceString(R.string.search_failed)));
                    }

                    @Override
                    public void doOnNext(UserWrapper item) {

                        users.clear();
                        if(item!=null) {
                            users.addAll(item.list);
                            users_count = item.count;
                        }
                    }
                });
    }

    /**
     * Follows the same flow for courses: the RxBaseData response fills mBCourses and course_count
     * before OnSearchCourseComplete fires.
     */
    public void searchCourse(final String keyword, int limit, int cursor){

        if(keyword.equals("")){
            getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get()
                    .getResourceString(R.string.search_key_is_empty)));

            return;
        }

        SearchApi.searchCourse(keyword, limit, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RxBaseData<BCourse>>() {

                    @Override
                    public void doOnCompleted() {

                        getEventListener().OnSearchCourseComplete(mBCourses, course_count);

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        e.printStackTrace();
                        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get()
                                .getResourceString(R.string.search_failed)));
                    }

                    @Override
                    public void doOnNext(RxBaseData<BCourse> item) {

                        mBCourses.clear();
                        if(item!=null) {
                            mBCourses.addAll(item.list);
                            course_count = item.count;
                        }
                    }
                });
    }

    /**
     * Follows the same flow for sections: the response fills sections and section_count before
     * OnSearchSectionComplete fires.
     */
    public void searchSections(final String keyword, int limit, int cursor){

        if(keyword.equals("")){
            getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get()
                    .getResourceString(R.string.search_key_is_empty)));

            return;
        }

        SearchApi.searchSection(keyword, limit, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionWrapper>() {

                    @Override
                    public void doOnCompleted() {

                        getEventListener().OnSearchSectionComplete(sections, section_count);

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        e.printStackTrace();
                        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get()
                                .getResourceString(R.string.search_failed)));
                    }

                    @Override
                    public void doOnNext(SectionWrapper item) {

                        sections.clear();
                        if(item!=null) {
                            sections.addAll(item.list);
                            section_count = item.count;
                        }
                    }
                });


    }

    /**
     * The int argument of each completion callback receives the stored count from the response,
     * such as users_count, and not an offset.
     */
    public interface EventListener {
        void OnSearchCourseComplete(List<BCourse> courses, int cursor);
        void OnSearchUserComplete(List<User> users, int cursor);
        void OnSearchSectionComplete(List<Section> item, int cursor);
        void OnSearchMicroComplete(List<DataType> item, int cursor);


        /**
         * Receives both the empty-keyword error and the request-failure error, each carrying a
         * localized message string.
         */
        void OnSearchError(MEException.MEUserFriendlyException e);
    }

}
