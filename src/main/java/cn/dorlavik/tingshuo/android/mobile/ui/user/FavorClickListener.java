/*
 * Opens UserFavorActivity on click, building the intent from the fragment's host activity and
 * starting it through UserMainFragment.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user;

import android.content.Intent;
import android.view.View;

import cn.dorlavik.tingshuo.android.mobile.ui.user.favor.UserFavorActivity;

class FavorClickListener implements View.OnClickListener {
    final UserMainFragment fragment;

    FavorClickListener(UserMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), UserFavorActivity.class);
        fragment.startActivity(intent);
    }
}
