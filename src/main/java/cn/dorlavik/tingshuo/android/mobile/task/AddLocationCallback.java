/*
 * Handles addLocation responses: success runs the base handling, then logs a confirmation;
 * failures keep AjaxCallBack defaults.
 */
package cn.dorlavik.tingshuo.android.mobile.task;

import cn.dorlavik.tingshuo.util.Logger2;

import net.tsz.afinal.http.AjaxCallBack;

class AddLocationCallback extends AjaxCallBack<Object> {

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        Logger2.error("location", "addLocation success");
    }
}
