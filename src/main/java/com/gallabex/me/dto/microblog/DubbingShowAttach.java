/*
 * Describes one dubbing show attached to a message. It holds the show's list of roles, the user's
 * own role and the partner's role and user, the section it comes from, and the user's own video
 * and audio files as AttachMedia.
 */
package com.gallabex.me.dto.microblog;

import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.common.Section;

import java.util.List;

public class DubbingShowAttach {
    public int dub_id;
    public long msg_id;
    public long partner_msg_id;
    public int status;
    public String time;
    public String ev_time;//演出时间
    public String sv_time;//服务器实际演出时间
    public int coop_count;
    public String movie_name;
    public String content;
    public int score;
    public List<DubbingRoleInfo> role_list;
    public long user_id;
    public DubbingRoleInfo role_info;
    /**
     * Each role id is held alongside its expanded role object, role_info or other_role_info.
     */
    public long role_id;
    public long other_role_id;
    public DubbingRoleInfo other_role_info;
    public long section_id;
    public Section section_info;
    public AttachMedia video;//用户视频文件
    public AttachMedia audio;//用户音频文件
    public int partner_user_id;
    public int allow_dubbing;
    public UserInfo partner_user_info;
}
