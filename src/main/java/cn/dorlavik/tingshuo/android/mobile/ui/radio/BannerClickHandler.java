/*
 * Routes a tap on a home banner to the screen or the playback that its type code selects, then
 * logs the click through EventLogReporter under the action id the caller supplies. handleBanner
 * switches on banner.getType(). URL banners open a web view on the banner URL, and channel and
 * sub-channel banners start playback through RadioNavigator. Studio and chat-room banners start
 * their activities with the related id, and activity banners open a detail page keyed by station
 * id and related id. The unsupported type only shows a toast, an unknown code does nothing, and
 * neither of them logs an event.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.content.Context;

import cn.dorlavik.tingshuo.android.mobile.model.Banner;
import cn.dorlavik.tingshuo.android.mobile.ui.activity.TsActDetailActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.chatrome.InteractivityChatRoom;
import cn.dorlavik.tingshuo.android.mobile.ui.studio.StudioMainActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.user.WebViewActivity;
import cn.dorlavik.tingshuo.android.mobile.utils.ToastUtils;
import cn.dorlavik.tingshuo.android.mobile.utils.event.EventLogReporter;

import java.util.ArrayList;
import java.util.List;

public class BannerClickHandler {

    /**
     * Type codes compared with Banner.getType() in handleBanner, running from 1 to 7. Any other
     * value falls to the default branch, and the tap is then ignored.
     */
    public static final int TYPE_URL = 0x1;

    public static final int TYPE_UNSUPPORTED = 0x2;

    public static final int TYPE_CHANNEL = 0x3;

    public static final int TYPE_STUDIO = 0x4;

    public static final int TYPE_CHAT_ROOM= 0x5;

    public static final int TYPE_SUB_CHANNEL = 0x6;

    /**
     * 活动类型
     */
    public static final int TYPE_ACTIVITY = 0x7;

    /**
     * Each branch starts the navigation first and reports the event after it. The logged value is
     * the URL for web banners and the related id for channel, studio, chat-room and sub-channel
     * banners. For activity banners it is a combined string built by buildListParams. The caller
     * must pass a MainTabActivity because the channel helpers hand it to
     * RadioNavigator.getInstance.
     */
    public static void handleBanner(MainTabActivity activity, Banner banner, int actionId) {
        switch (banner.getType()) {
            case TYPE_URL:
                openWebPage(activity, banner);
                EventLogReporter.getInstance(activity).reportEventWithValue(actionId,
                        banner.getUrl());
                break;
            // Only a "not supported" toast is shown here, and no click event is reported for this
            // type.
            case TYPE_UNSUPPORTED:
                ToastUtils.show(activity, "暂时不支持");
                break;
            case TYPE_CHANNEL:
                openChannel(activity, banner.getRelated_id());
                EventLogReporter.getInstance(activity).reportEventWithValue(actionId,
                        banner.getRelated_id());
                break;
            case TYPE_STUDIO:
                activity.startActivity(StudioMainActivity.newIntent(activity,
                        banner.getRelated_id(), ""));
                EventLogReporter.getInstance(activity).reportEventWithValue(actionId,
                        banner.getRelated_id());
                break;
            case TYPE_CHAT_ROOM:
                activity.startActivity(InteractivityChatRoom.createIntent(activity,
                        banner.getRelated_id(), "0"));
                EventLogReporter.getInstance(activity).reportEventWithValue(actionId,
                        banner.getRelated_id());
                break;
            case TYPE_SUB_CHANNEL:
                openSubChannel(activity, banner.getRelated_id());
                EventLogReporter.getInstance(activity).reportEventWithValue(actionId,
                        banner.getRelated_id());
                break;
            case TYPE_ACTIVITY:
                // The station id comes before the related id in this call, which is the reverse of
                // the order used for the event list below.
                activity.startActivity(TsActDetailActivity.newIntent(activity,
                        banner.getStation_id(), banner.getRelated_id(), null));

                //上报点击事件
                List<String> args = new ArrayList<String>();
                args.add(banner.getRelated_id());
                args.add(banner.getStation_id());
                // The list order, related id then station id, is the order handed to
                // buildListParams under EVENT_HOME_STATION. Swapping the two add calls changes the
                // logged value.
                String eventValue = EventLogReporter.getInstance(activity).buildListParams(EventLogReporter.EVENT_HOME_STATION, args);
                EventLogReporter.getInstance(activity).reportEventWithValue(actionId, eventValue);

                break;
            // Unknown type codes neither navigate nor report an event.
            default:
                break;
        }
    }

    /**
     * Opens WebViewActivity with an empty title and the banner URL. This helper takes a plain
     * Context, because it only needs startActivity.
     */
    private static void openWebPage(Context context, Banner banner) {
        context.startActivity(WebViewActivity.createIntent(context, "", banner.getUrl()));
    }

    /**
     * Channel ids start on-demand playback through playOnDemandStation. Sub-channel ids go to
     * playRadioStation instead, and both helpers pass null as the first argument.
     */
    private static void openChannel(MainTabActivity activity, String channelId) {
        RadioNavigator.getInstance(activity).playOnDemandStation(null, channelId);
    }

    private static void openSubChannel(MainTabActivity activity, String subChannelId) {
        RadioNavigator.getInstance(activity).playRadioStation(null, subChannelId);
    }

}
