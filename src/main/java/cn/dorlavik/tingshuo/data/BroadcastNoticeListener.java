/*
 * Callback that NoticeManagerImpl's receiver invokes with each unpacked command code and
 * NoticeBase payload.
 */
package cn.dorlavik.tingshuo.data;

/**
 * @description 接收后台服务广播
 */
public interface BroadcastNoticeListener {
	void onNotify(int command, NoticeBase data);
}
