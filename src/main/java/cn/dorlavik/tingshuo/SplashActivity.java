/*
 * Shows the splash layout, then about two seconds later, or sooner on Back, opens either the help
 * screen or the main activity and finishes. The timer thread, the handler and the Back key share
 * the isClosed flag, so only the first of them triggers navigation. onDestroy also sets the flag,
 * so a timer that fires late does nothing.
 */
package cn.dorlavik.tingshuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.util.PreferenceHelper;
import cn.dorlavik.tingshuo.util.SysUtil;

public class SplashActivity extends Activity {

    private Handler handler;
	private boolean isClosed;
	public String cur_version = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        handler = new SplashHandler();
        doStartWorker();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	isClosed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back skips the remaining wait; true is returned even after closing, so Back is
            // always consumed here.
            if (!isClosed) {
                isClosed = true;
                doLoadingFinish();
            }
            return true;
        }
        return false;
    }


    /**
     * 需要进行检测的功能准备完成，启动计时器以判断显示欢迎界面时间是否结束
     */
    private void doStartWorker() {
        // The delay runs on a plain thread and posts through the handler, so doLoadingFinish runs
        // on the main thread.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isClosed) {
                    Message msg = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putBoolean("finish", true);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    public void doLoadingFinish()
    {
    	PreferenceHelper helper = new PreferenceHelper(getBaseContext());
    	String rem_version = helper.getString(PreferenceHelper.PreferenceType.home_guide);
    	cur_version = SysUtil.getAppVersionName(getBaseContext());
    	// Help is shown unless the stored guide version equals the current version name; a null
    	// stored value also leads to help, and nothing is written to preferences here.
    	if(!(rem_version!=null && rem_version.equals(cur_version)))
    	{
    		Intent intent = new Intent();  
    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, HelpActivity.class);  
            startActivity(intent);
            finish();
    	}
    	else
    	{
	    	Intent intent = new Intent();  
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.setClass(this, TSMainActivity.class);  
	        startActivity(intent);
	        finish();
    	}
    }
    
    private class SplashHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            //处理消息
            if (msg.getData().getBoolean("finish") && !isClosed) {
                isClosed = true;
                doLoadingFinish();
            }
        }
    }
}
