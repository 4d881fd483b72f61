/*
 * Holds three Long values named id, eoi and prop, and sends them over Android parcels.
 * writeToParcel writes them through ParcelUtil in the order id, eoi, prop. The Parcel constructor
 * reads them back in that same order through the setters. CREATOR points at ShaPropsCreator, which
 * calls that constructor.
 */
package hr.fenlevik.mobile.smap.services.lbs.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

public class ShaProps implements IDataObject {
	
	public static final Parcelable.Creator CREATOR = 
		new ShaPropsCreator();
	
	private Long id;
	private Long eoi;
	private Long prop;
	
	public ShaProps() { }

	/**
	 * The read order must match the write order in writeToParcel, or each value lands in the wrong
	 * field.
	 */
	public ShaProps(Parcel p) {
	
		setId((Long)ParcelUtil.readValue(p));
		setEoi((Long)ParcelUtil.readValue(p));
		setProp((Long)ParcelUtil.readValue(p));
	}
	
	public ShaProps(Long id, Long eoi, Long prop) {
		
		this.id = id;
		this.eoi = eoi;
		this.prop = prop;
	}
	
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
	 * Skips null fields, so id 3, a null eoi and prop 8 give "id: 3\nprop: 8\n", and an object
	 * with all fields null gives an empty string.
	 */
	@Override
	public String toString() {
		
		String retVal = "";
		
		if(id != null) {
			
			retVal += "id: " + id.toString() + "\n";
		}
		
		if(eoi != null) {
			
			retVal += "eoi: " + eoi.toString() + "\n";
		}
		
		if(prop != null) {
			
			retVal += "prop: " + prop.toString() + "\n";
		}
		
		return retVal;
	}
	
	/**
	 * Any change to this order must be made in the Parcel constructor as well.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		
		ParcelUtil.writeValue(p, id);
		ParcelUtil.writeValue(p, eoi);
		ParcelUtil.writeValue(p, prop);
	}
}
