package com.gallabex.me.server;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.MidetiaShowDataItem;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.entities.PKDetailInfo;
import com.gallabex.me.entities.PKListItem;
import com.gallabex.me.entities.PKRankInfo;

import java.util.List;

import rx.Observable;

/**
 * Dubbing-show PK calls: voting, submitting shows, the PK lists, details and rankings. The methods
 * that return plain values block.
 */
public interface IPK {

    boolean vote(int pk_id, int voted) throws MEException;

    boolean submitMidetiaShow(int section_id, int movie_clip_id, String audio_url, String msg_content, long time_length) throws MEException;

    Observable<List<MidetiaShowListItem>> getMidetiaShowList(int user_id, int count, int cursor);

    Observable<MidetiaShowDataItem> getLatestMidetiaShow();

    List<PKListItem> getHotPKList(int count, int cursor) throws MEException;

    List<PKListItem> getLatestPKList(int count, int cursor) throws MEException;

    List<PKListItem> getMyPKList(int count, int cursor) throws MEException;

    PKDetailInfo getPKDetailInfoByPKID(int pk_id) throws MEException;

    /**
     * A PK of the section, picked by the server.
     */
    PKDetailInfo getPKDetailInfoBySectionId(int section_id) throws MEException;

    PKDetailInfo getPKDetailInfoByMSGId(int msg_id) throws MEException;

    PKRankInfo getPKUserRankList(int section_id, int count, int cursor) throws MEException;
}
