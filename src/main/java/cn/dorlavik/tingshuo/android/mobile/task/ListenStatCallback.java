/*
 * Handles the listen POST from reportPlayAndListen: success casts the body to String for an empty
 * handleResponse.
 */
package cn.dorlavik.tingshuo.android.mobile.task;

import net.tsz.afinal.http.AjaxCallBack;

class ListenStatCallback extends AjaxCallBack {

    @Override
    public void onSuccess(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {

    }
}
