/* Stand-in for Samsung's FM framework FMPlayer (the "FMPlayer" system service of Galaxy phones): there is no
   FM tuner here. It reports the tuner as off, with channel and volumes 0; calls that need the tuner
   (on, tune, seek, volume, AF, RDS) throw FMPlayerException; off and the listener calls do nothing. */
package com.samsung.media.fmradio;

public class FMPlayer {

	private static FMPlayerException notAvailable() {
		return new FMPlayerException("FM tuner not available");
	}

	public boolean isOn() throws FMPlayerException {
		return false;
	}

	public void on() throws FMPlayerException {
		throw notAvailable();
	}

	public void off() throws FMPlayerException {
	}

	public void tune(long frequency) throws FMPlayerException {
		throw notAvailable();
	}

	public long getCurrentChannel() throws FMPlayerException {
		return 0;
	}

	public void seekUp() throws FMPlayerException {
		throw notAvailable();
	}

	public void seekDown() throws FMPlayerException {
		throw notAvailable();
	}

	public long getVolume() throws FMPlayerException {
		return 0;
	}

	public long getMaxVolume() throws FMPlayerException {
		return 0;
	}

	public void setVolume(long volume) throws FMPlayerException {
		throw notAvailable();
	}

	public void enableAF() throws FMPlayerException {
		throw notAvailable();
	}

	public void enableRDS() throws FMPlayerException {
		throw notAvailable();
	}

	public void setListener(FMEventListener listener) throws FMPlayerException {
	}

	public void removeListener(FMEventListener listener) throws FMPlayerException {
	}
}
