/*
 * Carries a filter key and its list of String values across an Android Parcel. The key is set only
 * by the Parcel constructor, and values are added by mutating the list returned from
 * getFilterValues.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;
import java.util.Iterator;

public class EOIFilter implements IDataObject {

    public EOIFilter() {
    }

    private String filterKey;
    private ArrayList filterValues;

    public static final Parcelable.Creator CREATOR = new EOIFilterCreator();

    public final String getFilterKey() {
        return filterKey;
    }


    /**
     * Creates the list on first use and returns the live list, so anything the caller adds becomes
     * part of what writeToParcel sends.
     */
    public final ArrayList getFilterValues() {
        if (filterValues == null) {
            filterValues = new ArrayList();
        }
        return this.filterValues;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        String str = "";
        if (filterKey != null) {
            str = str + "filterKey" + ": " + filterKey.toString() + "\n";
        }
        if (filterValues != null) {
            Iterator iterator = filterValues.iterator();
            while (iterator.hasNext()) {
                str = str + "filterValues" + ": " + ((String) iterator.next()).toString() + "\n";
            }
        }
        return str;
    }

    public EOIFilter(Parcel value) {
        super();
        this.filterKey = (String) ParcelUtil.readValue(value);
        this.filterValues = new ArrayList();
        value.readList(this.filterValues, String.class.getClassLoader());
    }


    /**
     * Writing through getFilterValues sends an empty list instead of null, and the Parcel
     * constructor always allocates a list, so a received filter never has null values.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtil.writeValue(out, this.filterKey);
        out.writeList(this.getFilterValues());
    }

}
