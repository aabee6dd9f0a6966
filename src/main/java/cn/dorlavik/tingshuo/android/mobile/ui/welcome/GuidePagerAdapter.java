/*
 * Feeds a fixed list of prebuilt page views to a ViewPager and uses each view itself as the page
 * key. When the last page is instantiated, its start image gets a StartClickListener, which
 * reports the end of the guide through the GuideFinishListener passed to the constructor. No page
 * state is saved or restored.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.welcome;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.dorlavik.tingshuo.android.mobile.R;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<View> pages;
    private Activity activity;
    
    GuideFinishListener listener;

    public GuidePagerAdapter(List<View> pages, Activity activity, GuideFinishListener listener) {
        this.pages = pages;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Takes the page view at position out of the pager; the view stays in the list, so it can be
     * added again if the page is instantiated again.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // A null page list gives an empty pager.
        return (pages != null) ? pages.size() : 0;
    }

    /**
     * Adds the prebuilt view for position and returns that same view, which isViewFromObject
     * matches by identity.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // The lookup searches the whole container after the last page is added, and the listener
        // is set again each time that page is instantiated.
        if(position == pages.size() - 1){
            ImageView start = (ImageView)container.findViewById(R.id.iv_start);
            start.setOnClickListener(new StartClickListener(this));
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    public interface GuideFinishListener {
        void onGuideFinished();
    }
}
