package hr.telleza.android.utils;

import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetCards;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import hr.telleza.android.payment.ownaccounts.PaymentDetails;

import java.util.ArrayList;

/**
 * The logged-in state the screens share: the user, the accounts and cards from the login, the
 * payment settings, and what one screen hands to the next (the account or card a payment starts
 * from, the account an exchange preselects, ...). One instance per process; it is filled at login.
 * Where callers write and read one value under different names, those setters write the field
 * the getter reads.
 */
public final class AppState {
	private static AppState instance;

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	private AppState() {
	}

	// user
	private String name;
	private String recipientName;
	private String msisdn;
	private String budgetTaxPayerNumber;
	private String address;

	// login data
	private GetAccounts accountsResponse;
	private GetCards cardsResponse;
	private ArrayList<KeyValue> purposeCodes;
	// the login's internal transfer rules (PaymentCfg.internalFrmRules): source and destination pairs
	private ArrayList filters = new ArrayList();
	private ArrayList beneficiaries;
	private ArrayList favorites;
	private ArrayList recentPayments;
	private ArrayList scheduledPayments = new ArrayList();
	private Float minAmount;

	// payment settings copied at login and not read back
	private Object currency, paymentCard,  paymentFee, maxAmount, fee,  minFee, maxFee, feeCurrency,
			timeout, paymentBankCode, paymentCurrency, paymentReference, paymentDate, paymentNote,
			paymentStatus, paymentType, paymentFlag, referenceModels, currencies, countries, banks,
			paymentLimits, cutOffTimes, paymentTypes, paymentRegion, paymentProvider,
			paymentMaxAmount;

	// handed from screen to screen
	private Account sourceAccount;
	private Account targetAccount;
	private String targetAccountId;
	private String exchangeAccountKey;
	private String currencyCode;
	private Card sourceCard;
	private Card targetCard;
	private String cardName;
	private String typeDescription;
	private Transaction2 instantPaymentRequest;
	private PaymentDetails ownAccounts;
	private Long timestamp;
	private int pageIndex;
	private boolean dirty;

	// user: the "name" property is shown where the callers read the account number

	public void setName(String name) { this.name = name; }
	public void setAccountNumber(String name) { this.name = name; }
	public String getAccountNumber() { return name; }

	public void setSurname(String surname) { this.recipientName = surname; }
	public void setRecipientName(String recipientName) { this.recipientName = recipientName; }
	public String getRecipientName() { return recipientName; }

	public void setMsisdn(String msisdn) { this.msisdn = msisdn; }
	public String getDescription() { return msisdn; }

	public void setBudgetTaxPayerNumber(String number) { this.budgetTaxPayerNumber = number; }
	public void setAddress(String address) { this.address = address; }

	// login data

	public void setAccountsResponse(GetAccounts accounts) { this.accountsResponse = accounts; }
	public void setAccounts(GetAccounts accounts) { this.accountsResponse = accounts; }
	public GetAccounts getAccountsResponse() { return accountsResponse; }

	public void setCardsResponse(GetCards cards) { this.cardsResponse = cards; }
	public void setCards(GetCards cards) { this.cardsResponse = cards; }
	public GetCards getCardsResponse() { return cardsResponse; }

	public void setPayCodes(ArrayList codes) { this.purposeCodes = codes; }
	public void setPurposeCodes(ArrayList codes) { this.purposeCodes = codes; }
	public ArrayList getPurposeCodes() { return purposeCodes; }
	public ArrayList<KeyValue> getOwnAccountList() { return purposeCodes; }

	public void setFilters(ArrayList filters) { this.filters = filters; }
	public ArrayList getFilters() { return filters; }

	public ArrayList getBeneficiaries() { return beneficiaries; }
	public ArrayList getFavorites() { return favorites; }
	public ArrayList getRecentPayments() { return recentPayments; }
	public ArrayList getScheduledPayments() { return scheduledPayments; }

	/** The smallest amount that must go as an urgent payment; null or -1 when there is none. */
	public void setMinAmount(Float amount) { this.minAmount = amount; }
	public void setPaymentMinAmount(Float amount) { this.minAmount = amount; }
	public void setPaymentAmount(Float amount) { this.minAmount = amount; }
	public Float getAmount() { return minAmount; }

	public void setCurrency(Object value) { currency = value; }
	public void setPaymentCard(Object value) { paymentCard = value; }
	public void setPaymentLimit(ArrayList value) { filters = value; }
	public void setPaymentFee(Object value) { paymentFee = value; }
	// the exchange's account type ids: buying from (exbFrmSrc), buying into (exbFrmDest) and selling
	// from (exsFrmSrc) one list, selling into (exsFrmDest)
	public void setPaymentMode(ArrayList value) { recentPayments = value; }
	public void setPaymentOwner(ArrayList value) { beneficiaries = value; }
	public void setPaymentEnabled(ArrayList value) { beneficiaries = value; }
	public void setPaymentTemplate(ArrayList value) { favorites = value; }
	public void setMaxAmount(Object value) { maxAmount = value; }
	public void setFee(Object value) { fee = value; }
	public void setFeeType(ArrayList value) { filters = value; }
	public void setMinFee(Object value) { minFee = value; }
	public void setMaxFee(Object value) { maxFee = value; }
	public void setFeeCurrency(Object value) { feeCurrency = value; }
	public void setTimeout(Object value) { timeout = value; }
	public void setPaymentBankCode(Object value) { paymentBankCode = value; }
	public void setPaymentCurrency(Object value) { paymentCurrency = value; }
	public void setPaymentReference(Object value) { paymentReference = value; }
	public void setPaymentDate(Object value) { paymentDate = value; }
	public void setPaymentNote(Object value) { paymentNote = value; }
	public void setPaymentStatus(Object value) { paymentStatus = value; }
	public void setPaymentType(Object value) { paymentType = value; }
	public void setPaymentFlag(Object value) { paymentFlag = value; }
	public void setReferenceModels(Object value) { referenceModels = value; }
	public void setCurrencies(Object value) { currencies = value; }
	public void setCountries(Object value) { countries = value; }
	public void setBanks(Object value) { banks = value; }
	public void setPaymentLimits(Object value) { paymentLimits = value; }
	public void setCutOffTimes(Object value) { cutOffTimes = value; }
	public void setPaymentTypes(Object value) { paymentTypes = value; }
	public void setPaymentRegion(Object value) { paymentRegion = value; }
	public void setPaymentProvider(Object value) { paymentProvider = value; }
	public void setPaymentMaxAmount(Object value) { paymentMaxAmount = value; }

	// the account an internal (own accounts) payment starts from

	public void setAccount(Account account) { this.sourceAccount = account; }
	public void setSelectedAccount(Account account) { this.sourceAccount = account; }
	public void setSourceAccount(Account account) { this.sourceAccount = account; }
	public Account getSourceAccount() { return sourceAccount; }

	// the account a transfer goes to, taken once by the own accounts payment

	public void setTransferAccount(Account account) { this.targetAccount = account; }
	public Account getTargetAccount() { return targetAccount; }
	public void clearTargetAccount() { this.targetAccount = null; }

	// the account id a domestic payment preselects

	public void setTargetAccount(String accountId) { this.targetAccountId = accountId; }
	public String getToken() { return targetAccountId; }

	// the account (id followed by currency) an exchange preselects

	public void setSourceAccountId(String key) { this.exchangeAccountKey = key; }
	public void setExchangeAccount(String key) { this.exchangeAccountKey = key; }
	public void setExchangeAccountId(String key) { this.exchangeAccountKey = key; }
	public String getReferenceNumber() { return exchangeAccountKey; }

	/** Drops the exchange preselection when it is the given account id followed by currency. */
	public void clearTargetAccount(String key) {
		if (key != null && key.equals(exchangeAccountKey)) {
			exchangeAccountKey = null;
		}
	}

	/** Set by the screens that open an exchange; ActivityHome then shows the exchange screen. */
	public void setExchangeRequested(boolean requested) { this.dirty = requested; }
	public void setDirty(boolean dirty) { this.dirty = dirty; }
	public boolean isDirty() { return dirty; }

	public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }

	// cards: the card the details screen and the own accounts payment start from

	public void setSourceCard(Card card) { this.sourceCard = card; }
	public void setCard(Card card) { this.sourceCard = card; }
	public void setSecondaryCard(Card card) { this.sourceCard = card; }
	public Card getSourceCard() { return sourceCard; }
	public Card getSecondaryCard() { return sourceCard; }

	// the card a payment goes to

	public void setCardToPay(Card card) { this.targetCard = card; }
	public void setTargetCard(Card card) { this.targetCard = card; }
	public Card getTargetCard() { return targetCard; }

	public void setCardName(String cardName) { this.cardName = cardName; }
	public void setTypeDescription(String typeDescription) { this.typeDescription = typeDescription; }

	// instant (IPS) payment

	public void setInstantPaymentRequest(Transaction2 request) { this.instantPaymentRequest = request; }
	public Transaction2 getInstantPaymentRequest() { return instantPaymentRequest; }

	public PaymentDetails getOwnAccounts() { return ownAccounts; }

	/** Account type of a payment ActivityHome opens on resume, once. */
	public Long getTimestamp() { return timestamp; }
	public void clearTimestamp() { this.timestamp = null; }

	public int getPageIndex() { return pageIndex; }
}
