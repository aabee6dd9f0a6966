package cn.dorlavik.tingshuo.data;

import android.os.Bundle;

/**
 * @description 任务队列管理器
 */
public interface TaskManager {
	/**
	 * 添加任务队列
	 * @param command 数据类型
	 */
	public void submitTask(int command);

	/**
	 * 添加任务队列
	 * @param command 数据类型
	 */
	public void submitTask(int command, Bundle data);
}
