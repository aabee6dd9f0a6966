/*
 * A bottom tab bar, built as a RadioGroup, that inflates four clickable tab icons, two badge
 * images and a count text, and marks one tab as selected. The constructor reads the starting tab
 * from the BottomTabView styleable, finds every child view, then calls selectTab, so selectTab and
 * the badge setters rely on the constructor having run. selectedId records the view id of the
 * selected tab, and setMsgBadgeVisible reads it to keep the message badge hidden while the self
 * tab is selected. Clicks on all four icons go to one shared TabClickListener that is constructed
 * with this view.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.utils.LogUtil;

public class BottomTabView extends RadioGroup {
    public static final int TAB_RADIO = 1;
    public static final int TAB_ROAD = 2;
    public static final int TAB_SELF = 3;
    public static final int TAB_CAR_CLUB = 4;
    android.view.View.OnClickListener tabClickListener = new TabClickListener(this);
    /**
     * Set through setOnTabSelectedListener and null until then.
     */
    TabSelectListener listener;
    ImageView radioIcon;
    ImageView roadIcon;
    ImageView selfIcon;
    ImageView carClubIcon;
    ImageView msgBadge;
    ImageView carClubBadge;
    TextView carClubNumberText;
    Context context;
    /**
     * Holds the R.id of the selected icon, not a TAB_ constant. It is zero before any tab is
     * chosen and keeps its value when selectTab gets a number outside 1 to 4.
     */
    int selectedId;

    public BottomTabView(Context context1, AttributeSet attributeset) {
        super(context1, attributeset);
        context = context1;
        TypedArray typedarray = getContext().obtainStyledAttributes(attributeset, R.styleable.BottomTabView);
        // Index 0 is the first attribute of the styleable, and the bar starts on TAB_RADIO when it
        // is absent. The array is recycled right after this single read.
        int i = typedarray.getInt(0, TAB_RADIO);
        typedarray.recycle();
        // Children must be inflated into this group before the findViewById lookups below.
        // selectTab runs last because it touches all four icons.
        inflate(context1, R.layout.layout_radio_bottom, this);
        radioIcon = (ImageView) findViewById(R.id.rb_radio);
        radioIcon.setOnClickListener(tabClickListener);
        roadIcon = (ImageView) findViewById(R.id.rb_road);
        roadIcon.setOnClickListener(tabClickListener);
        selfIcon = (ImageView) findViewById(R.id.rb_self);
        selfIcon.setOnClickListener(tabClickListener);
        carClubIcon = (ImageView) findViewById(R.id.rb_car_club);
        carClubIcon.setOnClickListener(tabClickListener);
        msgBadge = (ImageView) findViewById(R.id.msg_number);
        carClubBadge = (ImageView) findViewById(R.id.car_club_number);
        carClubNumberText = (TextView) findViewById(R.id.car_club_number_text);
        selectTab(i);
    }

    public void selectTab(int i) {
        LogUtil.error("Dev", (new StringBuilder("selected:")).append(i).toString());
        // All four icons are cleared first, so at most one stays selected. A value other than 1 to
        // 4 leaves every icon unselected and selectedId unchanged.
        radioIcon.setSelected(false);
        roadIcon.setSelected(false);
        selfIcon.setSelected(false);
        carClubIcon.setSelected(false);
        switch (i) {
        case TAB_RADIO:
            selectedId = R.id.rb_radio;
            radioIcon.setSelected(true);
            break;
        case TAB_ROAD:
            selectedId = R.id.rb_road;
            roadIcon.setSelected(true);
            break;
        case TAB_SELF:
            selectedId = R.id.rb_self;
            selfIcon.setSelected(true);
            // selectedId already points at the self tab here, so the early branch in
            // setMsgBadgeVisible hides the badge.
            setMsgBadgeVisible(false);
            break;
        case TAB_CAR_CLUB:
            selectedId = R.id.rb_car_club;
            carClubIcon.setSelected(true);
            break;
        default:
            break;
        }
    }

    public void setMsgBadgeVisible(boolean flag) {
        // While the self tab is selected, the badge stays hidden whatever flag says.
        if(selectedId == R.id.rb_self) {
            msgBadge.setVisibility(View.INVISIBLE);
            return;
        }
        if(flag) {
            msgBadge.setVisibility(View.VISIBLE);
            return;
        } else {
            msgBadge.setVisibility(View.INVISIBLE);
            return;
        }
    }

    /**
     * When flag is true, the plain dot badge shows and the count is hidden. Otherwise i drives the
     * number text: 0 or -3 clears and hides both views, 5 shows "5", and 150 shows "99".
     */
    public void setCarClubBadge(boolean flag, int i) {
        if(flag) {
            carClubBadge.setVisibility(View.VISIBLE);
            carClubNumberText.setVisibility(View.GONE);
            return;
        }
        int j = i;
        if(i <= 0) {
            carClubNumberText.setText("");
            carClubNumberText.setVisibility(View.GONE);
            carClubBadge.setVisibility(View.INVISIBLE);
            return;
        }
        // the badge shows at most 99
        if(i > 99)
            j = 99;
        carClubNumberText.setVisibility(View.VISIBLE);
        carClubNumberText.setText(String.valueOf(j));
        carClubBadge.setVisibility(View.INVISIBLE);
    }

    public void setOnTabSelectedListener(TabSelectListener tabselectlistener) {
        listener = tabselectlistener;
    }

    public interface TabSelectListener {
        void onTabSelected(int tab);
    }

}
