/*
 * Handles the playStat POST from reportPlayStat: success casts the body to String for an empty
 * handleResponse, and onFailure only defers to AjaxCallBack.
 */
package cn.dorlavik.tingshuo.android.mobile.task;

import net.tsz.afinal.http.AjaxCallBack;

class PlayStatCallback extends AjaxCallBack {
    @Override
    public void onSuccess(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {

    }

    @Override
    public void onFailure(Throwable t, int errorode, String strMsg) {
        super.onFailure(t, errorode, strMsg);
    }
}
