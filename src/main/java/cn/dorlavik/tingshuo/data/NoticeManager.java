package cn.dorlavik.tingshuo.data;

import android.content.BroadcastReceiver;

/**
 * @description 数据变更通知消息
 */
public interface NoticeManager {
	/**
	 * 数据变更通知消息
	 * 
	 * @param command 数据命令
	 * @param result 数据对象
	 */
	void postNotice(int command, NoticeBase result);

	/**
	 * 注册数据变更监听
	 * 
	 * @param receiver 数据变更监听对象
	 * @return BroadcastReceiver 反注册对象
	 */
	BroadcastReceiver registerNoticeListener(BroadcastNoticeListener receiver);

	/**
	 * 反注册数据变更监听
	 * 
	 * @param br 反注册对象
	 */
	void unregisterNoticeReceiver(BroadcastReceiver br);
}
