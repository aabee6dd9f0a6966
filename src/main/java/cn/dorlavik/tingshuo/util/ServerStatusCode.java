/*
 * Maps server status codes to Chinese message texts.
 */
package cn.dorlavik.tingshuo.util;

/**
 * 服务器消息封装类
 */
public class ServerStatusCode {

	/**
	 * 表示服务器消息
	 * @param serCode
	 * @return
	 */
	public String isCode(int serCode){
		String str = "";
		// Covers codes -11 through 0; any other code, including positive ones, returns the empty
		// string.
		switch (serCode) {
		case -11:
			str = "有严禁词";
			break;
		case -10:
			str = "用户不存在";
			break;
			
		case -9:
			str = "验证码错误";
			break;

		case -8:
			str = "用户已存在";
			break;
			
		case -7:
			str = "密码错误";
			break;
			
		case -6:
			str = "用户名不存在";
			break;
			
		case -5:
			str = "无权访问";
			break;
			
		case -4:
			str = "未登录";
			break;
			
		case -3:
			str = "无效参数";
			break;
			
		case -2:
			str = "无此方法";
			break;
			
		case -1:
			str = "未知异常";
			break;
			
		case 0:
			str = "成功";
			break;
		}
		return str;
	}
	
}
