package cn.dorlavik.tingshuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.ui.welcome.GuidePagerAdapter;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide shown on the first start of a version: the guide pages, and from the last one the
 * main screen. The version is then kept under home_guide, so the splash goes straight to the
 * main screen next time.
 */
public class HelpActivity extends Activity implements GuidePagerAdapter.GuideFinishListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> pages = new ArrayList<View>();
		pages.add(inflater.inflate(R.layout.layout_guide_1, null));
		pages.add(inflater.inflate(R.layout.layout_guide_2, null));
		pages.add(inflater.inflate(R.layout.layout_guide_3, null));
		pages.add(inflater.inflate(R.layout.layout_guide_4, null));
		pages.add(inflater.inflate(R.layout.layout_guide_5, null));
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new GuidePagerAdapter(pages, this, this));
	}

	@Override
	public void onGuideFinished() {
		new PreferenceHelper(this).setString(SysUtil.getAppVersionName(this), PreferenceHelper.PreferenceType.home_guide);
		Intent intent = new Intent(this, TSMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
