/*
 * A sliding-menu base activity that places a LeftFragment in the behind view and sets the menu's
 * shadow, offset, fade, scroll and touch behaviour.
 */
package cn.dorlavik.tingshuo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.ui.usercenter.LeftFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity{
	
	public LeftFragment mLeftFrag;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setBehindContentView(R.layout.menu_left_frame);
        // On first creation a new LeftFragment is committed; after a restore the manager already
        // holds it, so it is looked up instead of being added a second time.
        if (savedInstanceState == null) {
            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            mLeftFrag = new LeftFragment();
            t.replace(R.id.menu_left_frame, mLeftFrag);
            t.commit();
        } else {
            mLeftFrag = (LeftFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_left_frame);
        }

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // A scroll scale of 0 keeps the menu still while the content slides, and full-screen touch
        // mode lets a swipe anywhere open it.
        sm.setBehindScrollScale(0.0f);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}
}
