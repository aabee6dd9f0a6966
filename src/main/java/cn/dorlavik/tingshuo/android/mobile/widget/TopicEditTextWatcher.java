/*
 * Keeps the bar's send button and in-field photo button from showing at the same time as the text
 * changes; only onTextChanged does any work.
 */
package cn.dorlavik.tingshuo.android.mobile.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class TopicEditTextWatcher implements TextWatcher {
    final TopicEditBar topicEditBar;

    TopicEditTextWatcher(TopicEditBar topicEditBar) {
        this.topicEditBar = topicEditBar;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (topicEditBar.showSendWhenTyping) {
            // Reads the field itself rather than s, which holds the same text here. Typing "a"
            // shows send and hides the photo button, and deleting back to empty reverses this.
            if (!TextUtils.isEmpty(topicEditBar.editText.getText())) {
                topicEditBar.sendButton.setVisibility(View.VISIBLE);
                topicEditBar.phoneImageEdit.setVisibility(View.INVISIBLE);

            } else {
                topicEditBar.sendButton.setVisibility(View.INVISIBLE);

                topicEditBar.phoneImageEdit.setVisibility(View.VISIBLE);
            }
        } else {
            // With the flag off, the first change leaves send showing even if the field is emptied
            // later.
            topicEditBar.sendButton.setVisibility(View.VISIBLE);
            topicEditBar.phoneImageEdit.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
