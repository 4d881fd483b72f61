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
 * Class <em>PaymentCas</em> represents DTO class.<br>
 */
public class PaymentCas implements IDataObject {

	public PaymentCas() {
	}

	/**
	 * This is constructor for PaymentCas that is initialised with all constructor parameters.
	 *
	 * @param paymentId - payment identifier
	 * @param sourceAccountNumber - source account number
	 * @param destinationAccountNumber - destination account number
	 * @param sourceAmount - source amount
	 * @param destinationAmount - destination amount
	 * @param date - payment date
	 * @param status - payment status
	 * @param statusDescription - payment status description
	 * @param additionalProperties - additional properties
	 * @param instruction - payment instruction
	 */
	public PaymentCas(String paymentId, String sourceAccountNumber, String destinationAccountNumber, Value sourceAmount, Value destinationAmount, Calendar date, String status, String statusDescription, ArrayList additionalProperties, Instruction instruction) {
		// All references are stored as given, not copied, so later changes the caller makes to the
		// list or other mutable arguments show through the getters.
		this.paymentId = paymentId;
		this.sourceAccountNumber = sourceAccountNumber;
		this.destinationAccountNumber = destinationAccountNumber;
		this.sourceAmount = sourceAmount;
		this.destinationAmount = destinationAmount;
		this.date = date;
		this.status = status;
		this.statusDescription = statusDescription;
		this.additionalProperties = additionalProperties;
		this.instruction = instruction;
	}

	/**
	 * This is constructor for PaymentCas that reads parcel and uses it for initialisation.
	 *
	 * @param parcel parcel payload
	 */
	@SuppressWarnings("unchecked")
	public PaymentCas(Parcel parcel) {
		// Fields are read in exactly the order writeToParcel writes them, with instruction last.
		// Any change to one method must be mirrored in the other, or later reads get the wrong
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
		// list.
		int additionalPropertiesSize = (Integer) ParcelUtil.readValue(parcel);
		additionalProperties = new ArrayList(additionalPropertiesSize);
		while(additionalPropertiesSize-- > 0) {
			// Every element must be a Triplet; anything else throws ClassCastException.
			additionalProperties.add(Triplet.class.cast(ParcelUtil.readValue(parcel)));
		}
		// Read after the Triplet list, matching its position as the last value written in
		// writeToParcel.
		instruction = (Instruction) ParcelUtil.readValue(parcel);
	}

	/**
	 * This is getter for <em>PaymentCas.paymentId</em> DTO class field.
	 *
	 * @return DTO class field paymentId
	 */
	public final String getPaymentId() {
		return paymentId;
	}

	/**
	 * This is setter for <em>PaymentCas.paymentId</em> DTO class field.
	 *
	 * @param value assigned value for paymentId
	 */
	public final void setPaymentId(String value) {
		paymentId = value;
	}

	/**
	 * This is getter for <em>PaymentCas.sourceAccountNumber</em> DTO class field.
	 *
	 * @return DTO class field sourceAccountNumber
	 */
	public final String getSourceAccountNumber() {
		return sourceAccountNumber;
	}

	/**
	 * This is setter for <em>PaymentCas.sourceAccountNumber</em> DTO class field.
	 *
	 * @param value assigned value for sourceAccountNumber
	 */
	public final void setSourceAccountNumber(String value) {
		sourceAccountNumber = value;
	}

	/**
	 * This is getter for <em>PaymentCas.destinationAccountNumber</em> DTO class field.
	 *
	 * @return DTO class field destinationAccountNumber
	 */
	public final String getDestinationAccountNumber() {
		return destinationAccountNumber;
	}

	/**
	 * This is setter for <em>PaymentCas.destinationAccountNumber</em> DTO class field.
	 *
	 * @param value assigned value for destinationAccountNumber
	 */
	public final void setDestinationAccountNumber(String value) {
		destinationAccountNumber = value;
	}

	/**
	 * This is getter for <em>PaymentCas.sourceAmount</em> DTO class field.
	 *
	 * @return DTO class field sourceAmount
	 */
	public final Value getSourceAmount() {
		return sourceAmount;
	}

	/**
	 * This is setter for <em>PaymentCas.sourceAmount</em> DTO class field.
	 *
	 * @param value assigned value for sourceAmount
	 */
	public final void setSourceAmount(Value value) {
		sourceAmount = value;
	}

	/**
	 * This is getter for <em>PaymentCas.destinationAmount</em> DTO class field.
	 *
	 * @return DTO class field destinationAmount
	 */
	public final Value getDestinationAmount() {
		return destinationAmount;
	}

	/**
	 * This is setter for <em>PaymentCas.destinationAmount</em> DTO class field.
	 *
	 * @param value assigned value for destinationAmount
	 */
	public final void setDestinationAmount(Value value) {
		destinationAmount = value;
	}

	/**
	 * This is getter for <em>PaymentCas.date</em> DTO class field.
	 *
	 * @return DTO class field date
	 */
	public final Calendar getDate() {
		return date;
	}

	/**
	 * This is setter for <em>PaymentCas.date</em> DTO class field.
	 *
	 * @param value assigned value for date
	 */
	public final void setDate(Calendar value) {
		date = value;
	}

	/**
	 * This is getter for <em>PaymentCas.status</em> DTO class field.
	 *
	 * @return DTO class field status
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * This is setter for <em>PaymentCas.status</em> DTO class field.
	 *
	 * @param value assigned value for status
	 */
	public final void setStatus(String value) {
		status = value;
	}

	/**
	 * This is getter for <em>PaymentCas.statusDescription</em> DTO class field.
	 *
	 * @return DTO class field statusDescription
	 */
	public final String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * This is setter for <em>PaymentCas.statusDescription</em> DTO class field.
	 *
	 * @param value assigned value for statusDescription
	 */
	public final void setStatusDescription(String value) {
		statusDescription = value;
	}

	/**
	 * This is getter for <em>PaymentCas.additionalProperties</em> DTO class field.
	 *
	 * @return DTO class field additionalProperties
	 */
	public final ArrayList getAdditionalProperties() {
		// The list is created lazily, so this getter never returns null. writeToParcel and
		// toString rely on that for an unset list.
		if (additionalProperties == null) {
			additionalProperties = new ArrayList();
		}
		return additionalProperties;
	}

	/**
	 * This is setter for <em>PaymentCas.additionalProperties</em> DTO class field.
	 *
	 * @param value assigned value for additionalProperties
	 */
	public final void setAdditionalProperties(ArrayList value) {
		additionalProperties = value;
	}

	/**
	 * Getter for <em>PaymentCas.instruction</em> dto class field.
	 *
	 * @return field instruction
	 */
	public final Instruction getInstruction() {
		return instruction;
	}

	/**
	 * Setter for <em>PaymentCas.instruction</em> dto class field.
	 *
	 * @param value - assign value
	 */
	public final void setInstruction(Instruction value) {
		instruction = value;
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
		buffer.append("\"paymentId\":").append(paymentId != null ? "\"" + paymentId + "\"" : null);
		buffer.append(",\"sourceAccountNumber\":").append(sourceAccountNumber != null ? "\"" + sourceAccountNumber + "\"" : null);
		buffer.append(",\"destinationAccountNumber\":").append(destinationAccountNumber != null ? "\"" + destinationAccountNumber + "\"" : null);
		buffer.append(",\"sourceAmount\":").append(sourceAmount);
		buffer.append(",\"destinationAmount\":").append(destinationAmount);
		buffer.append(",\"date\":");
		if (date != null) {
			// The pattern prints day-month-year, then time with milliseconds and a numeric zone
			// offset such as +0100, in the calendar's own time zone rather than the device's.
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
		buffer.append(",\"instruction\":").append(instruction);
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
		// Must stay after the list items so the parcel constructor reads it from the same
		// position.
		ParcelUtil.writeValue(parcel, instruction);
	}

	/**
	 * Creator used to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new PaymentCasCreator();

	private String paymentId;
	private String sourceAccountNumber;
	private String destinationAccountNumber;
	private Value sourceAmount;
	private Value destinationAmount;
	private Calendar date;
	private String status;
	private String statusDescription;
	private ArrayList additionalProperties;
	private Instruction instruction;
}
