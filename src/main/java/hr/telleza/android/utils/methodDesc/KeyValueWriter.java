package hr.telleza.android.utils.methodDesc;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.AppConstants;
import hr.telleza.android.parcel.ParcelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Utility class which can be used to build key-value table suitable for
 * setting arguments for methods in {@link KeyValueMethod} class.
 * Contains a key-value map for storing values, that can be filled
 * from an Object[][] via {@link #putValues(Object[])}.
 * When written to a parcel, the keys of this writer and its children
 * form the header row, followed by one row of values per writer.
 */
public class KeyValueWriter implements Parcelable {
	
    private HashMap values = new HashMap();
    private boolean strict = false;
	private ArrayList children;

	/**
	 * Creates an empty writer.
	 */
	public KeyValueWriter() {
		super();
	}
	
	protected KeyValueWriter(Parcel in) {
    	super();
    	
    	// putValues reads only the first two elements, so only the header and the first row come
    	// back and no children are recreated.
    	putValues((Object[])ParcelUtil.readValue(in));
	}
	
	/**
	 * Appends the keys of this writer, then of its children depth first. A key already collected
	 * under any letter case is skipped, so the first spelling wins and order is first appearance.
	 */
	private void collectKeys(ArrayList collected) {
		for (String key : (Set<String>)values.keySet()) {
			if (collected.size() > 0) {
				boolean found = false;
				for (String keyval : (ArrayList<String>)collected) {
					if (keyval.equalsIgnoreCase(key)) {
						found = true;
						break;
					}
				}
				if (!found) {
					collected.add(key);
				}
			} else {
				collected.add(key);
			}
		}
		
		if (children != null) {
			for (KeyValueWriter child : (ArrayList<KeyValueWriter>)children) {
				child.collectKeys(collected);
			}
		}
	}
	
	/**
	 * Add key-value pairs to this writer from an Array.
	 * @param source    an array with at least 2 elements, which are respectively
	 *    the keys and the values; further elements are ignored. Nothing is added
	 *    if there are fewer keys than values.
	 */
	private void putValues(Object[] source) {
		if (source == null || source.length < 2 ||
			!(source[0] instanceof Object[]) ||
			!(source[1] instanceof Object[])
			) return;
		
		Object[] keys = (Object[])source[0];
		Object[] values = (Object[])source[1];
		
		if (keys.length >= values.length) {
			for (int i = 0; i < keys.length; i++) {
				// Outside debug logging non-string keys are skipped; with it, every key reaches
				// the cast below.
				if (!AppConstants.DEBUG_LOGGING) {
					if (!(keys[i] instanceof String)) {
						continue;
					}
				}
					
				String key = (String)keys[i];
				Object value = values[i];
				
				
				// Null or empty keys are dropped.
				if (strict && AppConstants.DEBUG_LOGGING &&
						!this.values.containsKey(key)) {
					this.values.get(key).toString();
				} else if (key == null || key.length() == 0) {
					continue;
				}
				// A later value for the same key, compared case-sensitively, replaces the earlier
				// one.
				if (this.values.containsKey(key)) this.values.remove(key);
				
				this.values.put(key, value);
			}
		}
	}
	
	/**
	 * Adds one row per writer that holds values, this one first and then children depth first,
	 * with cells in header order. Keys this writer lacks give null cells.
	 */
	private void collectRows(Object[] keys, ArrayList collected) {
		Object[] row = new Object[keys.length];
		
		if (values.size() > 0) { //do not add empty entries
			int index = 0;
			for (Object field : keys) {
				String key = (String)field;
				row[index] = values.get(key);
				
				index++;
			}
			
			collected.add(row);
		}

		if (children != null) {
			for (KeyValueWriter child : (ArrayList<KeyValueWriter>)children) {
				child.collectRows(keys, collected);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		//Rebuild data from internal representation
		ArrayList keyFields = new ArrayList(values.size());
		collectKeys(keyFields);
		
		Object[] keys = new Object[keyFields.size()];
		int index = 0;
		for (String key : (ArrayList<String>)keyFields) {
			keys[index] = key;
			index++;
		}
				
		ArrayList rows = new ArrayList();
		collectRows(keys, rows);

		// Layout matches KeyValueList: this writer a=1 with a child b=2 gives
		// {{a,b},{1,null},{null,2}}.
		Object[] data = new Object[rows.size() + 1];
		data[0] = keys;
		
		index = 1;
		for (Object row : (ArrayList<Object[]>)rows) {
			data[index] = (Object[])row;
			index++;
		}
		
		ParcelUtil.writeValue(dest, data);
	}
	
    public static final Parcelable.Creator CREATOR = new KeyValueArgsCreator();

}
