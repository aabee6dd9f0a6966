/*
 * Parcelable payload of five string fields carried inside notice broadcasts. The fields start as
 * empty strings. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, or values land in the wrong fields.
 */
package cn.dorlavik.tingshuo.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 基本数据通知对象
 */
public class NoticeBase implements Parcelable {

	public String code = "";
	public String reason = "";
	public String param1 = "";
	public String param2 = "";
	public String param3 = "";

	public NoticeBase() {
	}

	public NoticeBase(Parcel in) {
		code = in.readString();
		reason = in.readString();
		param1 = in.readString();
		param2 = in.readString();
		param3 = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(reason);
		dest.writeString(param1);
		dest.writeString(param2);
		dest.writeString(param3);
	}

	/**
	 * Required by Parcelable; Bundle.getParcelable uses it to rebuild the object on the receiving
	 * side.
	 */
	public static final Creator<NoticeBase> CREATOR = new Creator<NoticeBase>() {

		@Override
		public NoticeBase createFromParcel(Parcel source) {
			return new NoticeBase(source);
		}

		@Override
		public NoticeBase[] newArray(int size) {
			return new NoticeBase[size];
		}
	};
}
