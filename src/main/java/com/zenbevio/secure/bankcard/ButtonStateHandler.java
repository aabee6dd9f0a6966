/*
 * Switches BankCardBindView's next button between enabled and disabled in response to messages. A
 * message with what=1 and arg1=1 enables the button with the normal drawable and white text. With
 * arg1=2 it disables the button with the gray drawable and gray text. Any other what or arg1
 * leaves the button unchanged.
 */
package com.zenbevio.secure.bankcard;

import android.os.Handler;
import android.os.Message;

import com.zenbevio.secure.R;

public class ButtonStateHandler extends Handler {
	
	final BankCardBindView bindView;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates it, so it
	 * must be built on a thread that has one.
	 */
	public ButtonStateHandler(BankCardBindView bankcardbindview){
		super();
		bindView = bankcardbindview;
	}
	
	@SuppressWarnings("deprecation")
	public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 1:
            if(message.arg1 == 1)
            {
                bindView.nextButton.setEnabled(true);
                bindView.nextButton.setBackgroundDrawable(bindView.activity.getResources().getDrawable(R.drawable.ll_stand_btn));
                bindView.nextButton.setTextColor(bindView.activity.getResources().getColor(R.color.ll_stand_white));
            } else
            if(message.arg1 == 2)
            {
                bindView.nextButton.setEnabled(false);
                bindView.nextButton.setBackgroundDrawable(bindView.activity.getResources().getDrawable(R.drawable.ll_stand_btn_gray));
                bindView.nextButton.setTextColor(bindView.activity.getResources().getColor(R.color.ll_stand_gray));
            }
            break;
        }
        // Handler's own handleMessage does nothing, so this call has no effect on the button.
        super.handleMessage(message);
    }
}
