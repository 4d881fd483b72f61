/*
 * Holds a type description, made up of a Long id, a name and a detail text, and sends it over
 * Android parcels. writeToParcel writes the three fields through ParcelUtil in the order id, name,
 * detail. The Parcel constructor reads them back in that same order through the setters. CREATOR
 * points at TypeDescCreator, which calls that constructor.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class TypeDesc implements IDataObject {
	
	public static final Parcelable.Creator CREATOR = 
		new TypeDescCreator();
	
	private Long id;
	private String name;
	private String detail;
	
	public TypeDesc() { }

	/**
	 * Reads id, name and then detail, matching the order in writeToParcel, since the parcel keeps
	 * no field names.
	 */
	public TypeDesc(Parcel p) {
		
		setId((Long)ParcelUtil.readValue(p));
		setName((String)ParcelUtil.readValue(p));
		setDetail((String)ParcelUtil.readValue(p));
	}
	
	public TypeDesc(Long id, String name, String detail) {
		
		this.id = id;
		this.name = name;
		this.detail = detail;
	}
	
	public final Long getId() {
		
		return id;
	}
	
	public final void setId(Long id) {
		
		this.id = id;
	}
	
	public final void setName(String name) {
		
		this.name = name;
	}
	
	public final String getName() {
		
		return name;
	}
	
	public final void setDetail(String detail) {
		
		this.detail = detail;
	}
	
	public final String getDetail() {
		
		return detail;
	}
	
	@Override
	public int describeContents() {
		
		return 0;
	}

	/**
	 * Adds a line for each non-null field, so id 2, name "x" and a null detail give "id: 2\nname:
	 * x\n".
	 */
	@Override
	public String toString() {
		
		String retVal = "";
		
		if(id != null) {
			
			retVal += "id: " + id.toString() + "\n";
		}
		
		if(name != null) {
			
			retVal += "name: " + name.toString() + "\n";
		}
		
		if(detail != null) {
			
			retVal += "det: " + detail.toString() + "\n";
		}
		
		return retVal;
	}
	
	/**
	 * Keep this order in step with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		
		ParcelUtil.writeValue(p, id);
		ParcelUtil.writeValue(p, name);
		ParcelUtil.writeValue(p, detail);
	}
}
