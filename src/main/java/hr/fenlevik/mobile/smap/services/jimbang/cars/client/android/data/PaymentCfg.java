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
	public final ArrayList a() {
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
	public final ArrayList b() {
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
	public final ArrayList c() {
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
	public final ArrayList d() {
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
	public final void a(ArrayList value) {
		internalFrmRules = value;
	}

	/**
	 * This is getter for <em>PaymentCfg.cardFrmDestCardTypeIds</em> DTO class field.
	 *
	 * @return DTO class field cardFrmDestCardTypeIds
	 */
	public final ArrayList e() {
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
	public final ArrayList f() {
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
	public final ArrayList g() {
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
	public final ArrayList h() {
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
	public final ArrayList i() {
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
	public final Float j() {
		return minAmountForUrgent;
	}

	/**
	 * This is setter for <em>PaymentCfg.minAmountForUrgent</em> DTO class field.
	 *
	 * @param value assigned value for minAmountForUrgent
	 */
	public final void a(Float value) {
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
		buffer.append("\"domesticFrmSrcAccTypeIds\":").append(a());
		buffer.append(",\"internalFrmSrcAccIds\":").append(b());
		buffer.append(",\"internalFrmDestAccIds\":").append(c());
		buffer.append(",\"internalFrmRules\":").append(d());
		buffer.append(",\"cardFrmDestCardTypeIds\":").append(e());
		buffer.append(",\"exbFrmSrcAccTypeIds\":").append(f());
		buffer.append(",\"exbFrmDestAccTypeIds\":").append(g());
		buffer.append(",\"exsFrmSrcAccTypeIds\":").append(h());
		buffer.append(",\"exsFrmDestAccTypeIds\":").append(i());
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
		ParcelUtil.writeValue(parcel, a().size());
		parcel.writeList(a());
		ParcelUtil.writeValue(parcel, b().size());
		parcel.writeList(b());
		ParcelUtil.writeValue(parcel, c().size());
		parcel.writeList(c());
		ParcelUtil.writeValue(parcel, d().size());
		for (KeyValue item : (ArrayList<KeyValue>)d()) {
			ParcelUtil.writeValue(parcel, item);
		}
		ParcelUtil.writeValue(parcel, e().size());
		parcel.writeList(e());
		ParcelUtil.writeValue(parcel, f().size());
		parcel.writeList(f());
		ParcelUtil.writeValue(parcel, g().size());
		parcel.writeList(g());
		ParcelUtil.writeValue(parcel, h().size());
		parcel.writeList(h());
		ParcelUtil.writeValue(parcel, i().size());
		parcel.writeList(i());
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
	public final Float getMinAmount() { return j(); }
	public final Float getAmount() { return j(); }
	public final Float getPaymentMinAmount() { return j(); }
	public final ArrayList getPaymentMode() { return a(); }
	public final ArrayList getPaymentRegion() { return b(); }
	public final ArrayList getPaymentProvider() { return c(); }
	public final ArrayList getPaymentFee() { return d(); }
	public final ArrayList getPaymentMaxAmount() { return e(); }
	public final ArrayList getPaymentCurrency() { return g(); }
	public final ArrayList getBankCode() { return a(); }
	public final ArrayList getMaxAmount() { return b(); }
	public final ArrayList getCard() { return b(); }
	public final ArrayList getReferenceModels() { return b(); }
	public final ArrayList getFee() { return c(); }
	public final ArrayList getReference() { return c(); }
	public final ArrayList getCurrencies() { return c(); }
	public final ArrayList getFeeType() { return d(); }
	public final ArrayList getLimit() { return d(); }
	public final ArrayList getPurposeCodes() { return d(); }
	public final ArrayList getCountries() { return d(); }
	public final ArrayList getMinFee() { return e(); }
	public final ArrayList getDate() { return e(); }
	public final ArrayList getBanks() { return e(); }
	public final ArrayList getMaxFee() { return f(); }
	public final ArrayList getMode() { return f(); }
	public final ArrayList getNote() { return f(); }
	public final ArrayList getPaymentLimits() { return f(); }
	public final ArrayList getFeeCurrency() { return g(); }
	public final ArrayList getOwner() { return g(); }
	public final ArrayList getStatus() { return g(); }
	public final ArrayList getCutOffTimes() { return g(); }
	public final ArrayList getCurrency() { return h(); }
	public final ArrayList isEnabled() { return h(); }
	public final ArrayList getType() { return h(); }
	public final ArrayList getPaymentTypes() { return h(); }
	public final ArrayList getTimeout() { return i(); }
	public final ArrayList getTemplate() { return i(); }
	public final ArrayList getFlag() { return i(); }
}
