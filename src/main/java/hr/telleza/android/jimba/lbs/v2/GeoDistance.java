package hr.telleza.android.jimba.lbs.v2;

import hr.telleza.android.jimba.lbs.v2.data.Coordinates;

public class GeoDistance {

	/**
	 * <p>
	 * Flat-maps coordinates and compares squared distance between them
	 * </p>
	 * <p>
	 * Not to be used for actual kilometer calculations but rather for finding out which of a number of points eg. POI's is closest to a given point
	 * </p>
	 */
	public static double squaredDistance(final Coordinates p1, final Coordinates p2) {
		final double latMid = (p1.getLatitude() + p2.getLatitude()) / 2.0;
		// Shrinks longitude by the cosine of the mean latitude, so at 60° one degree east counts
		// as half a degree north.
		final double xK = Math.cos(Math.toRadians(latMid));
		final double xP1 = p1.getLatitude() - p2.getLatitude();
		final double xP2 = (p1.getLongitude() - p2.getLongitude()) * xK;
		// Result is in squared degrees and is only meaningful when compared with other results
		// from this method.
		return xP1 * xP1 + xP2 * xP2;
	}

}
