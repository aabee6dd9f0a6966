/* Stand-in for the route-state kit's TSGeoPoint: a longitude/latitude point with a heading in degrees. */
package rsk;

public class TSGeoPoint {

	private double lon;
	private double lat;
	private int degree;

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}
}
