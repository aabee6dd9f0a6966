/*
 * Base class pairing a BaseActivity with a RequestCallback. Every callback and onPrepare do
 * nothing, so subclasses override only what they need; BankCardBindView overrides onPrepare to
 * reset its form. parseResult maps null to null and otherwise uses JsonFieldReader.parse.
 * sendRequest hands the JSON and URL to the activity with this object as the callback.
 */
package com.zenbevio.secure.bankcard;

import com.zenbevio.secure.common.BaseActivity;
import com.zenbevio.secure.net.RequestCallback;
import com.zenbevio.secure.util.JsonFieldReader;

import org.json.JSONObject;

public class BankCardPresenter implements RequestCallback {
    BaseActivity activity;

    public BankCardPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void onPrepare() {
        // do nothing
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // do nothing
    }

    @Override
    public void onFailure(JSONObject jsonObject) {
        // do nothing
    }

    @Override
    public JSONObject parseResult(String result) {
        return result == null ? null : JsonFieldReader.parse(result);
    }
    
    @Override
    public void onError(JSONObject jsonObject) {
        // do nothing
    }

    public void sendRequest(JSONObject sendObj, String url) {
        activity.request(sendObj, url, this);
    }

}
