/*
 * Declares eight private profile fields and nothing else, so code here never reads or writes them.
 */
package cn.dorlavik.tingshuo.info;

/**新浪微博对应Json解析接口 */
public class JsonSinaUseInfo{
	private String city;
	private String description;
	private int id;
	private String location;
	private String name;
	private String province;
	private String screen_name;
	private String url;
	
}
