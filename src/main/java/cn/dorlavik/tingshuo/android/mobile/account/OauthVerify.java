/*
 * Holds one third-party login result as plain mutable fields: a platform type number plus id,
 * nickname, logo and token strings. OauthVerifyFactory fills them from the map returned by each
 * login platform.
 */
package cn.dorlavik.tingshuo.android.mobile.account;

/**
 * 第三方登录验证信息
 */
public class OauthVerify {
	private int openType;
	private String openId;
	private String openNickname;
	private String openLogo;
	private String openToken;

	public int getOpenType() {
		return openType;
	}
	public void setOpenType(int openType) {
		this.openType = openType;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getOpenNickname() {
		return openNickname;
	}
	public void setOpenNickname(String openNickname) {
		this.openNickname = openNickname;
	}
	public String getOpenLogo() {
		return openLogo;
	}
	public void setOpenLogo(String openLogo) {
		this.openLogo = openLogo;
	}
	public String getOpenToken() {
		return openToken;
	}
	public void setOpenToken(String openToken) {
		this.openToken = openToken;
	}

	@Override
	public String toString() {
		// Includes the token in plain text. The labels are lower case and differ from the field
		// names.
		return "OauthVerify [openType=" + openType + ", openid=" + openId
				+ ", opennickname=" + openNickname + ", openlogo=" + openLogo
				+ ", opentoken=" + openToken + "]";
	}
}
