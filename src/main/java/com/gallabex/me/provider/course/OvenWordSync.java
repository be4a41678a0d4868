/*
 * Sends the user's word-box changes to the server on a background task. add, delete and batchAdd
 * each store their input in fields and call execute, and doInBackground reads those fields to pick
 * the request.
 */
package com.gallabex.me.provider.course;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.api3.MyFavoritiesApi;

import java.util.List;

public class OvenWordSync extends DataFetcher<Integer>{
  WordDefinition word;
  List<WordDefinition> wordsNeedToAdd;
  boolean remove;
  public void add(WordDefinition word) {
    this.word = word;
    execute();
  }

  /** Takes the word out of the user's box on the server. */
  public void delete(WordDefinition word) {
    this.word = word;
    remove = true;
    execute();
  }

  @Override
  protected Integer doInBackground(Integer... params) {
    try {
      // remove is checked before the batch list, and the batch list before the single word, so the
      // first of these that is set decides the request.
      if (remove) {
        MyFavoritiesApi.removeFavWord(Personalization.get().getAuthInfo().getId(), word.id).toBlocking().first();
        return 0;
      }
      if (wordsNeedToAdd != null) {
        for (WordDefinition wordDefinition : wordsNeedToAdd) {
          Api.Course().addOvenWord(wordDefinition.id, wordDefinition.from_course_id, wordDefinition.from_section_id);
        }
        // Results: 0 for a removal, -2 for a finished batch, -1 for a caught failure; a single add
        // returns the server call's own value.
        return -2;
      }
      else {
        return Api.Course().addOvenWord(word.id, word.from_course_id, word.from_section_id);
      }
    } catch (MEException | RuntimeException e) {
      // The exception is kept in exceptionInDoBackground and the method falls through to -1.
      exceptionInDoBackground = e;
    }

    return -1;
  }

  public void batchAdd(List<WordDefinition> wordsNeedToAdd) {
    this.wordsNeedToAdd = wordsNeedToAdd;
    execute();
  }
}
