package cn.dorlavik.tingshuo.ui.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import rsk.TSGeoPoint;
import rsk.TSRouteInfo;

import java.util.ArrayList;

/**
 * The bar of a route: one section per segment of the route, each as long as its share of the
 * route, and the route's length in kilometres on it. Grey until a route with points is set.
 */
public class SPRouteStateView extends View {

	private static final int[] SECTION_COLORS = { Color.rgb(0x4c, 0xaf, 0x50), Color.rgb(0x38, 0x8e, 0x3c) };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private TSRouteInfo routeInfo;

	public SPRouteStateView(Context context) {
		super(context);
	}

	public SPRouteStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRouteInfo(TSRouteInfo routeInfo) {
		this.routeInfo = routeInfo;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		ArrayList<ArrayList<TSGeoPoint>> segments = routeInfo == null ? null : routeInfo.getGeoPoints();
		if (segments == null || segments.isEmpty()) {
			paint.setColor(Color.LTGRAY);
			rect.set(0, 0, w, h);
			canvas.drawRect(rect, paint);
			return;
		}
		double[] lengths = new double[segments.size()];
		double total = 0;
		for (int i = 0; i < segments.size(); i++) {
			ArrayList<TSGeoPoint> points = segments.get(i);
			for (int j = 1; j < points.size(); j++) {
				lengths[i] += distance(points.get(j - 1), points.get(j));
			}
			total += lengths[i];
		}
		float x = 0;
		for (int i = 0; i < lengths.length; i++) {
			float sw = total > 0 ? (float) (w * lengths[i] / total) : w / lengths.length;
			paint.setColor(SECTION_COLORS[i % SECTION_COLORS.length]);
			rect.set(x, 0, x + sw, h);
			canvas.drawRect(rect, paint);
			x += sw;
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(h * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		String text = String.format("%.1f公里", routeInfo.getRouteLength() / 1000f);
		canvas.drawText(text, w / 2, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
	}

	/** Distance on the sphere in metres, close enough for the shares of a route. */
	private static double distance(TSGeoPoint a, TSGeoPoint b) {
		double lat = Math.toRadians((a.getLat() + b.getLat()) / 2);
		double dx = Math.toRadians(b.getLon() - a.getLon()) * Math.cos(lat);
		double dy = Math.toRadians(b.getLat() - a.getLat());
		return 6371000 * Math.sqrt(dx * dx + dy * dy);
	}
}
