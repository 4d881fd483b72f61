/*
 * Bundles a query as a list of CriteriaFilter objects, an optional CriteriaOrder and optional Long
 * offset and limit. The filters go into the Parcel first as a typed list, read back with
 * CriteriaFilter.CREATOR, and order, offset and limit follow through ParcelUtil. The Parcel
 * constructor must read in exactly the order writeToParcel writes.
 */
package hr.fenlevik.mobile.smap.services.msgs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class CriteriaQuery implements IDataObject {

	// creator
	public static final Parcelable.Creator CREATOR = new CriteriaQueryCreator();

	// members
	private ArrayList filters;
	private CriteriaOrder order;
	private Long offset;
	private Long limit;

	public CriteriaQuery() {
	}

	public CriteriaQuery(Parcel p) {
		this.filters = new ArrayList();
		p.readTypedList(this.filters, CriteriaFilter.CREATOR);
		this.order = (CriteriaOrder) ParcelUtil.readValue(p);
		this.offset = (Long) ParcelUtil.readValue(p);
		this.limit = (Long) ParcelUtil.readValue(p);
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
	 * query; order, offset and limit start as null.
	 */
	public CriteriaQuery(ArrayList filters) {
		super();
		this.filters = filters;
		this.order = null;
		this.offset = null;
		this.limit = null;
	}

	public final ArrayList getFilters() {
		if (this.filters == null) {
			this.filters = new ArrayList();
		}
		return this.filters;
	}

	public final void setOffset(Long offset) {
		this.offset = offset;
	}

	public final CriteriaOrder getOrder() {
		return this.order;
	}

	public final void setLimit(Long limit) {
		this.limit = limit;
	}

	public final Long getOffset() {
		return this.offset;
	}

	public final Long getLimit() {
		return this.limit;
	}

	public int describeContents() {
		return 0;
	};

	public String toString() {
		String res = "";
		if (this.filters != null) {
			for (Iterator it = this.filters.iterator(); it.hasNext();) {
				res += "filters: " + ((CriteriaFilter) it.next()).toString() + "\n";
			}
		}
		if (this.order != null) {
			res += "order: " + this.order.toString() + "\n";
		}
		if (this.offset != null) {
			res += "offset: " + this.offset.toString() + "\n";
		}
		if (this.limit != null) {
			res += "limit: " + this.limit.toString() + "\n";
		}
		return res;
	};

	public void writeToParcel(Parcel p, int arg1) {
		// getFilters() replaces a null list with an empty one, so a query built with the
		// no-argument constructor still writes a list, of size zero.
		p.writeTypedList(this.getFilters());
		ParcelUtil.writeValue(p, this.order);
		ParcelUtil.writeValue(p, this.offset);
		ParcelUtil.writeValue(p, this.limit);
	}

}
