/*
 * Text watcher that re-evaluates the fragment's submit button on every edit. beforeTextChanged and
 * afterTextChanged are empty.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.carclub;

import android.text.Editable;
import android.text.TextWatcher;

class CarClubTextWatcher implements TextWatcher {
        final UpIncidentFragment owner;
        CarClubTextWatcher(UpIncidentFragment fragment) {
            owner = fragment;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // This fires for every change, including deletions, so the button state follows the
            // current text.
            owner.refreshSubmitButton();
        }

    }
