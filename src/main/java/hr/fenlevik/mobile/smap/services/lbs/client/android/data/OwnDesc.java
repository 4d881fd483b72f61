/*
 * Carries three nullable Long values, id, ownTyp and mainCnt, across an Android Parcel. Unlike
 * EOIDesc, EOIGeo, GeoLocDesc and IndProps, it has no all-argument constructor, so code builds it
 * with setters or from a Parcel. GetEOIsRes reads lists of these as its owns entries through this
 * CREATOR.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class OwnDesc implements IDataObject {

    public OwnDesc() {
    }

    private Long id;
    private Long ownTyp;
    private Long mainCnt;

    public static final Parcelable.Creator CREATOR = new OwnDescCreator();

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final Long getOwnTyp() {
        return ownTyp;
    }

    public final void setOwnTyp(Long ownTyp) {
        this.ownTyp = ownTyp;
    }

    public final Long getMainCnt() {
        return mainCnt;
    }

    public final void setMainCnt(Long mainCnt) {
        this.mainCnt = mainCnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Skips null fields, so ownTyp=2 alone prints "ownTyp: 2\n".
     */
    @Override
    public String toString() {
        String str = "";
        if (id != null) {
            str = str + "id" + ": " + id.toString() + "\n";
        }
        if (ownTyp != null) {
            str = str + "ownTyp" + ": " + ownTyp.toString() + "\n";
        }
        if (mainCnt != null) {
            str = str + "mainCnt" + ": " + mainCnt.toString() + "\n";
        }
        return str;
    }

    /**
     * Reads id, ownTyp and mainCnt in the order writeToParcel writes them, so any change to one
     * side must be mirrored in the other.
     */
    public OwnDesc(Parcel value) {
        super();
        this.id = (Long) ParcelUtil.readValue(value);
        this.ownTyp = (Long) ParcelUtil.readValue(value);
        this.mainCnt = (Long) ParcelUtil.readValue(value);
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtil.writeValue(out, this.id);
        ParcelUtil.writeValue(out, this.ownTyp);
        ParcelUtil.writeValue(out, this.mainCnt);
    }

}
