/*
 * Callback contract that chat list items use to report long presses with an action string, clicks,
 * text actions, activity taps with station and item ids, and requests to delete or copy a chat.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.model.TsActivity;
import cn.dorlavik.tingshuo.android.mobile.model.chat.Chat;

public interface ChatActionListener {
    public void onChatLongPress(View v, String action, Chat chat);

    public void onChatClick(Chat chat);

    public void onTextAction(String action);

    public void onActivityClick(String stationId, String id, TsActivity tsActivity);

    public void onChatDelete(Chat chat);

    public void onChatCopy(Chat chat);
}
