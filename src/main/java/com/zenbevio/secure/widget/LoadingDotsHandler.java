/*
 * Animates a loading label: each message with what-code 1 writes one to three dots to the text
 * view, cycling on a counter that grows by one per message.
 */
package com.zenbevio.secure.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class LoadingDotsHandler extends Handler {
    private int dotCount = 0;
    final LoadingProgressDialog dialog;
    private final TextView textView;

    LoadingDotsHandler(LoadingProgressDialog loadingProgressDialog, TextView textView) {
        this.dialog = loadingProgressDialog;
        this.textView = textView;
    }

    private String buildDots(int count) {
        // The remainder is 0..2 and the loop appends numDots + 1 dots, so counts 0, 1, 2 and 3
        // give ".", "..", "..." and ".".
        int numDots = count % 3;
        StringBuffer dotsBuffer = new StringBuffer();
        for (int i = 0; i <= numDots; i++) {
            dotsBuffer.append(".");
        }
        return dotsBuffer.toString();
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                TextView view = this.textView;
                int i = this.dotCount;
                this.dotCount = i + 1;
                view.setText(buildDots(i));
                break;
        }
        super.handleMessage(msg);
    }
}
