package cn.dorlavik.tingshuo.android.mobile.utils;

/**
 * 
 * 
 * <p>
 * Function: 投票弹出框提示信息
 * </p>
 */
public class VoteMessages {

	/**
	 * “顶”成功
	 */
	public static String TOP_SUCCESS_MESSAGE = "操作成功'顶'项+1";

	/**
	 * “踩”成功
	 */
	public static String STEP_SUCCESS_MESSAGE = "操作成功'踩'项+1";

	/**
	 * “顶” 或者“踩” 只能 一次
	 */
	public static String ONCE_PER_DAY_MESSAGE = "一条消息，您一天之内只能'顶''踩'一次";
}
