/*
 * Jumps the city list to the section that matches the letter picked on the side index bar.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road;

import cn.dorlavik.tingshuo.android.mobile.view.SideBar;

class CityIndexListener implements SideBar.OnLetterChangedListener {  
    final SelectAllCityActivity activity;  
              
    CityIndexListener(SelectAllCityActivity activity) {  
        this.activity = activity;  
    }  
      
    @Override  
    public void onLetterChanged(String s) {  
        // Only the first character of the picked string is looked up.
        int index = activity.cityAdapter.getPositionForLetter(s.charAt(0));  
        // -1 means the adapter has no city under that letter, so the list stays where it is.
        if(index != -1) {  
            activity.cityListView.setSelection(index);  
        }  
    }  
      
}
