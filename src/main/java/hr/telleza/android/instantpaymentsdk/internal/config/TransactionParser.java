package hr.telleza.android.instantpaymentsdk.internal.config;

import hr.telleza.android.instantpaymentsdk.config.ConfigParserKtKt;
import hr.telleza.android.instantpaymentsdk.model.Transaction2;
import java.util.Map;

/**
 * Stateless entry point that turns a raw payload string into a Transaction2.
 */
public final class TransactionParser {
    // Splits the raw payload into entries, parses their tags and builds the transaction from them.
    public static Transaction2 parse(String transaction) {
        // Tags are parsed from the split entries, not from the raw string.
        Map map = ConfigParserKtKt.parseTags(ConfigParserKtKt.splitEntries(transaction));
        return hr.telleza.android.instantpaymentsdk.switchmap.TransactionParser.INSTANCE.buildFromMap(map);
    }
}
