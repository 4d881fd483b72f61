/*
 * Carries four nullable Long values, id, eoi, geo and prop, across an Android Parcel. It has the
 * same shape as EOIGeo except that the last field is prop instead of addr. writeToParcel and the
 * Parcel constructor share one field order, which is the whole wire format, so the two must be
 * edited together. GetEOIsRes reads lists of these as its iprops entries through this CREATOR.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class IndProps implements IDataObject {

    public IndProps() {
    }

    private Long id;
    private Long eoi;
    private Long geo;
    private Long prop;

    public static final Parcelable.Creator CREATOR = new IndPropsCreator();

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final Long getEoi() {
        return eoi;
    }

    public final void setEoi(Long eoi) {
        this.eoi = eoi;
    }

    public final Long getGeo() {
        return geo;
    }

    public final void setGeo(Long geo) {
        this.geo = geo;
    }

    public final Long getProp() {
        return prop;
    }

    public final void setProp(Long prop) {
        this.prop = prop;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Gives one line per non-null field, so id=1 and prop=4 give "id: 1\nprop: 4\n", and an
     * all-null instance gives an empty string.
     */
    @Override
    public String toString() {
        String str = "";
        if (id != null) {
            str = str + "id" + ": " + id.toString() + "\n";
        }
        if (eoi != null) {
            str = str + "eoi" + ": " + eoi.toString() + "\n";
        }
        if (geo != null) {
            str = str + "geo" + ": " + geo.toString() + "\n";
        }
        if (prop != null) {
            str = str + "prop" + ": " + prop.toString() + "\n";
        }
        return str;
    }

    /**
     * Reads id, eoi, geo and prop in write order and casts each to Long.
     */
    public IndProps(Parcel value) {
        super();
        this.id = (Long) ParcelUtil.readValue(value);
        this.eoi = (Long) ParcelUtil.readValue(value);
        this.geo = (Long) ParcelUtil.readValue(value);
        this.prop = (Long) ParcelUtil.readValue(value);
    }

    public IndProps(Long id, Long eoi, Long geo, Long prop) {
        super();
        this.id = id;
        this.eoi = eoi;
        this.geo = geo;
        this.prop = prop;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtil.writeValue(out, this.id);
        ParcelUtil.writeValue(out, this.eoi);
        ParcelUtil.writeValue(out, this.geo);
        ParcelUtil.writeValue(out, this.prop);
    }

}
