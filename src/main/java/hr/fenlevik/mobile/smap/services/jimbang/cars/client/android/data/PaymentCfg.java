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
 * Class <em>PaymentCfg</em> represents DTO class.<br>
 */
public class PaymentCfg implements IDataObject {

	public PaymentCfg() {
	}

	/**
	 * This is constructor for PaymentCfg that reads parcel and uses it for initialisation.
	 *
	 * @param parcel parcel payload
	 */
	@SuppressWarnings("unchecked")
	public PaymentCfg(Parcel parcel) {

		int itemListSize;

		// Each list is preceded by its size, written separately from the list itself. Here the
		// size only presizes the ArrayList, but it must still be read to keep the parcel position
		// aligned with writeToParcel.
		itemListSize = (Integer) ParcelUtil.readValue(parcel);
		domesticFrmSrcAccTypeIds = new ArrayList(itemListSize);
		// readList appends into the list just created and resolves element classes through this
		// class's loader.
		parcel.readList(domesticFrmSrcAccTypeIds, getClass().getClassLoader());

		itemListSize = (Integer) ParcelUtil.readValue(parcel);
		internalFrmSrcAccIds = new ArrayList(itemListSize);
		parcel.readList(internalFrmSrcAccIds, getClass().getClassLoader());

		itemListSize = (Integer) ParcelUtil.readValue(parcel);
		internalFrmDestAccIds = new ArrayList(itemListSize);
		parcel.readList(internalFrmDestAccIds, getClass().getClassLoader());

		// internalFrmRules is the only list written item by item with ParcelUtil, so it is read in
		// a loop here rather than with readList. Every element must be a KeyValue, or
		// ClassCastException is thrown.
		itemListSize = (Integer) ParcelUtil.readValue(parcel);
		internalFrmRules = new ArrayList(itemListSize);
		while(itemListSize-- > 0) {
			internalFrmRules.add(KeyValue.class.cast(ParcelUtil.readValue(parcel)));
		}

		itemListSize = (Integer) ParcelUtil.readValue(parcel);
		cardFrmDestCardTypeIds = new ArrayList(itemListSize);
		parcel.readList(cardFrmDestCardTypeIds, getClass().getClassLoader());

		itemListSize = (Integer) ParcelUtil.readValue(parcel);
		exbFrmSrcAccTypeIds = new ArrayList(itemListSize);
		parcel.readList(exbFrmSrcAccTypeIds, getClass().getClassLoader());

		itemListSize = (Integer) ParcelUtil.readValue(parcel);
		exbFrmDestAccTypeIds = new ArrayList(itemListSize);
		parcel.readList(exbFrmDestAccTypeIds, getClass().getClassLoader());

		itemListSize = (Integer) ParcelUtil.readValue(parcel);
		exsFrmSrcAccTypeIds = new ArrayList(itemListSize);
		parcel.readList(exsFrmSrcAccTypeIds, getClass().getClassLoader());

		itemListSize = (Integer) ParcelUtil.readValue(parcel);
		exsFrmDestAccTypeIds = new ArrayList(itemListSize);
		parcel.readList(exsFrmDestAccTypeIds, getClass().getClassLoader());

		// Read last, matching writeToParcel; the cast accepts only a Float.
		minAmountForUrgent = (Float) ParcelUtil.readValue(parcel);
	}

	/**
	 * This is getter for <em>PaymentCfg.domesticFrmSrcAccTypeIds</em> DTO class field.
	 *
	 * @return DTO class field domesticFrmSrcAccTypeIds
	 */
	public final ArrayList getDomesticFrmSrcAccTypeIds() {
		// Getters create empty lists on demand and never return null. Only internalFrmRules has a
		// setter, so the other lists are filled by changing the list a getter returns.
		if (domesticFrmSrcAccTypeIds == null) {
			domesticFrmSrcAccTypeIds = new ArrayList();
		}
		return domesticFrmSrcAccTypeIds;
	}

	/**
	 * This is getter for <em>PaymentCfg.internalFrmSrcAccIds</em> DTO class field.
	 *
	 * @return DTO class field internalFrmSrcAccIds
	 */
	public final ArrayList getInternalFrmSrcAccIds() {
		if (internalFrmSrcAccIds == null) {
			internalFrmSrcAccIds = new ArrayList();
		}
		return internalFrmSrcAccIds;
	}

	/**
	 * This is getter for <em>PaymentCfg.internalFrmDestAccIds</em> DTO class field.
	 *
	 * @return DTO class field internalFrmDestAccIds
	 */
	public final ArrayList getInternalFrmDestAccIds() {
		if (internalFrmDestAccIds == null) {
			internalFrmDestAccIds = new ArrayList();
		}
		return internalFrmDestAccIds;
	}

	/**
	 * This is getter for <em>PaymentCfg.internalFrmRules</em> DTO class field.
	 *
	 * @return DTO class field internalFrmRules
	 */
	public final ArrayList getInternalFrmRules() {
		if (internalFrmRules == null) {
			internalFrmRules = new ArrayList();
		}
		return internalFrmRules;
	}

	/**
	 * This is setter for <em>PaymentCfg.internalFrmRules</em> DTO class field.
	 *
	 * @param value assigned value for internalFrmRules
	 */
	public final void setInternalFrmRules(ArrayList value) {
		internalFrmRules = value;
	}

	/**
	 * This is getter for <em>PaymentCfg.cardFrmDestCardTypeIds</em> DTO class field.
	 *
	 * @return DTO class field cardFrmDestCardTypeIds
	 */
	public final ArrayList getCardFrmDestCardTypeIds() {
		if (cardFrmDestCardTypeIds == null) {
			cardFrmDestCardTypeIds = new ArrayList();
		}
		return cardFrmDestCardTypeIds;
	}

	/**
	 * This is getter for <em>PaymentCfg.exbFrmSrcAccTypeIds</em> DTO class field.
	 *
	 * @return DTO class field exbFrmSrcAccTypeIds
	 */
	public final ArrayList getExbFrmSrcAccTypeIds() {
		if (exbFrmSrcAccTypeIds == null) {
			exbFrmSrcAccTypeIds = new ArrayList();
		}
		return exbFrmSrcAccTypeIds;
	}

	/**
	 * This is getter for <em>PaymentCfg.exbFrmDestAccTypeIds</em> DTO class field.
	 *
	 * @return DTO class field exbFrmDestAccTypeIds
	 */
	public final ArrayList getExbFrmDestAccTypeIds() {
		if (exbFrmDestAccTypeIds == null) {
			exbFrmDestAccTypeIds = new ArrayList();
		}
		return exbFrmDestAccTypeIds;
	}

	/**
	 * This is getter for <em>PaymentCfg.exsFrmSrcAccTypeIds</em> DTO class field.
	 *
	 * @return DTO class field exsFrmSrcAccTypeIds
	 */
	public final ArrayList getExsFrmSrcAccTypeIds() {
		if (exsFrmSrcAccTypeIds == null) {
			exsFrmSrcAccTypeIds = new ArrayList();
		}
		return exsFrmSrcAccTypeIds;
	}

	/**
	 * This is getter for <em>PaymentCfg.exsFrmDestAccTypeIds</em> DTO class field.
	 *
	 * @return DTO class field exsFrmDestAccTypeIds
	 */
	public final ArrayList getExsFrmDestAccTypeIds() {
		if (exsFrmDestAccTypeIds == null) {
			exsFrmDestAccTypeIds = new ArrayList();
		}
		return exsFrmDestAccTypeIds;
	}

	/**
	 * This is getter for <em>PaymentCfg.minAmountForUrgent</em> DTO class field.
	 *
	 * @return DTO class field minAmountForUrgent
	 */
	public final Float getMinAmountForUrgent() {
		return minAmountForUrgent;
	}

	/**
	 * This is setter for <em>PaymentCfg.minAmountForUrgent</em> DTO class field.
	 *
	 * @param value assigned value for minAmountForUrgent
	 */
	public final void setMinAmountForUrgent(Float value) {
		minAmountForUrgent = value;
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
		// toString goes through the getters, so any unset list is created as a side effect and
		// printed as [].
		buffer.append("\"domesticFrmSrcAccTypeIds\":").append(getDomesticFrmSrcAccTypeIds());
		buffer.append(",\"internalFrmSrcAccIds\":").append(getInternalFrmSrcAccIds());
		buffer.append(",\"internalFrmDestAccIds\":").append(getInternalFrmDestAccIds());
		buffer.append(",\"internalFrmRules\":").append(getInternalFrmRules());
		buffer.append(",\"cardFrmDestCardTypeIds\":").append(getCardFrmDestCardTypeIds());
		buffer.append(",\"exbFrmSrcAccTypeIds\":").append(getExbFrmSrcAccTypeIds());
		buffer.append(",\"exbFrmDestAccTypeIds\":").append(getExbFrmDestAccTypeIds());
		buffer.append(",\"exsFrmSrcAccTypeIds\":").append(getExsFrmSrcAccTypeIds());
		buffer.append(",\"exsFrmDestAccTypeIds\":").append(getExsFrmDestAccTypeIds());
		buffer.append(",\"minAmountForUrgent\":");
		if (minAmountForUrgent != null) {
			// Prints eight fixed decimals with a dot separator regardless of device locale; 1.5f
			// prints as 1.50000000.
			DecimalFormat formatter = new DecimalFormat("0.00000000", new DecimalFormatSymbols(Locale.US));
			buffer.append(formatter.format(minAmountForUrgent));
		} else {
			buffer.append("null");
		}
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
		// The write order must match the parcel constructor exactly. Each list is written as its
		// size and then the list, internalFrmRules as its size and then its items, and
		// minAmountForUrgent comes last.
		ParcelUtil.writeValue(parcel, getDomesticFrmSrcAccTypeIds().size());
		parcel.writeList(getDomesticFrmSrcAccTypeIds());
		ParcelUtil.writeValue(parcel, getInternalFrmSrcAccIds().size());
		parcel.writeList(getInternalFrmSrcAccIds());
		ParcelUtil.writeValue(parcel, getInternalFrmDestAccIds().size());
		parcel.writeList(getInternalFrmDestAccIds());
		ParcelUtil.writeValue(parcel, getInternalFrmRules().size());
		for (KeyValue item : (ArrayList<KeyValue>)getInternalFrmRules()) {
			ParcelUtil.writeValue(parcel, item);
		}
		ParcelUtil.writeValue(parcel, getCardFrmDestCardTypeIds().size());
		parcel.writeList(getCardFrmDestCardTypeIds());
		ParcelUtil.writeValue(parcel, getExbFrmSrcAccTypeIds().size());
		parcel.writeList(getExbFrmSrcAccTypeIds());
		ParcelUtil.writeValue(parcel, getExbFrmDestAccTypeIds().size());
		parcel.writeList(getExbFrmDestAccTypeIds());
		ParcelUtil.writeValue(parcel, getExsFrmSrcAccTypeIds().size());
		parcel.writeList(getExsFrmSrcAccTypeIds());
		ParcelUtil.writeValue(parcel, getExsFrmDestAccTypeIds().size());
		parcel.writeList(getExsFrmDestAccTypeIds());
		ParcelUtil.writeValue(parcel, minAmountForUrgent);
	}

	/**
	 * Creator used to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new PaymentCfgCreator();

	private ArrayList domesticFrmSrcAccTypeIds;
	private ArrayList internalFrmSrcAccIds;
	private ArrayList internalFrmDestAccIds;
	private ArrayList internalFrmRules;
	private ArrayList cardFrmDestCardTypeIds;
	private ArrayList exbFrmSrcAccTypeIds;
	private ArrayList exbFrmDestAccTypeIds;
	private ArrayList exsFrmSrcAccTypeIds;
	private ArrayList exsFrmDestAccTypeIds;
	private Float minAmountForUrgent;

	// Names the screens use for the fields above.
	public final Float getMinAmount() { return getMinAmountForUrgent(); }
	public final Float getAmount() { return getMinAmountForUrgent(); }
	public final Float getPaymentMinAmount() { return getMinAmountForUrgent(); }
	public final ArrayList getPaymentMode() { return getDomesticFrmSrcAccTypeIds(); }
	public final ArrayList getPaymentRegion() { return getInternalFrmSrcAccIds(); }
	public final ArrayList getPaymentProvider() { return getInternalFrmDestAccIds(); }
	public final ArrayList getPaymentFee() { return getInternalFrmRules(); }
	public final ArrayList getPaymentMaxAmount() { return getCardFrmDestCardTypeIds(); }
	public final ArrayList getPaymentCurrency() { return getExbFrmDestAccTypeIds(); }
	public final ArrayList getBankCode() { return getDomesticFrmSrcAccTypeIds(); }
	public final ArrayList getMaxAmount() { return getInternalFrmSrcAccIds(); }
	public final ArrayList getCard() { return getInternalFrmSrcAccIds(); }
	public final ArrayList getReferenceModels() { return getInternalFrmSrcAccIds(); }
	public final ArrayList getFee() { return getInternalFrmDestAccIds(); }
	public final ArrayList getReference() { return getInternalFrmDestAccIds(); }
	public final ArrayList getCurrencies() { return getInternalFrmDestAccIds(); }
	public final ArrayList getFeeType() { return getInternalFrmRules(); }
	public final ArrayList getLimit() { return getInternalFrmRules(); }
	public final ArrayList getPurposeCodes() { return getInternalFrmRules(); }
	public final ArrayList getCountries() { return getInternalFrmRules(); }
	public final ArrayList getMinFee() { return getCardFrmDestCardTypeIds(); }
	public final ArrayList getDate() { return getCardFrmDestCardTypeIds(); }
	public final ArrayList getBanks() { return getCardFrmDestCardTypeIds(); }
	public final ArrayList getMaxFee() { return getExbFrmSrcAccTypeIds(); }
	public final ArrayList getMode() { return getExbFrmSrcAccTypeIds(); }
	public final ArrayList getNote() { return getExbFrmSrcAccTypeIds(); }
	public final ArrayList getPaymentLimits() { return getExbFrmSrcAccTypeIds(); }
	public final ArrayList getFeeCurrency() { return getExbFrmDestAccTypeIds(); }
	public final ArrayList getOwner() { return getExbFrmDestAccTypeIds(); }
	public final ArrayList getStatus() { return getExbFrmDestAccTypeIds(); }
	public final ArrayList getCutOffTimes() { return getExbFrmDestAccTypeIds(); }
	public final ArrayList getCurrency() { return getExsFrmSrcAccTypeIds(); }
	public final ArrayList isEnabled() { return getExsFrmSrcAccTypeIds(); }
	public final ArrayList getType() { return getExsFrmSrcAccTypeIds(); }
	public final ArrayList getPaymentTypes() { return getExsFrmSrcAccTypeIds(); }
	public final ArrayList getTimeout() { return getExsFrmDestAccTypeIds(); }
	public final ArrayList getTemplate() { return getExsFrmDestAccTypeIds(); }
	public final ArrayList getFlag() { return getExsFrmDestAccTypeIds(); }
}
