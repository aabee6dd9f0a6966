/*
 * Draws an on/off switch as a rounded track with a round knob. A click flips checked through
 * setChecked, which redraws, and then reports the new value to any listener.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a track with a knob at its right end when on. A tap flips it and tells the
 * listener; setChecked does not.
 */
public class SlipButton extends View implements View.OnClickListener {

	/**
	 * Reused by every onDraw, so drawing allocates nothing.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean checked;
	private OnChangedListener listener;

	public interface OnChangedListener {
		void OnChanged(SlipButton wiperSwitch, boolean checkState);
	}

	public SlipButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setChecked(!checked);
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52 by 28 dp unless the parent fixes or caps the size; at density 2 that is 104
		// by 56 pixels.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		track.set(0, 0, w, h);
		paint.setColor(checked ? Color.rgb(0x4c, 0xaf, 0x50) : Color.rgb(0xbd, 0xbd, 0xbd));
		// A corner radius of half the height makes both ends semicircles.
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float r = h / 2 - 2;
		// The knob sits half the height in from the chosen end, with a radius 2 px under half the
		// height; at 104 by 56 its centre x is 28 off or 76 on, with radius 26.
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
	}
}
