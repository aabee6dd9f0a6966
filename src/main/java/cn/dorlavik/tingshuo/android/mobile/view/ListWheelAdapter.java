/*
 * Wheel text adapter over any list. It returns CharSequence items as they are and shows other
 * items through toString.
 */
package cn.dorlavik.tingshuo.android.mobile.view;

import android.content.Context;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 列表形式的滑动wheel适配器
 */
public class ListWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // wheel 元素
    private List<T> items;

    /**
     * 构造函数
     * @param context the current context
     * @param items 项目列表
     */
    public ListWheelAdapter(Context context, List<T> items) {
        super(context);
        // The list is held by reference, so later changes to it show up in getItemsCount and
        // getItemText.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index gives null, and so does any index on an empty list.
        if (index >= 0 && index < items.size()) {
            T item = items.get(index);
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }        
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }
}
