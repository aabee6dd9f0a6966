/*
 * A vertical A-to-Z index bar. onDraw spaces the 26 letters evenly down its height and draws
 * selectedIndex in bold green. dispatchTouchEvent maps the touch height to a letter, notifies the
 * listener, shows the letter in the optional hint view, and clears the selection on ACTION_UP.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.utils.ScreenUtils;

public class SideBar extends View {
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private TextView hintView;
	private OnLetterChangedListener listener;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHintView(TextView hintView) {
		this.hintView = hintView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a height of 520 gives an interval of 20. Letter i has its baseline at
		// 20*(i+1), so Z sits at 520, and any leftover pixels fall at the bottom.
		int interval = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(Color.BLACK);
			paint.setAntiAlias(true);
			paint.setTextSize(ScreenUtils.dpToPx(getContext(), 13));
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#21b260"));
				paint.setFakeBoldText(true);
			}

			float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
			float y = interval * i + interval;
			canvas.drawText(LETTERS[i], x, y, paint);
			// Reset clears the color and bold so only the selected letter keeps them. That is also
			// why the text size is set again on each pass.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		int oldIndex = selectedIndex;
		OnLetterChangedListener localListener = listener;
		// For example, with height 520 and y 130 the value is 6.5, which truncates to 6, so G. The
		// cast truncates toward zero, so a y just above the top, like -10, still gives A. Values
		// at or below the bottom edge give 26 or more and are ignored.
		int choosedIndex = (int) (y / getHeight() * LETTERS.length);
		switch (action) {
		// Any action other than ACTION_UP, including ACTION_CANCEL, is handled by default.
		case MotionEvent.ACTION_UP:
			selectedIndex = -1;
			invalidate();
			if (hintView != null)
				hintView.setVisibility(View.INVISIBLE);
			break;

		default:
			// The listener fires only when the letter changes, so once per letter crossed during a
			// drag.
			if (oldIndex != choosedIndex) {
				if (choosedIndex >= 0 && choosedIndex < LETTERS.length) {
					if (localListener != null) {
						localListener.onLetterChanged(LETTERS[choosedIndex]);
					}
					if (hintView != null) {
						hintView.setText(LETTERS[choosedIndex]);
						hintView.setVisibility(View.VISIBLE);
					}
					selectedIndex = choosedIndex;
					invalidate();
				}
			}
			break;
		}
		// Consumes every event, so the bar keeps receiving the rest of the gesture.
		return true;
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	public interface OnLetterChangedListener {
		public void onLetterChanged(String workDate);
	}
}
