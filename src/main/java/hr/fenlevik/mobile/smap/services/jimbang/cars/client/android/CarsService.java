/*
 * Declares the operations a client can call on the service, on top of the session contract it
 * inherits from SessionData. Every method declares ServiceException, so each call must handle
 * failure on its own. Arguments and results are boxed values, strings, Calendar dates, or the data
 * objects of the data package. Those objects write their fields to an Android Parcel and read them
 * back in the same order. Many results are a raw ArrayList, so the signature does not fix the
 * element type and callers must cast each element.
 */
package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android;

import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Beneficiary;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.BudgetaryCodes;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetCardLimits;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetCards;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetDefaultAccountResult;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetLoans;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetSavings;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.LoginResult;

/**
 * Interface declaration for Cars service.
 */
public interface CarsService extends SessionData
{
    public GetAccounts getAccounts() throws ServiceException;

    public GetSavings getSavings() throws ServiceException;

    /**
     * getCard below returns the same GetCards type but narrows the call to a single card id.
     */
    public GetCards getCards() throws ServiceException;

    /**
     * The pair of a list plus a string is shared by blockCard, getCardTransactions, getPayments,
     * getExchanges, getSavingTransactions, getProducts and getTransactions.
     */
    public GetCardLimits getCardLimits(java.util.ArrayList filters, String sorter)
        throws ServiceException;

    /**
     * The type id is a boxed Long, as are the numeric ids in setSaving and the amount in
     * setCardLimit.
     */
    public java.util.ArrayList getTemplates(Long typeId) throws ServiceException;

    public Boolean activateCard(String cardId, java.util.Calendar date, String activationCode)
        throws ServiceException;

    /**
     * The amount is a Value object, the same type Account uses for the entries of its balance
     * list, not a plain number as in setCardLimit.
     */
    public Boolean setSaving(Long typeId, Float interestRate, hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value amount, Long period, String accountId)
        throws ServiceException;

    /**
     * setPayment, setPayment_mac and validatePayment all take a Payment and return SetPayment. The
     * CAS variants take PaymentCas and return SetPaymentCas.
     */
    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment setPayment(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment payment)
        throws ServiceException;

    /**
     * Takes the same filter list and sorter string pair as the other list queries, plus a
     * queryType string chosen by the caller.
     */
    public java.util.ArrayList getGenericTransactions(String queryType, java.util.ArrayList filters,
            String sorter) throws ServiceException;

    public GetCards getCard(String cardId) throws ServiceException;

    /**
     * Several card ids go in one list with a single reason string for all of them, and the result
     * comes back as a raw list.
     */
    public java.util.ArrayList blockCard(java.util.ArrayList cardIds, String reason)
        throws ServiceException;

    /**
     * CASAliasRequest has getters but no setters, so callers fill its alias, aliasKind, currency
     * and bankId through its four-argument constructor.
     */
    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasResponse getCASAlias(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasRequest aliasRequest)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment setPayment_mac(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment payment)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas validatePaymentCas(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas paymentCas)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetCardLimit setCardLimit(String cardId, String limitType, Long amount)
        throws ServiceException;

    /**
     * ApplyForProduct carries the product id, name, surname, msisdn and a list of KeyValue
     * entries, and the whole result comes back as one String.
     */
    public String setApplyForProduct(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ApplyForProduct applyForProduct)
        throws ServiceException;

    public java.util.ArrayList getPayCodes() throws ServiceException;

    /**
     * This call returns a String, while deleteBeneficiary returns nothing.
     */
    public String deleteTemplate(String templateId) throws ServiceException;

    public java.util.ArrayList getCurrencies() throws ServiceException;

    public java.util.ArrayList getCardTransactions(java.util.ArrayList filters, String sorter)
        throws ServiceException;

    public GetDefaultAccountResult getDefaultAccount() throws ServiceException;

    /**
     * The default account is set from a plain String, while getDefaultAccount reads it back as a
     * GetDefaultAccountResult object.
     */
    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetDefaultAccountResult setDefaultAccount(String account)
        throws ServiceException;

    public java.util.ArrayList getUserSettings() throws ServiceException;

    public GetLoans getLoans() throws ServiceException;

    /**
     * The call returns nothing, so success is signalled only by the absence of ServiceException.
     * The same holds for setAccountSettings, setUserSettings, setBeneficiary and echo.
     */
    public void deleteBeneficiary(String beneficiaryId) throws ServiceException;

    public java.util.ArrayList getPayments(java.util.ArrayList filters, String sorter)
        throws ServiceException;

    public java.util.ArrayList getExchanges(java.util.ArrayList filters, String sorter)
        throws ServiceException;

    /**
     * Account keeps its own settings as a list of KeyValue entries, which is the same
     * list-of-settings form this call takes.
     */
    public void setAccountSettings(String accountId, java.util.ArrayList settings) throws ServiceException;

    /**
     * Exchange results come back as a raw list of SetPayment.
     */
    public java.util.ArrayList setExchange(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment exchange)
        throws ServiceException;

    /**
     * BudgetaryCodes bundles five KeyValue lists, which are read and written in a fixed order: tax
     * payer numbers, payment types, income types, municipalities and budget organizations.
     */
    public BudgetaryCodes getBudgetaryCodes() throws ServiceException;

    public void setUserSettings(java.util.ArrayList currencyCodes) throws ServiceException;

    /**
     * A Beneficiary carries an id, an account number and a name. deleteBeneficiary takes only that
     * id, as a String.
     */
    public void setBeneficiary(Beneficiary beneficiary) throws ServiceException;

    /**
     * Unlike the filtered queries, this lookup is keyed only by a base currency code and a date.
     */
    public java.util.ArrayList getExchangeLists(String baseCurrency, java.util.Calendar date)
        throws ServiceException;

    public java.util.ArrayList getSavingTransactions(java.util.ArrayList filters, String sorter)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment validatePayment(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment payment)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas setPaymentCas_mac(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas paymentCas)
        throws ServiceException;

    public java.util.ArrayList getProducts(java.util.ArrayList filters, String sorter)
        throws ServiceException;

    public java.util.ArrayList getBeneficiaries() throws ServiceException;

    public java.util.ArrayList getTransactions(java.util.ArrayList filters, String sorter)
        throws ServiceException;

    /**
     * Takes no arguments; the LoginResult it returns is the only output of this call.
     */
    public LoginResult login() throws ServiceException;

    public void echo() throws ServiceException;

    /**
     * Returns a String, while deleteTemplate takes a template id as a String.
     */
    public String setTemplate(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template template)
        throws ServiceException;
}
