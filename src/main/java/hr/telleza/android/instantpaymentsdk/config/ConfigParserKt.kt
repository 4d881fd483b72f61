/*
 * Parses a "|"-separated list of "code:value" entries into a map from TransactionType to trimmed
 * value, throwing ErrorCodeException(-3) on an unknown or repeated code or a missing colon;
 * splitLines splits text on newlines.
 */
package hr.telleza.android.instantpaymentsdk.config

import hr.telleza.android.instantpaymentsdk.ErrorCodeException
import hr.telleza.android.instantpaymentsdk.model.TransactionType

internal fun splitEntries(input: String): List<String> {
    // An empty input yields one empty entry, which parseTags rejects as an unknown code.
    return input.split("|")
}

internal fun parseTags(inputList: List<String>): Map<TransactionType, String> {
    val ret: MutableMap<TransactionType, String> = mutableMapOf()
    inputList.forEach {
        // limit = 2 keeps later colons in the value, so "I:a:b" gives "a:b".
        val splitted = it.split(":", limit = 2)
        // Codes are matched exactly and untrimmed, so " I:x" throws.
        val opcode = when(splitted[0]) {
            "I" -> TransactionType.I
            "N" -> TransactionType.N
            "R" -> TransactionType.R
            "P" -> TransactionType.P
            "RO" -> TransactionType.RO
            "C" -> TransactionType.C
            "V" -> TransactionType.V
            "S" -> TransactionType.S
            "O" -> TransactionType.O
            "M" -> TransactionType.M
            "K" -> TransactionType.K
            "RK" -> TransactionType.RK
            "RL" -> TransactionType.RL
            "RP" -> TransactionType.RP
            "SF" -> TransactionType.SF
            "JS" -> TransactionType.JS
            else -> throw ErrorCodeException(-3)
        }
        // A repeated code throws rather than overwriting the first value.
        if (opcode in ret) throw ErrorCodeException(-3)
        ret[opcode] = (splitted.getOrNull(1) ?: throw ErrorCodeException(-3)).trim()
    }

    return ret
}

internal fun splitLines(input: String): List<String> {
    return input.split("\n")
}
