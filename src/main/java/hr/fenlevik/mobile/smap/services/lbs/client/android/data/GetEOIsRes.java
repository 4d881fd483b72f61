/*
 * Bundles the result of one query: thirteen lists of records plus fullSet, syncing and lSnapId,
 * all carried across an Android Parcel. Each list pairs with one record type. writeToParcel writes
 * the lists with writeTypedList in a fixed order, and the Parcel constructor reads them back in
 * that same order with readTypedList and the matching CREATOR before reading the three scalars.
 * List getters create an empty list on first use, so callers can append without a null check,
 * while setters replace the list outright.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;
import java.util.Iterator;

public class GetEOIsRes implements IDataObject {

    public GetEOIsRes() {
    }

    /**
     * Element types follow the CREATOR each list is read with: eois holds EOIDesc, addrs AddrDesc,
     * geos GeoLocDesc, eoigeo EOIGeo, cnts CntDesc, cntr CntrDesc, owns OwnDesc, bins BinDesc,
     * types TypeDesc, props PropDesc, iprops IndProps, sprops ShaProps and dels DelDesc. toString
     * casts to these same types.
     */
    private ArrayList eois;
    private ArrayList addrs;
    private ArrayList geos;
    private ArrayList eoigeo;
    private ArrayList cnts;
    private ArrayList cntr;
    private ArrayList owns;
    private ArrayList bins;
    private ArrayList types;
    private ArrayList props;
    private ArrayList iprops;
    private ArrayList sprops;
    private ArrayList dels;
    /**
     * These three scalars may be null; they are written after all the lists and read last.
     */
    private Boolean fullSet;
    private Boolean syncing;
    private Long lSnapId;

    public static final Parcelable.Creator CREATOR = new GetEOIsResCreator();

    /**
     * Lazily allocates the list and returns the live reference. Every list getter below follows
     * the same pattern, so mutations through the returned reference change this object.
     */
    public final ArrayList getEois() {
        if (eois == null) {
            eois = new ArrayList();
        }
        return this.eois;
    }

    public final void setFullSet(Boolean fullSet) {
        this.fullSet = fullSet;
    }

    public final void setLSnapId(Long lSnapId) {
        this.lSnapId = lSnapId;
    }


    /**
     * Stores the caller's reference as it is; passing null leaves the field null until the next
     * getEois call allocates an empty list.
     */
    public final void setEois(ArrayList eois) {
        this.eois = eois;
    }

    public final ArrayList getAddrs() {
        if (addrs == null) {
            addrs = new ArrayList();
        }
        return this.addrs;
    }

    public final void setSyncing(Boolean syncing) {
        this.syncing = syncing;
    }

    public final void setAddrs(ArrayList addrs) {
        this.addrs = addrs;
    }

    public final ArrayList getGeos() {
        if (geos == null) {
            geos = new ArrayList();
        }
        return this.geos;
    }

    public final void setGeos(ArrayList geos) {
        this.geos = geos;
    }

    public final ArrayList getEoigeo() {
        if (eoigeo == null) {
            eoigeo = new ArrayList();
        }
        return this.eoigeo;
    }

    public final void setEoigeo(ArrayList eoigeo) {
        this.eoigeo = eoigeo;
    }

    public final ArrayList getCnts() {
        if (cnts == null) {
            cnts = new ArrayList();
        }
        return this.cnts;
    }

    public final void setCnts(ArrayList cnts) {
        this.cnts = cnts;
    }

    public final ArrayList getCntr() {
        if (cntr == null) {
            cntr = new ArrayList();
        }
        return this.cntr;
    }

    public final void setCntr(ArrayList cntr) {
        this.cntr = cntr;
    }

    public final ArrayList getOwns() {
        if (owns == null) {
            owns = new ArrayList();
        }
        return this.owns;
    }

    public final void setOwns(ArrayList owns) {
        this.owns = owns;
    }

    public final ArrayList getBins() {
        if (bins == null) {
            bins = new ArrayList();
        }
        return this.bins;
    }

    public final void setBins(ArrayList bins) {
        this.bins = bins;
    }

    public final ArrayList getTypes() {
        if (types == null) {
            types = new ArrayList();
        }
        return this.types;
    }

    public final void setTypes(ArrayList types) {
        this.types = types;
    }

    public final ArrayList getProps() {
        if (props == null) {
            props = new ArrayList();
        }
        return this.props;
    }

    public final void setProps(ArrayList props) {
        this.props = props;
    }

    public final ArrayList getIprops() {
        if (iprops == null) {
            iprops = new ArrayList();
        }
        return this.iprops;
    }

    public final void setIprops(ArrayList iprops) {
        this.iprops = iprops;
    }

    public final ArrayList getSprops() {
        if (sprops == null) {
            sprops = new ArrayList();
        }
        return this.sprops;
    }

    public final void setSprops(ArrayList sprops) {
        this.sprops = sprops;
    }

    public final ArrayList getDels() {
        if (dels == null) {
            dels = new ArrayList();
        }
        return this.dels;
    }

    public final void setDels(ArrayList dels) {
        this.dels = dels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Boolean getFullSet() {
        return fullSet;
    }

    public final Long getLSnapId() {
        return lSnapId;
    }

    /**
     * Output nests each element's own toString, which already ends in a newline, so one EOIDesc
     * with id 5 prints "eois: id: 5\n\n" with a blank line after it. Null lists are skipped and
     * empty lists add nothing. A list element of a type other than the one cast to here throws
     * ClassCastException.
     */
    @Override
    public String toString() {
        String str = "";
        if (eois != null) {
            Iterator iterator = eois.iterator();
            while (iterator.hasNext()) {
                str = str + "eois" + ": " + ((EOIDesc) iterator.next()).toString() + "\n";
            }
        }
        if (addrs != null) {
            Iterator iterator = addrs.iterator();
            while (iterator.hasNext()) {
                str = str + "addrs" + ": " + ((AddrDesc) iterator.next()).toString() + "\n";
            }
        }
        if (geos != null) {
            Iterator iterator = geos.iterator();
            while (iterator.hasNext()) {
                str = str + "geos" + ": " + ((GeoLocDesc) iterator.next()).toString() + "\n";
            }
        }
        if (eoigeo != null) {
            Iterator iterator = eoigeo.iterator();
            while (iterator.hasNext()) {
                str = str + "eoigeo" + ": " + ((EOIGeo) iterator.next()).toString() + "\n";
            }
        }
        if (cnts != null) {
            Iterator iterator = cnts.iterator();
            while (iterator.hasNext()) {
                str = str + "cnts" + ": " + ((CntDesc) iterator.next()).toString() + "\n";
            }
        }
        if (cntr != null) {
            Iterator iterator = cntr.iterator();
            while (iterator.hasNext()) {
                str = str + "cntr" + ": " + ((CntrDesc) iterator.next()).toString() + "\n";
            }
        }
        if (owns != null) {
            Iterator iterator = owns.iterator();
            while (iterator.hasNext()) {
                str = str + "owns" + ": " + ((OwnDesc) iterator.next()).toString() + "\n";
            }
        }
        if (bins != null) {
            Iterator iterator = bins.iterator();
            while (iterator.hasNext()) {
                str = str + "bins" + ": " + ((BinDesc) iterator.next()).toString() + "\n";
            }
        }
        if (types != null) {
            Iterator iterator = types.iterator();
            while (iterator.hasNext()) {
                str = str + "types" + ": " + ((TypeDesc) iterator.next()).toString() + "\n";
            }
        }
        if (props != null) {
            Iterator iterator = props.iterator();
            while (iterator.hasNext()) {
                str = str + "props" + ": " + ((PropDesc) iterator.next()).toString() + "\n";
            }
        }
        if (iprops != null) {
            Iterator iterator = iprops.iterator();
            while (iterator.hasNext()) {
                str = str + "iprop" + ": " + ((IndProps) iterator.next()).toString() + "\n";
            }
        }
        if (sprops != null) {
            Iterator iterator = sprops.iterator();
            while (iterator.hasNext()) {
                str = str + "sprop" + ": " + ((ShaProps) iterator.next()).toString() + "\n";
            }
        }
        if (dels != null) {
            Iterator iterator = dels.iterator();
            while (iterator.hasNext()) {
                str = str + "dels" + ": " + ((DelDesc) iterator.next()).toString() + "\n";
            }
        }
        if (fullSet != null) {
            str = str + "fullSet" + ": " + fullSet.toString() + "\n";
        }
        if (syncing != null) {
            str = str + "syncing" + ": " + syncing.toString() + "\n";
        }
        if (lSnapId != null) {
            str = str + "lSnapID" + ": " + lSnapId.toString() + "\n";
        }
        return str;
    }

    /**
     * Allocates every list before reading, so a received result never has null lists, even where
     * the sender's list was null. readTypedList fills each list from the Parcel using its element
     * type's CREATOR.
     */
    public GetEOIsRes(Parcel value) {
        super();
        this.eois = new ArrayList();
        value.readTypedList(this.eois, EOIDesc.CREATOR);
        this.addrs = new ArrayList();
        value.readTypedList(this.addrs, AddrDesc.CREATOR);
        this.geos = new ArrayList();
        value.readTypedList(this.geos, GeoLocDesc.CREATOR);
        this.eoigeo = new ArrayList();
        value.readTypedList(this.eoigeo, EOIGeo.CREATOR);
        this.cnts = new ArrayList();
        value.readTypedList(this.cnts, CntDesc.CREATOR);
        this.cntr = new ArrayList();
        value.readTypedList(this.cntr, CntrDesc.CREATOR);
        this.owns = new ArrayList();
        value.readTypedList(this.owns, OwnDesc.CREATOR);
        this.bins = new ArrayList();
        value.readTypedList(this.bins, BinDesc.CREATOR);
        this.types = new ArrayList();
        value.readTypedList(this.types, TypeDesc.CREATOR);
        this.props = new ArrayList();
        value.readTypedList(this.props, PropDesc.CREATOR);
        this.iprops = new ArrayList();
        value.readTypedList(this.iprops, IndProps.CREATOR);
        this.sprops = new ArrayList();
        value.readTypedList(this.sprops, ShaProps.CREATOR);
        this.dels = new ArrayList();
        value.readTypedList(this.dels, DelDesc.CREATOR);
        // The Boolean and Long casts here assume writeToParcel stored these three values in this
        // order after the thirteenth list.
        this.fullSet = (Boolean) ParcelUtil.readValue(value);
        this.syncing = (Boolean) ParcelUtil.readValue(value);
        this.lSnapId = (Long) ParcelUtil.readValue(value);
    }

    /**
     * Going through the getters means a null list is written as an empty typed list, which keeps
     * the layout the constructor expects, and writeTypedList needs each element to be Parcelable.
     * Any new list needs a write here and a readTypedList at the same position in the constructor,
     * or every later value is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel out, final int flags) {
        out.writeTypedList(getEois());
        out.writeTypedList(getAddrs());
        out.writeTypedList(getGeos());
        out.writeTypedList(getEoigeo());
        out.writeTypedList(getCnts());
        out.writeTypedList(getCntr());
        out.writeTypedList(getOwns());
        out.writeTypedList(getBins());
        out.writeTypedList(getTypes());
        out.writeTypedList(getProps());
        out.writeTypedList(getIprops());
        out.writeTypedList(getSprops());
        out.writeTypedList(getDels());
        ParcelUtil.writeValue(out, this.fullSet);
        ParcelUtil.writeValue(out, this.syncing);
        ParcelUtil.writeValue(out, this.lSnapId);
    }

}
