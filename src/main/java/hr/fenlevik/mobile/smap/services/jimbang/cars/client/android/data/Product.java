package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;

/**
 * Class <em>Product</em> represents DTO class.<br>
 */
public class Product implements IDataObject {

	public Product() {
	}

	/**
	 * This is constructor for Product that reads parcel and uses it for initialisation.
	 *
	 * @param parcel parcel payload
	 */
	@SuppressWarnings("unchecked")
	public Product(Parcel parcel) {
		// Fields are read in the order writeToParcel writes them: id, name, then the Triplet count
		// and items.
		id = (Long) ParcelUtil.readValue(parcel);
		name = (String) ParcelUtil.readValue(parcel);

		// A null count fails on unboxing and a negative one makes the ArrayList constructor throw;
		// zero gives an empty list.
		int additionalPropertiesSize = (Integer) ParcelUtil.readValue(parcel);
		additionalProperties = new ArrayList(additionalPropertiesSize);
		while(additionalPropertiesSize-- > 0) {
			additionalProperties.add(Triplet.class.cast(ParcelUtil.readValue(parcel)));
		}
	}

	/**
	 * This is getter for <em>Product.id</em> DTO class field.
	 *
	 * @return DTO class field id
	 */
	public final Long getId() {
		return id;
	}

	/**
	 * This is setter for <em>Product.id</em> DTO class field.
	 *
	 * @param value assigned value for id
	 */
	public final void setId(Long value) {
		id = value;
	}

	/**
	 * This is getter for <em>Product.name</em> DTO class field.
	 *
	 * @return DTO class field name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * This is setter for <em>Product.name</em> DTO class field.
	 *
	 * @param value assigned value for name
	 */
	public final void setName(String value) {
		name = value;
	}

	/**
	 * This is getter for <em>Product.additionalProperties</em> DTO class field.
	 *
	 * @return DTO class field additionalProperties
	 */
	public final ArrayList getAdditionalProperties() {
		// The list is created lazily, so this getter never returns null and writeToParcel writes a
		// count of 0 for an unset list.
		if (additionalProperties == null) {
			additionalProperties = new ArrayList();
		}
		return additionalProperties;
	}

	/**
	 * This is setter for <em>Product.additionalProperties</em> DTO class field.
	 *
	 * @param value assigned value for additionalProperties
	 */
	public final void setAdditionalProperties(ArrayList value) {
		additionalProperties = value;
	}

	/**
	 * JSON string for DTO class presentation.
	 *
	 * @return DTO class JSON string
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("{");
		// A null id prints as the bare word null.
		buffer.append("\"id\":").append(id);
		buffer.append(",\"name\":").append(name != null ? "\"" + name + "\"" : null);
		buffer.append(",\"additionalProperties\":").append(getAdditionalProperties());
		buffer.append("}");
		return buffer.toString();
	}

	/**
	 * The kind of objects defined by this Parcelable object's marshaled representation.<br>
	 * No special objects are contained, so 0 is returned.
	 *
	 * @return a bitmask indicating the set of special object types marshalled by this Parcelable object instance
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flatten this object into Parcel.
	 *
	 * @param parcel parcel for data write
	 * @param flags additional flags about how the object should be written
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		ParcelUtil.writeValue(parcel, id);
		ParcelUtil.writeValue(parcel, name);
		// The count must come before the items so the parcel constructor knows how many Triplets
		// to read.
		ParcelUtil.writeValue(parcel, getAdditionalProperties().size());
		for (Triplet item : (ArrayList<Triplet>)getAdditionalProperties()) {
			ParcelUtil.writeValue(parcel, item);
		}
	}

	/**
	 * Creator used to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ProductCreator();

	private Long id;
	private String name;
	private ArrayList additionalProperties;
}
