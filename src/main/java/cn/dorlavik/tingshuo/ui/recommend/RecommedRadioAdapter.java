/*
 * Binds a list of catalog entries to grid cells and sends follow or unfollow requests for them.
 * getView fills a recycled cell through a ViewHolder and picks a logo URL. It checks the shared
 * player state in AppPlayerConfig to decide which cell shows the playing indicators and the follow
 * button, and for that cell it writes the banner, logo, follow flag and source back into
 * AppPlayerConfig. A follow tap starts an async request tagged with the row index. The two
 * listener callbacks then update the item and AppPlayerConfig.rootIsFollow on success and redraw
 * the grid.
 */
package cn.dorlavik.tingshuo.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorlavik.tingshuo.TSApplication;
import cn.dorlavik.tingshuo.android.mobile.R;
import cn.dorlavik.tingshuo.async.RelationshipFollowAsync;
import cn.dorlavik.tingshuo.async.RelationshipUnfollowAsync;
import cn.dorlavik.tingshuo.info.JsonCatalogInfo;
import cn.dorlavik.tingshuo.info.JsonItemType;
import cn.dorlavik.tingshuo.util.AppConfig;
import cn.dorlavik.tingshuo.util.AppPlayerConfig;

import java.util.List;

public class RecommedRadioAdapter extends BaseAdapter implements
		RelationshipFollowAsync.OnRelationshipFollowAsyncListener,
		RelationshipUnfollowAsync.OnRelationshipUnfollowAsyncListener {
	private Activity mContext;
	private List<JsonCatalogInfo> mData;
	/**
	 * Shared across getView calls; it only refers to the cell currently being bound, so its
	 * contents are meaningless outside getView.
	 */
	ViewHolder holder = null;
	AppConfig appConfig;
	
	public class ViewHolder {
		public ImageView logoImage;
		public TextView title;
		public ImageView pause;
		public ImageView playing;
		public TextView follow;
		public ImageView redDotImage;
	}
	
	/**
	 * Fallback image for Radio children that have no banner, loaded once in the constructor and
	 * reused for every such cell.
	 */
	private Drawable mDefultFMDrawable;

	/**
	 * The list is kept by reference, so when the caller adds or clears entries the grid changes
	 * after notifyDataSetChanged.
	 */
	public RecommedRadioAdapter(Activity context, List<JsonCatalogInfo> data) {
		mContext = context;
		mData = data;
		appConfig = new AppConfig(mContext);
		mDefultFMDrawable = mContext.getResources().getDrawable(R.drawable.default_radio_banner);
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public JsonCatalogInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position must be inside mData; getCount bounds it when the grid calls this.
		final JsonCatalogInfo item = mData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.station_dufult_grid_item, null);
			holder = new ViewHolder();
			holder.logoImage = (ImageView) convertView.findViewById(R.id.logo_img);
			holder.title = (TextView) convertView.findViewById(R.id.title_text);
			holder.playing = (ImageView) convertView.findViewById(R.id.playing_img);
			// The spinner animation is attached once at inflation; later binds start or clear it
			// depending on the player state.
			holder.playing.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading));
			holder.pause = (ImageView) convertView.findViewById(R.id.pause_btn);
			holder.follow = (TextView) convertView.findViewById(R.id.follow_btn);
			holder.redDotImage = (ImageView)convertView.findViewById(R.id.red_dot_imgaeview);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		// The row index goes on the button tag rather than into the listener, because recycled
		// cells are rebound to other rows and the tag is rewritten on each bind.
		holder.follow.setTag(position);
		holder.follow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unfollow only sends the request; follow also opens the item's screen at once
				// with is_follow already true, before the request result is known.
				int indexClicked = (Integer)v.getTag();
				JsonCatalogInfo itemTmp = mData.get(indexClicked);
				if (itemTmp.isFollowing()) {
					// indexClicked is passed as the request tag, and the callbacks below cast it
					// back to find the row.
					new RelationshipUnfollowAsync(AppConfig.user_id, itemTmp.getChild_child_id()+"", indexClicked,
							RecommedRadioAdapter.this,"1").execute();
				}  else {
					new RelationshipFollowAsync(AppConfig.user_id, itemTmp.getChild_child_id()+"", indexClicked,
							RecommedRadioAdapter.this,"1").execute();
					Intent intent = JsonItemType.getTypeAction(mContext,itemTmp.getChild_type());
					intent.putExtra("id", itemTmp.getChild_child_id()+"");
					intent.putExtra("title_name", itemTmp.getChild_name());
					intent.putExtra("logo", itemTmp.getChild_logo());
					intent.putExtra("is_follow", true);
					mContext.startActivity(intent);
				}
			}
		});

		// Logo choice: the child logo is used only when the child type is Catalog, and a non-empty
		// banner overrides it for Store, Station or Radio types. For example, type Station with
		// banner b and a Catalog child with logo l gives b.
		String logoUrl = null;
		
		if (!TextUtils.isEmpty(item.getChild_logo()) && item.getChild_type().equals("Catalog")) {
			logoUrl = item.getChild_logo();
		}
		
		if (!TextUtils.isEmpty(item.getBanner())) {
			if (item.getType().equals("Store")) {
				logoUrl = item.getBanner();
			} else if (item.getType().equals("Station")) {
				logoUrl = item.getBanner();
			} else if (item.getType().equals("Radio")) {
				logoUrl = item.getBanner();
			}
		} 
		
		// A Radio child with an empty banner always gets the default drawable. Clearing the image
		// first replaces whatever the recycled cell showed.
		if ("Radio".equals(item.getChild_type())) {
			if (TextUtils.isEmpty(item.getBanner())) {
				holder.logoImage.setImageDrawable(null);
				holder.logoImage.setImageDrawable(mDefultFMDrawable);
			} else {
				if (logoUrl != null) {
					TSApplication.asyncLoadImage(logoUrl, holder.logoImage);
				}
			}
		} else {
			if (logoUrl != null) {
				TSApplication.asyncLoadImage(logoUrl, holder.logoImage);
			}
		}
		
		
		holder.title.setText(item.getChild_name());
		String followStr;
		// The label comes from this item's follow flag, which the active row also copies into the
		// shared flag. It is shown only on the row that is currently playing.
		if (item.isFollowing()) {
			followStr = "取消关注";
		} else {
			followStr = "加关注";
		}
		holder.follow.setText(followStr);
		// The child id is turned into a string so it can be compared with the player's id string;
		// only the matching cell shows follow instead of the title.
		if (AppPlayerConfig.id != null && AppPlayerConfig.id.equals(item.getChild_child_id() + "")) {
			// The cell stays the active one while paused: indicators are hidden but the follow
			// button remains.
			if (!TSApplication.player.isPlaying()) {
				holder.pause.setVisibility(View.GONE);
				holder.playing.setVisibility(View.GONE);
				holder.playing.clearAnimation();
			} else {
				holder.pause.setVisibility(View.VISIBLE);
				holder.playing.setVisibility(View.VISIBLE);
				holder.playing.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.loading));
			}
			// Binding the active cell also records its banner, logo and follow state as the
			// player's current content.
			AppPlayerConfig.binner = item.getBanner();
			AppPlayerConfig.logo = item.getChild_logo();
			AppPlayerConfig.playType = 1;
			AppPlayerConfig.rootIsFollow = item.isFollowing();
			AppPlayerConfig.source = "1";
			holder.follow.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.GONE);
		} else {
			holder.pause.setVisibility(View.GONE);
			holder.playing.setVisibility(View.GONE);
			holder.playing.clearAnimation();
			holder.follow.setVisibility(View.GONE);
			holder.title.setVisibility(View.VISIBLE);
		}
		// Only the child with id 307 can show the red dot, and only while AppConfig.isRed is set;
		// every other cell hides it so recycled cells don't keep it.
		if (item.getChild_child_id().equals("307")) {
			if (AppConfig.isRed) {
				holder.redDotImage.setVisibility(View.VISIBLE);
			} else {
				holder.redDotImage.setVisibility(View.GONE);
			}
		} else {
			holder.redDotImage.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onRelationshipFollowAsync(Object tag, String stationId,
			boolean isSuccess) {
		// A null tag means no row can be found, so nothing is updated or redrawn.
		if (null != tag) {
			int position = (Integer) tag;
			JsonCatalogInfo item = getItem(position);
			//判断加关注的id与当前对象的id是否相同
			if ((item.getChild_child_id()+"").equals(stationId)) {
				if (isSuccess) {
					item.setFollowing(true);
					AppPlayerConfig.rootIsFollow = true;
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void onRelationshipUnfollowAsync(Object tag, String stationId,
			boolean isSuccess) {
		if (null != tag) {
			int position = (Integer) tag;
			JsonCatalogInfo item = getItem(position);
			//判断取消关注的id是不是当前项的id
			if ((item.getChild_child_id()+"").equals(stationId)) {
				if (isSuccess) {
					item.setFollowing(false);
					AppPlayerConfig.rootIsFollow = false;
				}
			}
			notifyDataSetChanged();
		}
	}
	
}
