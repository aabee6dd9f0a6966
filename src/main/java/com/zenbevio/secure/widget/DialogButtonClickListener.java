/*
 * Handles clicks on an alert controller's positive and negative buttons by sending a copy of the
 * message registered for the clicked button, if one exists, and then posting a message with
 * what-code 1 and the dialog interface to the controller's handler on every click.
 */
package com.zenbevio.secure.widget;

import android.os.Message;
import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {

    final LLSmsAlertController controller;

    DialogButtonClickListener(LLSmsAlertController alertController) {
        this.controller = alertController;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Message m = null;
        if (v == this.controller.mButtonPositive && this.controller.mButtonPositiveMessage != null) {
            // Message.obtain(Message) sends a fresh copy, so the stored message stays intact for
            // later clicks.
            m = Message.obtain(this.controller.mButtonPositiveMessage);
        } else if (v == this.controller.mButtonNegative && this.controller.mButtonNegativeMessage != null) {
            m = Message.obtain(this.controller.mButtonNegativeMessage);
        }
        if (m != null) {
            m.sendToTarget();
        }
        this.controller.mHandler.obtainMessage(1, this.controller.mDialogInterface).sendToTarget();
    }
}
