/*
 * Maps item type names from JSON to integer codes, and codes to Intents that open a matching
 * screen. A private singleton, built on the first getType call, fills a map with fourteen
 * name-to-code entries. The String overload of getTypeAction resolves the name through getType and
 * hands the code to the int overload, whose switch picks the target Activity. Only Catalog,
 * Station, Radio and Store get a target class.
 */
package cn.dorlavik.tingshuo.info;

import android.content.Context;
import android.content.Intent;

import cn.dorlavik.tingshuo.ui.recommend.CarServiceCategoriesActivity;
import cn.dorlavik.tingshuo.ui.recommend.ListActivity;
import cn.dorlavik.tingshuo.ui.recommend.MusicDetailActivity;
import cn.dorlavik.tingshuo.ui.recommend.StationDetailActivity;
import cn.dorlavik.tingshuo.util.LogUtil;

import java.util.HashMap;

/**
 * [类型与Activity的对应关系]
 */
public class JsonItemType {
	private static final String TAG = "JsonItemType";

	public final static int Catalog = 1;
	public final static int Station = 2;
	public final static int Radio = 3;
	public final static int Store = 4;
	public final static int User = 5;
	public final static int Media = 6;
	public final static int Activity = 7;
	public final static int Status = 8;
	public final static int Traffic = 9;
	public final static int Knowledge = 10;
	public final static int FAQ = 11;
	public final static int POI = 12;
	public final static int Route = 13;
	public final static int Radioprogram = 14;

	/**
	 * Keys are the exact constant names, so lookup is case-sensitive: "Radio" gives 3 but "radio"
	 * gives 0.
	 */
	private HashMap<String, Integer> hashType = new HashMap<String, Integer>();

	private JsonItemType() {
		hashType.put("Catalog", Catalog);
		hashType.put("Station", Station);
		hashType.put("Radio", Radio);
		hashType.put("Store", Store);
		hashType.put("User", User);
		hashType.put("Media", Media);
		hashType.put("Activity", Activity);
		hashType.put("Status", Status);
		hashType.put("Traffic", Traffic);
		hashType.put("Knowledge", Knowledge);
		hashType.put("FAQ", FAQ);
		hashType.put("POI", POI);
		hashType.put("Route", Route);
		hashType.put("Radioprogram", Radioprogram);
	}
	private static JsonItemType mInstance;
	private static JsonItemType getInstance() {
		if (mInstance == null) {
			mInstance = new JsonItemType();
		}
		return mInstance;
	}
	/**
	 * The map lookup is unboxed to int. An unknown or null type string gives null from the map and
	 * so 0, which matches no type.
	 */
	public static int getType(String string) {
		Integer value = getInstance().hashType.get(string);
		return value == null ? 0 : value;
	}
	//Intent与Type的对应
	public static Intent getTypeAction(Context context,String type){
		// For example, "Store" resolves to 4 and then to CarServiceCategoriesActivity.
		int jsonItemType = JsonItemType.getType(type);
		return getTypeAction(context, jsonItemType);
	}
	public static Intent getTypeAction(Context context, int jsonItemType) {
		Intent intent = new Intent();
		switch (jsonItemType) {
		case JsonItemType.Catalog:
			intent.setClass(context, ListActivity.class);
			break;
		// Media returns an Intent with no class set rather than null, so a caller must treat it
		// apart from the unknown-type case.
		case JsonItemType.Media:
			break;
		case JsonItemType.Station:
			intent.setClass(context, MusicDetailActivity.class);
			break;
		case JsonItemType.Radio:
			intent.setClass(context, StationDetailActivity.class);
			break;
		case JsonItemType.Store:
			intent.setClass(context, CarServiceCategoriesActivity.class);
			break;
		default:
			LogUtil.e(TAG, "getTypeAction() 未知类型!!!");
			// Every other code, including 0 from an unknown name, returns null after logging, so
			// callers must check before starting it.
			intent = null;
			break;
		}
		return intent;
	}
}
