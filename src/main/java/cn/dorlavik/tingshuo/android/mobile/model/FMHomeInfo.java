/*
 * Pairs one FMHomeHost with one FMHomeActivity in a plain mutable holder; both stay null until
 * their setters run.
 */
package cn.dorlavik.tingshuo.android.mobile.model;

public class FMHomeInfo {
	private FMHomeHost host;
	private FMHomeActivity activity;
	public FMHomeHost getHost() {
		return host;
	}
	public void setHost(FMHomeHost host) {
		this.host = host;
	}
	public FMHomeActivity getActivity() {
		return activity;
	}
	public void setActivity(FMHomeActivity activity) {
		this.activity = activity;
	}

}
