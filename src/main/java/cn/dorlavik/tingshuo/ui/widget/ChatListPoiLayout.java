/*
 * Chat list row for a shared place, inflated from chat_poi_layout_item. It shows an avatar, the
 * poster's name, and the place's name, address and phone number. setPoiData fills every field in
 * one call and keeps the given id on the row. The action button is wired to this view's onClick.
 */
package cn.dorlavik.tingshuo.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorlavik.tingshuo.android.mobile.R;

/**
 * 聊天记录-->列表项-->地点信息
 * 
 *
 */
@SuppressLint("NewApi")
public class ChatListPoiLayout extends LinearLayout implements View.OnClickListener {
	private ImageView mAvatar;
	private TextView mhost;
	private TextView mName;
	private TextView mAddress;
	private TextView mTel;
	private Button participation_btn;
	private Context mContext;
	/**
	 * Id of the place, as supplied by setPoiData.
	 */
	private String id;
	
	public ChatListPoiLayout(Context context) {
		super(context);
		mContext=context;
		init();
	}
	
	public ChatListPoiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		init();
	}
	
	public ChatListPoiLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		init();
	}
	
	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.chat_poi_layout_item, this);
		mAvatar = (ImageView)findViewById(R.id.left_avatar_img);
		mhost = (TextView)findViewById(R.id.activity_name);
		mName = (TextView)findViewById(R.id.poi_name);
		mAddress = (TextView)findViewById(R.id.poi_address);
		mTel = (TextView)findViewById(R.id.poi_tel);
		participation_btn=(Button)findViewById(R.id.activity_btn);
		participation_btn.setOnClickListener(this);
	}
	
	/**
	 * Unlike the outgoing-message row, the avatar is set even when it is null, so a null drawable
	 * clears the image. The texts are shown as given, with no prefix.
	 */
	public void setPoiData(Drawable avatar, 
			String host,String _title, String _address, String _tel,String _id) {
		mAvatar.setImageDrawable(avatar);
		mhost.setText(host);
		mName.setText(_title);
		mAddress.setText(_address);
		mTel.setText(_tel);
		id = _id;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
