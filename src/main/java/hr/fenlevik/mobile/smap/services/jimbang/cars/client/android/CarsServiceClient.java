package hr.fenlevik.mobile.smap.services.jimbang.cars.client.android;

import android.content.Context;
import android.util.Log;

import hr.telleza.android.h.protocol.ProtocolHandler;
import hr.telleza.android.stub.IDataObject;
import hr.telleza.android.stub.LoaderResult;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.http.api.HttpException;
import hr.fenlevik.mobile.smap.json.JsonStreamReader;
import hr.fenlevik.mobile.smap.json.JsonStreamWriter;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import static hr.telleza.android.AppConstants.DEBUG_LOGGING;

/**
 * JSON-RPC client for the Cars service. Every method goes through invoke: the protocol handler
 * adds its headers (client info, session id, MAC), the request is written as jsonrpc, headers,
 * method, params, id, and the result is read into the type the method returns.
 */
public final class CarsServiceClient implements CarsService {

    /**
     * Class tag used for logging purposes.
     */
    private static final String TAG = "Cars_JSONRPCClient";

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

    private static final Hashtable shapes = new Hashtable();

    static {
        for (Object[] shape : SHAPES) {
            shapes.put(shape[0], shape);
        }
    }

    /**
     * Used for large string values, which the reader and writer keep in files.
     */
    private Context context;

    /**
     * Transport layer implementation.
     */
    private HttpConnector transport;

    /**
     * Adds the client info, session and MAC headers and reads the protocol headers of replies.
     */
    private ProtocolHandler handler;

    private JsonStreamReader reader;

    private JsonStreamWriter writer;

    private Long requestId = 0L;

    /**
     * Headers sent with the next request; after a successful reply, the headers it brought.
     */
    private Hashtable headers = new Hashtable();

    public CarsServiceClient(final Context context, final HttpConnector transport, final ProtocolHandler handler) {
        // The writer and reader are replaced on every call, so calls on one instance must not
        // overlap.
        this.context = context;
        this.transport = transport;
        this.handler = handler;
    }

    private synchronized Long nextRequestId() {
        requestId++;
        return requestId - 1;
    }

    /**
     * Runs one remote method. params holds name and value pairs in the order they are sent. A
     * non-null mac is the value the token signs for the call. type is the result type (null for
     * none) and elem the element type when the result is a list.
     */
    private Object invoke(String method, String mac, Class type, Class elem, Object... params) throws ServiceException {
        handler.send(this);
        handler.authenticate(this);
        if (mac != null) {
            handler.appendMac(this, mac);
        }
        try {
            Object result = call(method, type, elem, params);
            handler.execute(this);
            return result;
        } catch (ServiceException e) {
            // An error the handler accepts (an expired session) is loaded again by the loader; the
            // handler is reset so that the next call opens a new session.
            if (handler.accepts(new LoaderResult(e))) {
                handler.reset();
            }
            throw e;
        }
    }

    private Object call(String method, Class type, Class elem, Object[] params) throws ServiceException {
        if (DEBUG_LOGGING) Log.d(TAG, "Method '" + method + "' invoked.");

        try {
            writer = new JsonStreamWriter(context, transport.openOutput());
            writer.beginObject();
            writer.writeName("jsonrpc");
            writer.writeString("2.0");
            if (!headers.isEmpty()) {
                writer.writeName("headers");
                writer.beginObject();
                for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
                    Map.Entry header = (Map.Entry) it.next();
                    writer.writeName((String) header.getKey());
                    writer.writeValue(header.getValue());
                }
                writer.endObject();
            }
            writer.writeName("method");
            writer.writeString(method);
            writer.writeName("params");
            writer.beginObject();
            for (int i = 0; i < params.length; i += 2) {
                writer.writeName((String) params[i]);
                write(params[i + 1]);
            }
            writer.endObject();
            writer.writeName("id");
            writer.writeRaw(nextRequestId().toString());
            writer.endObject();
            // The whole request is written before the response is opened.
            writer.close();
        } catch (Exception e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while preparing request message.", e);
            throw new ServiceException("Error while preparing request message.", e);
        }

        String code = null;
        String message = null;
        try {
            reader = new JsonStreamReader(context, transport.openInput());
            reader.expectObjectStart();
            reader.readExpectedKey("jsonrpc");
            reader.readExpectedKeyValue("2.0");

            if (reader.matchesKey("error")) {
                reader.readExpectedKey("error");
                reader.expectObjectStart();
                reader.readExpectedKey("code");
                code = reader.readNumberValue();
                reader.readExpectedKey("message");
                if (!reader.isNull()) {
                    message = reader.readStringValue();
                } else {
                    reader.readNullableValue();
                }
                reader.skipObject();
                reader.readExpectedKey("id");
                if (!reader.isNull()) {
                    reader.readNumberValue();
                }
                reader.skipObject();
            }
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing method response begining.", e);
            throw new ServiceException("Error while parsing method response begining.", e);
        }
        if (code != null) {
            // The error keeps the old headers; no result is read.
            if (DEBUG_LOGGING) Log.d(TAG, "The remote server returned an error: " + code + " " + message);
            throw new ServiceException(Integer.valueOf(Integer.parseInt(code)), message);
        }

        try {
            // Headers are replaced by those of the reply, which go out with the next request.
            headers = new Hashtable();
            if (reader.matchesKey("headers")) {
                reader.readExpectedKey("headers");
                reader.expectObjectStart();
                while (!reader.isObjectEnd()) {
                    String key = reader.readKeyName();
                    headers.put(key, reader.readStringValue());
                }
                reader.skipObject();
            }

            reader.readExpectedKey("result");
            Object result = read(type, elem);

            // The response id is read and discarded.
            reader.readExpectedKey("id");
            reader.readNumberValue();
            reader.close();
            return result;
        } catch (Exception e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing response data.", e);
            throw new ServiceException("Error while parsing response data.", e);
        }
    }

    /**
     * The field a wire key is kept in: the key itself or, in the classes that prefix their fields,
     * "f" and the capitalised key.
     */
    private static Field field(Class type, String key) throws NoSuchFieldException {
        Field field;
        try {
            field = type.getDeclaredField(key);
        } catch (NoSuchFieldException e) {
            field = type.getDeclaredField("f" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
        }
        field.setAccessible(true);
        return field;
    }

    /**
     * Writes a data object as a JSON object of its shape's keys, a list of data objects as an array
     * of them, and any other value as JsonStreamWriter writes it.
     */
    private void write(Object value) throws Exception {
        if (value instanceof IDataObject) {
            Object[] shape = (Object[]) shapes.get(value.getClass());
            writer.beginObject();
            for (int i = 1; i < shape.length; i++) {
                if (shape[i] instanceof String) {
                    writer.writeName((String) shape[i]);
                    write(field(value.getClass(), (String) shape[i]).get(value));
                }
            }
            writer.endObject();
        } else if (value instanceof ArrayList && !((ArrayList) value).isEmpty() && ((ArrayList) value).get(0) instanceof IDataObject) {
            writer.beginArray();
            for (Object item : (ArrayList) value) {
                write(item);
            }
            writer.endArray();
        } else {
            writer.writeValue(value);
        }
    }

    /**
     * Reads a value of the given type; elem is the element type of a list. Keys of an object may
     * come in any order, and a key its shape does not list fails the call.
     */
    private Object read(Class type, Class elem) throws Exception {
        if (type == null || reader.isNull()) {
            reader.readNullableValue();
            return null;
        }
        if (IDataObject.class.isAssignableFrom(type)) {
            Object[] shape = (Object[]) shapes.get(type);
            Object value = type.newInstance();
            reader.expectObjectStart();
            while (!reader.isObjectEnd()) {
                String key = reader.readKeyName();
                int i = 1;
                while (i < shape.length && !key.equals(shape[i])) {
                    i++;
                }
                if (i == shape.length) {
                    throw new ServiceException("Received an invalid key while parsing type: " + type.getSimpleName() + "." + key);
                }
                Field field = field(type, key);
                field.set(value, read(field.getType(), i + 1 < shape.length && shape[i + 1] instanceof Class ? (Class) shape[i + 1] : null));
            }
            reader.skipObject();
            return value;
        }
        if (ArrayList.class.equals(type)) {
            ArrayList list = new ArrayList();
            reader.expectArrayStart();
            while (!reader.isArrayEnd()) {
                list.add(read(elem, null));
            }
            reader.expectArrayEnd();
            return list;
        }
        return reader.readValue(type);
    }

    /**
     * The value the token signs for a payment: destination account, amount and currency.
     */
    private static String macValue(String destinationAccountNumber, Value amount) {
        return destinationAccountNumber + amount.getAmount() + amount.getCurrencyCode();
    }

    @Override
    public final Object get(String key) {
        return headers.get(key);
    }

    @Override
    public final void put(String key, Object value) {
        headers.put(key, value);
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
        return (SetPayment) invoke("setPayment_mac", macValue(payment.c(), payment.d()), SetPayment.class, null, "payment", payment);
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
        return (SetPaymentCas) invoke("setPaymentCas_mac", macValue(paymentCas.c(), paymentCas.d()), SetPaymentCas.class, null, "paymentCas", paymentCas);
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
