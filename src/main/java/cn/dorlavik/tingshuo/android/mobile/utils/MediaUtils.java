/*
 * Media helpers that composite one bitmap over another, map road event and traffic type codes to
 * drawable resources, resolve a media content Uri to a File, and read a stream fully into a byte
 * array. The icon methods are plain switches over AppConstants codes, each with a fallback for
 * codes it does not list.
 */
package cn.dorlavik.tingshuo.android.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import cn.dorlavik.tingshuo.android.mobile.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * <p>
 * Function: 多媒体类
 * </p>
 */
public class MediaUtils {

    /**
     * Draws base at the origin of a new ARGB_8888 bitmap of the same size, then draws overlay at a
     * tenth of the width and a quarter of the height, for example at (40, 50) on a 400x200 base.
     * Any part of overlay past the edge is clipped, and neither input is changed.
     */
    public static Bitmap overlayBitmap(Bitmap base, Bitmap overlay, int x, int y) {
        // 复制出一个和源图片一样的空白图片
        Bitmap bg = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        // 把创建的空白图片使用Canvas画一下（作为画布）
        Canvas canvas = new Canvas(bg);

        // 在这个画布上使用paint画原图
        canvas.drawBitmap(base, 0, 0, null);

        // 在这张图的指定坐标画水印
        canvas.drawBitmap(overlay, bg.getWidth() / 10, bg.getHeight() / 4, null);

        return bg;
    }

    /**
     * Maps AppConstants.ROAD_EVENT_* codes to station icons. ROAD_EVENT_TYPE_10 has no case, so it
     * and any unlisted code get the same icon as ROAD_EVENT_OTHER.
     */
    public static int getRoadStationIcon(int eventType) {
        int resId = 0;

        switch (eventType) {
            case AppConstants.ROAD_EVENT_ACCIDENT:
                resId = R.drawable.road_station_accident;
                break;
            case AppConstants.ROAD_EVENT_ACTIVITY:
                resId = R.drawable.road_station_activity;
                break;
            case AppConstants.ROAD_EVENT_CONGESTION:
                resId = R.drawable.road_station_congestion;
                break;
            case AppConstants.ROAD_EVENT_CONSTRUCTION:
                resId = R.drawable.road_station_construction;
                break;
            case AppConstants.ROAD_EVENT_CONTROL:
                resId = R.drawable.road_station_control;
                break;
            case AppConstants.ROAD_EVENT_DISASTER:
                resId = R.drawable.road_station_disaster;
                break;
            case AppConstants.ROAD_EVENT_PAVEMENT:
                resId = R.drawable.road_station_pavement;
                break;
            case AppConstants.ROAD_EVENT_POLICE:
                resId = R.drawable.road_station_police;
                break;
            case AppConstants.ROAD_EVENT_WEATHER:
                resId = R.drawable.road_station_weather;
                break;
            case AppConstants.ROAD_EVENT_OTHER:
                resId = R.drawable.road_station_other;
                break;
            default:
                resId = R.drawable.road_station_other;
                break;
        }

        return resId;
    }

    /**
     * Uses the same mapping and fallback as getRoadStationIcon but returns the small icon set, so
     * keep the two switches in step when adding an event type.
     */
    public static int getSmallIcon(int eventType) {
        int resId = 0;

        switch (eventType) {
            case AppConstants.ROAD_EVENT_ACCIDENT:
                resId = R.drawable.small_accident;
                break;
            case AppConstants.ROAD_EVENT_ACTIVITY:
                resId = R.drawable.small_activity;
                break;
            case AppConstants.ROAD_EVENT_CONGESTION:
                resId = R.drawable.small_congestion;
                break;
            case AppConstants.ROAD_EVENT_CONSTRUCTION:
                resId = R.drawable.small_construction;
                break;
            case AppConstants.ROAD_EVENT_CONTROL:
                resId = R.drawable.small_control;
                break;
            case AppConstants.ROAD_EVENT_DISASTER:
                resId = R.drawable.small_disaster;
                break;
            case AppConstants.ROAD_EVENT_PAVEMENT:
                resId = R.drawable.small_pavement;
                break;
            case AppConstants.ROAD_EVENT_POLICE:
                resId = R.drawable.small_police;
                break;
            case AppConstants.ROAD_EVENT_WEATHER:
                resId = R.drawable.small_weather;
                break;
            case AppConstants.ROAD_EVENT_OTHER:
                resId = R.drawable.small_other;
                break;
            default:
                resId = R.drawable.small_other;
                break;
        }

        return resId;
    }

    public static int getTrafficTypeBackground(int code) {
        // Starting with the code 1 background makes it the result for any code outside 1 to 5,
        // such as 0 or 7. The pairs match AppConstants.TRAFFIC_TYPE_ICONS.
        int resId = R.drawable.bg_user_traffic_csl;
        switch (code) {
            case 1:
                resId = R.drawable.bg_user_traffic_csl;
                break;
            case 2:
                resId = R.drawable.bg_user_traffic_xw;
                break;
            case 3:
                resId = R.drawable.bg_user_traffic_lk;
                break;
            case 4:
                resId = R.drawable.bg_user_traffic_qp;
                break;
            case 5:
                resId = R.drawable.bg_user_traffic_zl;
                break;

            default:
                break;
        }

        return resId;
    }

    public static File getFileFromUri(Context context, Uri imageUri) {
        String[] proj = {
            MediaStore.Images.Media.DATA
        };
        // context must be an Activity or the cast throws ClassCastException. managedQuery hands
        // the cursor to that Activity to manage, so it is not closed here.
        Cursor cursor = ((Activity) context).managedQuery(imageUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        // Throws IllegalArgumentException if the query result lacks the DATA column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (!cursor.moveToFirst()) {
            return null;
        }
        String path = cursor.getString(column_index);
        if (path == null) {
            return null;
        }
        // Returns null when the query yields no cursor, no row or a null path. The File is not
        // checked for existence.
        return new File(path);
    }

    /**
     * 读取输入流
     */
    public static byte[] readStreamToBytes(InputStream input) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1, so an empty stream yields an empty
            // array, not null.
            while ((len = input.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error any bytes already copied are discarded. input is never closed here,
            // so the caller still owns it.
            return null;
        }
        return out.toByteArray();
    }
}
