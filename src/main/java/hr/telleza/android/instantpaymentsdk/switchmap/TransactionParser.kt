/*
 * Converts between a hex-encoded, tag-keyed transaction text and a Transaction2, and checks the
 * result against per-scheme rules. parse hex-decodes the input as UTF-8, passes it through the
 * config splitting and tag parsing helpers, and buildFromMap copies each tagged value into a fresh
 * Transaction2. N and P values go through applyField, which splits them into name, address and
 * city. Both buildFromMap and serialize run validate, which picks the scheme from
 * transactionIdentificationCode via cardTypeOf and combines presence, length, character and
 * RO/RL/RP exclusivity rules, throwing ErrorCodeException(-3) on any failure.
 */
package hr.telleza.android.instantpaymentsdk.switchmap

import hr.telleza.android.instantpaymentsdk.ErrorCodeException
import hr.telleza.android.instantpaymentsdk.config.parseTags
import hr.telleza.android.instantpaymentsdk.config.splitEntries
import hr.telleza.android.instantpaymentsdk.config.splitLines
import hr.telleza.android.instantpaymentsdk.model.SchemeType
import hr.telleza.android.instantpaymentsdk.model.Transaction2
import hr.telleza.android.instantpaymentsdk.model.TransactionType
import hr.telleza.android.utils.HexUtils

/**
 * Parses raw transaction strings into [Transaction2] objects and serializes them back.
 */
internal object TransactionParser {
    /**
     * The steps run in a fixed order: the hex text is decoded to bytes and read as UTF-8 before
     * entries are split, so the splitting helpers see plain text. Exceptions from decoding,
     * splitting, tag parsing or validation are not caught here and reach the caller.
     */
    fun parse(transactionRaw: String): Transaction2 {
        return buildFromMap(
            entryMap = parseTags(
                inputList = splitEntries(
                    input = HexUtils.fromHex(transactionRaw).toString(charset = Charsets.UTF_8),
                ),
            ),
        )
    }

    /**
     * Fills a new Transaction2 with one assignment per recognized key and then validates it, so a
     * returned object has passed validate for its scheme. Keys not listed in the when are skipped.
     * Fields absent from the map keep Transaction2's own initial values.
     */
    fun buildFromMap(entryMap: Map<TransactionType, String>): Transaction2 {
        val transaction = Transaction2()
        entryMap.keys.forEach { key ->
            val value = entryMap[key]!!
            when (key) {
                TransactionType.K -> transaction.transactionIdentificationCode = value
                TransactionType.V -> transaction.version = value
                TransactionType.C -> transaction.charEncoding = value
                TransactionType.R -> transaction.payeeAccountNumber = value
                // N carries name, address and city in one value; applyField splits it into those
                // three fields.
                TransactionType.N -> applyField(TransactionType.N, value, transaction)
                TransactionType.I -> transaction.amountAndCurrency = value
                TransactionType.O -> transaction.payerAccountNumber = value
                // P is split the same way as N, but into the payer name, address and city.
                TransactionType.P -> applyField(TransactionType.P, value, transaction)
                TransactionType.SF -> transaction.paymentCode = value
                TransactionType.S -> transaction.paymentPurpose = value
                TransactionType.M -> transaction.mcc = value
                TransactionType.JS -> transaction.oneTimePaymentCode = value
                TransactionType.RK -> transaction.clientId = value
                TransactionType.RO -> transaction.ro = value
                TransactionType.RL -> {
                    // This check sees only what was assigned earlier in the map's iteration order.
                    // An RO entry met after RL is not caught here; validate's later rules reject
                    // that combination for every scheme.
                    if (transaction.ro.isNotEmpty()) {
                        throw ErrorCodeException(-3)
                    }
                    transaction.rl = value
                }

                TransactionType.RP -> {
                    // RP is rejected when RO or RL was already assigned. Like the RL case, this
                    // depends on iteration order, and validate covers the other orders.
                    if (transaction.ro.isNotEmpty() || transaction.rl.isNotEmpty()) {
                        throw ErrorCodeException(-3)
                    }
                    transaction.rp = value
                }

                else -> return@forEach
            }
        }
        // Validation waits until every entry is copied because several rules compare fields with
        // each other, such as RO against RL and RP. The scheme itself comes from K, which may
        // appear anywhere in the map.
        validate(
            transaction = transaction,
            scheme = cardTypeOf(transaction = transaction),
        )
        return transaction
    }

    /**
     * Validates first, so an object that fails any scheme rule throws ErrorCodeException(-3)
     * before any text is built. The output is plain text and is not hex-encoded, unlike the input
     * that parse expects.
     */
    fun serialize(transaction: Transaction2): String {
        validate(
            transaction = transaction,
            scheme = cardTypeOf(transaction = transaction),
        )
        // K, V and C are written unconditionally because validate has required them to be
        // non-empty for every scheme. Each segment is the key's string form, a colon, the value
        // and a closing "|".
        var raw = "${TransactionType.K}:${transaction.transactionIdentificationCode}|"
        raw += "${TransactionType.V}:${transaction.version}|"
        raw += "${TransactionType.C}:${transaction.charEncoding}|"
        // Optional fields are written only when non-empty, so a missing field leaves no empty "R:"
        // segment behind.
        raw += if (transaction.payeeAccountNumber.isEmpty()) {
            ""
        } else {
            "${TransactionType.R}:${transaction.payeeAccountNumber}|"
        }
        // Address and city decide the shape. All three parts are joined with newlines when both
        // are set; name and address are written when the city is empty; the name alone is written
        // when the address is empty. A city without an address is dropped. Example: name "X",
        // address "Y" and empty city give N:X, a newline, Y and "|".
        raw += if (transaction.payeeAddress.isNotEmpty() &&
            transaction.payeeCity.isNotEmpty()
        ) {
            "${TransactionType.N}:${transaction.payeeName}\n${transaction.payeeAddress}\n" +
                    "${transaction.payeeCity}|"
        } else if (transaction.payeeAddress.isNotEmpty() &&
            transaction.payeeCity.isEmpty()
        ) {
            "${TransactionType.N}:${transaction.payeeName}\n${transaction.payeeAddress}|"
        } else if (transaction.payeeName.isNotEmpty()) {
            "${TransactionType.N}:${transaction.payeeName}|"
        } else {
            ""
        }
        raw += if (transaction.amountAndCurrency.isEmpty()) {
            ""
        } else {
            "${TransactionType.I}:${transaction.amountAndCurrency}|"
        }
        raw += if (transaction.payerAccountNumber.isEmpty()) {
            ""
        } else {
            "${TransactionType.O}:${transaction.payerAccountNumber}|"
        }
        // Applies the same three-shape rule as N to the payer fields, matching how applyField
        // splits a P value back into up to three lines.
        raw += if (transaction.payerAddress.isNotEmpty() &&
            transaction.payerCity.isNotEmpty()
        ) {
            "${TransactionType.P}:${transaction.payerName}\n${transaction.payerAddress}\n" +
                    "${transaction.payerCity}|"
        } else if (transaction.payerAddress.isNotEmpty() &&
            transaction.payerCity.isEmpty()
        ) {
            "${TransactionType.P}:${transaction.payerName}\n${transaction.payerAddress}|"
        } else if (transaction.payerName.isNotEmpty()) {
            "${TransactionType.P}:${transaction.payerName}|"
        } else {
            ""
        }
        raw += if (transaction.paymentCode.isEmpty()) {
            ""
        } else {
            "${TransactionType.SF}:${transaction.paymentCode}|"
        }
        raw += if (transaction.paymentPurpose.isEmpty()) {
            ""
        } else {
            "${TransactionType.S}:${transaction.paymentPurpose}|"
        }
        raw += if (transaction.mcc.isEmpty()) {
            ""
        } else {
            "${TransactionType.M}:${transaction.mcc}|"
        }
        raw += if (transaction.oneTimePaymentCode.isEmpty()) {
            ""
        } else {
            "${TransactionType.JS}:${transaction.oneTimePaymentCode}|"
        }
        raw += if (transaction.clientId.isEmpty()) {
            ""
        } else {
            "${TransactionType.RK}:${transaction.clientId}|"
        }
        // The last field is written without a trailing separator; if none is set, drop the final "|".
        raw = if (transaction.ro.isNotEmpty()) {
            // Only the first non-empty field of RO, RL and RP is written, in that order. validate
            // has already allowed at most one of them for PR, PT and EK, and none for PK.
            raw + "${TransactionType.RO}:${transaction.ro}"
        } else if (transaction.rl.isNotEmpty()) {
            raw + "${TransactionType.RL}:${transaction.rl}"
        } else if (transaction.rp.isNotEmpty()) {
            raw + "${TransactionType.RP}:${transaction.rp}"
        } else {
            // raw always ends with "|" here because the C segment is always written, so cutting
            // one character removes just that separator. Example: a text ending in S:abc| ends in
            // S:abc after this step.
            raw.substring(
                startIndex = 0,
                endIndex = raw.length - 1,
            )
        }
        return raw
    }

    /**
     * Chooses one rule set by scheme and throws ErrorCodeException(-3) if any condition in it
     * holds; otherwise it returns normally. Each rule set is a chain of || tests evaluated left to
     * right, so cheap emptiness checks run before checkLayout and checkFields, and the first
     * failing test ends evaluation.
     */
    private fun validate(
        transaction: Transaction2,
        scheme: SchemeType,
    ) {
        when (scheme) {
            SchemeType.PR -> {
                if (transaction.transactionIdentificationCode.isEmpty() ||
                    transaction.version.isEmpty() ||
                    transaction.charEncoding.isEmpty() ||
                    transaction.payeeAccountNumber.isEmpty() ||
                    transaction.payeeName.isEmpty() ||
                    transaction.amountAndCurrency.isEmpty() ||
                    transaction.paymentCode.isEmpty() ||
                    !checkLayout(
                        scheme = SchemeType.PR,
                        transaction = transaction,
                    ) ||
                    !checkFields(
                        scheme = SchemeType.PR,
                        transaction = transaction,
                    ) ||
                    !isFieldPairValid(transaction = transaction) ||
                    transaction.payerAccountNumber.isNotEmpty() ||
                    transaction.mcc.isNotEmpty() ||
                    transaction.oneTimePaymentCode.isNotEmpty() ||
                    transaction.clientId.isNotEmpty() ||
                    transaction.rp.isNotEmpty()
                ) {
                    throw ErrorCodeException(-3)
                }
            }

            SchemeType.PT -> {
                // PT also requires M, and forbids the payer name and RL. Of the last three fields
                // only RO or RP can therefore appear, and isFieldPairValid stops both from being
                // set at once.
                if (transaction.transactionIdentificationCode.isEmpty() ||
                    transaction.version.isEmpty() ||
                    transaction.charEncoding.isEmpty() ||
                    transaction.payeeAccountNumber.isEmpty() ||
                    transaction.payeeName.isEmpty() ||
                    transaction.amountAndCurrency.isEmpty() ||
                    transaction.paymentCode.isEmpty() ||
                    transaction.mcc.isEmpty() ||
                    !checkLayout(
                        scheme = SchemeType.PT,
                        transaction = transaction,
                    ) ||
                    !checkFields(
                        scheme = SchemeType.PT,
                        transaction = transaction,
                    ) ||
                    !isFieldPairValid(transaction = transaction) ||
                    transaction.payerAccountNumber.isNotEmpty() ||
                    transaction.payerName.isNotEmpty() ||
                    transaction.oneTimePaymentCode.isNotEmpty() ||
                    transaction.clientId.isNotEmpty() ||
                    transaction.rl.isNotEmpty()
                ) {
                    throw ErrorCodeException(-3)
                }
            }

            SchemeType.PK -> {
                // PK requires O. It forbids R, the N name, SF, M and all of RO, RL and RP, so
                // isFieldPairValid is not needed. I, JS and RK are optional and are constrained in
                // checkLayout and checkFields only when present.
                if (transaction.transactionIdentificationCode.isEmpty() ||
                    transaction.version.isEmpty() ||
                    transaction.charEncoding.isEmpty() ||
                    transaction.payerAccountNumber.isEmpty() ||
                    !checkLayout(
                        scheme = SchemeType.PK,
                        transaction = transaction,
                    ) ||
                    !checkFields(
                        scheme = SchemeType.PK,
                        transaction = transaction,
                    ) ||
                    transaction.payeeAccountNumber.isNotEmpty() ||
                    transaction.payeeName.isNotEmpty() ||
                    transaction.paymentCode.isNotEmpty() ||
                    transaction.mcc.isNotEmpty() ||
                    transaction.ro.isNotEmpty() ||
                    transaction.rl.isNotEmpty() ||
                    transaction.rp.isNotEmpty()
                ) {
                    throw ErrorCodeException(-3)
                }
            }

            SchemeType.EK -> {
                // EK's list omits the M emptiness test that PT has. checkFields still requires M
                // to be one or more digits, so an empty M fails there instead.
                if (transaction.transactionIdentificationCode.isEmpty() ||
                    transaction.version.isEmpty() ||
                    transaction.charEncoding.isEmpty() ||
                    transaction.payeeAccountNumber.isEmpty() ||
                    transaction.payeeName.isEmpty() ||
                    transaction.amountAndCurrency.isEmpty() ||
                    transaction.paymentCode.isEmpty() ||
                    !checkLayout(
                        scheme = SchemeType.EK,
                        transaction = transaction,
                    ) ||
                    !checkFields(
                        scheme = SchemeType.EK,
                        transaction = transaction,
                    ) ||
                    !isFieldPairValid(transaction = transaction) ||
                    transaction.payerAccountNumber.isNotEmpty() ||
                    transaction.payerName.isNotEmpty() ||
                    transaction.oneTimePaymentCode.isNotEmpty() ||
                    transaction.clientId.isNotEmpty() ||
                    transaction.rl.isNotEmpty()
                ) {
                    throw ErrorCodeException(-3)
                }
            }
        }
    }

    /**
     * Splits an N or P value with splitLines and assigns up to three parts to name, address and
     * city, in that order; parts beyond the third are ignored. Any other key throws
     * ErrorCodeException(-1). Example: a two-line value sets name and address and leaves city
     * untouched.
     */
    private fun applyField(
        key: TransactionType,
        value: String,
        transaction: Transaction2,
    ) {
        val properties = splitLines(input = value)
        when (key) {
            TransactionType.N -> {
                if (properties.size == 1) {
                    transaction.payeeName = properties[0]
                } else if (properties.size == 2) {
                    transaction.payeeName = properties[0]
                    transaction.payeeAddress = properties[1]
                } else {
                    transaction.payeeName = properties[0]
                    transaction.payeeAddress = properties[1]
                    transaction.payeeCity = properties[2]
                }
            }

            TransactionType.P -> {
                if (properties.size == 1) {
                    transaction.payerName = properties[0]
                } else if (properties.size == 2) {
                    transaction.payerName = properties[0]
                    transaction.payerAddress = properties[1]
                } else {
                    transaction.payerName = properties[0]
                    transaction.payerAddress = properties[1]
                    transaction.payerCity = properties[2]
                }
            }

            else -> throw ErrorCodeException(-1)
        }
    }

    /**
     * Returns false rather than throwing, so validate can fold the result into its single failure
     * path. Exact-length fields are compared with == against the key's maxLength and bounded ones
     * with <=. The N and P limits apply to the summed lengths of name, address and city: lengths
     * 10, 20 and 5 give 35, which is compared with N.maxLength.
     */
    private fun checkLayout(
        scheme: SchemeType,
        transaction: Transaction2,
    ): Boolean {
        // Rejects when either differs: the version must be "01" and the charEncoding "1" before
        // the length checks go on.
        if (transaction.version != "01" || transaction.charEncoding != "1") {
            return false
        }
        return when (scheme) {
            SchemeType.PR ->
                transaction.payeeAccountNumber.length == TransactionType.R.maxLength &&
                        (transaction.payeeName.length + transaction.payeeAddress.length + transaction.payeeCity.length) <= TransactionType.N.maxLength &&
                        4 <= transaction.amountAndCurrency.length &&
                        TransactionType.I.maxLength >= transaction.amountAndCurrency.length &&
                        (transaction.payerName.length + transaction.payerAddress.length + transaction.payerCity.length) <= TransactionType.P.maxLength &&
                        transaction.paymentCode.length == TransactionType.SF.maxLength &&
                        transaction.paymentPurpose.length <= TransactionType.S.maxLength &&
                        transaction.ro.length <= TransactionType.RO.maxLength &&
                        transaction.rl.length <= TransactionType.RL.maxLength

            SchemeType.PT -> {
                // The branch depends on RO. When RO is set, RO is bounded and RP is not measured.
                // Without RO, RP must be exactly RP.maxLength characters long, so a PT transaction
                // without RO needs an RP of that length.
                if (transaction.ro.isNotEmpty()) {
                    transaction.payeeAccountNumber.length == TransactionType.R.maxLength &&
                            (transaction.payeeName.length + transaction.payeeAddress.length + transaction.payeeCity.length) <= TransactionType.N.maxLength &&
                            4 <= transaction.amountAndCurrency.length &&
                            TransactionType.I.maxLength >= transaction.amountAndCurrency.length &&
                            transaction.paymentCode.length == TransactionType.SF.maxLength &&
                            transaction.paymentPurpose.length <= TransactionType.S.maxLength &&
                            transaction.mcc.length == TransactionType.M.maxLength &&
                            transaction.ro.length <= TransactionType.RO.maxLength
                } else {
                    transaction.payeeAccountNumber.length == TransactionType.R.maxLength &&
                            (transaction.payeeName.length + transaction.payeeAddress.length + transaction.payeeCity.length) <= TransactionType.N.maxLength &&
                            4 <= transaction.amountAndCurrency.length &&
                            TransactionType.I.maxLength >= transaction.amountAndCurrency.length &&
                            transaction.paymentCode.length == TransactionType.SF.maxLength &&
                            transaction.paymentPurpose.length <= TransactionType.S.maxLength &&
                            transaction.mcc.length == TransactionType.M.maxLength &&
                            transaction.rp.length == TransactionType.RP.maxLength
                }
            }

            SchemeType.PK -> {
                // The amount is optional for PK: the 4 to I.maxLength bounds apply only when it is
                // set, and the two branches are otherwise identical. O must have exactly
                // O.maxLength characters.
                if (transaction.amountAndCurrency.isNotEmpty()) {
                    4 <= transaction.amountAndCurrency.length &&
                            TransactionType.I.maxLength >= transaction.amountAndCurrency.length &&
                            transaction.payerAccountNumber.length == TransactionType.O.maxLength &&
                            (transaction.payerName.length + transaction.payerAddress.length + transaction.payerCity.length) <= TransactionType.P.maxLength &&
                            transaction.paymentPurpose.length <= TransactionType.S.maxLength &&
                            transaction.oneTimePaymentCode.length <= TransactionType.JS.maxLength &&
                            transaction.clientId.length <= TransactionType.RK.maxLength
                } else {
                    transaction.payerAccountNumber.length == TransactionType.O.maxLength &&
                            (transaction.payerName.length + transaction.payerAddress.length + transaction.payerCity.length) <= TransactionType.P.maxLength &&
                            transaction.paymentPurpose.length <= TransactionType.S.maxLength &&
                            transaction.oneTimePaymentCode.length <= TransactionType.JS.maxLength &&
                            transaction.clientId.length <= TransactionType.RK.maxLength
                }
            }

            SchemeType.EK -> {
                // Uses the same RO-dependent branches and length rules as PT.
                if (transaction.ro.isNotEmpty()) {
                    transaction.payeeAccountNumber.length == TransactionType.R.maxLength &&
                            (transaction.payeeName.length + transaction.payeeAddress.length + transaction.payeeCity.length) <= TransactionType.N.maxLength &&
                            4 <= transaction.amountAndCurrency.length &&
                            TransactionType.I.maxLength >= transaction.amountAndCurrency.length &&
                            transaction.paymentCode.length == TransactionType.SF.maxLength &&
                            transaction.paymentPurpose.length <= TransactionType.S.maxLength &&
                            transaction.mcc.length == TransactionType.M.maxLength &&
                            transaction.ro.length <= TransactionType.RO.maxLength
                } else {
                    transaction.payeeAccountNumber.length == TransactionType.R.maxLength &&
                            (transaction.payeeName.length + transaction.payeeAddress.length + transaction.payeeCity.length) <= TransactionType.N.maxLength &&
                            4 <= transaction.amountAndCurrency.length &&
                            TransactionType.I.maxLength >= transaction.amountAndCurrency.length &&
                            transaction.paymentCode.length == TransactionType.SF.maxLength &&
                            transaction.paymentPurpose.length <= TransactionType.S.maxLength &&
                            transaction.mcc.length == TransactionType.M.maxLength &&
                            transaction.rp.length == TransactionType.RP.maxLength
                }
            }
        }
    }

    /**
     * Maps the identification code by exact, case-sensitive match, and an empty or unknown code
     * throws ErrorCodeException(-3). Its result is computed as an argument to validate, so
     * buildFromMap and serialize fail on an unknown K before any other rule is checked.
     */
    private fun cardTypeOf(transaction: Transaction2): SchemeType =
        when (transaction.transactionIdentificationCode) {
            "PR" -> SchemeType.PR
            "PT" -> SchemeType.PT
            "PK" -> SchemeType.PK
            "EK" -> SchemeType.EK
            else -> throw ErrorCodeException(-3)
        }

    /**
     * Checks character classes only, never lengths. isDigits and isAlphanumeric need at least one
     * character, so optional values such as RP, JS and RK are tested only when non-empty, and an
     * empty required value fails here.
     */
    private fun checkFields(
        scheme: SchemeType,
        transaction: Transaction2,
    ): Boolean =
        when (scheme) {
            SchemeType.PR ->
                isDigits(value = transaction.payeeAccountNumber) &&
                        isDigits(value = transaction.paymentCode)

            SchemeType.PT -> {
                // RP is checked only when present, since an empty RP would fail isAlphanumeric.
                // The digit-only requirements are the same in both branches.
                if (transaction.rp.isNotEmpty()) {
                    isDigits(value = transaction.payeeAccountNumber) &&
                            isDigits(value = transaction.paymentCode) &&
                            isDigits(value = transaction.mcc) &&
                            isAlphanumeric(
                                value = transaction.rp,
                            )
                } else {
                    isDigits(value = transaction.payeeAccountNumber) &&
                            isDigits(value = transaction.paymentCode) &&
                            isDigits(value = transaction.mcc)
                }
            }

            // O must be all digits. JS and RK are optional, and each yields true when empty.
            SchemeType.PK ->
                isDigits(
                    value = transaction.payerAccountNumber,
                ) &&
                        (if (transaction.oneTimePaymentCode.isNotEmpty()) {
                            isAlphanumeric(
                                value = transaction.oneTimePaymentCode,
                            )
                        } else {
                            true
                        }) &&
                        (if (transaction.clientId.isNotEmpty()) {
                            isAlphanumeric(
                                value = transaction.clientId,
                            )
                        } else {
                            true
                        })

            SchemeType.EK -> {
                // Uses the same rules as PT, including a digit-only M, which is what rejects an
                // empty M for EK.
                if (transaction.rp.isNotEmpty()) {
                    isDigits(value = transaction.payeeAccountNumber) &&
                            isDigits(value = transaction.paymentCode) &&
                            isDigits(value = transaction.mcc) &&
                            isAlphanumeric(
                                value = transaction.rp,
                            )
                } else {
                    isDigits(value = transaction.payeeAccountNumber) &&
                            isDigits(value = transaction.paymentCode) &&
                            isDigits(value = transaction.mcc)
                }
            }
        }

    /**
     * Matches the whole string against one or more ASCII digits: "0123" passes, while "" and "12a"
     * fail.
     */
    private fun isDigits(value: String): Boolean = "[0-9]+".toRegex().matches(value)

    // At most one of RO, RL and RP may be set.
    private fun isFieldPairValid(transaction: Transaction2): Boolean {
        // Example: RO "x", RL "" and RP "y" fail the second test. RL and RP both set fall through
        // to the final expression, which returns false.
        if (transaction.ro.isNotEmpty() &&
            transaction.rl.isNotEmpty()
        ) {
            return false
        } else if (transaction.ro.isNotEmpty() && transaction.rp.isNotEmpty()) {
            return false
        }

        return !(transaction.rl.isNotEmpty() && transaction.rp.isNotEmpty())
    }

    /**
     * Matches the whole string against one or more ASCII letters or digits. Spaces, punctuation,
     * non-ASCII letters and the empty string all fail.
     */
    private fun isAlphanumeric(value: String): Boolean = "[A-Za-z0-9]+".toRegex().matches(value)
}
