/*
 * Holds one static, mutable list of four sample radio categories, each given only a city name,
 * filled once in the static block when the class loads. Every reader shares this single list.
 */
package cn.dorlavik.tingshuo.android.mobile.demo;

import cn.dorlavik.tingshuo.android.mobile.model.RadioCategory;

import java.util.ArrayList;
import java.util.List;

public class RadioCategoryData {
	
	static public List<RadioCategory> categories = new ArrayList<RadioCategory>();
	static {
		RadioCategory category0 = new RadioCategory();
		category0.setName("北京");
		categories.add(category0);
		
		RadioCategory category1 = new RadioCategory();
		category1.setName("上海");
		categories.add(category1);
		
		RadioCategory category2 = new RadioCategory();
		category2.setName("武汉");
		categories.add(category2);
		
		RadioCategory category3 = new RadioCategory();
		category3.setName("成都");
		categories.add(category3);
	}

}
