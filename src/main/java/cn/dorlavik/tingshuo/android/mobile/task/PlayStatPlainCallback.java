/*
 * Handles the headerless playStat POST from reportPlayAndListen: success passes the String body to
 * an empty handleResponse.
 */
package cn.dorlavik.tingshuo.android.mobile.task;

import net.tsz.afinal.http.AjaxCallBack;

class PlayStatPlainCallback extends AjaxCallBack {
    @Override
    public void onSuccess(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {

    }
}
