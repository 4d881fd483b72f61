package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Class <em>Payment</em> represents DTO class.<br>
 */
public class Payment implements IDataObject {

	/**
	 * Every field stays null; additionalProperties is only created on the first call to
	 * getAdditionalProperties().
	 */
	public Payment() {
	}

	/**
	 * This is constructor for Payment that is initialised with the given values.
	 * Date, status and status description are left unset.
	 *
	 * @param paymentId - payment identifier
	 * @param sourceAccountNumber - source account number
	 * @param destinationAccountNumber - destination account number
	 * @param sourceAmount - source amount
	 * @param destinationAmount - destination amount
	 * @param additionalProperties - additional properties
	 */
	public Payment(String paymentId, String sourceAccountNumber, String destinationAccountNumber, Value sourceAmount, Value destinationAmount, ArrayList additionalProperties) {
		// The list reference is stored as given, not copied, so later changes made by the caller
		// show through getAdditionalProperties(). Null is accepted, and getAdditionalProperties()
		// later replaces it with an empty list.
		this.paymentId = paymentId;
		this.sourceAccountNumber = sourceAccountNumber;
		this.destinationAccountNumber = destinationAccountNumber;
		this.sourceAmount = sourceAmount;
		this.destinationAmount = destinationAmount;
		this.date = null;
		this.status = null;
		this.statusDescription = null;
		this.additionalProperties = additionalProperties;
	}

	/**
	 * This is constructor for Payment that reads parcel and uses it for initialisation.
	 *
	 * @param parcel parcel payload
	 */
	@SuppressWarnings("unchecked")
	public Payment(Parcel parcel) {
		// Fields are read in exactly the order writeToParcel writes them. Adding, removing or
		// reordering a field must change both methods together, or every later read gets the wrong
		// value or a ClassCastException.
		paymentId = (String) ParcelUtil.readValue(parcel);
		sourceAccountNumber = (String) ParcelUtil.readValue(parcel);
		destinationAccountNumber = (String) ParcelUtil.readValue(parcel);
		sourceAmount = (Value) ParcelUtil.readValue(parcel);
		destinationAmount = (Value) ParcelUtil.readValue(parcel);
		date = (Calendar) ParcelUtil.readValue(parcel);
		status = (String) ParcelUtil.readValue(parcel);
		statusDescription = (String) ParcelUtil.readValue(parcel);

		// The element count comes before the elements. A null count fails on unboxing, and a
		// negative count makes the ArrayList constructor throw. A count of zero gives an empty
		// list and the loop does not run.
		int additionalPropertiesSize = (Integer) ParcelUtil.readValue(parcel);
		additionalProperties = new ArrayList(additionalPropertiesSize);
		while(additionalPropertiesSize-- > 0) {
			// Every element must be a Triplet; anything else throws ClassCastException.
			additionalProperties.add(Triplet.class.cast(ParcelUtil.readValue(parcel)));
		}
	}

	/**
	 * This is getter for <em>Payment.paymentId</em> DTO class field.
	 *
	 * @return DTO class field paymentId
	 */
	public final String getPaymentId() {
		return paymentId;
	}

	/**
	 * This is setter for <em>Payment.paymentId</em> DTO class field.
	 *
	 * @param value assigned value for paymentId
	 */
	public final void setPaymentId(String value) {
		paymentId = value;
	}

	/**
	 * This is getter for <em>Payment.sourceAccountNumber</em> DTO class field.
	 *
	 * @return DTO class field sourceAccountNumber
	 */
	public final String getSourceAccountNumber() {
		return sourceAccountNumber;
	}

	/**
	 * This is setter for <em>Payment.sourceAccountNumber</em> DTO class field.
	 *
	 * @param value assigned value for sourceAccountNumber
	 */
	public final void setSourceAccountNumber(String value) {
		sourceAccountNumber = value;
	}

	/**
	 * This is getter for <em>Payment.destinationAccountNumber</em> DTO class field.
	 *
	 * @return DTO class field destinationAccountNumber
	 */
	public final String getDestinationAccountNumber() {
		return destinationAccountNumber;
	}

	/**
	 * This is setter for <em>Payment.destinationAccountNumber</em> DTO class field.
	 *
	 * @param value assigned value for destinationAccountNumber
	 */
	public final void setDestinationAccountNumber(String value) {
		destinationAccountNumber = value;
	}

	/**
	 * This is getter for <em>Payment.sourceAmount</em> DTO class field.
	 *
	 * @return DTO class field sourceAmount
	 */
	public final Value getSourceAmount() {
		return sourceAmount;
	}

	/**
	 * This is setter for <em>Payment.sourceAmount</em> DTO class field.
	 *
	 * @param value assigned value for sourceAmount
	 */
	public final void setSourceAmount(Value value) {
		sourceAmount = value;
	}

	/**
	 * This is getter for <em>Payment.destinationAmount</em> DTO class field.
	 *
	 * @return DTO class field destinationAmount
	 */
	public final Value getDestinationAmount() {
		return destinationAmount;
	}

	/**
	 * This is setter for <em>Payment.destinationAmount</em> DTO class field.
	 *
	 * @param value assigned value for destinationAmount
	 */
	public final void setDestinationAmount(Value value) {
		destinationAmount = value;
	}

	/**
	 * This is getter for <em>Payment.date</em> DTO class field.
	 *
	 * @return DTO class field date
	 */
	public final Calendar getDate() {
		return date;
	}

	/**
	 * This is setter for <em>Payment.date</em> DTO class field.
	 *
	 * @param value assigned value for date
	 */
	public final void setDate(Calendar value) {
		date = value;
	}

	/**
	 * This is getter for <em>Payment.status</em> DTO class field.
	 *
	 * @return DTO class field status
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * This is setter for <em>Payment.status</em> DTO class field.
	 *
	 * @param value assigned value for status
	 */
	public final void setStatus(String value) {
		status = value;
	}

	/**
	 * This is getter for <em>Payment.statusDescription</em> DTO class field.
	 *
	 * @return DTO class field statusDescription
	 */
	public final String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * This is setter for <em>Payment.statusDescription</em> DTO class field.
	 *
	 * @param value assigned value for statusDescription
	 */
	public final void setStatusDescription(String value) {
		statusDescription = value;
	}

	/**
	 * This is getter for <em>Payment.additionalProperties</em> DTO class field.
	 *
	 * @return DTO class field additionalProperties
	 */
	public final ArrayList getAdditionalProperties() {
		// The list is created lazily, so this getter never returns null. writeToParcel and
		// toString rely on that to write a count of 0 for an unset list.
		if (additionalProperties == null) {
			additionalProperties = new ArrayList();
		}
		return additionalProperties;
	}

	/**
	 * This is setter for <em>Payment.additionalProperties</em> DTO class field.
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
		// A null string prints as the bare word null; a present one is wrapped in double quotes.
		buffer.append("\"paymentId\":").append(paymentId != null ? "\"" + paymentId + "\"" : null);
		buffer.append(",\"sourceAccountNumber\":").append(sourceAccountNumber != null ? "\"" + sourceAccountNumber + "\"" : null);
		buffer.append(",\"destinationAccountNumber\":").append(destinationAccountNumber != null ? "\"" + destinationAccountNumber + "\"" : null);
		buffer.append(",\"sourceAmount\":").append(sourceAmount);
		buffer.append(",\"destinationAmount\":").append(destinationAmount);
		buffer.append(",\"date\":");
		if (date != null) {
			// The pattern prints day-month-year, then time with milliseconds and a numeric zone
			// offset such as +0100. It uses the calendar's own time zone, so the text shows the
			// stored local time rather than the device's.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS Z", Locale.US);
			simpleDateFormat.setTimeZone(date.getTimeZone());
			buffer.append(simpleDateFormat.format(date.getTime()));
		} else {
			buffer.append("null");
		}
		buffer.append(",\"status\":").append(status != null ? "\"" + status + "\"" : null);
		buffer.append(",\"statusDescription\":").append(statusDescription != null ? "\"" + statusDescription + "\"" : null);
		// Calling getAdditionalProperties() here creates an empty list if none was set, so
		// toString can change the object's state.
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
		ParcelUtil.writeValue(parcel, paymentId);
		ParcelUtil.writeValue(parcel, sourceAccountNumber);
		ParcelUtil.writeValue(parcel, destinationAccountNumber);
		ParcelUtil.writeValue(parcel, sourceAmount);
		ParcelUtil.writeValue(parcel, destinationAmount);
		ParcelUtil.writeValue(parcel, date);
		ParcelUtil.writeValue(parcel, status);
		ParcelUtil.writeValue(parcel, statusDescription);
		// The count must be written before the items, because the parcel constructor reads it to
		// know how many Triplets follow.
		ParcelUtil.writeValue(parcel, getAdditionalProperties().size());
		for (Triplet item : (ArrayList<Triplet>)getAdditionalProperties()) {
			ParcelUtil.writeValue(parcel, item);
		}
	}

	/**
	 * Creator used to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new PaymentCreator();

	private String paymentId;
	private String sourceAccountNumber;
	private String destinationAccountNumber;
	private Value sourceAmount;
	private Value destinationAmount;
	private Calendar date;
	private String status;
	private String statusDescription;
	private ArrayList additionalProperties;

	// Names the screens use for the fields above.
	public final String getSourceAccount() { return getSourceAccountNumber(); }
	public final void setSourceAccount(String value) { setSourceAccountNumber(value); }
	public final void setSenderAccount(String value) { setSourceAccountNumber(value); }
	public final String getDestinationAccount() { return getDestinationAccountNumber(); }
	public final void setDestinationAccount(String value) { setDestinationAccountNumber(value); }
	public final void setRecipientAccount(String value) { setDestinationAccountNumber(value); }
	public final Value getAmount() { return getSourceAmount(); }
	public final Value getValue() { return getSourceAmount(); }
	public final void setAmount(Value value) { setSourceAmount(value); }
	public final void setValue(Value value) { setSourceAmount(value); }
	public final void setOriginalAmount(Value value) { setDestinationAmount(value); }
	public final ArrayList getAttributes() { return getAdditionalProperties(); }
	public final ArrayList getProperties() { return getAdditionalProperties(); }
	public final ArrayList getParameters() { return getAdditionalProperties(); }
}
