package hr.telleza.android.utils.methodDesc;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;

import java.util.HashMap;

/**
 * Parcelable table of values.
 * Encapsulates an Array of Arrays: the first element is the header row
 * holding field names, the following elements are data rows.
 */
public class KeyValueList implements Parcelable {
	
	/**
	 * Array containing Objects that are themselves respectively Arrays. First element
	 * of the data array is the "header row", containing field names for the data rows. 
	 */
	private Object[] data;
	
	private HashMap indexByKey;
	private int position = -1;
	
	@SuppressWarnings("unused")
	private String[] keys;
	
	protected KeyValueList(Parcel in) {
    	super();
    	initFromArray((Object[])ParcelUtil.readValue(in));
	}

	/**
	 * Null or empty input, or a first element that is not an array, leaves data null. Otherwise
	 * each header field name maps to its column index; a repeated name keeps the last index.
	 */
	private void initFromArray(Object[] dataObject) {
		if (dataObject == null || dataObject.length <= 0) return;
		
		if (dataObject[0] instanceof Object[]) {
			this.data = dataObject;
			
			Object[] fields = (Object[])data[0];
			indexByKey = new HashMap();
			
			int i = 0;
			for (Object field : fields) {
				indexByKey.put((String)field, Integer.valueOf(i));
				i++;
			}
			
			if (keys != null) {
				for (String key : keys) {
					indexByKey.containsKey(key);
				}
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes data unchanged, header row first, so a new instance reads back the same table.
		ParcelUtil.writeValue(dest, data);
	}
	
    public static final Parcelable.Creator CREATOR = new KeyValueListCreator();
}
