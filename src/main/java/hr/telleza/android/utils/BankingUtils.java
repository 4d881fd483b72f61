/*
 * Static helpers for a banking UI. They map numeric state ids and card logo ids to Android
 * resources, format minor-unit amounts and dates as text, and reject PINs that follow a simple
 * pattern. They also look up account type names and categories, search and update key/value lists
 * by case-insensitive key, and decide from stored preferences and the shared AppState singleton
 * whether a login is needed. The date and two-decimal amount formatters are created on the first
 * call and then reused, and the remaining static fields are shared by all callers.
 */
package hr.telleza.android.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import hr.telleza.android.AppPreferences;
import hr.telleza.android.jimba.CaRs.R;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.CarsServiceClient;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Account;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Card;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.GetAccounts;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.KeyValue;
import hr.fenlevik.mobile.smap.services.jimbang.cars.client.android.data.Triplet;
import hr.fenlevik.mobile.smap.services.lbs.client.android.MockLbsClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class BankingUtils {

    /**
     * Never assigned, so it holds the int default 0; resolveState returns this for inactive states
     * and stateActive (1) for the rest.
     */
    public static int stateInactive;
    public static MockLbsClient lbsClient = new MockLbsClient();
    /**
     * Nothing in this class assigns it, so it stays null until some caller sets it.
     */
    public static CarsServiceClient smapClient = null;

    /**
     * Both formatters are built lazily on the first call to formatDate or formatAmount and then
     * shared by every later call.
     */
    private static SimpleDateFormat sDateFormat;
    private static DecimalFormat sAmountFormat;

    public static String refreshWaitTimeKey = "refreshWaitTime";

    public static int stateActive = 1;
    /**
     * Written through setCheckPending; it starts false.
     */
    public static boolean checkPending = false;
    public static int mode = 1;


    /**
     * Only the eleven ids listed in the switch yield stateInactive (0); every other id, including
     * negatives and unknown ones, yields stateActive. For example, resolveState(7) gives 0 and
     * resolveState(5) gives 1.
     */
    public static int resolveState(int stateId) {
        int result = stateInactive;
        switch (stateId) {
            case 2:
            case 3:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 14:
            case 17:
            case 18:
            case 19:
                // Falls through with result still set to stateInactive.
                break;
            default:
                result = stateActive;
        }
        return result;
    }

    /**
     * States 1, 4, 22 and 70 always get the gray indicator, whatever the value of incoming. Any
     * other state gets the income drawable when incoming is true and the expense drawable
     * otherwise: (22, true) gives gray, (5, true) gives income, (5, false) gives expense.
     */
    public static int getIndicatorDrawable(int stateId, boolean incoming) {
        int result = R.drawable.ic_indicator_expence;
        if (1 != stateId && 4 != stateId && 22 != stateId && 70 != stateId) {
            if (incoming) {
                result = R.drawable.ic_indicator_income;
            }
        } else {
            result = R.drawable.ic_indicator_gray;
        }
        return result;
    }

    /**
     * Uses the same state rule as getIndicatorDrawable but returns color resources, so the two
     * methods must be kept in step for an icon and its background to match.
     */
    public static int getIndicatorColor(int stateId, boolean incoming) {
        int result = R.color.bg_indicator_expence;
        if (1 != stateId && 4 != stateId && 22 != stateId && 70 != stateId) {
            if (incoming) {
                result = R.color.bg_indicator_income;
            }
        } else {
            result = R.color.bg_indicator_gray;
        }
        return result;
    }

    /**
     * Picks the large or small card image for a logo id. Several ids share one image: 1 and 14 map
     * to Visa Classic, 2 and 4 to gold debit, 8 and 9 to the bankomat card. Any id outside 1 to 19
     * falls back to the empty card picture.
     */
    public static int getCardDrawable(boolean big, int cardLogoId) {
        int result;

        if (big) {
            switch (cardLogoId) {
                case 1:
                case 14:
                    result = R.drawable.card_visa_classic_big;
                    break;
                case 2:
                    result = R.drawable.card_visa_gold_debit_big;
                    break;
                case 3:
                    result = R.drawable.card_visa_electron_debit_big;
                    break;
                case 4:
                    result = R.drawable.card_visa_gold_debit_big;
                    break;
                case 5:
                    result = R.drawable.card_master_instalment_big;
                    break;
                case 6:
                    result = R.drawable.card_master_big;
                    break;
                case 7:
                    result = R.drawable.card_master_maestro_travel_big;
                    break;
                case 8:
                    result = R.drawable.card_dina_bankomat_big;
                    break;
                case 9:
                    result = R.drawable.card_dina_bankomat_big;
                    break;
                case 10:
                    result = R.drawable.card_dina_credit_revolvong_big;
                    break;
                case 11:
                    result = R.drawable.card_belmedic_big;
                    break;
                case 12:
                    result = R.drawable.card_visa_electron_vezana_za_205_big;
                    break;
                case 13:
                    result = R.drawable.card_dina_aman_big;
                    break;
                case 15:
                    result = R.drawable.card_nis_agro_big;
                    break;
                case 16:
                    result = R.drawable.card_aman_big;
                    break;
                case 17:
                    result = R.drawable.visa_classic_debit_new_card_big;
                    break;
                case 18:
                    result = R.drawable.visa_platinum_debit_big;
                    break;
                case 19:
                    result = R.drawable.card_visa_gold_debit_big2;
                    break;
                default:
                    result = R.drawable.card_empty_big;
            }
        } else {
            switch (cardLogoId) {
                case 1:
                    result = R.drawable.card_visa_classic;
                    break;
                case 2:
                    result = R.drawable.card_visa_gold_debit;
                    break;
                case 3:
                    result = R.drawable.card_visa_electron_debit;
                    break;
                case 4:
                    result = R.drawable.card_visa_gold_debit;
                    break;
                case 5:
                    result = R.drawable.card_master_instalment;
                    break;
                case 6:
                    result = R.drawable.card_master;
                    break;
                case 7:
                    result = R.drawable.card_master_maestro_travel;
                    break;
                case 8:
                    result = R.drawable.card_dina_bankomat;
                    break;
                case 9:
                    result = R.drawable.card_dina_bankomat;
                    break;
                case 10:
                    result = R.drawable.card_dina_credit_revolvong;
                    break;
                case 11:
                    result = R.drawable.card_belmedic;
                    break;
                case 12:
                    result = R.drawable.card_visa_electron_vezana_za_205;
                    break;
                case 13:
                    result = R.drawable.card_dina_aman;
                    break;
                case 14:
                    result = R.drawable.card_visa_classic;
                    break;
                case 15:
                    result = R.drawable.card_nis_agro;
                    break;
                case 16:
                    result = R.drawable.card_aman;
                    break;
                case 17:
                    result = R.drawable.visa_classic_debit_new_card;
                    break;
                case 18:
                    result = R.drawable.visa_platinum_debit;
                    break;
                case 19:
                    result = R.drawable.card_visa_gold_debit2;
                    break;
                default:
                    result = R.drawable.card_empty;

            }
        }

        return result;
    }

    /**
     * Returns the first card whose first linked account id equals the account's id, or null if no
     * card matches. It needs AppState's cards response to be loaded, the account id to be
     * non-null, and every card scanned to have at least one account id, because get(0) on an empty
     * list throws.
     */
    public static Card findCardByAccount(Account account) {
        Card result = null;
        ArrayList<Card> cards = AppState.getInstance().getCardsResponse().getCards();
        // Only logs each index; it has no effect on the result.
        for (int i=0; i<cards.size(); i++) {
            Log.i("Array getCard", "card " + i);
        }
        String s = account.getAccountId();
        Log.i("Array s ", "length " + s.length());
        for (Card card : cards) {
            // Only the first entry of each card's account id list is compared, so a card linked to
            // the account only through a later entry is not found.
            if (card.getAccountIds().get(0).equals(s)) {
                result = card;
                break;
            }
        }
        return result;
    }

    /**
     * The amount is in hundredths and is shown with a comma for the decimal point and a dot for
     * grouping. For example, 123456 becomes "1.234,56" and -5 becomes "-0,05".
     */
    public static String formatAmount(long amount) {
        // Builds the shared formatter once; later calls reuse the instance stored in
        // sAmountFormat.
        if (sAmountFormat == null) {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator(',');
            otherSymbols.setGroupingSeparator('.');

            sAmountFormat = new DecimalFormat("#,##0.00", otherSymbols);
        }

        return sAmountFormat.format(amount / 100.0);
    }

    /**
     * The amount is in thousandths, with three decimals and the same comma and dot symbols, so
     * 1234567 becomes "1.234,567". A new formatter is built on each call.
     */
    public static String formatAmountPrecise(long amount) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');

        DecimalFormat preciseFormat = new DecimalFormat("#,##0.000", otherSymbols);

        return preciseFormat.format(amount / 1000.0);
    }

    /**
     * Uses hundredths like formatAmount but with the symbols swapped: 123456 becomes "1,234.56".
     */
    public static String formatAmountDotSeparator(long amount) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        otherSymbols.setGroupingSeparator(',');

        DecimalFormat preciseFormat = new DecimalFormat("#,##0.00", otherSymbols);

        return preciseFormat.format(amount / 100.0);
    }

    /**
     * Returns the localized "too simple" message when the PIN fails any of the three checks, or
     * null when it is acceptable. Each check counts adjacent character pairs that match its rule
     * and flags the PIN only when every pair matches, that is, when the count equals pinLen-1.
     */
    public static String validatePinChoice(SecureCharBuffer pin, Context context) {
        int pinLen = pin.length();
        char[] pinChars = pin.getChars();

        boolean pinIsTooSimple = false;

        // all characters equal check
        int cont = 0;
        for (int i = 1; i < pinLen; i++)	{
            if (pinChars[i] == pinChars[i-1]) {
                cont++;
            }
        }
        // "7777" gives cont 3, which equals 3, so it is too simple. A one-character PIN has no
        // pairs, so 0 == 0 flags it. An empty PIN gives 0 against -1 and passes.
        pinIsTooSimple = (cont == pinLen-1);

        // consecutive digits check (steps of +1 or -1, 9 wrapping to 0)
        if (!pinIsTooSimple) {
            cont = 0;
            for (int i = 1; i < pinLen; i++)	{
                // A step of -1 also counts here, so mixed directions match as well. "1234",
                // "3210", "1212" and "8901" (where 9 to 0 is -9) are all flagged.
                if (pinChars[i]-pinChars[i-1] == 1
                        || pinChars[i]-pinChars[i-1] == -1
                        || pinChars[i]-pinChars[i-1] == -9)
                    cont++;
            }
            pinIsTooSimple = (cont == pinLen-1);
        }

        // monotonically decreasing pin check
        if (!pinIsTooSimple) {
            cont = 0;
            for (int i = 1; i < pinLen; i++) {
                // Catches descents that wrap from 0 to 9, a +9 step. "1098" has steps -1, +9 and
                // -1, so it is flagged.
                if (pinChars[i]-pinChars[i-1] == -1
                        || pinChars[i]-pinChars[i-1] == 9)
                    cont++;
            }
            pinIsTooSimple = (cont == pinLen-1);
        }

        String errorMsg = null;
        if (pinIsTooSimple)
            errorMsg = context.getString(R.string.definition_bad_pin_choice_too_simple);
        return errorMsg;
    }


    /**
     * Returns pretty string type representation of account.
     *
     * @param account Account object.
     * @param accounts Accounts object containing appropriate types.
     * @return if found - String, otherwise null.
     */
    public static String getAccountTypeName(Account account, GetAccounts accounts) {
        // Scans the account types in order, and the first type whose id matches wins.
        String result = null;

        for (int i=0; i<accounts.getAccountTypes().size(); i++) {
            if (accounts.getAccountTypes().get(i).getTypeId() == account.getAccountTypeId()) {
                result = accounts.getAccountTypes().get(i).getName();
                break;
            }
        }

        return result;
    }

    /**
     * Returns a string identifier of a group this account type belongs to.
     *
     * Current classification is as follows:
     *  giro - types 1, 4, 6
     *  savings - types 2, 14
     *  goodMorning - types 7, 8
     *  foreignSavings - types 5, 10
     *  loan - type 9
     *  cardAccount - any other type
     *
     * @param aType Account type identifier.
     * @return String id of account group.
     */
    public static String getAccountCategory(Long aType) {
        // Each comparison unboxes aType, so a null argument throws NullPointerException. Unlisted
        // types such as 3 or 11 keep the default "cardAccount".
        String result = "cardAccount";

        if (aType == 4L ||
                aType == 1L ||
                aType == 6L) {
            result = "giro";
        } else if (aType == 14L ||
                aType == 2L) {
            result = "savings";
        } else if (aType == 7L ||
                aType == 8L) {
            result = "goodMorning";
        } else if (aType == 10L ||
                aType == 5L) {
            result = "foreignSavings";
        } else if (aType == 9L) {
            result = "loan";
        }

        return result;
    }

    /**
     * True only when a user is stored (the id is not -1) and either the AppState singleton is
     * missing or its filters have not been loaded. isLoginRequired is the narrower test that
     * ignores filters.
     */
    public static boolean shouldShowLogin(Activity activity) {
        return new AppPreferences(activity).getCurrentUser() != -1 &&
                (AppState.getInstance() == null ||
                AppState.getInstance().getFilters() == null);
    }

    /**
     * True only when a user is stored and the AppState singleton is null. A state whose filters
     * are still null does not count here.
     */
    public static boolean isLoginRequired(Activity activity) {
        return new AppPreferences(activity).getCurrentUser() != -1 &&
                AppState.getInstance() == null;
    }

    /**
     * Writes the shared static flag directly, and the new value is seen by every reader of
     * checkPending.
     */
    public static void setCheckPending(boolean pending) {
        checkPending = pending;
    }

    /**
     * Util function for obtaining name of a Triplet from a list for key.
     *
     * @param key Key in Triplet list
     * @param triplets List of triplets
     *
     * @return If found, string representation of name, otherwise empty String
     */
    public static String findTripletName(String key, ArrayList<Triplet> triplets) {
        // The match ignores case and skips entries with a null key, and the first match wins. A
        // null key argument never matches, so the result is "". Unlike findTripletValue, this
        // method needs a non-null list.
        for (Triplet triplet : triplets) {
            if (triplet.getKey() != null && triplet.getKey().equalsIgnoreCase(key)) {
                return triplet.getName();
            }
        }

        return "";
    }

    /**
     * Util function for obtaining value of a Triplet from a list for key.
     *
     * @param key Key in Triplet list
     * @param triplets List of triplets
     *
     * @return If found, string representation of value, otherwise empty String
     */
    public static String findTripletValue(String key, ArrayList<Triplet> triplets) {
        // A null list is tolerated here and yields "" just as a missing key does.
        if (triplets != null) {
            for (Triplet triplet : triplets) {
                if (triplet.getKey() != null && triplet.getKey().equalsIgnoreCase(key)) {
                    return triplet.getValue();
                }
            }
        }

        return "";
    }

    /**
     * Util function for obtaining value of a KeyValue entry from a list for key.
     *
     * @param key Key in KeyValue list
     * @param triplets List of key-value entries
     *
     * @return If found, string representation of value, otherwise empty String
     */
    public static String findKeyValue(String key, ArrayList<KeyValue> triplets) {
        // There is no null check on the list or on the entry keys, so both must be non-null.
        for (KeyValue triplet : triplets) {
            if (triplet.getKey().equalsIgnoreCase(key)) {
                return triplet.getValue();
            }
        }

        return "";
    }

    /**
     * Utility method to place a new triplet value in a list.  If one with the same key is found
     *     in the list, value is updated for it, otherwise a new entry is added with
     *     key and value.
     *
     * @param key Key of Triplet in list
     * @param value Value to be set for key
     */
    public static void putTriplet(String key, String value, ArrayList<Triplet> triplets) {
        // Matching ignores case, so an updated entry keeps its original key casing, and only the
        // first match changes. When nothing matches, the new Triplet is appended, which mutates
        // the caller's list in place.
        boolean tripletFound = false;
        for (Triplet tr : triplets) {
            if (tr.getKey() != null && tr.getKey().equalsIgnoreCase(key)) {
                tr.setValue(value);
                tripletFound = true;
                break;
            }
        }

        if (!tripletFound) {
            triplets.add(new Triplet(key, value));
        }
    }

    /**
     * Checks whether certain key is absent from key-value list
     *
     * @param key Key being checked for
     * @param keyValues List of key-value entities
     *
     * @return true if key is absent, otherwise false.
     */
    public static boolean isKeyAbsent(String key, ArrayList<hr.fenlevik.mobile.smap.services.msgs.client.android.data.KeyValue> keyValues) {
        // Uses the KeyValue type from the msgs client package, not the imported KeyValue. Keys
        // must be non-null, because equalsIgnoreCase is called on each one.
        for (hr.fenlevik.mobile.smap.services.msgs.client.android.data.KeyValue type : keyValues) {
            if (type.getKey().equalsIgnoreCase(key)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Formats provided calendar date to a pretty string representation.
     *
     * @param date Date to be formatted.
     * @return String
     */
    public static String formatDate(Calendar date) {
        // The pattern gives a two-digit day, a two-digit month and a four-digit year, each
        // followed by a dot, including a trailing dot. The formatter is built once with the
        // default locale and time zone, and it formats in its own zone, not the Calendar's.
        if (sDateFormat == null) {
            sDateFormat = new SimpleDateFormat("dd.MM.yyyy.");
        }

        return sDateFormat.format(date.getTime());
    }

    public static ArrayList<String> getCurrencyCodes() {
        // Builds a new mutable list on each call, so callers may change it without affecting
        // others. It holds eight codes in a fixed order with EUR first.
        ArrayList<String> result = new ArrayList<String>();
        result.add("EUR");
        result.add("USD");
        result.add("RUB");
        result.add("RSD");
        result.add("CAD");
        result.add("AUD");
        result.add("CHF");
        result.add("GBP");

        return result;
    }
}
