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
    /**
     * Every method here declares ServiceException, so each call must be ready to fail. Collections
     * come back as raw ArrayList, so element types are not checked at compile time and callers
     * must cast.
     */
    public GetAccounts getAccounts() throws ServiceException;

    public GetSavings getSavings() throws ServiceException;

    public GetCards getCards() throws ServiceException;

    /**
     * The pair of a list plus a currency code string is shared by getLoanItems,
     * getCardTransactions, getPaymentHistory, getIncomeTypes, getMunicipalities, getTaxPayers and
     * getSavingItems.
     */
    public GetCardLimits getCardLimitsFor(java.util.ArrayList accountNumber, String currencyCode)
        throws ServiceException;

    public java.util.ArrayList getTransactions(Long cardNumber) throws ServiceException;

    /**
     * The result is a boxed Boolean. Unboxing it without a null check throws NullPointerException
     * if null is ever returned.
     */
    public Boolean checkStatement(String period, java.util.Calendar accountNumber, String accountNumber2)
        throws ServiceException;

    /**
     * Ids are boxed Long and Float and the amount is a Value object, so the signature allows nulls
     * for each.
     */
    public Boolean checkPayment(Long recipientMccId, Float categoryId, hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Value amount, Long transactionId, String description)
        throws ServiceException;

    /**
     * createPayment, updatePayment and repeatPayment all take a Payment and return SetPayment. The
     * CAS variants take PaymentCas and return SetPaymentCas.
     */
    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment createPayment(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment payment)
        throws ServiceException;

    public java.util.ArrayList getPaymentsList(String accountNumber, java.util.ArrayList cardNumber,
            String accountNumber2) throws ServiceException;

    public GetCards getCardsByAccount(String accountNumber) throws ServiceException;

    public java.util.ArrayList getLoanItems(java.util.ArrayList accountNumber, String currencyCode)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasResponse getCasAlias(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.CASAliasRequest aliasRequest)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment updatePayment(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment payment)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas createPaymentCas(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas paymentCas)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetCardLimit setCardLimit(String serviceType, String currencyCode, Long amount)
        throws ServiceException;

    public String applyForProduct(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.ApplyForProduct applyForProduct)
        throws ServiceException;

    public java.util.ArrayList getPaymentTypes() throws ServiceException;

    public String getCardNumber(String cardNumber) throws ServiceException;

    public java.util.ArrayList getAccountTypes() throws ServiceException;

    public java.util.ArrayList getCardTransactions(java.util.ArrayList accountNumber, String currencyCode)
        throws ServiceException;

    public GetDefaultAccountResult getDefaultAccountResult() throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetDefaultAccountResult setDefaultAccount(String defaultAccountNumber)
        throws ServiceException;

    public java.util.ArrayList getTemplates() throws ServiceException;

    public GetLoans getLoans() throws ServiceException;

    /**
     * The call returns nothing, so success is signalled only by the absence of ServiceException.
     * The same holds for setCardLimits, saveSettings, addBeneficiary and logout.
     */
    public void deleteTemplate(String templateId) throws ServiceException;

    public java.util.ArrayList getPaymentHistory(java.util.ArrayList accountNumber, String currencyCode)
        throws ServiceException;

    public java.util.ArrayList getIncomeTypes(java.util.ArrayList accountNumber, String currencyCode)
        throws ServiceException;

    public void setCardLimits(String listOfCardNumbers, java.util.ArrayList serviceType) throws ServiceException;

    /**
     * Validation results come back as a raw list rather than a Boolean.
     */
    public java.util.ArrayList validatePayment(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment payment)
        throws ServiceException;

    public BudgetaryCodes getBudgetaryCodes() throws ServiceException;

    public void saveSettings(java.util.ArrayList cardNumber) throws ServiceException;

    public void addBeneficiary(Beneficiary beneficiary) throws ServiceException;

    public java.util.ArrayList getPaymentsByDate(String accountNumber, java.util.Calendar accountNumber2)
        throws ServiceException;

    public java.util.ArrayList getMunicipalities(java.util.ArrayList accountNumber, String currencyCode)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPayment repeatPayment(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Payment payment)
        throws ServiceException;

    public hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.SetPaymentCas repeatPaymentCas(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.PaymentCas paymentCas)
        throws ServiceException;

    public java.util.ArrayList getTaxPayers(java.util.ArrayList accountNumber, String currencyCode)
        throws ServiceException;

    public java.util.ArrayList getSavingTypes() throws ServiceException;

    public java.util.ArrayList getSavingItems(java.util.ArrayList accountNumber, String currencyCode)
        throws ServiceException;

    public LoginResult login() throws ServiceException;

    public void logout() throws ServiceException;

    public String createTemplate(hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Template template)
        throws ServiceException;
}
