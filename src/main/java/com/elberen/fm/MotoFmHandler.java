package com.elberen.fm;

import android.os.Handler;
import android.os.Message;

class MotoFmHandler extends Handler {

	final MotoFmRadio owner;

	MotoFmHandler(MotoFmRadio owner) {
		this.owner = owner;
    }
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Unregisters the owner's receiver once and clears it, so a repeated message 1 does
		// nothing.
		case MotoFmRadio.MSG_SCAN_SUCCEED:
			if (owner.receiver != null) {
				owner.context.unregisterReceiver(owner.receiver);
				owner.receiver =null;
			}
			break;
		// A failed scan ends the search as a cancel does: the receiver goes and the completion
		// broadcast carries the channels counted so far.
		case MotoFmRadio.MSG_SCAN_FAILED:
			owner.cancelSearch();
			break;
		// Counts one found channel on the handler's looper thread.
		case MotoFmRadio.MSG_SCANNING:owner.channelCount++;
			break;
		}
	}

}
