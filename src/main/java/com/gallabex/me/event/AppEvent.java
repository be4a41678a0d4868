/*
 * Holds string constants that name analytics events, and static methods that report those events.
 * Each UMengDelegate and MobclickAgent call passes MEApplication.get() as its context, and some
 * methods also report to MiStatInterfaceDelegate. The one-argument onEvent sends a bare key to
 * both delegates and, in debug builds, shows it as a toast. The other methods attach a label built
 * from their arguments, a numeric score, or a map of named values. The only shared state is the
 * SharedPreferences from Database, where addEventOnceTime stores the last day each key was
 * reported. The media-load start and end methods send separate, unlinked reports, so any pairing
 * depends on the order in which callers use them.
 */
package com.gallabex.me.event;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.privacysdk.MiStatInterfaceDelegate;
import com.gallabex.me.privacysdk.UMengDelegate;
import com.gallabex.me.ui.auth.AgreeDialog;
import com.gallabex.me.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Used only through static members: every field is a static constant, and no method reads state
 * other than the application object and, for one method, shared preferences. Methods never build
 * an event key from parts; the key always arrives as a parameter or is written as a literal.
 */
public class AppEvent {

    /**
     * These keys hold values that spell out their own field names, so the text that appears in
     * reports matches the identifier used in code. Renaming only the field changes nothing that is
     * sent. Changing a value reports the action under a different key from then on.
     */
    public static final String all_section_page_filtrate_button_clicks_11_0_0 = "all_section_page_filtrate_button_clicks_11_0_0";
    public static final String all_section_page_search_button_clicks_11_0_0 = "all_section_page_search_button_clicks_11_0_0";
    public static final String all_section_page_section_clicks_11_0_0 = "all_section_page_section_clicks_11_0_0";

    /**
     * Every constant here is a plain String, so the compiler cannot tell one key from another.
     * Passing the wrong constant to a reporting method counts the action under another name
     * without any error.
     */
    public static final String banner_homepage_7_0 = "banner_homepage_7_0";

    /**
     * The log_in keys differ only in the word between log_in_ and the trailing number, and each is
     * compared as a whole string. A report under one of them never adds to another.
     */
    public static final String log_in_email_701 = "log_in_email_701";
    public static final String log_in_weixin_701 = "log_in_weixin_701";
    public static final String log_in_qq_701 = "log_in_qq_701";
    public static final String log_in_weibo_701 = "log_in_weibo_701";
    public static final String log_in_mobile_701 = "log_in_mobile_701";
    public static final String log_in_facebook_701 = "log_in_facebook_701";

    /**
     * binding_manager_mypage_701 contains manager_mypage_701 as its tail, but keys are matched as
     * whole strings. Reporting one leaves the other's count unchanged.
     */
    public static final String manager_mypage_701 = "manager_mypage_701";
    public static final String myself_page_7_0 = "myself_page_7_0";
    public static final String binding_manager_mypage_701 = "binding_manager_mypage_701";

    /**
     * The trailing numeric part belongs to the key itself. record_dubpage_6_0 and the neighbouring
     * _7_0 keys are separate strings, and nothing in this class groups keys by that ending.
     */
    public static final String record_mypage_7_0 = "record_mypage_7_0";
    public static final String record_homepage_7_0 = "record_homepage_7_0";
    public static final String record_dubpage_6_0 = "record_dubpage_6_0";
    public static final String record_program_page_7_0 = "record_program_page_7_0";

    public static final String advertising_7_0 = "advertising_7_0";

    public static final String dubshow_list_homepage_7_0 = "dubshow_list_homepage_7_0";

    public static final String co_dubshow_list_homepage_7_0 = "co_dubshow_list_homepage_7_0";

    public static final String program_list_homepage_7_0 = "program_list_homepage_7_0";

    public static final String momentor_recommend_list_homepage_7_0 = "momentor_recommend_list_homepage_7_0";

    public static final String recommend_program_homepage_7_0 = "recommend_program_homepage_7_0";

    public static final String detail_hot_dubshow_detail_program_7_0 = "detail_hot_dubshow_detail_program_7_0";

    public static final String personal_recommend_program_homepage_7_0 = "personal_recommend_program_homepage_7_0";

    /**
     * The search keys that follow can be told apart only by their full text. For example,
     * switch_program_search_homepage_7_0 and detail_switch_program_search_homepage_7_0 share most
     * of their characters, yet they are two unrelated keys.
     */
    public static final String search_homepage_7_0 = "search_homepage_7_0";

    public static final String switch_program_search_homepage_7_0 = "switch_program_search_homepage_7_0";

    public static final String switch_section_search_homepage_7_0 = "switch_section_search_homepage_7_0";

    public static final String detail_latest_dubshow_list_homepage_7_0 = "detail_latest_dubshow_list_homepage_7_0";

    public static final String detail_co_dubshow_list_homepage_7_0 = "detail_co_dubshow_list_homepage_7_0";

    public static final String detail_momentor_recommend_list_homepage_7_0 = "detail_momentor_recommend_list_homepage_7_0";

    public static final String detail_programs_search_homepage_7_0 = "detail_programs_search_homepage_7_0";

    public static final String detail_program_list_homepage_7_0 = "detail_program_list_homepage_7_0";

    public static final String detail_latest_program_list_homepage_7_0 = "detail_latest_program_list_homepage_7_0";

    public static final String detail_dubshow_list_homepage_7_0 = "detail_dubshow_list_homepage_7_0";

    public static final String switch_latest_program_list_homepage_7_0 = "switch_latest_program_list_homepage_7_0";

    public static final String switch_latest_dubshow_list_homepage_7_0 = "switch_latest_dubshow_list_homepage_7_0";

    public static final String detail_switch_program_search_homepage_7_0 = "detail_switch_program_search_homepage_7_0";

    /**
     * switch_section_search_program_page_7_0 and switch_section_search_homepage_7_0 differ only in
     * their last words. Callers must pick the constant that matches the screen they report from,
     * since the class does no checking.
     */
    public static final String switch_section_search_program_page_7_0 = "switch_section_search_program_page_7_0";

    public static final String search_program_page_7_0 = "search_program_page_7_0";

    /**
     * Both go_paly_ and go_play_ prefixes appear in these values, exactly as written in their
     * names. A key typed by hand instead of taken from the constant must match one of them letter
     * for letter to land on the same event.
     */
    public static final String go_paly_section_search_homepage_7_0 = "go_paly_section_search_homepage_7_0";
    public static final String go_paly_section_search_program_page_7_0 = "go_paly_section_search_program_page_7_0";
    public static final String go_play_switch_section_search_homepage_7_0 = "go_play_switch_section_search_homepage_7_0";
    public static final String go_play_switch_section_search_program_page_7_0 = "go_play_switch_section_search_program_page_7_0";
    public static final String hot_words_search_homepage_7_0 = "hot_words_search_homepage_7_0";
    public static final String hot_words_search_program_page_7_0 = "hot_words_search_program_page_7_0";

    /**
     * skip_ad_start_711 ends with the full text of ad_start_711, but the two are distinct keys.
     * Reporting the skip never also counts the start; each needs its own call.
     */
    public static final String ad_start_711 = "ad_start_711";

    public static final String skip_ad_start_711 = "skip_ad_start_711";

    //评论模块

    public static final String positive_comments_detail_program_701 = "positive_comments_detail_program_701";

    /**
     * This key and positive_comments_detail_program_701 end in _701, while
     * comments_detail_program_7_0 ends in _7_0. Endings are matched as plain text, so the 701 and
     * 7_0 keys never merge.
     */
    public static final String inverted_comments_detail_program_701 = "inverted_comments_detail_program_701";

    public static final String detail_comments_detail_program_701 = "detail_comments_detail_program_701";

    public static final String comments_detail_program_7_0 = "comments_detail_program_7_0";



    /**
     * The share_ keys below that end in sign_in_7_0 contain this key's text, but each is reported
     * under its own full string. Reporting a share does not count as a sign_in_7_0 report.
     */
    public static final String sign_in_7_0 = "sign_in_7_0";

    /**
     * The share keys combine a target word with a page word, giving one key per pair. The qq zone
     * sign-in key is spelled share_qq_zone_sign_in_7_0, with an underscore its qqzone siblings
     * lack, and only that exact text is sent for it.
     */
    public static final String share_weibo_detail_program_7_0 = "share_weibo_detail_program_7_0";

    public static final String share_weibo_detail_dubshow_7_0 = "share_weibo_detail_dubshow_7_0";

    public static final String share_weibo_sign_in_7_0 = "share_weibo_sign_in_7_0";

    public static final String share_weibo_starvoice_7_0 = "share_weibo_starvoice_7_0";

    public static final String confirm_recommend_detail_dubshow_7_0 = "confirm_recommend_detail_dubshow_7_0";

    //频道

    public static final String channel_recommended_page_7_1 = "channel_recommended_page_7_1";

    /**
     * channel_clips_7_1_4 and channel_show_7_1_4 end in three numeric parts instead of two. As
     * with every key here, the whole string, ending included, is what identifies the event.
     */
    public static final String all_channels_post_new_7_1 = "all_channels_post_new_7_1";

    public static final String channel_clips_7_1_4 = "channel_clips_7_1_4";

    public static final String channel_show_7_1_4 = "channel_show_7_1_4";

    //录音界面切换歌词显示

    public static final String record_switch_lrc_en_7_1 = "record_switch_lrc_en_7_1";

    /**
     * There are four record_switch_lrc keys, one per display choice named in them (en, cn, en_cn,
     * none). Nothing here ties them together, so each choice is counted on its own.
     */
    public static final String record_switch_lrc_cn_7_1 = "record_switch_lrc_cn_7_1";

    public static final String record_switch_lrc_en_cn_7_1 = "record_switch_lrc_en_cn_7_1";

    public static final String record_switch_lrc_none_7_1 = "record_switch_lrc_none_7_1";

    public static final String good_moyouquan_711 = "good_moyouquan_711";

    public static final String origin_character_codubshow_711 = "origin_character_codubshow_711";

    public static final String confirm_momentor_list_701 = "confirm_momentor_list_701";

    public static final String paly_codubshow_711 = "paly_codubshow_711";

    public static final String coplay_paly_codubshow_711 = "coplay_paly_codubshow_711";

    public static final String play_myself_codubshow_711 = "play_myself_codubshow_711";

    /**
     * pay_collections_mypage_711, collections_mypage_7_0 and collections_7_0 all contain the word
     * collections but are separate strings. A report under one never appears under the others.
     */
    public static final String pay_collections_mypage_711 = "pay_collections_mypage_711";

    public static final String collections_recommend_homepage_711 = "collections_recommend_homepage_711";

    public static final String collections_pay_confirm_711 = "collections_pay_confirm_711";

    public static final String confirm_edit_program_7_0 = "confirm_edit_program_7_0";

    public static final String edit_forum_program_page_7_0 = "edit_forum_program_page_7_0";

    public static final String forum_name_detail_program_7_0 = "forum_name_detail_program_7_0";

    public static final String forum_program_page_7_0 = "forum_program_page_7_0";

    public static final String search_forum_program_page_7_0 = "search_forum_program_page_7_0";

    public static final String switch_forum_program_page_7_0 = "switch_forum_program_page_7_0";

    //分享微信、（朋友圈）

    public static final String share_weixin_detail_program_7_0 = "share_weixin_detail_program_7_0";

    /**
     * The share keys for each target repeat the same four page words as the first share block.
     * Adding a page or target means adding a new constant, since keys are never assembled from
     * parts.
     */
    public static final String share_weixin_detail_dubshow_7_0 = "share_weixin_detail_dubshow_7_0";

    public static final String share_weixin_sign_in_7_0 = "share_weixin_sign_in_7_0";

    public static final String share_weixin_starvoice_7_0 = "share_weixin_starvoice_7_0";

    public static final String share_pengyouquan_detail_program_7_0 = "share_pengyouquan_detail_program_7_0";

    public static final String share_pengyouquan_detail_dubshow_7_0 = "share_pengyouquan_detail_dubshow_7_0";

    public static final String share_pengyouquan_sign_in_7_0 = "share_pengyouquan_sign_in_7_0";

    public static final String share_pengyouquan_starvoice_7_0 = "share_pengyouquan_starvoice_7_0";

    /**
     * The private and public myshow keys are separate strings, so reports for each case are kept
     * apart. post_show_in_private_mode_7_1_4 is a third key, not an alias of either.
     */
    public static final String share_private_message_7_1_4 = "share_private_message_7_1_4";

    public static final String ucenter_myshow_in_private_7_1_4 = "ucenter_myshow_in_private_7_1_4";

    public static final String ucenter_myshow_to_public_7_1_4 = "ucenter_myshow_to_public_7_1_4";

    public static final String post_show_in_private_mode_7_1_4 = "post_show_in_private_mode_7_1_4";

    //分享QQ

    public static final String share_qq_detail_program_7_0 = "share_qq_detail_program_7_0";

    /**
     * These share keys follow the same pattern as the earlier share blocks.
     * share_qq_detail_dubshow_7_0 and share_qqzone_detail_dubshow_7_0 differ only by the letters
     * "zone" and are counted separately.
     */
    public static final String share_qq_detail_dubshow_7_0 = "share_qq_detail_dubshow_7_0";

    public static final String share_qq_sign_in_7_0 = "share_qq_sign_in_7_0";

    public static final String share_qq_starvoice_7_0 = "share_qq_starvoice_7_0";

    public static final String share_qqzone_detail_program_7_0 = "share_qqzone_detail_program_7_0";

    public static final String share_qqzone_detail_dubshow_7_0 = "share_qqzone_detail_dubshow_7_0";

    public static final String share_qq_zone_sign_in_7_0 = "share_qq_zone_sign_in_7_0";

    public static final String share_qqzone_starvoice_7_0 = "share_qqzone_starvoice_7_0";

    /**
     * search_clips_keywords_7_1 ends in two numeric parts, while its neighbours end in three; each
     * value still repeats its field name exactly.
     */
    public static final String search_clips_keywords_7_1 = "search_clips_keywords_7_1";

    public static final String post_detail_click_clips_7_1_4 = "post_detail_click_clips_7_1_4";

    public static final String clip_detail_reference_7_1_4 = "clip_detail_reference_7_1_4";

    public static final String offlline_homepage_7_0 = "offlline_homepage_7_0";

    public static final String news_homepage_7_0 = "news_homepage_7_0";

    public static final String starvoice_homepage = "starvoice_homepage";


    //我的页面

    public static final String bought_mypage_701 = "bought_mypage_701";

    /**
     * The keys under this heading mix _701 and _7_0 endings. The ending is part of the key text,
     * so bought_mypage_701 and set_mypage_7_0 are counted as unrelated events.
     */
    public static final String set_mypage_7_0 = "set_mypage_7_0";

    public static final String mylevel_7_0 = "mylevel_7_0";

    public static final String momentor_mypage_7_0 = "momentor_mypage_7_0";

    public static final String moyouquan_mypage_7_0 = "moyouquan_mypage_7_0";

    public static final String starvoice_mypage_7_0 = "starvoice_mypage_7_0";

    public static final String words_mypage_7_0 = "words_mypage_7_0";

    public static final String system_mission_momentor_mypage_7_0 = "system_mission_momentor_mypage_7_0";

    //其他人主页

    public static final String others_page_7_0 = "others_page_7_0";
    /**
     * The others_page keys are distinct strings that each start with others_page_7_0's leading
     * words. A report under the longer keys does not count toward others_page_7_0.
     */
    public static final String others_page_search_homepage_7_0 = "others_page_search_homepage_7_0";
    public static final String others_page_switch_friend_search_homepage_7_0 = "others_page_switch_friend_search_homepage_7_0";
    public static final String others_personal_homepage_photo_8_0 = "others_personal_homepage_photo_8_0";

    /**
     * The friend-search keys differ in whether they name homepage or program_page. Callers choose
     * the constant for their screen, and the two endings are reported as separate keys.
     */
    public static final String switch_friend_search_homepage_7_0 = "switch_friend_search_homepage_7_0";
    public static final String switch_friend_search_program_page_7_0 = "switch_friend_search_program_page_7_0";
    public static final String add_friend_search_homepage_7_0 = "add_friend_search_homepage_7_0";
    public static final String add_friend_switch_friend_search_program_page_7_0 = "add_friend_switch_friend_search_program_page_7_0";

    //我的魔界

    public static final String done_momentor_mypage_7_0 = "done_momentor_mypage_7_0";

    /**
     * done_momentor_mypage_7_0 and undone_momentor_mypage_7_0 differ only by the un prefix. They
     * are two keys, and neither report affects the other.
     */
    public static final String undone_momentor_mypage_7_0 = "undone_momentor_mypage_7_0";

    public static final String auto_momentor_detail_dubshow_7_0 = "auto_momentor_detail_dubshow_7_0";

    public static final String upload_mypage_7_0 = "upload_mypage_7_0";

    public static final String play_detail_program_7_0 = "play_detail_program_7_0";

    public static final String program_detail_program_7_0 = "program_detail_program_7_0";

    public static final String collect_detail_program_701 = "collect_detail_program_701";

    public static final String app_notice_alert_7_2 = "app_notice_alert_7_2";

    /**
     * These keys end in _7_1 or _7_1_4. clip_detail_mofunshow_7_1_4 and
     * clip_detail_reference_7_1_4 share a prefix but are counted apart.
     */
    public static final String collection_view_article_7_1 = "collection_view_article_7_1";
    public static final String user_center_my_collections_7_1 = "user_center_my_collections_7_1";
    public static final String clip_detail_mofunshow_7_1_4 = "clip_detail_mofunshow_7_1_4";

    public static final String mofunshow_cancle_like_7_1_4 = "mofunshow_cancle_like_7_1_4";


    public static final String user_center_my_articles_7_1 = "user_center_my_articles_7_1";
    public static final String user_center_my_shows_7_1 = "user_center_my_shows_7_1";
    /**
     * These settings keys come in _on and _off pairs, with one key per state. Switching a setting
     * on and then off produces one report under each key, not one key carrying a value. The
     * uppercase LRC is kept as written, and keys are case-sensitive, so a lower-case copy would be
     * a different key.
     */
    public static final String user_center_settings_LRC_control_on_7_1 = "user_center_settings_LRC_control_on_7_1";
    public static final String user_center_settings_LRC_control_off_7_1 = "user_center_settings_LRC_control_off_7_1";
    public static final String user_center_settings_collections_notification_on_7_1 = "user_center_settings_collections_notification_on_7_1";
    public static final String user_center_settings_collections_notification_off_7_1 = "user_center_settings_collections_notification_off_7_1";


    /**
     * These article and collection keys all end in _7_1. Their values repeat their names, so the
     * text in reports matches the identifiers here.
     */
    public static final String article_view_tags_7_1 = "article_view_tags_7_1";
    public static final String article_share_wechat_collection_7_1 = "article_share_wechat_collection_7_1";
    public static final String article_share_qzone_7_1 = "article_share_qzone_7_1";

    public static final String collection_author_7_1 = "collection_author_7_1";
    public static final String collection_origin_7_1 = "collection_origin_7_1";
    public static final String collection_tags_7_1 = "collection_tags_7_1";

    public static final String collections_7_0 = "collections_7_0";


    /**
     * The register_choose_user_tag keys span two endings. The _8_0 ones name page one and page two
     * separately, while the _9_0 ones do not, so reports from the two groups sit under different
     * keys and do not combine.
     */
    public static final String register_choose_user_tag_9_0 = "register_choose_user_tag_9_0";//	注册_标签页
    public static final String register_choose_user_tag_page_one_8_0 = "register_choose_user_tag_page_one_8_0";//注册_标签页第1页
    public static final String register_choose_user_tag_page_one_skip_8_0 = "register_choose_user_tag_page_one_skip_8_0";//注册_标签页第1页_跳过
    public static final String register_choose_user_tag_page_two_8_0 = "register_choose_user_tag_page_two_8_0";//注册_标签页第2页
    public static final String register_choose_user_tag_page_two_skip_8_0 = "register_choose_user_tag_page_two_skip_8_0";//注册_标签页第2页_跳过

    public static final String register_choose_user_tag_skip_9_0 = "register_choose_user_tag_skip_9_0";//	注册_标签页跳过按钮点击
    /**
     * These _9_0 register follow-up keys have _8_0 counterparts further down with page in the
     * middle of the text. The strings differ, so the two sets are counted independently.
     */
    public static final String register_follow_up_recommendation_follow_up_users_9_0 = "register_follow_up_recommendation_follow_up_users_9_0";//	注册_推荐关注页_关注用户
    public static final String register_follow_up_recommendation_select_all_9_0 = "register_follow_up_recommendation_select_all_9_0";
    public static final String register_follow_up_recommendation_skip_9_0 = "register_follow_up_recommendation_skip_9_0";//	注册_推荐关注页跳过步骤的按钮点击次数
    public static final String register_follow_up_recommendation_subscribe_article_collection_9_0 = "register_follow_up_recommendation_subscribe_article_collection_9_0";//	注册_推荐关注页订阅专辑的按钮点击次数
    public static final String register_follow_up_recommendation_subscribe_article_collection_alternate_9_0 = "register_follow_up_recommendation_subscribe_article_collection_alternate_9_0";//	注册_推荐关注页订阅专辑的换一换按钮点击次数

    /**
     * The my_ keys mostly end in _click_9_0, but my_setting_9_0 does not. The key is whatever text
     * is assigned, so callers must use the constant rather than build the string from the pattern.
     */
    public static final String my_click_9_0 = "my_click_9_0";//	我的_点击
    public static final String my_personal_center_click_9_0 = "my_personal_center_click_9_0";//	我的_个人中心
    public static final String my_follower_click_9_0 = "my_follower_click_9_0";//	我的_我的粉丝数
    public static final String my_following_click_9_0 = "my_following_click_9_0";//	我的_我的关注数
    public static final String my_my_assets_and_level_click_9_0 = "my_my_assets_and_level_click_9_0";//	我的_我的资产和等级
    public static final String my_my_dub_show_click_9_0 = "my_my_dub_show_click_9_0";//	我的_我的跟读
    public static final String my_my_collection_click_9_0 = "my_my_collection_click_9_0";//	我的_我的收藏
    public static final String my_my_live_click_9_0 = "my_my_live_click_9_0";//	我的_我的直播
    public static final String my_my_subscribed_album_click_9_0 = "my_my_subscribed_album_click_9_0";//	我的_我的订阅专辑
    public static final String my_my_star_voice_click_9_0 = "my_my_star_voice_click_9_0";//	我的_我的巨星声音
    public static final String my_my_collected_article_click_9_0 = "my_my_collected_article_click_9_0";//	我的_我收藏的文章
    public static final String my_my_collected_word_click_9_0 = "my_my_collected_word_click_9_0";//	我的_我收藏的单词
    public static final String my_message_center_click_9_0 = "my_message_center_click_9_0";//	我的_消息中心
    public static final String my_setting_9_0 = "my_setting_9_0";//	我的_设置

    /**
     * The discovery_ keys here and the discovery_page_ keys below name similar screens but are
     * different strings. For example, discovery_article_column_movie_9_0 and
     * discovery_page_article_tab_movie_8_0 are two keys with separate counts.
     */
    public static final String discovery_click_9_0 = "discovery_click_9_0";//	发现_点击
    public static final String discovery_search_button_click_9_0 = "discovery_search_button_click_9_0";//	发现_搜索按钮点击
    public static final String discovery_message_button_click_9_0 = "discovery_message_button_click_9_0";//	发现_消息按钮点击
    public static final String discovery_banner_click_9_0 = "discovery_banner_click_9_0";//	发现_顶部Banner点击
    public static final String discovery_hot_dub_show_list_button_click_9_0 = "discovery_hot_dub_show_list_button_click_9_0";//	发现_热门跟读列表按钮点击
    public static final String discovery_teacher_recommendation_dub_show_list_button_click_9_0 = "discovery_teacher_recommendation_dub_show_list_button_click_9_0";//	发现_老师推荐跟读列表按钮点击
    public static final String discovery_hot_articles_list_button_click_9_0 = "discovery_hot_articles_list_button_click_9_0";//	发现_热门文章列表按钮点击
    public static final String discovery_hot_articles_click9_0 = "discovery_hot_articles_click9_0";//	发现_热门文章点击
    public static final String discovery_hot_articles_posting_button_click9_0 = "discovery_hot_articles_posting_button_click9_0";//	发现_热门文章发帖按钮点击
    public static final String discovery_album_list_classical_album_button_click_9_0 = "discovery_album_list_classical_album_button_click_9_0";//	发现_专辑列表经典专辑按钮点击
    public static final String discovery_hot_album_click_9_0 = "discovery_hot_album_click_9_0";//	发现_热门专辑点击
    public static final String discovery_hot_album_more_button_click_9_0 = "discovery_hot_album_more_button_click_9_0";//	发现_热门专辑更多按钮点击
    public static final String discovery_dubbing_activities_button_click_9_0 = "discovery_dubbing_activities_button_click_9_0";//	发现_配音活动按钮点击
    public static final String discovery_recommend_video_clips_more_button_click_9_0 = "discovery_recommend_video_clips_more_button_click_9_0";//	发现_推荐视频片段更多按钮点击
    public static final String discovery_recommend_video_clips_click_9_0 = "discovery_recommend_video_clips_click_9_0";//	发现_推荐视频片段点击
    public static final String discovery_recommend_dub_show_more_button_click_9_0 = "discovery_recommend_dub_show_more_button_click_9_0";//	发现_推荐跟读更多按钮点击
    public static final String discovery_recommend_dub_show_click_9_0 = "discovery_recommend_dub_show_click_9_0";//	发现_推荐跟读点击
    public static final String discovery_video_clips_button_click_9_0 = "discovery_video_clips_button_click_9_0";//	发现_视频片段按钮点击
    public static final String discovery_ad_click_9_0 = "discovery_ad_click_9_0";//	发现_广告点击
    public static final String discovery_ad_close_9_0 = "discovery_ad_close_9_0";//	发现_广告关闭
    public static final String discovery_posting_button_click_9_0 = "discovery_posting_button_click_9_0";//	发现_发帖按钮点击
    public static final String discovery_seek_cooperation_list_button_click_9_0 = "discovery_seek_cooperation_list_button_click_9_0";//	发现_求合作列表按钮点击
    /**
     * The eight discovery_article_column keys map one column word each to a key. Supporting
     * another column needs a new constant, because no method derives keys from a column name.
     */
    public static final String discovery_article_column_children_9_0 = "discovery_article_column_children_9_0";
    public static final String discovery_article_column_communication_9_0 = "discovery_article_column_communication_9_0";
    public static final String discovery_article_column_daily_topic_9_0 = "discovery_article_column_daily_topic_9_0";
    public static final String discovery_article_column_discovery_9_0 = "discovery_article_column_discovery_9_0";
    public static final String discovery_article_column_movie_9_0 = "discovery_article_column_movie_9_0";
    public static final String discovery_article_column_series_9_0 = "discovery_article_column_series_9_0";
    public static final String discovery_article_column_songs_9_0 = "discovery_article_column_songs_9_0";
    public static final String discovery_article_column_substantial_content_9_0 = "discovery_article_column_substantial_content_9_0";

    /**
     * The ASCII learning_ keys have Chinese-named counterparts near the end of the class, such as
     * 学习_课程介绍_免费体验按钮点击. Those are different strings, so a report under one never shows up under
     * the other.
     */
    public static final String learning_course_introduction_free_trial_button_clicks_9_0 = "learning_course_introduction_free_trial_button_clicks_9_0";//	学习_课程介绍_免费体验按钮点击
    public static final String learning_course_introduction_free_trial_lesson_detail_buying_button_clicks_9_0 = "learning_course_introduction_free_trial_lesson_detail_buying_button_clicks_9_0";//	学习_课程介绍_免费体验lesson详情_购买按钮点击
    public static final String learning_course_introduction_free_trial_lesson_clicks_9_0 = "learning_course_introduction_free_trial_lesson_clicks_9_0";//	学习_课程介绍_免费体验lesson点击
    public static final String learning_course_details_lesson_list_lesson_clicks_9_0 = "learning_course_details_lesson_list_lesson_clicks_9_0";//	学习_课程详情_lesson列表_lesson点击
    public static final String learning_course_details_lesson_list_ascent_descent_button_click_9_0 = "learning_course_details_lesson_list_ascent_descent_button_click_9_0";//	学习_课程详情_lesson列表_正序_倒序按钮点击
    public static final String learning_course_introduction_buying_button_clicks_9_0 = "learning_course_introduction_buying_button_clicks_9_0";//	学习_课程介绍_购买按钮点击
    public static final String learning_course_introduction_last_update_lesson_detail_buying_button_clicks_9_0 = "learning_course_introduction_last_update_lesson_detail_buying_button_clicks_9_0";//	[学习_课程介绍_最新更新lesson详情_购买按钮点击]
    public static final String learning_course_introduction_last_update_lesson_clicks_9_0 = "learning_course_introduction_last_update_lesson_clicks_9_0";//	学习_课程介绍_最新更新lesson点击
    public static final String learning_course_introduction_last_update_lesson_more_button_clicks_9_0 = "learning_course_introduction_last_update_lesson_more_button_clicks_9_0";//	学习_课程介绍_最新更新lesson_查看更多按钮点击
    public static final String learning_course_details_repurchase_button_click_9_0 = "learning_course_details_repurchase_button_click_9_0";//	学习_课程详情_续购按钮点击
    public static final String learning_course_details_comment_button_click_9_0 = "learning_course_details_comment_button_click_9_0";//	[学习_课程详情_评论按钮点击]
    public static final String learning_course_introduction_share_clicks_9_0 = "learning_course_introduction_share_clicks_9_0";//	[学习_课程介绍_分享点击]
    public static final String learning_set_study_goal_clicks_9_0 = "learning_set_study_goal_clicks_9_0";//	学习_设置学习目标点击

    public static final String learning_user_status_edit_clicks_9_0 = "learning_user_status_edit_clicks_9_0";//	学习_用户状态编辑点击
    public static final String learning_message_clicks_9_0 = "learning_message_clicks_9_0";//	学习_消息点击
    public static final String learning_clock_out_clicks_9_0 = "learning_clock_out_clicks_9_0";//	学习_打卡点击
    public static final String learning_lesson_click_9_0 = "learning_lesson_click_9_0";//	学习_lesson点击

    public static final String learning_repurchase_button_clicks_9_0 = "learning_repurchase_button_clicks_9_0";//	学习_续购按钮点击
    public static final String learning_course_clicks_9_0 = "learning_course_clicks_9_0";//	学习_课程点击
    public static final String learning_set_study_goal_finish_study_alert_share_9_0 = "learning_set_study_goal_finish_study_alert_share_9_0";//	学习_设置学习目标_完成学习弹窗_分享
    public static final String learning_set_study_goal_study_alarm_switch_on_9_0 = "learning_set_study_goal_study_alarm_switch_on_9_0";//	学习_设置学习目标_学习提醒开关开
    /**
     * These _9_2 learning keys sit beside _9_0 ones in the same area.
     * learning_course_lesson_detail_share_button_clicks_9_2 and
     * learning_course_more_button_clicks_9_2 have no trailing comment, but they follow the same
     * value-equals-name form.
     */
    public static final String learning_clock_out_learning_result_page_share_button_clicks_9_2 = "learning_clock_out_learning_result_page_share_button_clicks_9_2";//	学习_打卡_学习结果页面_分享按钮点击
    public static final String learning_course_detail_lesson_list_page_current_learing_lesson_clicks_9_2 = "learning_course_detail_lesson_list_page_current_learing_lesson_clicks_9_2";//	学习_课程详情_Lesson列表页面_当前学习的Lesson点击
    public static final String learning_course_detail_lesson_list_page_lesson_list_text_pattern_button_clicks_9_2 = "learning_course_detail_lesson_list_page_lesson_list_text_pattern_button_clicks_9_2";//	学习_课程详情_Lesson列表页面_Lesson列表文字模式按钮点击
    public static final String learning_course_detail_lesson_list_page_lesson_list_image_pattern_button_clicks_9_2 = "learning_course_detail_lesson_list_page_lesson_list_image_pattern_button_clicks_9_2";//	学习_课程详情_Lesson列表页面_Lesson列表图片模式按钮点击
    public static final String learning_course_free_lesson_detail_learning_result_page_course_source_clicks_9_2 = "learning_course_free_lesson_detail_learning_result_page_course_source_clicks_9_2";//	学习_课程免费体验Lesson详情_学习结果页面_课程来源点击
    public static final String learning_course_free_lesson_detail_learning_result_page_share_button_clicks_9_2 = "learning_course_free_lesson_detail_learning_result_page_share_button_clicks_9_2";//	学习_课程免费体验Lesson详情_学习结果页面_分享按钮点击
    public static final String learning_course_lesson_detail_learning_result_page_exit_button_clicks_9_2 = "learning_course_lesson_detail_learning_result_page_exit_button_clicks_9_2";//	学习_课程Lesson详情_学习结果页面_退出按钮点击
    public static final String learning_course_lesson_detail_learning_result_page_next_lesson_button_clicks_9_2 = "learning_course_lesson_detail_learning_result_page_next_lesson_button_clicks_9_2";//	学习_课程Lesson详情_学习结果页面_下一个Lesson按钮点击
    public static final String learning_course_lesson_detail_learning_result_page_share_button_clicks_9_2 = "learning_course_lesson_detail_learning_result_page_share_button_clicks_9_2";//	学习_课程Lesson详情_学习结果页面_分享按钮点击
    public static final String learning_course_lesson_detail_share_button_clicks_9_2 = "learning_course_lesson_detail_share_button_clicks_9_2";
    public static final String learning_course_more_button_clicks_9_2 = "learning_course_more_button_clicks_9_2";

    public static final String learning_course_lesson_detail_read_after_result_continue_button_clicks_9_2 = "learning_course_lesson_detail_read_after_result_continue_button_clicks_9_2";//	学习_课程Lesson详情_跟读模仿结果_继续按钮点击
    public static final String learning_course_lesson_detail_read_after_result_view_show_button_clicks_9_2 = "learning_course_lesson_detail_read_after_result_view_show_button_clicks_9_2";//	学习_课程Lesson详情_跟读模仿结果_查看跟读按钮点击
    public static final String learning_course_lesson_detail_read_after_result_post_show_button_clicks_9_2 = "learning_course_lesson_detail_read_after_result_post_show_button_clicks_9_2";//	学习_课程Lesson详情_跟读模仿结果_发布跟读按钮点击
    public static final String learning_course_lesson_detail_read_after_result_finish_button_clicks_9_2 = "learning_course_lesson_detail_read_after_result_finish_button_clicks_9_2";//	学习_课程Lesson详情_跟读模仿结果_完成按钮点击
    /**
     * The learning_lesson_details_read_after keys and the learning_lesson_details_practice keys
     * below them are each one key per button. Two buttons never share a value, so every button
     * press is counted separately.
     */
    public static final String learning_lesson_details_read_after_button_clicks_9_0 = "learning_lesson_details_read_after_button_clicks_9_0";//	学习_Lesson详情_跟读模仿按钮点击
    public static final String learning_lesson_details_read_after_play_video_button_clicks_9_0 = "learning_lesson_details_read_after_play_video_button_clicks_9_0";//	学习_Lesson详情_跟读模仿_播放视频按钮点击
    public static final String learning_lesson_details_read_after_play_recording_button_clicks_9_0 = "learning_lesson_details_read_after_play_recording_button_clicks_9_0";//	学习_Lesson详情_跟读模仿_播放录音按钮点击
    public static final String learning_lesson_details_read_after_original_speed_button_clicks_9_0 = "learning_lesson_details_read_after_original_speed_button_clicks_9_0";//	学习_Lesson详情_跟读模仿_原速按钮点击
    public static final String learning_lesson_details_read_after_low_speed_button_clicks_9_0 = "learning_lesson_details_read_after_low_speed_button_clicks_9_0";//	学习_Lesson详情_跟读模仿_慢速按钮点击
    public static final String learning_lesson_details_read_after_last_step_button_clicks_9_0 = "learning_lesson_details_read_after_last_step_button_clicks_9_0";//	学习_Lesson详情_跟读模仿_上一步按钮点击
    public static final String learning_lesson_details_practice_button_clicks_9_0 = "learning_lesson_details_practice_button_clicks_9_0";//	学习_Lesson详情_练习按钮点击
    public static final String learning_lesson_details_practice_play_button_clicks_9_0 = "learning_lesson_details_practice_play_button_clicks_9_0";//	学习_Lesson详情_练习_播放原声按钮点击
    public static final String learning_lesson_details_practice_check_answer_button_clicks_9_0 = "learning_lesson_details_practice_check_answer_button_clicks_9_0";//	学习_Lesson详情_练习_查看答案按钮点击
    public static final String learning_lesson_details_practice_last_page_button_clicks_9_0 = "learning_lesson_details_practice_last_page_button_clicks_9_0";//	学习_Lesson详情_练习_上一页按钮点击
    public static final String learning_lesson_details_lecture_button_clicks_9_0 = "learning_lesson_details_lecture_button_clicks_9_0";//	学习_Lesson详情_讲解按钮点击

    public static final String learning_lesson_details_finish_alert_select_publish_recording_check_box_9_0 = "learning_lesson_details_finish_alert_select_publish_recording_check_box_9_0";//	学习_Lesson详情_完成弹窗_勾选发布录音框
    /**
     * These learning _9_2 keys end a run that mixes _9_0 and _9_2 endings. Each ending is matched
     * as text, so there is no combined count across them.
     */
    public static final String learning_live_class_clicks_9_2 = "learning_live_class_clicks_9_2";//	学习_直播课点击
    public static final String learning_live_class_more_button_clicks_9_2 = "learning_live_class_more_button_clicks_9_2";//	学习_直播课_更多按钮点击
    public static final String learning_my_course_all_button_clicks_9_2 = "learning_my_course_all_button_clicks_9_2";//	学习_我的课程_全部按钮点击
    public static final String learning_my_course_clicks_9_2 = "learning_my_course_clicks_9_2";//	学习_我的课程点击
    public static final String learning_search_bar_clicks_9_2 = "learning_search_bar_clicks_9_2";//	学习_搜索框点击
    public static final String learning_my_course_page_course_clicks_9_2 = "learning_my_course_page_course_clicks_9_2";//	学习_我的课程页面_课程点击
    public static final String learning_lesson_list_page_share_button_clicks_9_2 = "learning_lesson_list_page_share_button_clicks_9_2";//	学习_Lesson列表页面_分享按钮点击
    public static final String learning_free_lesson_for_today_clicks_9_2 = "learning_free_lesson_for_today_clicks_9_2";//	学习_查看今日免费lesson点击


    public static final String follow_ups_update_complete_personal_information_click_9_0 = "follow_ups_update_complete_personal_information_click_9_0";//	关注动态_完善个人信息点击
    public static final String follow_ups_update_follow_up_recommendation_click_9_0 = "follow_ups_update_follow_up_recommendation_click_9_0";//	关注动态_关注推荐点击
    public static final String follow_ups_update_close_follow_up_recommendation_click_9_0 = "follow_ups_update_close_follow_up_recommendation_click_9_0";//	关注动态_关闭关注推荐点击
    public static final String follow_ups_update_click_9_0 = "follow_ups_update_click_9_0";//	关注动态_点击

    /**
     * The _10_1_3 keys that follow each hold their own name as value, except the banner constant
     * noted below. That makes the field name the text to search for in reports for all but that
     * one.
     */
    public static final String day_details_page_study_plan_button_clicks_10_1_3 = "day_details_page_study_plan_button_clicks_10_1_3";//	日详情页面_学习计划按钮点击
    public static final String day_details_page_start_to_learn_button_clicks_10_1_3 = "day_details_page_start_to_learn_button_clicks_10_1_3";//	日详情页面_开始学习按钮点击
    public static final String learning_path_test_entrance_clicks_10_1_3 = "learning_path_test_entrance_clicks_10_1_3";//	学习路径_测验_入口点击
    public static final String learning_path_study_plan_ad_clicks_10_1_3 = "learning_path_study_plan_ad_clicks_10_1_3";//	[学习路径_ 学习计划广告点击]
    public static final String learning_steps_page_study_plan_button_clicks_10_1_3 = "learning_steps_page_study_plan_button_clicks_10_1_3";//	学习步骤页面_学习计划按钮点击
    public static final String test_result_study_plan_button_clicks_10_1_3 = "test_result_study_plan_button_clicks_10_1_3";//	测验结果_学习计划按钮点击
    public static final String learning_path_movie_details_study_plan_button_clicks_10_1_3 = "learning_path_movie_details_study_plan_button_clicks_10_1_3";//	学习路径_电影详情页面_学习计划按钮点击
    public static final String learning_path_movie_details_trail_class_result_study_plan_button_clicks_10_1_3 = "learning_path_movie_details_trail_class_result_study_plan_button_clicks_10_1_3";//	[学习路径_ 电影详情页面_体验课结果页面_学习计划按钮点击]
    public static final String learning_path_movie_clicks_movie_details_day_clicks_day_details_study_plan_button_clicks_10_1_3 = "learning_path_movie_clicks_movie_details_day_clicks_day_details_study_plan_button_clicks_10_1_3";//	[学习路径_ 电影点击_电影详情日点击_日详情页面_学习计划按钮点击]
    public static final String movie_details_page_study_plan_button_clicks_10_1_3 = "movie_details_page_study_plan_button_clicks_10_1_3";//	电影详情页面_学习计划按钮点击
    public static final String movie_details_page_day_clicks_10_1_3 = "movie_details_page_day_clicks_10_1_3";//	电影详情页面_日点击
    public static final String section_details_page_study_plan_ad_clicks_10_1_3 = "section_details_page_study_plan_ad_clicks_10_1_3";//	篇章详情页面_学习计划广告点击
    public static final String learning_path_page_movie_clicks_10_1_3 = "learning_path_page_movie_clicks_10_1_3";//	学习路径页面_电影点击
    public static final String webview_training_class_intro_page_join_in_button_clicks_11_0_0 = "webview_training_class_intro_page_join_in_button_clicks_11_0_0";//	Webview_训练营介绍页_加入按钮点击
    public static final String dub_show_publish_result_page_study_plan_list_item_10_1_3 = "dub_show_publish_result_page_study_plan_list_item_10_1_3";//	跟读发布结果页面_学习计划_列表项
    public static final String dub_show_publish_result_page_ads_click_10_1_3 = "dub_show_publish_result_page_ads_click_10_1_3";//	跟读发布结果页面_广告点击
    public static final String homepage_banner1_clicks_10_1_3 = "homepage_banner1_clicks_10_1_3";//	首页_banner1点击
    public static final String homepage_banner_clicks_11_0_0 = "homepage_banner_clicks_11_0_0";//	首页_banner点击
    public static final String homepage_section_collection_button_clicks_sction_clicks_10_1_3 = "homepage_section_collection_button_clicks_sction_clicks_10_1_3";//	首页_篇章合集按钮点击_篇章点击
    public static final String homepage_section_collection_clicks_sction_clicks_10_1_3 = "homepage_section_collection_clicks_sction_clicks_10_1_3";//	首页_篇章合集点击_篇章点击
    public static final String homepage_recommendation_section_clicks_10_1_3 = "homepage_recommendation_section_clicks_10_1_3";//	首页_推荐篇目点击
    public static final String homepage_recommendation_article_clicks_article_details_sction_clicks_10_1_3 = "homepage_recommendation_article_clicks_article_details_sction_clicks_10_1_3";//	首页_推荐文章点击_文章详情_篇章点击
    public static final String homepage_all_section_button_clicks_sction_clicks_10_1_3 = "homepage_all_section_button_clicks_sction_clicks_10_1_3";//	[首页_全部篇目按钮点击_篇章点击]
    public static final String homepage_free_learning_intro__popup_clicks_10_1_3 = "homepage_free_learning_intro__popup_clicks_10_1_3";//	[首页_免费学习介绍弹窗点击]
    /**
     * The value does not repeat the field name. It reads
     * homepage_learning_path_banner_clicks_10_1_3, so reports sent with this constant appear under
     * that text, and a search of reports for the field's own name finds nothing.
     */
    public static final String homepage_free_learning_banner_clicks_10_1_3 = "homepage_learning_path_banner_clicks_10_1_3";
    public static final String homepage_test_list_item_clicks_10_1_3 = "homepage_test_list_item_clicks_10_1_3";//	首页_测试列表项点击
    public static final String homepage_study_plan_ad_clicks_10_1_3 = "homepage_study_plan_ad_clicks_10_1_3";//	首页_学习计划广告点击
    public static final String homepage_dubbing_activity_entrence_clicks_10_1_3 = "homepage_dubbing_activity_entrence_clicks_10_1_3";//	首页_配音活动入口点击
    public static final String study_plan_payment_page_payment_button_clicks_10_1_3 = "study_plan_payment_page_payment_button_clicks_10_1_3";//	学习计划支付页面_支付按钮点击

    /**
     * These _10_2_0 keys carry no trailing comments. Their values repeat their names, so the field
     * name is the reported text.
     */
    public static final String confirm_order_page_select_membership_checkbox_10_2_0 = "confirm_order_page_select_membership_checkbox_10_2_0";
    public static final String course_intro_join_membership_button_clicks_10_2_0 = "course_intro_join_membership_button_clicks_10_2_0";
    public static final String course_intro_join_membership_item_clicks_10_2_0 = "course_intro_join_membership_item_clicks_10_2_0";
    public static final String homepage_membership_item_clicks_10_2_0 = "homepage_membership_item_clicks_10_2_0";
    public static final String mypage_membership_centre_item_clicks_10_2_0 = "mypage_membership_centre_item_clicks_10_2_0";
    public static final String recording_page_join_membership_button_clicks_10_2_0 = "recording_page_join_membership_button_clicks_10_2_0";
    public static final String recording_page_word_explaination_popup_join_membership_button_clicks_10_2_0 = "recording_page_word_explaination_popup_join_membership_button_clicks_10_2_0";

    /**
     * These _10_2_6 keys also hold their own names as values. The webview invite keys differ only
     * in momenets_ before buttton, so the two are counted apart.
     */
    public static final String homepage_popup_clicks_10_2_6 = "homepage_popup_clicks_10_2_6";
    public static final String homepage_popup_close_clicks_10_2_6 = "homepage_popup_close_clicks_10_2_6";
    public static final String learning_path_tab_clicks_10_2_6 = "learning_path_tab_clicks_10_2_6";
    public static final String learning_path_tab_invite_button_clicks_10_2_6 = "learning_path_tab_invite_button_clicks_10_2_6";
    public static final String splash_screen_ads_clicks_10_2_6 = "splash_screen_ads_clicks_10_2_6";
    public static final String splash_screen_ads_skip_button_clicks_10_2_6 = "splash_screen_ads_skip_button_clicks_10_2_6";
    public static final String study_record_page_invite_button_clicks_10_2_6 = "study_record_page_invite_button_clicks_10_2_6";
    public static final String webview_invite_page_share_action_sheet_wechat_buttton_clicks_10_2_6 = "webview_invite_page_share_action_sheet_wechat_buttton_clicks_10_2_6";
    public static final String webview_invite_page_share_action_sheet_wechat_momenets_buttton_clicks_10_2_6 = "webview_invite_page_share_action_sheet_wechat_momenets_buttton_clicks_10_2_6";

    /**
     * These _11_0_0 keys keep the value-equals-name form up to the recommend_section entries.
     * Three later constants borrow those entries' values.
     */
    public static final String everyday_knowledge_detail_page_study_plan_ads_clicks_11_0_0 = "everyday_knowledge_detail_page_study_plan_ads_clicks_11_0_0";
    public static final String get_offline_voice_recognition_engine_11_0_0 = "get_offline_voice_recognition_engine_11_0_0";
    public static final String get_online_voice_recognition_engine_11_0_0 = "get_online_voice_recognition_engine_11_0_0";
    public static final String get_voice_recognition_engine_fail_11_0_0 = "get_voice_recognition_engine_fail_11_0_0";
    public static final String homepage_all_courses_icon_clicks_11_0_0 = "homepage_all_courses_icon_clicks_11_0_0";
    public static final String homepage_all_section_icon_clicks_11_0_0 = "homepage_all_section_icon_clicks_11_0_0";
    public static final String homepage_bottom_ads_clicks_11_0_0 = "homepage_bottom_ads_clicks_11_0_0";
    public static final String homepage_cooperation_section_icon_clicks_11_0_0 = "homepage_cooperation_section_icon_clicks_11_0_0";
    public static final String homepage_everyday_knowledge_clicks_11_0_0 = "homepage_everyday_knowledge_clicks_11_0_0";
    public static final String homepage_everyday_knowledge_more_button_clicks_11_0_0 = "homepage_everyday_knowledge_more_button_clicks_11_0_0";
    public static final String homepage_everyday_sentence_more_button_clicks_11_0_0 = "homepage_everyday_sentence_more_button_clicks_11_0_0";
    public static final String homepage_everyday_sentence_view_details_button_clicks_11_0_0 = "homepage_everyday_sentence_view_details_button_clicks_11_0_0";
    public static final String homepage_join_in_membership_popup_join_in_button_clicks_11_0_0 = "homepage_join_in_membership_popup_join_in_button_clicks_11_0_0";
    public static final String homepage_join_in_training_class_item_clicks_11_0_0 = "homepage_join_in_training_class_item_clicks_11_0_0";
    public static final String homepage_members_olny_premium_section_change_button_clicks_11_0_0 = "homepage_members_olny_premium_section_change_button_clicks_11_0_0";
    public static final String homepage_members_olny_premium_section_clicks_11_0_0 = "homepage_members_olny_premium_section_clicks_11_0_0";
    public static final String homepage_members_olny_premium_section_more_button_clicks_11_0_0 = "homepage_members_olny_premium_section_more_button_clicks_11_0_0";
    public static final String homepage_new_user_benefit_item_clicks_11_0_0 = "homepage_new_user_benefit_item_clicks_11_0_0";
    public static final String homepage_new_user_benefit_popup_accept_button_clicks_11_0_0 = "homepage_new_user_benefit_popup_accept_button_clicks_11_0_0";
    public static final String homepage_new_user_benefit_popup_close_button_clicks_11_0_0 = "homepage_new_user_benefit_popup_close_button_clicks_11_0_0";
    public static final String homepage_new_user_task_to_do_button_clicks_11_0_0 = "homepage_new_user_task_to_do_button_clicks_11_0_0";
    public static final String homepage_new_user_task_unfold_button_clicks_11_0_0 = "homepage_new_user_task_unfold_button_clicks_11_0_0";
    public static final String homepage_ranking_list_icon_clicks_11_0_0 = "homepage_ranking_list_icon_clicks_11_0_0";
    public static final String homepage_recommend_section_change_button_clicks_11_0_0 = "homepage_recommend_section_change_button_clicks_11_0_0";
    public static final String homepage_recommend_section_clicks_11_0_0 = "homepage_recommend_section_clicks_11_0_0";
    /**
     * The three recommend_section values above are also assigned to the section_collection
     * constants that follow. Reports sent through either constant of a pair land on this same key.
     */
    public static final String homepage_recommend_section_more_button_clicks_11_0_0 = "homepage_recommend_section_more_button_clicks_11_0_0";
    // these three reuse the recommend_section keys
    public static final String homepage_section_collection_change_button_clicks_11_0_0 = "homepage_recommend_section_change_button_clicks_11_0_0";
    /**
     * Because this value equals homepage_recommend_section_clicks_11_0_0, equals() between the two
     * constants is true, and their reports merge into one count.
     * homepage_section_collection_icon_clicks_11_0_0, declared next, keeps its own value.
     */
    public static final String homepage_section_collection_clicks_11_0_0 = "homepage_recommend_section_clicks_11_0_0";
    public static final String homepage_section_collection_more_button_clicks_11_0_0 = "homepage_recommend_section_more_button_clicks_11_0_0";
    public static final String homepage_section_collection_icon_clicks_11_0_0 = "homepage_section_collection_icon_clicks_11_0_0";
    public static final String homepage_study_plan_clicks_11_0_0 = "homepage_study_plan_clicks_11_0_0";
    public static final String learning_page_course_clicks_11_0_0 = "learning_page_course_clicks_11_0_0";
    public static final String learning_page_listening_study_plan_ads_clicks_11_0_0 = "learning_page_listening_study_plan_ads_clicks_11_0_0";
    public static final String learning_page_listening_study_plan_rebuy_ads_clicks_11_0_0 = "learning_page_listening_study_plan_rebuy_ads_clicks_11_0_0";
    public static final String learning_page_vocabulary_study_plan_ads_clicks_11_0_0 = "learning_page_vocabulary_study_plan_ads_clicks_11_0_0";
    public static final String learning_page_vocabulary_study_plan_rebuy_ads_clicks_11_0_0 = "learning_page_vocabulary_study_plan_rebuy_ads_clicks_11_0_0";
    public static final String membership_center_page_join_in_training_class_button_clicks_11_0_0 = "membership_center_page_join_in_training_class_button_clicks_11_0_0";
    public static final String recording_page_check_score_button_clicks_11_0_0 = "recording_page_check_score_button_clicks_11_0_0";
    public static final String recording_page_word_explaination_popup_correct_pronunciation_clicks_11_0_0 = "recording_page_word_explaination_popup_correct_pronunciation_clicks_11_0_0";
    public static final String recording_page_word_explaination_popup_your_pronunciation_clicks_11_0_0 = "recording_page_word_explaination_popup_your_pronunciation_clicks_11_0_0";
    public static final String score_detail_page_correct_pronunciation_clicks_11_0_0 = "score_detail_page_correct_pronunciation_clicks_11_0_0";
    public static final String score_detail_page_your_pronunciation_clicks_11_0_0 = "score_detail_page_your_pronunciation_clicks_11_0_0";
    public static final String webview_add_teacher_wechat_page_ok_button_clicks_11_0_0 = "webview_add_teacher_wechat_page_ok_button_clicks_11_0_0";

    /**
     * The dub_show_page keys end in _8_0 and hold their own names as values. dub_show_page_8_0 is
     * a prefix of the others but a key in its own right.
     */
    public static final String dub_show_page_recommended_section_8_0 = "dub_show_page_recommended_section_8_0";//	跟读页面_推荐篇章
    public static final String dub_show_page_section_collection_8_0 = "dub_show_page_section_collection_8_0";//	跟读页面_篇章合集
    public static final String dub_show_page_section_collection_more_8_0 = "dub_show_page_section_collection_more_8_0";//	跟读页面_篇章合集_更多
    public static final String dub_show_page_8_0 = "dub_show_page_8_0";//	跟读页
    public static final String dub_show_page_ad_8_0 = "dub_show_page_ad_8_0";//	跟读页_广告
    public static final String discovery_page_activities_tab_8_0 = "discovery_page_activities_tab_8_0";
    public static final String discovery_page_show_tab_8_0 = "discovery_page_show_tab_8_0";//	发现页面_秀_Tab
    public static final String discovery_page_show_tab_teacher_recommended_show_8_0 = "discovery_page_show_tab_teacher_recommended_show_8_0";//	发现页面_秀_Tab_老师推荐跟读
    public static final String discovery_page_show_tab_top_show_list_8_0 = "discovery_page_show_tab_top_show_list_8_0";//	发现页面_秀_Tab_热门跟读列表
    public static final String discovery_page_show_tab_co_dub_show_8_0 = "discovery_page_show_tab_co_dub_show_8_0";//	发现页面_秀_Tab_求合作
    public static final String discovery_page_article_tab_8_0 = "discovery_page_article_tab_8_0";//	发现页面_文章_Tab
    public static final String discovery_page_article_tab_write_article_8_0 = "discovery_page_article_tab_write_article_8_0";//	发现页面_文章_Tab_写文章
    public static final String discovery_page_article_tab_discovery_8_0 = "discovery_page_article_tab_discovery_8_0";//	发现页面_文章_Tab_发现
    public static final String discovery_page_article_tab_communication_8_0 = "discovery_page_article_tab_communication_8_0";//	发现页面_文章_Tab_交流
    public static final String discovery_page_article_tab_children_8_0 = "discovery_page_article_tab_children_8_0";//	发现页面_文章_Tab_儿童
    public static final String discovery_page_article_tab_daily_topic_8_0 = "discovery_page_article_tab_daily_topic_8_0";//	发现页面_文章_Tab_每日话题
    public static final String discovery_page_article_tab_hot_article_8_0 = "discovery_page_article_tab_hot_article_8_0";//	发现页面_文章_Tab_热门文章
    public static final String discovery_page_article_tab_hot_article_more_8_0 = "discovery_page_article_tab_hot_article_more_8_0";//	发现页面_文章_Tab_热门文章点击更多按钮
    public static final String discovery_page_article_tab_classic_article_8_0 = "discovery_page_article_tab_classic_article_8_0";//	发现页面_文章_Tab_经典文章
    public static final String discovery_page_article_tab_classic_article_more_8_0 = "discovery_page_article_tab_classic_article_more_8_0";//	发现页面_文章_Tab_经典文章点击更多按钮
    public static final String discovery_page_article_tab_movie_8_0 = "discovery_page_article_tab_movie_8_0";//	发现页面_文章_Tab_电影
    public static final String discovery_page_article_tab_songs_8_0 = "discovery_page_article_tab_songs_8_0";//	发现页面_文章_Tab_歌曲
    public static final String discovery_page_article_tab_series_8_0 = "discovery_page_article_tab_series_8_0";//	发现页面_文章_Tab_美剧
    public static final String discovery_page_article_tab_substantial_content_8_0 = "discovery_page_article_tab_substantial_content_8_0";//	发现页面_文章_Tab_内容宅
    /**
     * discovery_page_article_collection_tab_8_0 and
     * discovery_page_article_collection_tab_article_collection_8_0 share a prefix but are distinct
     * keys with separate counts.
     */
    public static final String discovery_page_article_collection_tab_8_0 = "discovery_page_article_collection_tab_8_0";//	发现页面_文章合集_Tab
    public static final String discovery_page_article_collection_tab_article_collection_8_0 = "discovery_page_article_collection_tab_article_collection_8_0";//	发现页面_文章合集_Tab_文章合集
    public static final String discovery_page_live_tab_8_0 = "discovery_page_live_tab_8_0";//	发现页面_直播_Tab
    public static final String discovery_page_live_tab_live_8_0 = "discovery_page_live_tab_live_8_0";//	发现页面_直播_Tab_直播
    public static final String discovery_page_live_tab_all_8_0 = "discovery_page_live_tab_all_8_0";//	发现页面_直播_Tab_全部
    public static final String discovery_page_recommendation_recommended_show_8_0 = "discovery_page_recommendation_recommended_show_8_0";//	发现页面_推荐_推荐跟读
    public static final String discovery_page_recommendation_close_ad_8_0 = "discovery_page_recommendation_close_ad_8_0";//	发现页面_推荐_关闭广告
    public static final String discovery_page_recommendation_banner_8_0 = "discovery_page_recommendation_banner_8_0";//	发现页面_推荐_banner
    public static final String discovery_page_recommendation_ad_8_0 = "discovery_page_recommendation_ad_8_0";//	发现页面_推荐_广告
    public static final String discovery_page_recommendation_selection_8_0 = "discovery_page_recommendation_selection_8_0";//	发现页面_推荐_精选
    public static final String discovery_page_recommendation_selection_more_8_0 = "discovery_page_recommendation_selection_more_8_0";//	发现页面_推荐_精选点击更多
    public static final String discovery_page_recommendation_article_8_0 = "discovery_page_recommendation_article_8_0";//	发现页面_推荐_文章
    public static final String discovery_page_recommendation_article_more_8_0 = "discovery_page_recommendation_article_more_8_0";//	发现页面_推荐_文章更多点击
    public static final String discovery_page_recommendation_article_collection_8_0 = "discovery_page_recommendation_article_collection_8_0";//	发现页面_推荐_文章合集
    public static final String discovery_page_recommendation_article_collection_more_8_0 = "discovery_page_recommendation_article_collection_more_8_0";//	发现页面_推荐_文章合集更多点击
    public static final String discovery_page_recommended_show_more_8_0 = "discovery_page_recommended_show_more_8_0";//	发现页面_推荐跟读更多点击
    /**
     * my_page_member_center_list_item_clicks_10_1_3 ends in _10_1_3 among _8_0 keys. Order of
     * declaration has no effect; only the value text matters.
     */
    public static final String my_page_member_center_list_item_clicks_10_1_3 = "my_page_member_center_list_item_clicks_10_1_3";//	我的页_会员中心列表项点击
    public static final String my_page_setting_my_account_8_0 = "my_page_setting_my_account_8_0";//	我的页_设置-我的账号
    public static final String register_follow_up_recommendation_page_subscribe_article_collection_8_0 = "register_follow_up_recommendation_page_subscribe_article_collection_8_0";//	注册_推荐关注页_订阅文章合集点击
    public static final String register_follow_up_recommendation_page_subscribe_article_collection_alternate_8_0 = "register_follow_up_recommendation_page_subscribe_article_collection_alternate_8_0";//	注册_推荐关注页_订阅文章合集换一换
    public static final String register_follow_up_recommendation_page_follow_up_users_8_0 = "register_follow_up_recommendation_page_follow_up_users_8_0";//	注册_推荐关注页_关注用户
    public static final String register_follow_up_recommendation_page_select_all_8_0 = "register_follow_up_recommendation_page_select_all_8_0";
    public static final String register_follow_up_recommendation_page_skip_8_0 = "register_follow_up_recommendation_page_skip_8_0";//	注册_推荐关注页_跳过
    public static final String follow_ups_update_page_8_0 = "follow_ups_update_page_8_0";//	关注动态页面
    public static final String follow_ups_update_page_complete_personal_information_8_0 = "follow_ups_update_page_complete_personal_information_8_0";//	关注动态页面_完善个人信息
    public static final String follow_ups_update_page_follow_up_recommendation_8_0 = "follow_ups_update_page_follow_up_recommendation_8_0";//	关注动态页面_关注推荐
    public static final String follow_ups_update_page_close_complete_personal_information_8_0 = "follow_ups_update_page_close_complete_personal_information_8_0";//	关注动态页面_关闭完善个人信息
    public static final String follow_ups_update_page_close_follow_up_recommendation_8_0 = "follow_ups_update_page_close_follow_up_recommendation_8_0";//	关注动态页面_关闭关注推荐
    /**
     * These values are the Chinese field names themselves, sent as non-ASCII text. Java accepts
     * such identifiers. Even where the wording matches an ASCII key above, the strings differ, so
     * the two sets are counted apart.
     */
    public static final String 注册_推荐关注页_订阅专辑 = "注册_推荐关注页_订阅专辑";
    public static final String 注册_推荐关注页_订阅专辑_换一换 = "注册_推荐关注页_订阅专辑_换一换";
    public static final String 发现_专辑列表_经典专辑按钮点击 = "发现_专辑列表_经典专辑按钮点击";
    public static final String 动态_关闭用户推荐点击 = "动态_关闭用户推荐点击";
    public static final String 发现_魔师推荐入口点击 = "发现_魔师推荐入口点击";
    public static final String 学习_lesson详情_练习_上一步按钮点击 = "学习_lesson详情_练习_上一步按钮点击";
    public static final String 学习_lesson详情_练习_播放原声按钮点击 = "学习_lesson详情_练习_播放原声按钮点击";
    public static final String 学习_lesson详情_练习_查看答案按钮点击 = "学习_lesson详情_练习_查看答案按钮点击";
    public static final String 学习_lesson详情_跟读模仿_上一步按钮点击 = "学习_lesson详情_跟读模仿_上一步按钮点击";
    public static final String 学习_lesson详情_跟读模仿_原速按钮点击 = "学习_lesson详情_跟读模仿_原速按钮点击";
    public static final String 学习_lesson详情_跟读模仿_完成跟读模仿弹窗_勾选发布魔方秀 = "学习_lesson详情_跟读模仿_完成跟读模仿弹窗_勾选发布魔方秀";
    public static final String 学习_lesson详情_跟读模仿_慢速按钮点击 = "学习_lesson详情_跟读模仿_慢速按钮点击";
    public static final String 学习_lesson详情_跟读模仿_播放录音按钮点击 = "学习_lesson详情_跟读模仿_播放录音按钮点击";
    public static final String 学习_lesson详情_跟读模仿_播放视频按钮点击 = "学习_lesson详情_跟读模仿_播放视频按钮点击";
    public static final String 学习_lesson详情_跟读模仿按钮点击 = "学习_lesson详情_跟读模仿按钮点击";
    public static final String 学习_完成学习目标弹窗_分享按钮点击 = "学习_完成学习目标弹窗_分享按钮点击";
    public static final String 学习_课程介绍_免费体验lesson点击 = "学习_课程介绍_免费体验lesson点击";
    public static final String 学习_课程介绍_免费体验lesson详情_购买按钮点击 = "学习_课程介绍_免费体验lesson详情_购买按钮点击";
    public static final String 学习_课程介绍_免费体验按钮点击 = "学习_课程介绍_免费体验按钮点击";
    public static final String 学习_课程介绍_最新更新lesson_查看更多按钮点击 = "学习_课程介绍_最新更新lesson_查看更多按钮点击";
    public static final String 学习_课程介绍_最新更新lesson点击 = "学习_课程介绍_最新更新lesson点击";
    public static final String 学习_课程介绍_最新更新lesson详情_购买按钮点击 = "学习_课程介绍_最新更新lesson详情_购买按钮点击";
    public static final String 学习_课程详情_lesson列表_lesson点击 = "学习_课程详情_lesson列表_lesson点击";
    public static final String 学习_课程详情_lesson列表_正序倒叙按钮点击 = "学习_课程详情_lesson列表_正序倒叙按钮点击";
    public static final String 学习_课程详情_续购课程按钮点击 = "学习_课程详情_续购课程按钮点击";

    /**
     * collections_mypage_7_0 and confirm_buy_collections_7_0 are separate from collections_7_0 and
     * collections_pay_confirm_711 declared earlier. No two of these share a value.
     */
    public static final String collections_mypage_7_0 = "collections_mypage_7_0";

    public static final String confirm_buy_collections_7_0 = "confirm_buy_collections_7_0";


    public static final String detail_enter_live_classroom_7_2 = "detail_enter_live_classroom_7_2";  //从详情页进去直播间
    public static final String live_view_detail_7_2 = "live_view_detail_7_2"; //详情页进去次数
    /**
     * detail_order_course_7_2 has two variants that add a word after course. All three are
     * separate keys, so the plain key does not total the other two.
     */
    public static final String detail_order_course_7_2 = "detail_order_course_7_2";
    public static final String detail_order_course_wechat_7_2 = "detail_order_course_wechat_7_2";
    public static final String detail_order_course_alipay_7_2 = "detail_order_course_alipay_7_2";
    /**
     * The ucenter_my_live_records keys end with student, teacher, enter_live_classroom or nothing.
     * Each ending is its own key, and none is a sum of the others.
     */
    public static final String ucenter_my_live_records_student_7_2 = "ucenter_my_live_records_student_7_2";

    public static final String ucenter_my_live_records_7_2 = "ucenter_my_live_records_7_2"; //我的学习, 我的直播记录点击次数
    public static final String ucenter_my_live_records_enter_live_classroom_7_2 = "ucenter_my_live_records_enter_live_classroom_7_2"; // 我的学习 我的直播 点击直播间次数
    public static final String ucenter_my_live_records_teacher_7_2 = "ucenter_my_live_records_teacher_7_2";

    public static final String homepage_live_7_2 = "homepage_live_7_2";

    /**
     * Student and teacher classroom keys run in parallel but are distinct, for example
     * classroom_student_send_text_7_2 and classroom_teacher_send_text_7_2. The same action is
     * therefore counted separately per role.
     */
    public static final String classroom_student_send_text_7_2 = "classroom_student_send_text_7_2";// 学生发送文字次数
    public static final String classroom_student_fullscreen_on_7_2 = "classroom_student_fullscreen_on_7_2"; // 学生切换全屏
    public static final String classroom_student_mic_request_7_2 = "classroom_student_mic_request_7_2"; //学生请求连麦
    public static final String classroom_student_mic_give_up_7_2 = "classroom_student_mic_give_up_7_2"; // 学生取消连麦
    public static final String classroom_student_cam_change_7_2 = "classroom_student_cam_change_7_2"; //  学生切换摄像头次数
    public static final String classroom_student_go_back_7_2 = "classroom_student_go_back_7_2";

    /**
     * The teacher keys include _on and _off pairs for mic, cam, hand and silence. Every state
     * change is a separate key rather than one key with a state label.
     */
    public static final String classroom_teacher_send_text_7_2 = "classroom_teacher_send_text_7_2";
    public static final String classroom_teacher_view_students_7_2 = "classroom_teacher_view_students_7_2";
    public static final String classroom_teacher_send_pic_7_2 = "classroom_teacher_send_pic_7_2";// 老师发图次数
    public static final String classroom_teacher_mic_off_7_2 = "classroom_teacher_mic_off_7_2";// 老师点击关闭mic按钮的次数
    public static final String classroom_teacher_mic_on_7_2 = "classroom_teacher_mic_on_7_2";//  老师点击打开mic的次数
    public static final String classroom_teacher_close_cam_7_2 = "classroom_teacher_close_cam_7_2";// 老师关闭摄像头次数
    public static final String classroom_teacher_open_cam_7_2 = "classroom_teacher_open_cam_7_2";//老师打开摄像头次数
    public static final String classroom_teacher_cam_change_7_2 = "classroom_teacher_cam_change_7_2"; // 老师切换摄像头次数
    public static final String classroom_teacher_hand_off_7_2 = "classroom_teacher_hand_off_7_2"; // 老师点击取消连麦次数
    public static final String classroom_teacher_hand_on_7_2 = "classroom_teacher_hand_on_7_2"; //老师点击接受连麦次数
    public static final String classroom_teacher_go_back_7_2 = "classroom_teacher_go_back_7_2";
    /**
     * These on/off and one/all keys form four separate counts. A caller has to send the matching
     * key for each state, since the class derives nothing from a boolean.
     */
    public static final String classroom_teacher_student_mic_on_7_2 = "classroom_teacher_student_mic_on_7_2"; //老师连麦后开启学生语音
    public static final String classroom_teacher_student_mic_off_7_2 = "classroom_teacher_student_mic_off_7_2"; // 老师连麦后按关闭学生语音
    public static final String classroom_teacher_silence_one_on_7_2 = "classroom_teacher_silence_one_on_7_2"; // 老师单个禁言的次数
    public static final String classroom_teacher_silence_one_off_7_2 = "classroom_teacher_silence_one_off_7_2";// 老师解除单个禁言
    public static final String classroom_teacher_silence_all_on_7_2 = "classroom_teacher_silence_all_on_7_2";// 老师全员禁言
    public static final String classroom_teacher_silence_all_off_7_2 = "classroom_teacher_silence_all_off_7_2"; //老师解除全员禁言




    /**
     * Reports a bare key with no label. UMengDelegate receives it first, then
     * MiStatInterfaceDelegate, and in debug builds the key is shown in a short toast. No exception
     * is caught, so if the first delegate throws, the second is not called and the error reaches
     * the caller. addEventOnceTime reports through this overload.
     */
    public static void onEvent(String s) {
        // MEApplication.get() supplies the context, so callers need no Context of their own. Every
        // UMengDelegate and MobclickAgent call in the class gets its context this way.
        UMengDelegate.onEvent(MEApplication.get(), s);
        // The same string is passed as both arguments. With the key sign_in_7_0, the call becomes
        // recordCountEvent("sign_in_7_0", "sign_in_7_0").
        MiStatInterfaceDelegate.recordCountEvent(s, s);
        // The toast runs only when AppConfig.DEBUG is true. It comes after both reports, so a
        // toast showing means neither delegate call threw.
        if(AppConfig.DEBUG)
            ToastUtils.show(s, Toast.LENGTH_SHORT);
    }

    /**
     * Sends start_invite_friends to UMengDelegate only, with the section id as its label.
     * String.valueOf on a String returns the same text, or "null" when sectionId is null, so a
     * null id is sent as that label rather than failing here.
     */
    public static void startInviteFriends(String sectionId) {
        UMengDelegate.onEvent(MEApplication.get(), "start_invite_friends", String.valueOf(sectionId));
    }

    /**
     * Reports a key with a numeric score. UMengDelegate gets the score as decimal text, while
     * MiStatInterfaceDelegate gets the number itself under the key. A score of 85 becomes the
     * label "85" for the first and the value 85 for the second; -3 becomes "-3" and -3 the same
     * way.
     */
    public static void onEvent(String event, int score) {
        // Both calls sit inside one try. If the first throws, the second is skipped and the stack
        // trace is printed instead of reaching the caller. That differs from onEvent(String),
        // which lets errors through.
        try {
            UMengDelegate.onEvent(MEApplication.get(), event, String.valueOf(score));
            MiStatInterfaceDelegate.recordCalculateEvent(event, event, score);
        } catch (Exception e) {
            // Only Exception and its subclasses are caught here. An Error thrown by either
            // delegate still propagates to the caller.
            e.printStackTrace();
        }
    }

    // Reports the event at most once per calendar day, tracked by the date stored under the event key
    public static void addEventOnceTime(String event) {
        // The preferences from Database double as storage for the last report day, with the event
        // key itself as the preference name. A preference under the same name is replaced by the
        // date string, and if a non-string value already sits there, getString throws
        // ClassCastException.
        SharedPreferences sharedPreferences = Database.getSharedPreferences();
        // With no stored entry, the default returned here cannot equal a formatted date. The
        // comparison below therefore fails, and the first call for a key reports.
        String state = sharedPreferences.getString(event, "");
        Calendar calendar = Calendar.getInstance();
        // A new SimpleDateFormat is built on every call. SimpleDateFormat is not thread-safe, and
        // a local instance is never shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar.getInstance uses the device's default time zone, so the formatted day rolls
        // over at local midnight. A clock or zone change that moves the formatted day triggers
        // another report on the same real day.
        String date = sdf.format(calendar.getTime());
        // String equality is the whole test. A stored date from an earlier day differs from
        // today's, so the event goes out once; later calls the same day find a match and skip it.
        if (!date.equals(state))
            onEvent(event);
        // The date is written on every call, even when nothing was reported. Because onEvent comes
        // first and catches nothing, an exception there skips this write, and the next call tries
        // to report again.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(event, date);
        // commit() writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }

    /**
     * Marks the start and the end of loading a dubbing show's video, so the two reports give the
     * load time.
     */
    public static void onMSFMediaLoadStart(String url) {
        // The url passes through String.valueOf, so a null url is sent as the label "null". The
        // end report below carries no label, so nothing in the two sends links a particular start
        // to its end.
        UMengDelegate.onEvent(MEApplication.get(), "msf_media_load_start", String.valueOf(url));
    }

    public static void onMSFMediaLoadEnd() {
        // Uses the label-less form of UMengDelegate.onEvent. Calling it without a matching start
        // is not detected.
        UMengDelegate.onEvent(MEApplication.get(), "msf_media_load_end");
    }

    /**
     * Joining a dubbing topic (activity); the topic is reported as "id:name".
     */
    public static void onJoinActivity(int topicId, String topicName) {
        // With topicId 12 and topicName "Dub Fest", the label is "12:Dub Fest". String
        // concatenation turns a null name into "12:null", and a name that itself contains a colon
        // yields a label with more than one colon.
        UMengDelegate.onEvent(MEApplication.get(), "join_activity", topicId + ":" + topicName);
    }

    /**
     * Reports the key with a label.
     */
    public static void onEvent(String event, String label) {
        // Unlike the other onEvent overloads, this one passes the label as given, without
        // String.valueOf. It reports only to UMengDelegate: there is no MiStat call, no debug
        // toast and no exception handling.
        UMengDelegate.onEvent(MEApplication.get(), event, label);
    }

    /**
     * Marks the start and the end of loading a course section's video, and a failed load.
     */
    public static void onCourseMediaLoadStart(String url) {
        // Mirrors onMSFMediaLoadStart under course_ key names, so course loads and dubbing-show
        // loads are counted apart. A null url again becomes "null".
        UMengDelegate.onEvent(MEApplication.get(), "course_media_load_start", String.valueOf(url));
    }

    public static void onCourseMediaLoadEnd() {
        // Sends no label, matching onMSFMediaLoadEnd. No elapsed time is measured in this class.
        UMengDelegate.onEvent(MEApplication.get(), "course_media_load_end");
    }

    public static void onMediaLoadError(Exception e) {
        // String.valueOf(e) gives e.toString(): the exception's fully qualified class name,
        // followed by ": " and its message when the message is non-null, e.g.
        // "java.io.IOException: timeout". A null e gives "null". No stack trace is sent.
        UMengDelegate.onEvent(MEApplication.get(), "media_load_error", String.valueOf(e));
    }

    public static void onSectionDownload(String sectionId) {
        // The id is passed straight through as the label, without String.valueOf as in
        // startInviteFriends. The null case is therefore left to UMengDelegate.
        UMengDelegate.onEvent(MEApplication.get(), "section_download", sectionId);
    }

    /**
     * Reports the key with named values, keys[i] holding values[i].
     */
    public static void onEvent(String event, String[] keys, String[] values) {
        // A new HashMap is built per call. Pairs go in by index, so a repeated key keeps the value
        // from its last index: keys {"a","a"} with values {"1","2"} leave a=2.
        Map<String, String> map = new HashMap<>();
        // The loop stops at the shorter array, so three keys with two values drop the third key.
        // Empty arrays give an empty map. A null array throws NullPointerException at .length
        // before anything is reported.
        for (int i = 0; i < keys.length && i < values.length; i++) {
            map.put(keys[i], values[i]);
        }
        // The map is sent only when AgreeDialog.isAgree() is true; otherwise it is built and
        // discarded, and nothing is reported. This is the only method here that checks isAgree,
        // and the only one that calls MobclickAgent directly instead of going through a delegate.
        if (AgreeDialog.isAgree()) {
            // The HashMap keeps no order, so the pairs do not reach MobclickAgent in array order.
            MobclickAgent.onEvent(MEApplication.get(), event, map);
        }
    }
}
