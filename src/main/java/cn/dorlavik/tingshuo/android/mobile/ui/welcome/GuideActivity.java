/*
 * Shows five guide pages in a ViewPager while it waits for a single AMap location fix in the
 * background. The first fix saves the city, coordinates and province to the preferences, starts a
 * thread that loads the first station for that city into the volatile station field, and stops
 * location updates. When the start image on the last page is clicked, the pager adapter calls
 * onGuideFinished. That method opens either the city picker or the main tabs, passing along
 * station and fromRoad, and then closes this activity. Leaving the screen through onPause also
 * stops location updates.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.account.AppPreferences;
import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.Station;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.ui.road.HotCityActivity;
import cn.dorlavik.tingshuo.android.mobile.ui.system.MainTabActivity;
import cn.dorlavik.tingshuo.util.Logger2;
import cn.dorlavik.tingshuo.android.mobile.utils.PreferenceHelper;
import cn.dorlavik.tingshuo.android.mobile.utils.UserPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements GuidePagerAdapter.GuideFinishListener, AMapLocationListener {

    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    private List<View> guidePages;
    /**
     * Written by the FirstStationLoader thread and read on the UI thread in onGuideFinished, hence
     * volatile.
     */
    volatile Station station;
    int fromRoad;
    Downloader downloader;

    /**
     * The extra keys "station" and "isRoad" must match the ones onCreate reads; fromRoad defaults
     * to 0 when the extra is absent.
     */
    public static Intent createIntent(Context context, Station station, int isRoad) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("station", station);
        intent.putExtra("isRoad", isRoad);
        return intent;
    }

    private LocationManagerProxy locationManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        station = (Station) getIntent().getSerializableExtra("station");
        fromRoad = getIntent().getIntExtra("isRoad", 0);
        downloader = new Downloader();
        initPages();

        locationManager = LocationManagerProxy.getInstance(this);
        // Asks the AMap proxy for fixes from the "lbs" provider with a 2000 ms interval and a 10 m
        // minimum distance; fixes arrive in the AMapLocation overload of onLocationChanged.
        locationManager.requestLocationUpdates("lbs", 2000L, 10.0F, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    /**
     * Nulling the proxy turns a second call into a no-op, for example onPause after a fix has
     * already stopped updates.
     */
    private void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        guidePages = new ArrayList<View>();
        View page = null;
        page = inflater.inflate(R.layout.layout_guide_1, null);
        guidePages.add(page);
        page = inflater.inflate(R.layout.layout_guide_2, null);
        guidePages.add(page);
        page = inflater.inflate(R.layout.layout_guide_3, null);
        guidePages.add(page);
        page = inflater.inflate(R.layout.layout_guide_4, null);
        guidePages.add(page);
        page = inflater.inflate(R.layout.layout_guide_5, null);
        guidePages.add(page);

        pagerAdapter = new GuidePagerAdapter(guidePages, this, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onGuideFinished() {
        // An empty saved city name, as when no fix has arrived, sends the user to HotCityActivity
        // without recording is_guided; only the other branch sets that flag.
        String cityName = UserPreferences.getInstance(GuideActivity.this).getCityName();
        if (TextUtils.isEmpty(cityName)) {
            // station is the intent's value here unless FirstStationLoader has already replaced
            // it.
            startActivity(HotCityActivity.createIntent(this, station, fromRoad));
        } else {
            PreferenceHelper helper = new PreferenceHelper(this);
            helper.putBoolean("is_guided", true);
            startActivity(MainTabActivity.createIntent(this, station, fromRoad));
        }
        finish();
    }

    /**
     * Fetches the first station for the saved city off the UI thread; any exception leaves station
     * unchanged.
     */
    class FirstStationLoader implements Runnable {

        @Override
        public void run() {
            try {
                final ZHResponse<Station> data = downloader.getFirstStation(UserPreferences
                        .getInstance(GuideActivity.this).getCityName());
                station = data.getData();

            } catch (Exception e) {
            }
            
        }
        
    }

    /**
     * These platform callbacks are empty; fixes are handled in the AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The first non-null fix is stored and starts the station load, then stopLocation removes
        // this listener, so a single fix is enough.
        if (location != null) {
            String longitude = String.valueOf(location.getLongitude());
            String latitude = String.valueOf(location.getLatitude());
            String city = location.getCity();
            String Province = location.getProvince();
            UserPreferences preferences = UserPreferences
                    .getInstance(getApplicationContext());
            // The city goes into UserPreferences, which onGuideFinished and FirstStationLoader
            // read, and also into AppPreferences as the default city.
            preferences.setCityName(city);
            preferences.setLatitude(latitude);
            preferences.setLongitude(longitude);
            preferences.setProvinceName(Province);
            preferences.savePreferences();
            AppPreferences
                    .setDefaultCity(getApplicationContext(), city);
            Logger2.error("DevTag", "GuideActivity:" + longitude + "      "
                    + latitude + "      " + city);
            // The loader reads the city name through UserPreferences, so it starts only after the
            // values are set and saved.
            new Thread(new FirstStationLoader()).start();
            stopLocation();
        }
    }

}
