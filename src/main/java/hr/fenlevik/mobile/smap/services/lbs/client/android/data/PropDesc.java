/*
 * Holds a property record: an id, a key and a value, plus a list of children that is never handed
 * out as null. It is sent over Android parcels. writeToParcel writes the three scalar fields
 * through ParcelUtil and then the children list, and the Parcel constructor reads them back in the
 * same order, so the two must change together. CREATOR points at PropDescCreator, which rebuilds
 * an instance through the Parcel constructor.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;

public class PropDesc implements IDataObject {
	
	public static final Parcelable.Creator CREATOR = 
		new PropDescCreator();
	
	private Long id;
	private String key;
	private String value;
	private ArrayList children;
	
	public PropDesc() { }
	
	/**
	 * Reads the fields in the order writeToParcel wrote them, so after a round trip children is a
	 * non-null list even if it was empty when written.
	 */
	public PropDesc(Parcel p) {
		
		id = (Long)ParcelUtil.readValue(p);
		key = (String)ParcelUtil.readValue(p);
		value = (String)ParcelUtil.readValue(p);
		children = new ArrayList();
		// readList adds the written elements to the fresh list, resolving their classes through
		// the class loader that loaded Long.
		p.readList(children, Long.class.getClassLoader());
	}
	
	public PropDesc(Long id, String key, String value) {
		
		this.id = id;
		this.key = key;
		this.value = value;
		// Children start as null here and are only created on the first getChildren call.
		this.children = null;
	}

	public final Long getId() {
		
		return id;
	}

	public final void setId(Long id) {
		this.id = id;
	}
	
	public final void setKey(String key) {
		
		this.key = key;
	}
	
	public final void setChildren(ArrayList childArr) {
		
		this.children = childArr;
	}

	public final String getKey() {
		
		return key;
	}
	
	public final void setValue(String value) {
		
		this.value = value;	
	}

	public final String getValue() {
		
		return value;
	}

	/**
	 * Creates and stores an empty list when none is set, so callers can add children straight to
	 * the returned list.
	 */
	public final ArrayList getChildren() {
		
		if(children == null) {
			
			children = new ArrayList();
		}
		
		return children;
	}

	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * Adds one line for each non-null field and each child, so id 5, key "k", a null value and
	 * children [7] give "id: 5\nkey: k\nchild: 7\n".
	 */
	@Override
	public String toString() {
		
		String retVal = "";
		
		if(id != null) {
			
			retVal += "id: " + id.toString() + "\n";
		}
		
		if(key != null) {
			
			retVal += "key: " + key.toString() + "\n";
		}
		
		if(value != null) {
			
			retVal += "val: " + value.toString() + "\n";
		}
		
		if(children != null) {
			
			for(Object child : children) {
				
				retVal += "child: " + child.toString() + "\n";
			}
		}
		
		return retVal;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		
		ParcelUtil.writeValue(p, id);
		ParcelUtil.writeValue(p, key);
		ParcelUtil.writeValue(p, value);
		// Uses getChildren rather than the field, so a null children list is written as an empty
		// list.
		p.writeList(getChildren());
	}
}
