/*
 * Runs keyword searches and recommended-section requests through the network APIs and reports each
 * outcome to one EventListener on the main thread. Both requests share the same handling. Each
 * response replaces the contents of the shared sections list, records the server's total count and
 * adds the page length to a running total. Completion hands all three values to the listener. Any
 * failure is reported as a user-friendly error with the search_failed string. A listener must be
 * set before either request runs, because every callback calls it without a null check.
 */
package com.gallabex.me.ui.search;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.section.SectionWrapper;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.server.api3.SectionApi;
import com.gallabex.me.util.SubscriberBase;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 搜索业务类
 */
public class SearchProvider {


  /**
   * Holds only the latest response's items; the same instance is passed to the listener and is
   * emptied when the next response arrives.
   */
  private List<Section> sections = new ArrayList<>();
  private EventListener eventListener;
  /**
   * section_count is the total the server reports. sections_size adds up the items of every
   * response this provider has handled and is never reset here.
   */
  private int section_count, sections_size;

  public EventListener getEventListener() {
    return eventListener;
  }

  public void setEventListener(EventListener eventListener) {
    this.eventListener = eventListener;
  }

  /**
   * 获取已经搜索到的课程个数
   */

  public int getSectionsSize() {
    return sections_size;
  }

  public void searchSections(String keyword, int limit, int cursor) {
    // keyword must be non-null, since equals is called on it; an empty keyword is reported as an
    // error and no request is made.
    if (keyword.equals("")) {
      getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_key_is_empty)));
      return;
    }

    SearchApi.searchSection(keyword, limit, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<SectionWrapper>() {
      @Override
      public void doOnCompleted() {
        super.doOnCompleted();
        getEventListener().OnSearchSectionComplete(sections, section_count, sections_size);
      }

      @Override
      public void doOnError(Throwable e) {
        super.doOnError(e);
        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_failed)));
      }

      @Override
      public void doOnNext(SectionWrapper wrapper) {
        super.doOnNext(wrapper);
        sections.clear();
        if (wrapper != null) {
          sections.addAll(wrapper.list);
          section_count = wrapper.count;
          sections_size += sections.size();
        }

      }
    });
  }

  //推荐
  public void getSectionRecommended(int count, int offset) {
    SectionApi.getRecommandSection(count, offset).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<SectionWrapper>() {
      @Override
      public void doOnCompleted() {
        super.doOnCompleted();
        getEventListener().OnSearchSectionComplete(sections, section_count, sections_size);
      }

      @Override
      public void doOnError(Throwable e) {
        super.doOnError(e);
        getEventListener().OnSearchError(new MEException.MEUserFriendlyException(MEApplication.get().getResourceString(R.string.search_failed)));
      }

      @Override
      public void doOnNext(SectionWrapper wrapper) {
        super.doOnNext(wrapper);
        sections.clear();
        if (wrapper != null) {
            sections.addAll(wrapper.list);
            section_count = wrapper.count;
            sections_size += sections.size();
        }
      }
    });
  }


  public interface EventListener {
    void OnSearchError(MEException.MEUserFriendlyException e);
    void OnSearchSectionComplete(List<Section> list, int mTotalCount, int mSectionCount);
  }

}
