/*
 * Carries an id and a latitude/longitude pair held as BigDecimal across an Android Parcel. Reads
 * in the Parcel constructor follow the order of writes in writeToParcel (id, lat, lon), and the
 * two must stay aligned. GetEOIsRes reads lists of these through the CREATOR field.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.math.BigDecimal;

public class GeoLocDesc implements IDataObject {

    public GeoLocDesc() {
    }

    private Long id;
    private BigDecimal lat;
    private BigDecimal lon;

    public static final Parcelable.Creator CREATOR = new GeoLocDescCreator();

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setLat(BigDecimal lat) {
        this.lat = lat;
    }

    public final BigDecimal getLat() {
        return lat;
    }

    public final void setLon(BigDecimal lon) {
        this.lon = lon;
    }

    public final BigDecimal getLon() {
        return lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists only non-null fields using BigDecimal.toString, so lat 45.81 with id and lon both null
     * prints "lat: 45.81\n".
     */
    @Override
    public String toString() {
        String str = "";
        if (id != null) {
            str = str + "id" + ": " + id.toString() + "\n";
        }
        if (lat != null) {
            str = str + "lat" + ": " + lat.toString() + "\n";
        }
        if (lon != null) {
            str = str + "lon" + ": " + lon.toString() + "\n";
        }
        return str;
    }

    public GeoLocDesc(Parcel value) {
        super();
        this.id = (Long) ParcelUtil.readValue(value);
        // The lat and lon values are cast to BigDecimal, so the writer must have stored BigDecimal
        // instances at these positions.
        this.lat = (BigDecimal) ParcelUtil.readValue(value);
        this.lon = (BigDecimal) ParcelUtil.readValue(value);
    }


    public GeoLocDesc(Long id, BigDecimal lat, BigDecimal lon) {
        super();
        this.id = id;
        this.lat = lat;
        this.lon = lon;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtil.writeValue(out, this.id);
        ParcelUtil.writeValue(out, this.lat);
        ParcelUtil.writeValue(out, this.lon);
    }

}
