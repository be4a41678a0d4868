/*
 * Reports a single video playback record; the Observable emits a Boolean result.
 */
package com.gallabex.me.server;

import com.gallabex.me.dto.statistics.StatVideo;

import rx.Observable;

public interface IStatistics {

    Observable<Boolean> sendVideoPlayRecord(final StatVideo record);
}
