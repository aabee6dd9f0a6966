/*
 * Binds trades to rows of the trade list and reuses inflated rows through a ViewHolder kept in
 * each view's tag. Each row shows the trade's name and amount after fixed labels, plus its pay
 * date, which is cut to its first ten characters when it is exactly 19 characters long.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.user.trade;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.android.mobile.adapter.BaseItemAdapter;
import cn.dorlavik.tingshuo.android.mobile.model.user.Trade;

public class TradeListAdapter extends BaseItemAdapter<Trade>{
    int selectedPosition = -1;
    public TradeListAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        // The row is inflated and its text views looked up only for a new row; a recycled row
        // already carries its holder in its tag.
        if (v == null) {
            v = inflater.inflate(R.layout.user_trade_info_item,parent,false);
            holder = new ViewHolder();
            holder.typeView = (TextView) v.findViewById(R.id.type);
            holder.nameView = (TextView) v.findViewById(R.id.name);
            holder.timeView = (TextView) v.findViewById(R.id.time);
            holder.payView = (TextView) v.findViewById(R.id.pay);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        Trade bean = getItem(position);
        holder.nameView.setText("名称 ："+bean.getName());
        holder.payView.setText("费用 ："+bean.getPay_amount()+"元");
        // Only a 19-character value is cut, keeping characters 0 through 9; a value of any other
        // length is shown whole.
        if(bean.getPay_date().length() == 19){
            holder.timeView.setText(bean.getPay_date().subSequence(0, 10));
        }else{
            holder.timeView.setText(bean.getPay_date());
        }
        return v;
    }
    
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
    
    static class ViewHolder{
        private TextView typeView;
        private TextView nameView;
        private TextView payView;
        private TextView timeView;
    }
}
