/*
 * Process-wide holder for the bank list: debit and credit banks, a logo download base URL and a
 * version, parsed from JSON. The list is persisted in SharedPreferences under a key the caller
 * supplies. checkNeedupdateCache stores incoming JSON when its version differs and then always
 * reloads from preferences, so the in-memory list is whatever was stored. Before any load, the
 * lookups fall back to an empty list, an empty URL and version "0.0".
 */
package com.zenbevio.secure.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardCacheManager {
	private static final String TAG = "BankCardCacheManager";
	/**
	 * The first context passed to get is kept for the process; contexts passed later are ignored.
	 */
	private static BankCardCacheManager instance = null;
	private Context mContext = null;
	private static final String SHAREDPREFERENCES_TAG = "BankCardCache";
	private static final Map BankCardIconMap = new HashMap();
	private BankCardCacheList mBankCardList;

	private BankCardCacheManager(Context c) {
		mContext = c;
	}

	public static synchronized BankCardCacheManager get(Context c) {
		if (instance == null)
			instance = new BankCardCacheManager(c);

		return instance;
	}

	/**
	 * 版本比较不同 则直接更新
	 * 相同则只从缓存中load 
	 * @param deviceid
	 * @param j
	 */
	public void checkNeedupdateCache(String deviceid, JSONObject j) {
		// A null JSON is ignored entirely, and no load from preferences happens.
		if (j != null) {
			BankCardCacheList list = BankCardCacheList.formJson(j);
			// Before anything is loaded the version reads as "0.0", so the first call with any
			// other version writes the cache.
			String need = getCacheVersion();
			if (!need.equals(list.bank_version)) {
				updateCache(deviceid, list);
			}
			loadCache(deviceid);
		}

	}

	public String getCacheVersion() {
		return mBankCardList != null ? mBankCardList.bank_version : "0.0";
	}
	/**
	 * 查询银行卡
	 * @param bankcode ： json中code的值
	 * @param card_type : 银行卡类型: 1：贷记卡  0：借记卡
	 */
	public BankCardItem queryBankCardItem(String bankcode,String card_type){
		// Card type "1" searches credit banks and "0" debit banks; any other type, or no matching
		// code, gives null. The first entry with an equal code wins.
		List<BankCardItem> list = null;
		if(card_type.equals("1")){
			list = getCreditList();
		}else if(card_type.equals("0")){
			list = getDebitList();
		}else{
			list = null;
		}
		if(list != null){
			for(int i = 0 ; i < list.size();i++){
				BankCardItem item = list.get(i);
				if(item.bankcode.equals(bankcode)){
					return item;
				}
			}
		}
		return null;
	}
	/**
	 * 根据bankname 查询银行卡
	 * @param bankname
	 * @param card_type
	 */
	public BankCardItem queryBankCardItemByName(String bankname,String card_type){
		// Same lookup as queryBankCardItem, but matching on bank name.
		List<BankCardItem> list = null;
		if(card_type.equals("1")){
			list = getCreditList();
		}else if(card_type.equals("0")){
			list = getDebitList();
		}else{
			list = null;
		}
		if(list != null){
			for(int i = 0 ; i < list.size();i++){
				BankCardItem item = list.get(i);
				if(item.bankname.equals(bankname)){
					return item;
				}
			}
		}
		return null;
	}
	public List getDebitList() {
		// Before a load, each call returns a new empty list rather than null.
		return mBankCardList != null ? mBankCardList.debit_banklist
				: new ArrayList();
	}

	public List getCreditList() {
		return mBankCardList != null ? mBankCardList.credit_banklist
				: new ArrayList();
	}

	public String getLogoUrlByCode(String bankCode) {
		// Concatenates the stored base with the code, so a base ending in a slash plus X01 gives
		// base/X01; returns "" before a load.
		return mBankCardList != null ? mBankCardList.url_download + bankCode : "";
	}

	public String getIconMD5(String bankCode, String cardType) {
		return mBankCardList != null ? mBankCardList.getIconMD5(bankCode, cardType) : "";
	}

	public int getLogoByCode(String bankCode) {
		// 0 means no bundled drawable, which makes BankCardBindView download the logo instead.
		return BankCardIconMap.containsKey(bankCode) ? ((Integer) BankCardIconMap
				.get(bankCode)).intValue() : 0;
	}

	/**
	 * The first argument is used only as the preferences key; commit writes synchronously.
	 */
	public synchronized void updateCache(String mD5, BankCardCacheList bcs) {
		SharedPreferences pref = mContext.getSharedPreferences(
				SHAREDPREFERENCES_TAG, Context.MODE_PRIVATE);
		//转换成json
		String json_result = bcs.toJson();
		pref.edit().putString(mD5, json_result).commit();
	}

	/**
	 * A missing or empty entry clears the list to null. JSON that fails to parse leaves the
	 * previous list in place, because the list is assigned only when parsing succeeds.
	 */
	public synchronized void loadCache(String mD5) {
		SharedPreferences pref = mContext.getSharedPreferences(
				SHAREDPREFERENCES_TAG, Context.MODE_PRIVATE);
		String json_result = pref.getString(mD5, "");
		if(TextUtils.isEmpty(json_result)){
			mBankCardList = null;
		}else{
			JSONObject json_result_json = null;
			try {
				json_result_json = new JSONObject(json_result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json_result_json != null) {
				mBankCardList = BankCardCacheList.formJson(json_result_json);
			}
		}

	}

}
