/*
 * Switches the radio screens inside the activity's menu_frame container and forwards play requests
 * to the activity. A single static instance, bound to the activity of the first getInstance call,
 * holds currentFragment and lastFragment. Most moves hide the current fragment, remember it as
 * lastFragment, then show the tagged fragment if the manager already has it, or add a new one.
 * Each commit is executed at once, so the next findFragmentByTag sees the result. showMenu must
 * run first, because the other moves start from currentFragment.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.radio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.model.Catalog;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.util.Logger2;

import java.util.List;

public class RadioNavigator {
	
	/**
	 * Later getInstance calls ignore their argument and return this object; reset clears it so the
	 * next call binds a new activity.
	 */
	public static RadioNavigator instance = null;
	
	private MainTabActivity activity;
	private FragmentManager fragmentManager;
	
	private Fragment currentFragment;
	private Fragment lastFragment;
	
	private RadioNavigator(MainTabActivity activity) {
		this.activity = activity;
		fragmentManager = this.activity.getSupportFragmentManager();
	}
	
	public static RadioNavigator getInstance(MainTabActivity activity) {
		if (instance == null) {
			instance = new RadioNavigator(activity);
		}
		return instance;
	}
	
	public static void reset() {
		instance = null;
	}
	
	public void showMenu() {
		Fragment menuFragment = new RadioMenuFragment();
		// replace empties the frame first. commitAllowingStateLoss lets this run even after the
		// activity has saved its state, at the cost that the change may be lost on restore.
		fragmentManager.beginTransaction().replace(R.id.menu_frame, menuFragment, RadioMenuFragment.class.getCanonicalName()).commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();
		currentFragment = menuFragment;
	}
	
	/**
	 * Reached from goBack when no previous fragment is remembered.
	 */
	private void showMenuFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(currentFragment);
		lastFragment = currentFragment;
		
		Fragment fragment = fragmentManager.findFragmentByTag(RadioMenuFragment.class.getCanonicalName());
		if (fragment == null) {
			Logger2.error("Morgan", "add menu");
			currentFragment = new RadioMenuFragment();
			transaction.add(R.id.menu_frame, currentFragment, RadioMenuFragment.class.getCanonicalName());
		} else {
			transaction.show(fragment);
			currentFragment = fragment;
		}
		transaction.commit();
		fragmentManager.executePendingTransactions();
	}
	
	/**
	 * Swaps current and last, so repeated calls toggle between two screens. For example, after
	 * showSearch from the menu, last is the menu; goBack shows the menu with last set to search,
	 * and goBack again shows search.
	 */
	public void goBack() {
		if (lastFragment != null) {
			Fragment last = lastFragment;
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.hide(currentFragment);
			lastFragment = currentFragment;
			transaction.show(last);
			currentFragment = last;
			transaction.commit();
			fragmentManager.executePendingTransactions();
		} else {
			showMenuFragment();
		}
	}
	
	/**
	 * Removes the current fragment rather than hiding it, so a later showCatalog creates a new
	 * category fragment with fresh arguments. It also clears lastFragment, so goBack falls through
	 * to showMenuFragment.
	 */
	public void replaceWithMenu() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.remove(currentFragment);
		lastFragment = null;
		
		Fragment fragment = fragmentManager.findFragmentByTag(RadioMenuFragment.class.getCanonicalName());
		if (fragment == null) {
			Logger2.error("Morgan", "add menu");
			currentFragment = new RadioMenuFragment();
			transaction.add(R.id.menu_frame, currentFragment, RadioMenuFragment.class.getCanonicalName());
		} else {
			Logger2.error("Morgan", "show menu");
			transaction.show(fragment);
			currentFragment = fragment;
		}
		transaction.commit();
		fragmentManager.executePendingTransactions();
	}
	
	public void showSearch() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(currentFragment);
		lastFragment = currentFragment;
		
		Fragment fragment = fragmentManager.findFragmentByTag(RadioSearchFragment.class.getCanonicalName());
		if (fragment == null) {
			Logger2.error("Morgan", "add search");
			currentFragment = new RadioSearchFragment();
			transaction.add(R.id.menu_frame, currentFragment, RadioSearchFragment.class.getCanonicalName());
		} else {
			transaction.show(fragment);
			currentFragment = fragment;
		}
		transaction.commit();
		fragmentManager.executePendingTransactions();
	}
	
	public void showCatalog(Catalog catalog, List<Catalog> catalogs) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(currentFragment);
		lastFragment = currentFragment;
		
		// An existing category fragment is shown unchanged; the catalog and catalogs passed in are
		// used only when a new one is created.
		Fragment fragment = fragmentManager.findFragmentByTag(RadioCategoryFragment.class.getCanonicalName());
		if (fragment == null) {
			Logger2.error("Morgan", "add catalog");
			currentFragment = RadioCategoryFragment.newInstance(catalog, catalogs);
			transaction.add(R.id.menu_frame, currentFragment, RadioCategoryFragment.class.getCanonicalName());
		} else {
			Logger2.error("Morgan", "show catalog");
			transaction.show(fragment);
			currentFragment = fragment;
		}
		transaction.commit();
		fragmentManager.executePendingTransactions();
	}
	
	public void showLocalStations(List<Station> stations) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.hide(currentFragment);
		lastFragment = currentFragment;
		
		// As in showCatalog, the stations list reaches only a newly created fragment.
		Fragment fragment = fragmentManager.findFragmentByTag(LocalStationsFragment.class.getCanonicalName());
		if (fragment == null) {
			currentFragment = LocalStationsFragment.newInstance(stations);
			transaction.add(R.id.menu_frame, currentFragment, LocalStationsFragment.class.getCanonicalName());
		} else {
			transaction.show(fragment);
			currentFragment = fragment;
		}
		transaction.commit();
		fragmentManager.executePendingTransactions();
	}

	/**
	 * 开始播放节目
	 * @param station
	 * @param stationId
	 */
	public void playOnDemandStation(Station station, String stationId) {
		// Differs from playRadioStation only in the false flag passed to openStation.
		activity.openStation(station, stationId, false);
	}
	
	/**
	 * 开始播放电台
	 * @param station
	 * @param stationId
	 */
	public void playRadioStation(Station station, String stationId) {
		activity.openStation(station, stationId, true);
	}
}
