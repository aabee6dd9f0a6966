/*
 * Receives the social share result for a ShareView and, when the share succeeds, records it and
 * opens the canvassing step.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final ShareView shareView;
    private final int shareType;

    ShareResultListener(ShareView shareView, int shareType) {
        this.shareView = shareView;
        this.shareType = shareType;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
        // Only status code 200 counts as success, and any other code leaves the view unchanged.
        // The share type fixed at construction is reported before canvassing opens.
        if (eCode == 200) {
            shareView.reportShareEvent(shareType);
            shareView.openCanvassing();
        }
    }
}
