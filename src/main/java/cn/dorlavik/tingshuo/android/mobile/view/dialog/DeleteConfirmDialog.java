/*
 * Bottom-aligned, full-width dialog that asks the user to confirm a deletion. The constructor
 * stores the message and the group and child indexes, inflates the layout, and binds the delete
 * and cancel buttons to ConfirmClickListener and CancelClickListener. Either button reports a code
 * and both indexes to the ChoiceListener, then closes the dialog. setListener must be called
 * before a button can be tapped.
 */
package cn.dorlavik.tingshuo.android.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

/**
 * Asks the user to confirm a deletion.
 * */
public class DeleteConfirmDialog extends Dialog {
	private Button deleteButton;
	private Button cancelButton;
	private TextView messageText;

	/** Result code */
	public static final int TYPE_CONFIRM = 1;
	public static final int TYPE_CANCEL = 2;

	private Context context;
	private String message;

	/**
	 * Identify the item to delete and are passed back unchanged to onChoice.
	 */
	int groupIndex;
	int childIndex;

	public DeleteConfirmDialog(Context context, int groupIndex, String message,
			int childIndex) {
		super(context, R.style.Dialog);
		this.context = context;
		this.groupIndex = groupIndex;
		this.message = message;
		this.childIndex = childIndex;
		// message must be assigned before initViews, which copies it into the text view.
		initViews();
		bindListeners();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View dialogView = inflater.inflate(R.layout.dialog_del_select,
				null);
		deleteButton = (Button) dialogView.findViewById(R.id.del_button);
		cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_btn);
		messageText = (TextView) dialogView.findViewById(R.id.dialog_text);
		messageText.setText(message);

		setContentView(dialogView);
	}

	private void bindListeners() {
		deleteButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	public void show() {
		// The window attributes are applied before super.show(), so the dialog opens at the bottom
		// at full width.
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wlp);
		super.show();
	}
	
	/**
	 * Read by both button handlers without a null check.
	 */
	ChoiceListener listener;
	
	public void setListener(ChoiceListener listener){
		this.listener = listener;
	}
	
	/**
	 * Invoked when choose the option to select.
	 * */
	public interface ChoiceListener {
		/**
		 * @param resultCode: result type
		 * @param groupIndex: index to group
		 * @param childIndex: index to child
		 * */
		void onChoice(int resultCode, int groupIndex, int childIndex);
	}

	
}
