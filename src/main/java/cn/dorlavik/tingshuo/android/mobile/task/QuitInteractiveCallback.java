/*
 * Handles quitInteractive responses: success casts the body to String for handleResponse, which
 * does nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.task;

import net.tsz.afinal.http.AjaxCallBack;

class QuitInteractiveCallback extends AjaxCallBack {

    @Override
    public void onSuccess(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {

    }
}
