/*
 * Holds one payment transaction as twenty mutable String fields, each with a getter and a setter,
 * and gives it value semantics: equals and hashCode both cover every field, and toString prints
 * them all. TransactionParser.parse returns one built from a tag map, and
 * TransactionListener.onTransaction takes one as its argument. Because every field is a String,
 * Java serialization can write the whole object. Nothing here checks lengths, formats or nulls;
 * whatever a constructor or setter receives is stored as is.
 */
package hr.telleza.android.instantpaymentsdk.model;

import java.io.Serializable;
import java.util.Objects;

public final class Transaction2 implements Serializable {
    /**
     * Fields are declared in the same order as the full constructor's parameters and as the
     * comparisons in equals, hashCode and toString. Adding a field means updating all four
     * together, or objects that look alike may compare unequal or print incompletely.
     */
    private String transactionIdentificationCode;
    private String version;
    private String charEncoding;
    private String payeeAccountNumber;
    private String payeeName;
    private String payeeAddress;
    private String payeeCity;
    private String amountAndCurrency;
    private String payerAccountNumber;
    private String payerName;
    private String payerAddress;
    private String payerCity;
    private String paymentCode;
    private String paymentPurpose;
    private String mcc;
    private String oneTimePaymentCode;
    private String clientId;
    private String ro;
    private String rl;
    private String rp;

    public Transaction2() {
        // Passes one empty string per field, in constructor order. A fresh instance therefore has
        // no null fields, and every getter returns an empty string until a setter changes it.
        this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
    }

    // The argument is ignored; this creates an empty transaction like the no-argument constructor.
    public Transaction2(byte marker) {
        this();
    }

    /**
     * Every parameter is a String, so two swapped arguments still compile and land silently in the
     * wrong fields; callers must keep this exact order. Null arguments are accepted and stored.
     */
    public Transaction2(String transactionIdentificationCode, String version, String charEncoding,
            String payeeAccountNumber, String payeeName, String payeeAddress, String payeeCity,
            String amountAndCurrency, String payerAccountNumber, String payerName, String payerAddress,
            String payerCity, String paymentCode, String paymentPurpose, String mcc, String oneTimePaymentCode,
            String clientId, String ro, String rl, String rp) {
        this.transactionIdentificationCode = transactionIdentificationCode;
        this.version = version;
        this.charEncoding = charEncoding;
        this.payeeAccountNumber = payeeAccountNumber;
        this.payeeName = payeeName;
        this.payeeAddress = payeeAddress;
        this.payeeCity = payeeCity;
        this.amountAndCurrency = amountAndCurrency;
        this.payerAccountNumber = payerAccountNumber;
        this.payerName = payerName;
        this.payerAddress = payerAddress;
        this.payerCity = payerCity;
        this.paymentCode = paymentCode;
        this.paymentPurpose = paymentPurpose;
        this.mcc = mcc;
        this.oneTimePaymentCode = oneTimePaymentCode;
        this.clientId = clientId;
        this.ro = ro;
        this.rl = rl;
        this.rp = rp;
    }

    /**
     * Each getter returns the stored reference and each setter replaces it without validation, and
     * every field below repeats this pattern. A null stored through a setter later prints as null
     * and hashes the same as an empty string.
     */
    public final String getTransactionIdentificationCode() {
        return transactionIdentificationCode;
    }

    public final void setTransactionIdentificationCode(String transactionIdentificationCode) {
        this.transactionIdentificationCode = transactionIdentificationCode;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getCharEncoding() {
        return charEncoding;
    }

    public final void setCharEncoding(String charEncoding) {
        this.charEncoding = charEncoding;
    }

    public final String getPayeeAccountNumber() {
        return payeeAccountNumber;
    }

    public final void setPayeeAccountNumber(String payeeAccountNumber) {
        this.payeeAccountNumber = payeeAccountNumber;
    }

    public final String getPayeeName() {
        return payeeName;
    }

    public final void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public final String getPayeeAddress() {
        return payeeAddress;
    }

    public final void setPayeeAddress(String payeeAddress) {
        this.payeeAddress = payeeAddress;
    }

    public final String getPayeeCity() {
        return payeeCity;
    }

    public final void setPayeeCity(String payeeCity) {
        this.payeeCity = payeeCity;
    }

    public final String getAmountAndCurrency() {
        return amountAndCurrency;
    }

    public final void setAmountAndCurrency(String amountAndCurrency) {
        this.amountAndCurrency = amountAndCurrency;
    }

    public final String getPayerAccountNumber() {
        return payerAccountNumber;
    }

    public final void setPayerAccountNumber(String payerAccountNumber) {
        this.payerAccountNumber = payerAccountNumber;
    }

    public final String getPayerName() {
        return payerName;
    }

    public final void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public final String getPayerAddress() {
        return payerAddress;
    }

    public final void setPayerAddress(String payerAddress) {
        this.payerAddress = payerAddress;
    }

    public final String getPayerCity() {
        return payerCity;
    }

    public final void setPayerCity(String payerCity) {
        this.payerCity = payerCity;
    }

    public final String getPaymentCode() {
        return paymentCode;
    }

    public final void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public final String getPaymentPurpose() {
        return paymentPurpose;
    }

    public final void setPaymentPurpose(String paymentPurpose) {
        this.paymentPurpose = paymentPurpose;
    }

    public final String getMcc() {
        return mcc;
    }

    public final void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public final String getOneTimePaymentCode() {
        return oneTimePaymentCode;
    }

    public final void setOneTimePaymentCode(String oneTimePaymentCode) {
        this.oneTimePaymentCode = oneTimePaymentCode;
    }

    public final String getClientId() {
        return clientId;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final String getRo() {
        return ro;
    }

    public final void setRo(String ro) {
        this.ro = ro;
    }

    public final String getRl() {
        return rl;
    }

    public final void setRl(String rl) {
        this.rl = rl;
    }

    public final String getRp() {
        return rp;
    }

    public final void setRp(String rp) {
        this.rp = rp;
    }

    /**
     * Two transactions are equal only when all twenty fields match under Objects.equals. That call
     * treats two nulls as equal and treats a null as different from an empty string.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so instanceof admits only Transaction2 itself and the check stays
        // symmetric; it also yields false when o is null.
        if (!(o instanceof Transaction2)) {
            return false;
        }
        Transaction2 other = (Transaction2) o;
        // The && chain stops at the first field that differs, so the order of comparisons affects
        // only speed, not the result.
        return Objects.equals(transactionIdentificationCode, other.transactionIdentificationCode)
                && Objects.equals(version, other.version)
                && Objects.equals(charEncoding, other.charEncoding)
                && Objects.equals(payeeAccountNumber, other.payeeAccountNumber)
                && Objects.equals(payeeName, other.payeeName)
                && Objects.equals(payeeAddress, other.payeeAddress)
                && Objects.equals(payeeCity, other.payeeCity)
                && Objects.equals(amountAndCurrency, other.amountAndCurrency)
                && Objects.equals(payerAccountNumber, other.payerAccountNumber)
                && Objects.equals(payerName, other.payerName)
                && Objects.equals(payerAddress, other.payerAddress)
                && Objects.equals(payerCity, other.payerCity)
                && Objects.equals(paymentCode, other.paymentCode)
                && Objects.equals(paymentPurpose, other.paymentPurpose)
                && Objects.equals(mcc, other.mcc)
                && Objects.equals(oneTimePaymentCode, other.oneTimePaymentCode)
                && Objects.equals(clientId, other.clientId)
                && Objects.equals(ro, other.ro)
                && Objects.equals(rl, other.rl)
                && Objects.equals(rp, other.rp);
    }

    /**
     * Folds the fields in declaration order with the multiply-by-31 step, and int overflow simply
     * wraps. Objects.hashCode gives 0 for null and the hash of an empty string is also 0, so the
     * empty instance from the no-argument constructor hashes to 0. A null field hashes like an
     * empty one even though equals tells them apart, but equal objects still get equal hashes,
     * which HashMap and HashSet rely on.
     */
    @Override
    public final int hashCode() {
        int result = Objects.hashCode(transactionIdentificationCode);
        result = result * 31 + Objects.hashCode(version);
        result = result * 31 + Objects.hashCode(charEncoding);
        result = result * 31 + Objects.hashCode(payeeAccountNumber);
        result = result * 31 + Objects.hashCode(payeeName);
        result = result * 31 + Objects.hashCode(payeeAddress);
        result = result * 31 + Objects.hashCode(payeeCity);
        result = result * 31 + Objects.hashCode(amountAndCurrency);
        result = result * 31 + Objects.hashCode(payerAccountNumber);
        result = result * 31 + Objects.hashCode(payerName);
        result = result * 31 + Objects.hashCode(payerAddress);
        result = result * 31 + Objects.hashCode(payerCity);
        result = result * 31 + Objects.hashCode(paymentCode);
        result = result * 31 + Objects.hashCode(paymentPurpose);
        result = result * 31 + Objects.hashCode(mcc);
        result = result * 31 + Objects.hashCode(oneTimePaymentCode);
        result = result * 31 + Objects.hashCode(clientId);
        result = result * 31 + Objects.hashCode(ro);
        result = result * 31 + Objects.hashCode(rl);
        return result * 31 + Objects.hashCode(rp);
    }

    /**
     * Lists every field in declaration order after the prefix Transaction(, and null fields appear
     * as the text null.
     */
    @Override
    public final String toString() {
        return "Transaction(transactionIdentificationCode=" + transactionIdentificationCode + ", version=" + version
                + ", charEncoding=" + charEncoding + ", payeeAccountNumber=" + payeeAccountNumber + ", payeeName="
                + payeeName + ", payeeAddress=" + payeeAddress + ", payeeCity=" + payeeCity + ", amountAndCurrency="
                + amountAndCurrency + ", payerAccountNumber=" + payerAccountNumber + ", payerName=" + payerName
                + ", payerAddress=" + payerAddress + ", payerCity=" + payerCity + ", paymentCode=" + paymentCode
                + ", paymentPurpose=" + paymentPurpose + ", mcc=" + mcc + ", oneTimePaymentCode="
                + oneTimePaymentCode + ", clientId=" + clientId + ", ro=" + ro + ", rl=" + rl + ", rp=" + rp + ")";
    }
}
