/*
 * Loads the user's whole oven-word list from the server in pages of 200, waiting 100 ms before
 * each follow-up request. On an MEException it stores the exception and returns null.
 */
package com.gallabex.me.provider.course;

import android.os.SystemClock;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.server.Api;
import com.gallabex.me.util.LogUtil;

import java.util.List;

public class OvenWordsFetcher extends DataFetcher<List<WordDefinition>> {
  private static final String TAG = OvenWordsFetcher.class.getSimpleName();

  public void fetch() {
    execute();
  }

  @Override
  protected List<WordDefinition> doInBackground(Integer... params) {
    try {
      List<WordDefinition> definitions = Api.Course().getOvenWords(200, 0);
      // Only a non-empty first page whose size is a multiple of 200 can have more after it; for
      // example, 200 results lead to a request at offset 200.
      if (definitions.size()%200 == 0 && definitions.size() > 0) {
        LogUtil.dWhenDebug(TAG, "getOvenWords");
        SystemClock.sleep(100);
        List<WordDefinition> loaded = Api.Course().getOvenWords(200, definitions.size());
        definitions.addAll(loaded);
        // Paging stops on a short page or once the total is not a multiple of 200; for example,
        // 200 then 137 gives 337 and stops.
        while (loaded.size() >= 200 && definitions.size() % 200 == 0) {
          LogUtil.dWhenDebug(TAG, "getOvenWords");
          SystemClock.sleep(100);
          loaded = Api.Course().getOvenWords(200, definitions.size());
          definitions.addAll(loaded);
        }
      }
      return definitions;
    } catch (MEException e) {
      exceptionInDoBackground = e;
    }

    return null;
  }
}
