/*
 * Grid adapter that shows each SubType as a name and an icon, and highlights the one whose id
 * equals selectedId. Rows are inflated once and reused through a ViewHolder kept in the view's
 * tag. Icons of type -1000 come from bundled drawables. All other icons are loaded by the image
 * loader, which shows a placeholder while loading, when the address is empty, or when loading
 * fails. The highlight changes through setSelectedId and shows on the next redraw.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.upincident;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.map.SubType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SubTypeAdapter extends BaseItemAdapter<SubType> {

    Context context9;

    DisplayImageOptions displayOptions;

    ViewHolder holder=null;

    /**
     * -1 means nothing is selected, as long as no item uses -1 as its id.
     */
    private int selectedId = -1;

    int type=-1;

    String title="";

    public SubTypeAdapter(Context context, String title, int type) {
        super(context);
        context9 = context;
        // The same placeholder covers the loading, empty-address and failure states. Loaded images
        // are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.sub_type)
                .showImageForEmptyUri(R.drawable.sub_type).showImageOnFail(R.drawable.sub_type).cacheInMemory(true).cacheOnDisk(true).build();
        this.title = title;
        this.type = type;
    }

    /**
     * Only stores the id. The caller must call notifyDataSetChanged to redraw the rows, as
     * SubTypeFragment does.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubType subType;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is attached as the tag. Recycled rows reuse that tag.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.incident_popwin_item, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.type_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.type_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.type_number);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
            subType = getItem(position);

        // An empty name clears whatever text the recycled row last showed.
        if(!TextUtils.isEmpty(subType.getName())){
            holder.nameView.setText(subType.getName());
        }else{
            holder.nameView.setText("");
        }

        // The count view is hidden on every row.
        holder.numberView.setVisibility(View.GONE);

        // Type -1000 entries use bundled drawables. All others pass getIcon (selected) or
        // getIcon_default to ImageLoader with displayOptions.
        if(subType.getType() == -1000){
            if(selectedId == subType.getId()){
                holder.iconView.setImageResource(R.drawable.my_sub_press);
            }else {
                holder.iconView.setImageResource(R.drawable.my_sub);
            }
        } else {
            if(selectedId == subType.getId()){
                ImageLoader.getInstance().displayImage(subType.getIcon(), holder.iconView, displayOptions);
            }else {
                ImageLoader.getInstance().displayImage(subType.getIcon_default(), holder.iconView, displayOptions);
            }

        }

        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    class ViewHolder{

        TextView nameView;

        ImageView iconView;

        TextView numberView;
    }


}
