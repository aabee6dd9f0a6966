/*
 * Handles enterRadio responses: success casts the body to String for handleResponse, which does
 * nothing.
 */
package cn.dorlavik.tingshuo.android.mobile.task;

import net.tsz.afinal.http.AjaxCallBack;

class EnterRadioCallback extends AjaxCallBack {

    @Override
    public void onSuccess(Object obj) {
        handleResponse((String) obj);
    }

    public void handleResponse(String obj) {

    }
}
