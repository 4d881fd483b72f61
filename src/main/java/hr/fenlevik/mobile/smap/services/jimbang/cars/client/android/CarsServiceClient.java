package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android;

import android.content.Context;

import hr.telleza.android.h.protocol.ProtocolHandler;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.json.JsonRpcClient;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.*;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * JSON-RPC client for the Cars service. Every method goes through invoke: the protocol handler
 * adds its headers (client info, session id, MAC), the request is written as jsonrpc, headers,
 * method, params, id, and the result is read into the type the method returns.
 */
public final class CarsServiceClient extends JsonRpcClient implements CarsService {

    /**
     * Wire form of each data class: a JSON object with these keys, written in this order. A class
     * after a key names the element type of that key's list.
     */
    private static final Object[][] SHAPES = {
        {Account.class, "accountId", "accountTypeId", "accountNumber", "icon", "settings", KeyValue.class, "balance", Value.class, "authorityType", "additionalProperties", Triplet.class},
        {ApplyForProduct.class, "productId", "name", "surname", "msisdn", "additionalProperties", KeyValue.class},
        {Beneficiary.class, "beneficiaryId", "accountNumber", "beneficiaryName"},
        {BlockCard.class, "cardId", "status", "reason"},
        {BudgetaryCodes.class, "taxPayerNumbers", KeyValue.class, "paymentTypes", KeyValue.class, "incomeTypes", KeyValue.class, "municipalities", KeyValue.class, "budgetOrganizations", KeyValue.class},
        {CASAliasRequest.class, "alias", "aliasKind", "currency", "bankId"},
        {CASAliasResponse.class, "accountId", "type", "currency", "name", "street", "city", "zip", "isDefault", "nickname", "failed", "failedDescription"},
        {Card.class, "cardId", "cardTypeId", "cardNumber", "validTo", "limitContracted", "limitAvailable", "accountIds", String.class, "debitDueDate", "active", "totalDebit", "additionalProperties", Triplet.class},
        {CardTransaction.class, "transactionId", "cardId", "date", "amount", "description", "dueDate"},
        {Currency.class, "currencyCode", "name", "fullName"},
        {ExchangeList.class, "listDate", "baseCurrencyCode", "exchangeListEntries", ExchangeListEntry.class},
        {ExchangeListEntry.class, "currencyCode", "rates", ExchangeListRateEntry.class},
        {ExchangeListRateEntry.class, "rateName", "amount"},
        {GetAccounts.class, "accountTypes", TypeDescription.class, "accounts", Account.class, "lastTransactions", Transaction.class},
        {GetCardLimits.class, "cardIds", String.class, "amounts", Value.class, "descriptions", String.class},
        {GetCards.class, "cardTypes", TypeDescription.class, "cards", Card.class},
        {GetDefaultAccountResult.class, "defaultAccount", "accounts", String.class},
        {GetLoans.class, "loanTypes", TypeDescription.class, "loans", Loan.class},
        {GetSavings.class, "savingTypes", TypeDescription.class, "savings", Saving.class, "lastSavingTransactions", SavingTransaction.class},
        {Instruction.class, "originPayIdnt", "isCas", "isBill", "mcc", "endToEndId"},
        {KeyValue.class, "key", "value"},
        {Loan.class, "loanId", "loanAmount", "installmentAmount", "nextInstallmentDate", "remainingAmount", "remainingInstallments", "interestRate", "typeId", "additionalProperties", Triplet.class},
        {LoginResult.class, "userProperties", KeyValue.class, "payCodes", KeyValue.class, "accounts", "cards", "paymentCfg"},
        {Payment.class, "paymentId", "sourceAccountNumber", "destinationAccountNumber", "sourceAmount", "destinationAmount", "date", "status", "statusDescription", "additionalProperties", Triplet.class},
        {PaymentCas.class, "paymentId", "sourceAccountNumber", "destinationAccountNumber", "sourceAmount", "destinationAmount", "date", "status", "statusDescription", "additionalProperties", Triplet.class, "instruction"},
        {PaymentCfg.class, "domesticFrmSrcAccTypeIds", Long.class, "internalFrmSrcAccIds", String.class, "internalFrmDestAccIds", String.class, "internalFrmRules", KeyValue.class, "cardFrmDestCardTypeIds", Long.class,
            "exbFrmSrcAccTypeIds", Long.class, "exbFrmDestAccTypeIds", Long.class, "exsFrmSrcAccTypeIds", Long.class, "exsFrmDestAccTypeIds", Long.class, "minAmountForUrgent"},
        {Product.class, "id", "name", "additionalProperties", Triplet.class},
        {Saving.class, "savingsId", "settings", KeyValue.class, "currentBalance", "targetBalance", "savingNumber", "interestRate", "typeId", "additionalProperties", Triplet.class},
        {SavingTransaction.class, "transactionId", "savingId", "amount", "date", "description", "additionalProperties", Triplet.class},
        {SetCardLimit.class, "cardId", "reason", "status"},
        {SetDefaultAccountResult.class, "failed", "failedDescription"},
        {SetPayment.class, "validatedPayment", "messages", String.class},
        {SetPaymentCas.class, "validatedPayment", "messages", String.class},
        {Template.class, "templateId", "templateName", "payment"},
        {Transaction.class, "transactionId", "accountId", "beneficiaryAccountNumber", "amount", "balance", "date", "description", "status", "statusDescription", "additionalProperties", Triplet.class},
        {Triplet.class, "key", "name", "value"},
        {TypeDescription.class, "typeId", "name", "settings", KeyValue.class},
        {Value.class, "currencyCode", "amount"},
    };

    public CarsServiceClient(final Context context, final HttpConnector transport, final ProtocolHandler handler) {
        super("Cars_JSONRPCClient", SHAPES, context, transport, handler);
    }

    /**
     * The value the token signs for a payment: destination account, amount and currency.
     */
    private static String macValue(String destinationAccountNumber, Value amount) {
        return destinationAccountNumber + amount.getAmount() + amount.getCurrencyCode();
    }

    public final GetAccounts getAccounts() throws ServiceException {
        return (GetAccounts) invoke("getAccounts", null, GetAccounts.class, null);
    }

    public final GetSavings getSavings() throws ServiceException {
        return (GetSavings) invoke("getSavings", null, GetSavings.class, null);
    }

    public final GetCards getCards() throws ServiceException {
        return (GetCards) invoke("getCards", null, GetCards.class, null);
    }

    public final GetCardLimits getCardLimits(ArrayList filters, String sorter) throws ServiceException {
        return (GetCardLimits) invoke("getCardLimits", null, GetCardLimits.class, null, "filters", filters, "sorter", sorter);
    }

    public final ArrayList getTemplates(Long typeId) throws ServiceException {
        return (ArrayList) invoke("getTemplates", null, ArrayList.class, Template.class, "typeId", typeId);
    }

    public final Boolean activateCard(String cardId, Calendar date, String activationCode) throws ServiceException {
        return (Boolean) invoke("activateCard", null, Boolean.class, null, "cardId", cardId, "date", date, "activationCode", activationCode);
    }

    public final Boolean setSaving(Long typeId, Float interestRate, Value amount, Long period, String accountId) throws ServiceException {
        return (Boolean) invoke("setSaving", null, Boolean.class, null, "typeId", typeId, "interestRate", interestRate, "amount", amount, "period", period, "accountId", accountId);
    }

    public final SetPayment setPayment(Payment payment) throws ServiceException {
        return (SetPayment) invoke("setPayment", null, SetPayment.class, null, "payment", payment);
    }

    public final ArrayList getGenericTransactions(String queryType, ArrayList filters, String sorter) throws ServiceException {
        return (ArrayList) invoke("getGenericTransactions", null, ArrayList.class, Transaction.class, "queryType", queryType, "filters", filters, "sorter", sorter);
    }

    public final GetCards getCard(String cardId) throws ServiceException {
        return (GetCards) invoke("getCard", null, GetCards.class, null, "cardId", cardId);
    }

    public final ArrayList blockCard(ArrayList cardIds, String reason) throws ServiceException {
        return (ArrayList) invoke("blockCard", null, ArrayList.class, BlockCard.class, "cardIds", cardIds, "reason", reason);
    }

    public final CASAliasResponse getCASAlias(CASAliasRequest aliasRequest) throws ServiceException {
        return (CASAliasResponse) invoke("getCASAlias", null, CASAliasResponse.class, null, "aliasRequest", aliasRequest);
    }

    public final SetPayment setPayment_mac(Payment payment) throws ServiceException {
        return (SetPayment) invoke("setPayment_mac", macValue(payment.getDestinationAccountNumber(), payment.getSourceAmount()), SetPayment.class, null, "payment", payment);
    }

    public final SetPaymentCas validatePaymentCas(PaymentCas paymentCas) throws ServiceException {
        return (SetPaymentCas) invoke("validatePaymentCas", null, SetPaymentCas.class, null, "paymentCas", paymentCas);
    }

    public final SetCardLimit setCardLimit(String cardId, String limitType, Long amount) throws ServiceException {
        return (SetCardLimit) invoke("setCardLimit", null, SetCardLimit.class, null, "cardId", cardId, "limitType", limitType, "amount", amount);
    }

    public final String setApplyForProduct(ApplyForProduct applyForProduct) throws ServiceException {
        return (String) invoke("setApplyForProduct", null, String.class, null, "applyForProduct", applyForProduct);
    }

    public final ArrayList getPayCodes() throws ServiceException {
        return (ArrayList) invoke("getPayCodes", null, ArrayList.class, KeyValue.class);
    }

    public final String deleteTemplate(String templateId) throws ServiceException {
        return (String) invoke("deleteTemplate", null, String.class, null, "templateId", templateId);
    }

    public final ArrayList getCurrencies() throws ServiceException {
        return (ArrayList) invoke("getCurrencies", null, ArrayList.class, Currency.class);
    }

    public final ArrayList getCardTransactions(ArrayList filters, String sorter) throws ServiceException {
        return (ArrayList) invoke("getCardTransactions", null, ArrayList.class, CardTransaction.class, "filters", filters, "sorter", sorter);
    }

    public final GetDefaultAccountResult getDefaultAccount() throws ServiceException {
        return (GetDefaultAccountResult) invoke("getDefaultAccount", null, GetDefaultAccountResult.class, null);
    }

    public final SetDefaultAccountResult setDefaultAccount(String account) throws ServiceException {
        return (SetDefaultAccountResult) invoke("setDefaultAccount", null, SetDefaultAccountResult.class, null, "account", account);
    }

    public final ArrayList getUserSettings() throws ServiceException {
        return (ArrayList) invoke("getUserSettings", null, ArrayList.class, String.class);
    }

    public final GetLoans getLoans() throws ServiceException {
        return (GetLoans) invoke("getLoans", null, GetLoans.class, null);
    }

    public final void deleteBeneficiary(String beneficiaryId) throws ServiceException {
        invoke("deleteBeneficiary", null, null, null, "beneficiaryId", beneficiaryId);
    }

    public final ArrayList getPayments(ArrayList filters, String sorter) throws ServiceException {
        return (ArrayList) invoke("getPayments", null, ArrayList.class, Payment.class, "filters", filters, "sorter", sorter);
    }

    public final ArrayList getExchanges(ArrayList filters, String sorter) throws ServiceException {
        return (ArrayList) invoke("getExchanges", null, ArrayList.class, Payment.class, "filters", filters, "sorter", sorter);
    }

    public final void setAccountSettings(String accountId, ArrayList settings) throws ServiceException {
        invoke("setAccountSettings", null, null, null, "accountId", accountId, "settings", settings);
    }

    public final ArrayList setExchange(Payment exchange) throws ServiceException {
        return (ArrayList) invoke("setExchange", null, ArrayList.class, SetPayment.class, "exchange", exchange);
    }

    public final BudgetaryCodes getBudgetaryCodes() throws ServiceException {
        return (BudgetaryCodes) invoke("getBudgetaryCodes", null, BudgetaryCodes.class, null);
    }

    public final void setUserSettings(ArrayList currencyCodes) throws ServiceException {
        invoke("setUserSettings", null, null, null, "currencyCodes", currencyCodes);
    }

    public final void setBeneficiary(Beneficiary beneficiary) throws ServiceException {
        invoke("setBeneficiary", null, null, null, "beneficiary", beneficiary);
    }

    public final ArrayList getExchangeLists(String baseCurrency, Calendar date) throws ServiceException {
        return (ArrayList) invoke("getExchangeLists", null, ArrayList.class, ExchangeList.class, "baseCurrency", baseCurrency, "date", date);
    }

    public final ArrayList getSavingTransactions(ArrayList filters, String sorter) throws ServiceException {
        return (ArrayList) invoke("getSavingTransactions", null, ArrayList.class, SavingTransaction.class, "filters", filters, "sorter", sorter);
    }

    public final SetPayment validatePayment(Payment payment) throws ServiceException {
        return (SetPayment) invoke("validatePayment", null, SetPayment.class, null, "payment", payment);
    }

    public final SetPaymentCas setPaymentCas_mac(PaymentCas paymentCas) throws ServiceException {
        return (SetPaymentCas) invoke("setPaymentCas_mac", macValue(paymentCas.getDestinationAccountNumber(), paymentCas.getSourceAmount()), SetPaymentCas.class, null, "paymentCas", paymentCas);
    }

    public final ArrayList getProducts(ArrayList filters, String sorter) throws ServiceException {
        return (ArrayList) invoke("getProducts", null, ArrayList.class, Product.class, "filters", filters, "sorter", sorter);
    }

    public final ArrayList getBeneficiaries() throws ServiceException {
        return (ArrayList) invoke("getBeneficiaries", null, ArrayList.class, Beneficiary.class);
    }

    public final ArrayList getTransactions(ArrayList filters, String sorter) throws ServiceException {
        return (ArrayList) invoke("getTransactions", null, ArrayList.class, Transaction.class, "filters", filters, "sorter", sorter);
    }

    public final LoginResult login() throws ServiceException {
        return (LoginResult) invoke("login", null, LoginResult.class, null);
    }

    public final void echo() throws ServiceException {
        invoke("echo", null, null, null);
    }

    public final String setTemplate(Template template) throws ServiceException {
        return (String) invoke("setTemplate", null, String.class, null, "template", template);
    }
}
