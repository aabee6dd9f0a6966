/*
 * Switches BankCardPanel's next button between enabled and disabled when the ID and phone text
 * watchers post what=1. arg1=1 enables the button with the normal drawable and white text. arg1=2
 * disables it with the gray drawable and gray text. Any other message leaves the button unchanged.
 */
package com.zenbevio.secure.bankcard;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.secure.R;

public class NextButtonStateHandler extends Handler {
	
	final BankCardPanel panel;

	/**
	 * Bound to the Looper of the constructing thread, which is the thread creating BankCardPanel,
	 * since this is a field initializer there.
	 */
	public NextButtonStateHandler(BankCardPanel bankcardpanel){
		super();
		panel = bankcardpanel;
	}
	
	public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 1:
            if(message.arg1 == 1)
            {
                panel.nextButton.setEnabled(true);
                panel.nextButton.setBackgroundDrawable(panel.activity.getResources().getDrawable(R.drawable.ll_stand_btn));
                panel.nextButton.setTextColor(panel.activity.getResources().getColor(R.color.ll_stand_white));
            } else
            if(message.arg1 == 2)
            {
                panel.nextButton.setEnabled(false);
                panel.nextButton.setBackgroundDrawable(panel.activity.getResources().getDrawable(R.drawable.ll_stand_btn_gray));
                panel.nextButton.setTextColor(panel.activity.getResources().getColor(R.color.ll_stand_gray));
            }
            break;
        }
        // Handler's default handleMessage is empty, so this call changes nothing.
        super.handleMessage(message);
    }
}
