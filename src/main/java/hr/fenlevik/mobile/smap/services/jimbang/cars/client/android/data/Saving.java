package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Class <em>Saving</em> represents DTO class.<br>
 */
public class Saving implements IDataObject {

	public Saving() {
	}

	/**
	 * This is constructor for Saving that reads parcel and uses it for initialisation.
	 *
	 * @param parcel parcel payload
	 */
	@SuppressWarnings("unchecked")
	public Saving(Parcel parcel) {
		// Fields are read in the order writeToParcel writes them: savingsId, the settings count
		// and items, the two balances, savingNumber, interestRate, typeId, then the Triplet count
		// and items. Both methods must change together.
		savingsId = (String) ParcelUtil.readValue(parcel);

		// A null count fails on unboxing and a negative one makes the ArrayList constructor throw.
		// Every settings element must be a KeyValue.
		int settingsSize = (Integer) ParcelUtil.readValue(parcel);
		settings = new ArrayList(settingsSize);
		while(settingsSize-- > 0) {
			settings.add(KeyValue.class.cast(ParcelUtil.readValue(parcel)));
		}

		currentBalance = (Value) ParcelUtil.readValue(parcel);
		targetBalance = (Value) ParcelUtil.readValue(parcel);
		savingNumber = (String) ParcelUtil.readValue(parcel);
		interestRate = (Float) ParcelUtil.readValue(parcel);
		typeId = (Long) ParcelUtil.readValue(parcel);

		// Every element must be a Triplet; anything else throws ClassCastException.
		int additionalPropertiesSize = (Integer) ParcelUtil.readValue(parcel);
		additionalProperties = new ArrayList(additionalPropertiesSize);
		while(additionalPropertiesSize-- > 0) {
			additionalProperties.add(Triplet.class.cast(ParcelUtil.readValue(parcel)));
		}
	}

	/**
	 * This is setter for <em>Saving.savingsId</em> DTO class field.
	 *
	 * @param value assigned value for savingsId
	 */
	public final void setSavingsId(String value) {
		// Only settings and additionalProperties have getters. The other fields are set here or by
		// the parcel constructor and are read back only by toString and writeToParcel.
		savingsId = value;
	}

	/**
	 * This is getter for <em>Saving.settings</em> DTO class field.
	 *
	 * @return DTO class field settings
	 */
	public final ArrayList getSettings() {
		// The list is created lazily so this getter never returns null; toString and writeToParcel
		// rely on it.
		if (settings == null) {
			settings = new ArrayList();
		}
		return settings;
	}

	/**
	 * This is setter for <em>Saving.settings</em> DTO class field.
	 *
	 * @param value assigned value for settings
	 */
	public final void setSettings(ArrayList value) {
		settings = value;
	}

	/**
	 * This is setter for <em>Saving.currentBalance</em> DTO class field.
	 *
	 * @param value assigned value for currentBalance
	 */
	public final void setCurrentBalance(Value value) {
		currentBalance = value;
	}

	/**
	 * This is setter for <em>Saving.targetBalance</em> DTO class field.
	 *
	 * @param value assigned value for targetBalance
	 */
	public final void setTargetBalance(Value value) {
		targetBalance = value;
	}

	/**
	 * This is setter for <em>Saving.savingNumber</em> DTO class field.
	 *
	 * @param value assigned value for savingNumber
	 */
	public final void setSavingNumber(String value) {
		savingNumber = value;
	}

	/**
	 * This is setter for <em>Saving.interestRate</em> DTO class field.
	 *
	 * @param value assigned value for interestRate
	 */
	public final void setInterestRate(Float value) {
		interestRate = value;
	}

	/**
	 * This is setter for <em>Saving.typeId</em> DTO class field.
	 *
	 * @param value assigned value for typeId
	 */
	public final void setTypeId(Long value) {
		typeId = value;
	}

	/**
	 * This is getter for <em>Saving.additionalProperties</em> DTO class field.
	 *
	 * @return DTO class field additionalProperties
	 */
	public final ArrayList getAdditionalProperties() {
		if (additionalProperties == null) {
			additionalProperties = new ArrayList();
		}
		return additionalProperties;
	}

	/**
	 * This is setter for <em>Saving.additionalProperties</em> DTO class field.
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
		buffer.append("\"savingsId\":").append(savingsId != null ? "\"" + savingsId + "\"" : null);
		buffer.append(",\"settings\":").append(getSettings());
		buffer.append(",\"currentBalance\":").append(currentBalance);
		buffer.append(",\"targetBalance\":").append(targetBalance);
		buffer.append(",\"savingNumber\":").append(savingNumber != null ? "\"" + savingNumber + "\"" : null);
		buffer.append(",\"interestRate\":");
		if (interestRate != null) {
			// Prints eight fixed decimals with a dot separator regardless of device locale; 2.5f
			// prints as 2.50000000.
			DecimalFormat formatter = new DecimalFormat("0.00000000", new DecimalFormatSymbols(Locale.US));
			buffer.append(formatter.format(interestRate));
		} else {
			buffer.append("null");
		}
		buffer.append(",\"typeId\":").append(typeId);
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
		ParcelUtil.writeValue(parcel, savingsId);
		// Each list's count is written before its items; the parcel constructor reads the count
		// first to know how many elements follow.
		ParcelUtil.writeValue(parcel, getSettings().size());
		for (KeyValue item : (ArrayList<KeyValue>)getSettings()) {
			ParcelUtil.writeValue(parcel, item);
		}
		ParcelUtil.writeValue(parcel, currentBalance);
		ParcelUtil.writeValue(parcel, targetBalance);
		ParcelUtil.writeValue(parcel, savingNumber);
		ParcelUtil.writeValue(parcel, interestRate);
		ParcelUtil.writeValue(parcel, typeId);
		ParcelUtil.writeValue(parcel, getAdditionalProperties().size());
		for (Triplet item : (ArrayList<Triplet>)getAdditionalProperties()) {
			ParcelUtil.writeValue(parcel, item);
		}
	}

	/**
	 * Creator used to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new SavingCreator();

	private String savingsId;
	private ArrayList settings;
	private Value currentBalance;
	private Value targetBalance;
	private String savingNumber;
	private Float interestRate;
	private Long typeId;
	private ArrayList additionalProperties;
}
