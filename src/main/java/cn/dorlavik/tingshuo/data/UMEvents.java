/*
 * Holds one string key for each user action, with the action named in the Chinese comment above
 * each constant. All members are static final String constants, so code that uses them gets the
 * value inlined at compile time. The class is final and cannot be subclassed. Each value is a
 * lower-case string starting with view_ or function_, except the last one, whose value equals its
 * own constant name.
 */
package cn.dorlavik.tingshuo.data;

public final class UMEvents {
    //滑动切换曲风（左右滑动）
    public static final String Category_switch = "view_switch_media_category";

    //(语音播报开关切换)
    public static final String Map_voice_switch = "function_switch_voice_broadcast";

    //(路况开关切换)
    public static final String Map_road_switch = "function_switch_road_condition";

    //(音乐收藏)
    public static final String Map_media_collect = "function_media_gesture_collect";

    //(重新定位)
    public static final String Map_relocation = "function_map_relocation";

    //(摇一摇)
    public static final String Map_shake = "function_media_shake_music";

    //(跟随收听)
    public static final String Media_follow = "function_media_follow";

    //(聊天)
    public static final String Map_chat = "view_page_chat";

    //(点击曲风，频率，指令搜索)
    public static final String Map_yueting = "view_page_music_model";

    //（按poi搜索页面）
    public static final String Map_search_poi = "view_page_search_point";

    //(进入曲风频率)
    public static final String Map_goto_leftmenu = "view_page_radio_library";

    //(进入点poipop)
    public static final String Map_goto_poi_collect = "view_page_map_collect";

    //（连续点的次数）
    public static final String App_twice_exit = "function_manual_exit_app";

    //(录音/绑定微博/设置头像/是否同步到微博)
    public static final String Setting_bindweibo = "function_setting_bind_weibo";

    //(推荐给好友和通知栏）
    public static final String Setting_recommendapp = "function_setting_app_recommend";

    //(注册/绑定)
    public static final String Setting_register = "function_setting_register_account";

    //(单曲缓存)
    public static final String Media_cache = "function_media_cache";

    //(单曲总时长统计)
    public static final String Media_play_total_time = "function_media_play_total_time";

    //(音乐播放状态改变)
    public static final String Media_player_state_changed = "function_mediaplayer_state_changed";

    //(多曲缓存)
    public static final String Media_single_cache = "function_media_single_cache";

    //（点击单曲）
    public static final String Map_music_detail = "Map_music_detail";;
}
