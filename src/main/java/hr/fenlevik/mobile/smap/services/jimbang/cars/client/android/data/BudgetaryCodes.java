package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data;

import android.os.Parcel;
import android.os.Parcelable;

import hr.telleza.android.parcel.ParcelUtil;
import hr.telleza.android.stub.IDataObject;

import java.util.ArrayList;

/**
 * Data Object for BudgetaryCodes entity.
 */
public class BudgetaryCodes implements IDataObject
{
    /**
     * Default constructor.
     */
    public BudgetaryCodes()
    {

    }

    /**
     * Constructor from parcel. <p> Note: All members should be read in the <b>same order</b> as they are written in
     * <code>writeToParcel()</code>.
     *
     * @param p Parcel object that is being de-serialized.
     */
    public BudgetaryCodes(Parcel p)
    {
        // There are five count-prefixed KeyValue lists, read in the order taxPayerNumbers,
        // paymentTypes, incomeTypes, municipalities, budgetOrganizations. All share one element
        // type, so swapping two lists on one side fails no cast; entries silently land in the
        // wrong list.
        int taxPayerNumbersSize = (Integer) ParcelUtil.readValue(p);
        // Capacity is preset from the count. A count of zero gives an empty, non-null list.
        this.taxPayerNumbers = new ArrayList(taxPayerNumbersSize);
        for (; taxPayerNumbersSize > 0; --taxPayerNumbersSize)
        {
            this.taxPayerNumbers.add((KeyValue) ParcelUtil.readValue(p));
        }

        int paymentTypesSize = (Integer) ParcelUtil.readValue(p);
        this.paymentTypes = new ArrayList(paymentTypesSize);
        for (; paymentTypesSize > 0; --paymentTypesSize)
        {
            this.paymentTypes.add((KeyValue) ParcelUtil.readValue(p));
        }

        int incomeTypesSize = (Integer) ParcelUtil.readValue(p);
        this.incomeTypes = new ArrayList(incomeTypesSize);
        for (; incomeTypesSize > 0; --incomeTypesSize)
        {
            this.incomeTypes.add((KeyValue) ParcelUtil.readValue(p));
        }

        int municipalitiesSize = (Integer) ParcelUtil.readValue(p);
        this.municipalities = new ArrayList(municipalitiesSize);
        for (; municipalitiesSize > 0; --municipalitiesSize)
        {
            this.municipalities.add((KeyValue) ParcelUtil.readValue(p));
        }

        int budgetOrganizationsSize = (Integer) ParcelUtil.readValue(p);
        this.budgetOrganizations = new ArrayList(budgetOrganizationsSize);
        for (; budgetOrganizationsSize > 0; --budgetOrganizationsSize)
        {
            this.budgetOrganizations.add((KeyValue) ParcelUtil.readValue(p));
        }
    }

    /**
     * Implemented method from Parcelable interface. <p> Note: All members should be written in the <b>same order</b> as
     * they are read in <code>BudgetaryCodes(Parcel)</code> Constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Getters are used, so any null list is written as count 0 and is an empty list after a
        // round trip.
        ParcelUtil.writeValue(parcel, Integer.valueOf(this.getTaxPayerNumbers().size()));
        // The cast is unchecked. Elements set through a setter must be KeyValue, or this loop
        // throws ClassCastException.
        for (KeyValue entry : (ArrayList<KeyValue>) this.getTaxPayerNumbers())
        {
            ParcelUtil.writeValue(parcel, entry);
        }

        ParcelUtil.writeValue(parcel, Integer.valueOf(this.getPaymentTypes().size()));
        for (KeyValue entry : (ArrayList<KeyValue>) this.getPaymentTypes())
        {
            ParcelUtil.writeValue(parcel, entry);
        }

        ParcelUtil.writeValue(parcel, Integer.valueOf(this.getIncomeTypes().size()));
        for (KeyValue entry : (ArrayList<KeyValue>) this.getIncomeTypes())
        {
            ParcelUtil.writeValue(parcel, entry);
        }

        ParcelUtil.writeValue(parcel, Integer.valueOf(this.getMunicipalities().size()));
        for (KeyValue entry : (ArrayList<KeyValue>) this.getMunicipalities())
        {
            ParcelUtil.writeValue(parcel, entry);
        }

        ParcelUtil.writeValue(parcel, Integer.valueOf(this.getBudgetOrganizations().size()));
        for (KeyValue entry : (ArrayList<KeyValue>) this.getBudgetOrganizations())
        {
            ParcelUtil.writeValue(parcel, entry);
        }
    }

    /**
     * Implemented method from Parcelable interface.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Creator for Parcelable interface.
     */
    public static final Parcelable.Creator CREATOR = new BudgetaryCodesCreator();

    /**
     * Tax payer numbers.
     */
    private ArrayList taxPayerNumbers;

    /**
     * Getter for taxPayerNumbers.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return ArrayList object of collection items.
     */
    public final ArrayList getTaxPayerNumbers()
    {
        // Never returns null. The stored list itself is returned, so edits to it change this
        // object.
        if (this.taxPayerNumbers == null)
        {
            this.taxPayerNumbers = new ArrayList();
        }

        return this.taxPayerNumbers;
    }

    /**
     * Setter for taxPayerNumbers.
     * @param value New value to set.
     */
    public final void setTaxPayerNumbers(ArrayList value)
    {
        // Stores the given reference. A null is replaced by an empty list on the next getter call.
        this.taxPayerNumbers = value;
    }

    /**
     * Payment types.
     */
    private ArrayList paymentTypes;

    /**
     * Getter for paymentTypes.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return ArrayList object of collection items.
     */
    public final ArrayList getPaymentTypes()
    {
        if (this.paymentTypes == null)
        {
            this.paymentTypes = new ArrayList();
        }

        return this.paymentTypes;
    }

    /**
     * Setter for paymentTypes.
     * @param value New value to set.
     */
    public final void setPaymentTypes(ArrayList value)
    {
        this.paymentTypes = value;
    }

    /**
     * Income types.
     */
    private ArrayList incomeTypes;

    /**
     * Getter for incomeTypes.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return ArrayList object of collection items.
     */
    public final ArrayList getIncomeTypes()
    {
        if (this.incomeTypes == null)
        {
            this.incomeTypes = new ArrayList();
        }

        return this.incomeTypes;
    }

    /**
     * Setter for incomeTypes.
     * @param value New value to set.
     */
    public final void setIncomeTypes(ArrayList value)
    {
        this.incomeTypes = value;
    }

    /**
     * Municipalities.
     */
    private ArrayList municipalities;

    /**
     * Getter for municipalities.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return Array list object of collection items.
     */
    public final ArrayList getMunicipalities()
    {
        if (this.municipalities == null)
        {
            this.municipalities = new ArrayList();
        }

        return this.municipalities;
    }

    /**
     * Setter for municipalities.
     * @param value New value to set.
     */
    public final void setMunicipalities(ArrayList value)
    {
        this.municipalities = value;
    }

    /**
     * Budget organizations.
     */
    private ArrayList budgetOrganizations;

    /**
     * Getter for budgetOrganizations.
     * <b>Warning:</b> Implicitly initialized if <code>null</code>.
     * @return Array list object of collection items.
     */
    public final ArrayList getBudgetOrganizations()
    {
        if (this.budgetOrganizations == null)
        {
            this.budgetOrganizations = new ArrayList();
        }

        return this.budgetOrganizations;
    }

    /**
     * Setter for budgetOrganizations.
     * @param value New value to set.
     */
    public final void setBudgetOrganizations(ArrayList value)
    {
        this.budgetOrganizations = value;
    }

    /**
     * Implemented method from Object class. Returns simple JSON representation of <code>BudgetaryCodes</code> data
     * type.
     */
    @Override
    public String toString()
    {
        // Lists print through ArrayList.toString, and any null list is first replaced by an empty
        // one. For example, all lists empty give
        // {"taxPayerNumbers":[],"paymentTypes":[],"incomeTypes":[],"municipalities":[],"budgetOrganizations":[]}.
        return "{" + "\"taxPayerNumbers\":" + this.getTaxPayerNumbers() + ",\"paymentTypes\":" + this.getPaymentTypes()
                + ",\"incomeTypes\":" + this.getIncomeTypes() + ",\"municipalities\":" + this.getMunicipalities()
                + ",\"budgetOrganizations\":" + this.getBudgetOrganizations() + "}";
    }
}
