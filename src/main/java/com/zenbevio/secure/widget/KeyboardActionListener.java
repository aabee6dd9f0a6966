/*
 * Turns key releases from a custom keyboard view into edits of the owning text field, and ignores
 * presses, text and swipes. Codes -3, -5, 28 and -4 hide the keyboard, delete, clear before the
 * cursor, or hide and move focus. Any other code is inserted as a character at the cursor, passing
 * first through the field's filter if one is set.
 */
package com.zenbevio.secure.widget;

import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

class KeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
    final LLKeyboardInputEditText editText;

    KeyboardActionListener(LLKeyboardInputEditText editText) {
        this.editText = editText;
    }

    public void onKey(int primaryCode, int[] keyCodes) {
    }

    public void onRelease(int primaryCode) {
        String text;
        Editable editable = this.editText.getText();
        int start = this.editText.getSelectionStart();
        if (primaryCode == -3) {
            // 8 is View.GONE, which hides the keyboard view without keeping its space.
            this.editText.mLLKeyboardView.setVisibility(8);
        } else if (primaryCode == -5) {
            // Guards against deleting at index -1 when the cursor is at the start or the text is
            // empty.
            if (editable != null && editable.length() > 0 && start > 0) {
                editable.delete(start - 1, start);
            }
        } else if (primaryCode == 28) {
            editable.delete(0, start);
        } else if (primaryCode == -4) {
            this.editText.mLLKeyboardView.setVisibility(8);
            // 130 is View.FOCUS_DOWN, so the search looks for the next focusable view below this
            // field.
            View nextView = this.editText.focusSearch(130);
            if (nextView != null) {
                // The system soft keyboard is shown only for a plain EditText that takes input.
                // Fields of this keyboard type are skipped.
                if (nextView.requestFocus(130) && (nextView instanceof EditText) && !(nextView instanceof LLKeyboardInputEditText) && ((EditText) nextView).getInputType() != 0) {
                    this.editText.showSoftInput(nextView);
                }
            } else if ((this.editText.focusSearch(17) instanceof EditText) && ((EditText) this.editText.focusSearch(17)).getInputType() != 0) {
                this.editText.focusSearch(17).requestFocus();
            }
        } else {
            String keyText = Character.toString((char) primaryCode);
            // A lowercase "x" is dropped while the text is short, and upper-cased once it is long enough
            if (this.editText.viewType == 2) {
                if (this.editText.getText().toString().length() < 19) {
                    if ("x".equals(keyText)) {
                        text = "";
                    } else {
                        text = keyText;
                    }
                } else {
                    text = keyText.toString().replaceAll("x", "X");
                }
            } else if (this.editText.getText().toString().length() < 3) {
                if ("x".equals(keyText)) {
                    text = "";
                } else {
                    text = keyText;
                }
            } else {
                text = keyText.toString().replaceAll("x", "X");
            }
            if (this.editText.mFilter != null) {
                // The filter sees an insertion at start with an empty replaced range (dstart ==
                // dend). A null result means the text is accepted unchanged.
                CharSequence ret = this.editText.mFilter.filter(text, 0, text.length(), this.editText.getEditableText(), start, start);
                if (ret != null) {
                    editable.insert(start, ret);
                } else {
                    editable.insert(start, text);
                }
            } else {
                editable.insert(start, text);
            }
        }
    }

    public void onPress(int primaryCode) {
    }

    public void onText(CharSequence text) {
    }

    public void swipeLeft() {
    }

    public void swipeRight() {
    }

    public void swipeDown() {
    }

    public void swipeUp() {
    }
}
