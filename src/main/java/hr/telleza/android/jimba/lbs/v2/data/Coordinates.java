/*
 * Latitude/longitude pair with no setters that can travel through an Android Parcel.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Coordinates implements Parcelable {

	private double latitude;
	private double longitude;

	public Coordinates(final double latitude, final double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Reads longitude before latitude to mirror writeToParcel, which is the reverse of the public
	 * constructor's argument order. Keep both Parcel methods in step.
	 */
	public Coordinates(final Parcel source) {
		longitude = source.readDouble();
		latitude = source.readDouble();
	}

	public final double getLongitude() {
		return longitude;
	}

	public final double getLatitude() {
		return latitude;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
	}

	public static final Parcelable.Creator CREATOR = new CoordinatesCreator();

}
