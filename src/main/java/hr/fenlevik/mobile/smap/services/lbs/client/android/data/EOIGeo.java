/*
 * Carries four nullable Long values, id, eoi, geo and addr, across an Android Parcel and prints
 * the non-null ones. The Parcel constructor and writeToParcel must keep the same field order,
 * since a Parcel is read back in sequence with no field names. Instances are built with the
 * four-argument constructor, with the setters, or from a Parcel, and GetEOIsRes reads lists of
 * them with this class's CREATOR.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class EOIGeo implements IDataObject {

    public EOIGeo() {
    }

    private Long id;
    private Long eoi;
    private Long geo;
    private Long addr;

    public static final Parcelable.Creator CREATOR = new EOIGeoCreator();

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

    public final Long getAddr() {
        return addr;
    }

    public final void setAddr(Long addr) {
        this.addr = addr;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Emits "name: value\n" for each non-null field in declaration order; eoi=3 and geo=9 alone
     * give "eoi: 3\ngeo: 9\n".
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
        if (addr != null) {
            str = str + "addr" + ": " + addr.toString() + "\n";
        }
        return str;
    }

    /**
     * Each value read is cast to Long, and reordering these reads without matching writeToParcel
     * would assign values to the wrong fields.
     */
    public EOIGeo(Parcel value) {
        super();
        this.id = (Long) ParcelUtil.readValue(value);
        this.eoi = (Long) ParcelUtil.readValue(value);
        this.geo = (Long) ParcelUtil.readValue(value);
        this.addr = (Long) ParcelUtil.readValue(value);
    }


    public EOIGeo(Long id, Long eoi, Long geo, Long addr) {
        super();
        this.id = id;
        this.eoi = eoi;
        this.geo = geo;
        this.addr = addr;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtil.writeValue(out, this.id);
        ParcelUtil.writeValue(out, this.eoi);
        ParcelUtil.writeValue(out, this.geo);
        ParcelUtil.writeValue(out, this.addr);
    }

}
