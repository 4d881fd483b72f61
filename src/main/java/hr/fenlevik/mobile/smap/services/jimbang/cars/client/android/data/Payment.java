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
	 * Every field stays null; additionalProperties is only created on the first call to i().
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
		// show through i(). Null is accepted, and i() later replaces it with an empty list.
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
	public final String a() {
		return paymentId;
	}

	/**
	 * This is setter for <em>Payment.paymentId</em> DTO class field.
	 *
	 * @param value assigned value for paymentId
	 */
	public final void a(String value) {
		paymentId = value;
	}

	/**
	 * This is getter for <em>Payment.sourceAccountNumber</em> DTO class field.
	 *
	 * @return DTO class field sourceAccountNumber
	 */
	public final String b() {
		return sourceAccountNumber;
	}

	/**
	 * This is setter for <em>Payment.sourceAccountNumber</em> DTO class field.
	 *
	 * @param value assigned value for sourceAccountNumber
	 */
	public final void b(String value) {
		sourceAccountNumber = value;
	}

	/**
	 * This is getter for <em>Payment.destinationAccountNumber</em> DTO class field.
	 *
	 * @return DTO class field destinationAccountNumber
	 */
	public final String c() {
		return destinationAccountNumber;
	}

	/**
	 * This is setter for <em>Payment.destinationAccountNumber</em> DTO class field.
	 *
	 * @param value assigned value for destinationAccountNumber
	 */
	public final void c(String value) {
		destinationAccountNumber = value;
	}

	/**
	 * This is getter for <em>Payment.sourceAmount</em> DTO class field.
	 *
	 * @return DTO class field sourceAmount
	 */
	public final Value d() {
		return sourceAmount;
	}

	/**
	 * This is setter for <em>Payment.sourceAmount</em> DTO class field.
	 *
	 * @param value assigned value for sourceAmount
	 */
	public final void a(Value value) {
		sourceAmount = value;
	}

	/**
	 * This is getter for <em>Payment.destinationAmount</em> DTO class field.
	 *
	 * @return DTO class field destinationAmount
	 */
	public final Value e() {
		return destinationAmount;
	}

	/**
	 * This is setter for <em>Payment.destinationAmount</em> DTO class field.
	 *
	 * @param value assigned value for destinationAmount
	 */
	public final void b(Value value) {
		destinationAmount = value;
	}

	/**
	 * This is getter for <em>Payment.date</em> DTO class field.
	 *
	 * @return DTO class field date
	 */
	public final Calendar f() {
		return date;
	}

	/**
	 * This is setter for <em>Payment.date</em> DTO class field.
	 *
	 * @param value assigned value for date
	 */
	public final void a(Calendar value) {
		date = value;
	}

	/**
	 * This is getter for <em>Payment.status</em> DTO class field.
	 *
	 * @return DTO class field status
	 */
	public final String g() {
		return status;
	}

	/**
	 * This is setter for <em>Payment.status</em> DTO class field.
	 *
	 * @param value assigned value for status
	 */
	public final void d(String value) {
		status = value;
	}

	/**
	 * This is getter for <em>Payment.statusDescription</em> DTO class field.
	 *
	 * @return DTO class field statusDescription
	 */
	public final String h() {
		return statusDescription;
	}

	/**
	 * This is setter for <em>Payment.statusDescription</em> DTO class field.
	 *
	 * @param value assigned value for statusDescription
	 */
	public final void e(String value) {
		statusDescription = value;
	}

	/**
	 * This is getter for <em>Payment.additionalProperties</em> DTO class field.
	 *
	 * @return DTO class field additionalProperties
	 */
	public final ArrayList i() {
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
	public final void a(ArrayList value) {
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
		// Calling i() here creates an empty list if none was set, so toString can change the
		// object's state.
		buffer.append(",\"additionalProperties\":").append(i());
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
		ParcelUtil.writeValue(parcel, i().size());
		for (Triplet item : (ArrayList<Triplet>)i()) {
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
	public final String getPaymentId() { return a(); }
	public final void setPaymentId(String value) { a(value); }
	public final String getSourceAccountNumber() { return b(); }
	public final String getSourceAccount() { return b(); }
	public final void setSourceAccountNumber(String value) { b(value); }
	public final void setSourceAccount(String value) { b(value); }
	public final void setSenderAccount(String value) { b(value); }
	public final String getDestinationAccountNumber() { return c(); }
	public final String getDestinationAccount() { return c(); }
	public final void setDestinationAccountNumber(String value) { c(value); }
	public final void setDestinationAccount(String value) { c(value); }
	public final void setRecipientAccount(String value) { c(value); }
	public final Value getSourceAmount() { return d(); }
	public final Value getAmount() { return d(); }
	public final Value getValue() { return d(); }
	public final void setSourceAmount(Value value) { a(value); }
	public final void setAmount(Value value) { a(value); }
	public final void setValue(Value value) { a(value); }
	public final Value getDestinationAmount() { return e(); }
	public final void setDestinationAmount(Value value) { b(value); }
	public final void setOriginalAmount(Value value) { b(value); }
	public final Calendar getDate() { return f(); }
	public final void setDate(Calendar value) { a(value); }
	public final String getStatus() { return g(); }
	public final String getStatusDescription() { return h(); }
	public final ArrayList getAdditionalProperties() { return i(); }
	public final ArrayList getAttributes() { return i(); }
	public final ArrayList getProperties() { return i(); }
	public final ArrayList getParameters() { return i(); }
	public final void setAdditionalProperties(ArrayList value) { a(value); }
}
