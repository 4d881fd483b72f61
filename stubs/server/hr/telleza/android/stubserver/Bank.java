package hr.telleza.android.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in bank server (BankServer): the retail banking service (JimbaNgRetailCaRs,
 * and JimbaNgRetailDemo for the demo user) and the messages service (Msgs) over the state of the
 * data file. Records are kept in their wire form, with the keys of the app's CarsServiceClient and
 * MessagesServiceClient data shapes; amounts are Value objects in hundredths.
 */
final class Bank {
    /** Cars methods that answer without a session (before login: exchange rates, become a client). */
    private static final List<String> PUBLIC = Arrays.asList("getExchangeLists", "getCurrencies", "getProducts", "setApplyForProduct", "echo");
    /** Cars methods that query one of the user's lists. */
    private static final Map<String, String> LISTS = Map.of("getTransactions", "transactions", "getPayments", "payments",
            "getExchanges", "exchanges", "getCardTransactions", "cardTransactions", "getSavingTransactions", "savingTransactions");
    /** Transaction state ids (the app's TransactionItem reads them; 1/4/22/70 are pending) and the generic query types' states. */
    private static final String EXECUTED = "2";
    private static final Map<String, String> QUERY_STATES = Map.of("RESERVATION", "4");

    private final Map<String, Object> state;
    private final Auth auth;

    Bank(Map<String, Object> state, Auth auth) {
        this.state = state;
        this.auth = auth;
        dates(state);
        for (Object u : users()) for (Object a : list(m(u), "accounts")) refresh(m(a));
    }

    /** Turns the data file's relative dates, "today-3" or "today+30", into dates (10:00 that day). */
    private static void dates(Object node) {
        if (node instanceof List) for (Object v : (List<?>) node) dates(v);
        if (!(node instanceof Map)) return;
        for (Map.Entry<String, Object> e : m(node).entrySet()) {
            String v = e.getValue() instanceof String ? (String) e.getValue() : "";
            if (!v.matches("today[+-]\\d+")) {
                dates(e.getValue());
                continue;
            }
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(v.substring(5)));
            c.set(Calendar.HOUR_OF_DAY, 10);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            e.setValue(Json.date(c));
        }
    }

    static boolean isPublic(String method) {
        return PUBLIC.contains(method);
    }

    // ---- small helpers over the JSON model

    @SuppressWarnings("unchecked")
    static Map<String, Object> m(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> owner, String key) {
        Object v = owner.get(key);
        if (!(v instanceof List)) owner.put(key, v = new ArrayList<>());
        return (List<Object>) v;
    }

    private List<Object> users() {
        return list(state, "users");
    }

    private static Map<String, Object> find(Collection<Object> records, String key, Object value) {
        for (Object r : records) if (value != null && value.toString().equals(String.valueOf(m(r).get(key)))) return m(r);
        return null;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static Map<String, Object> value(String currency, long amount) {
        return Lbs.map("currencyCode", currency, "amount", amount);
    }

    private static long amount(Object value) {
        return value == null ? 0 : Lbs.num(m(value).get("amount"));
    }

    private static String currency(Object value) {
        return value == null ? null : (String) m(value).get("currencyCode");
    }

    private static Map<String, Object> balance(Map<String, Object> account) {
        return m(list(account, "balance").get(0));
    }

    /** Triplets go back with a name (the app reads some by name), defaulting to the key. */
    private static void put(Map<String, Object> record, String key, String name, String value) {
        List<Object> props = list(record, "additionalProperties");
        Map<String, Object> t = find(props, "key", key);
        if (t == null) props.add(t = Lbs.map("key", key, "name", name, "value", null));
        if (t.get("name") == null) t.put("name", name);
        t.put("value", value);
    }

    private static String get(Map<String, Object> record, String key) {
        Object props = record.get("additionalProperties");
        Map<String, Object> t = props instanceof List ? find(list(record, "additionalProperties"), "key", key) : null;
        return t == null ? null : (String) t.get("value");
    }

    static String format(long hundredths) {
        DecimalFormatSymbols s = new DecimalFormatSymbols(Locale.US);
        s.setDecimalSeparator(',');
        s.setGroupingSeparator('.');
        return new DecimalFormat("#,##0.00", s).format(hundredths / 100.0);
    }

    /** Keeps an account's shown available amount in step with its balance. */
    private static void refresh(Map<String, Object> account) {
        put(account, "availableAmount", "Available balance", format(amount(balance(account))) + " " + currency(balance(account)));
        if (get(account, "instantBalance") != null) put(account, "instantBalance", "Balance", get(account, "availableAmount"));
        // A loan's balance is what is still owed: repaid and remaining follow it.
        if (get(account, "remaining") != null) {
            put(account, "remaining", "Remaining", String.valueOf(-amount(balance(account))));
            put(account, "covered", "Repaid", String.valueOf(Long.parseLong(get(account, "total")) + amount(balance(account))));
        }
    }

    static long time(Object date) {
        if (date instanceof Calendar) return ((Calendar) date).getTimeInMillis();
        for (String f : new String[] {Json.DATE, "dd.MM.yyyy", "dd-MM-yyyy", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f, Locale.US).parse(str(date)).getTime();
            } catch (Exception e) {
                // next form
            }
        }
        return 0;
    }

    private String nextId(String prefix) {
        long n = Lbs.num(state.get("seq")) + 1;
        state.put("seq", n);
        return prefix + n;
    }

    Map<String, Object> demoUser() {
        for (Object o : users()) if (Boolean.TRUE.equals(m(o).get("demo"))) return m(o);
        throw new BankServer.Fault(1000, "No demo user.");
    }

    private Map<String, Object> account(Map<String, Object> user, String key, Object value) {
        return find(list(user, "accounts"), key, value);
    }

    // ---- Cars

    Object cars(Map<String, Object> u, BankServer.Call c) {
        if (u == null && !isPublic(c.method)) throw new BankServer.Fault(100000002, "Unknown session.");
        Object p0 = c.params.isEmpty() ? null : c.params.values().iterator().next();
        if (LISTS.containsKey(c.method)) return query(u, list(u, LISTS.get(c.method)), filters(c), c.params.get("sorter"));
        switch (c.method) {
            case "echo":
                return null;
            case "login":
                return Lbs.map("userProperties", u.get("properties"), "payCodes", state.get("payCodes"),
                        "accounts", accounts(u), "cards", cards(u, null), "paymentCfg", u.get("paymentCfg"));
            case "getAccounts":
                return accounts(u);
            case "getCards":
                return cards(u, null);
            case "getCard":
                return cards(u, c.param("cardId"));
            case "getSavings":
                return Lbs.map("savingTypes", state.get("savingTypes"), "savings", list(u, "savings"),
                        "lastSavingTransactions", query(u, list(u, "savingTransactions"), Lbs.map("count", "5"), null));
            case "getLoans":
                return Lbs.map("loanTypes", state.get("loanTypes"), "loans", list(u, "loans"));
            case "getBudgetaryCodes":
                return state.get("budgetaryCodes");
            case "getPayCodes":
                return state.get("payCodes");
            case "getCurrencies":
                return state.get("currencies");
            case "getProducts":
                return query(u, list(state, "products"), filters(c), c.params.get("sorter"));
            case "getExchangeLists":
                return new ArrayList<>(Arrays.asList(exchangeList(c.params.get("date") != null ? c.params.get("date") : Calendar.getInstance(), str(c.param("baseCurrency")))));
            case "getDefaultAccount": {
                List<Object> numbers = new ArrayList<>();
                for (Object a : list(u, "accounts")) if ("giro".equals(category(m(a)))) numbers.add(m(a).get("accountNumber"));
                return Lbs.map("defaultAccount", u.get("defaultAccount"), "accounts", numbers);
            }
            case "setDefaultAccount": {
                Map<String, Object> a = account(u, "accountNumber", c.param("account"));
                if (a == null) return Lbs.map("failed", true, "failedDescription", "Unknown account.");
                u.put("defaultAccount", a.get("accountNumber"));
                return Lbs.map("failed", false, "failedDescription", null);
            }
            case "getUserSettings":
                return list(u, "userSettings");
            case "setUserSettings":
                u.put("userSettings", c.param("currencyCodes"));
                return null;
            case "setAccountSettings": {
                Map<String, Object> a = account(u, "accountId", c.param("accountId"));
                if (a == null) throw new BankServer.Fault(100, "Unknown account.");
                for (Object kv : (List<?>) c.param("settings")) store(list(a, "settings"), "key", m(kv), null);
                return null;
            }
            case "getBeneficiaries":
                return list(u, "beneficiaries");
            case "setBeneficiary":
                store(list(u, "beneficiaries"), "beneficiaryId", m(c.param("beneficiary")), "B");
                return null;
            case "deleteBeneficiary":
                remove(list(u, "beneficiaries"), "beneficiaryId", c.param("beneficiaryId"), "beneficiary");
                return null;
            case "getTemplates": {
                List<Object> out = new ArrayList<>();
                for (Object t : list(u, "templates")) {
                    Object type = c.params.get("typeId");
                    if (type == null || type.toString().equals(get(m(m(t).get("payment")), "paymentType"))) out.add(t);
                }
                return out;
            }
            case "setTemplate":
                store(list(u, "templates"), "templateId", m(c.param("template")), "T");
                return "The template is saved.";
            case "deleteTemplate":
                remove(list(u, "templates"), "templateId", c.param("templateId"), "template");
                return "The template is deleted.";
            case "getGenericTransactions": {
                List<Object> out = new ArrayList<>();
                for (Object t : list(u, "transactions")) if (str(m(t).get("status")).equals(QUERY_STATES.get(str(c.param("queryType"))))) out.add(t);
                return query(u, out, filters(c), c.params.get("sorter"));
            }
            case "getCardLimits": {
                Map<String, Object> res = Lbs.map("cardIds", new ArrayList<>(), "amounts", new ArrayList<>(), "descriptions", new ArrayList<>());
                for (Object l : query(u, list(u, "cardLimits"), filters(c), null)) {
                    list(res, "cardIds").add(m(l).get("cardId"));
                    list(res, "amounts").add(m(l).get("amount"));
                    list(res, "descriptions").add(m(l).get("description"));
                }
                return res;
            }
            case "setCardLimit": {
                Map<String, Object> card = find(list(u, "cards"), "cardId", c.param("cardId"));
                long amount = Lbs.num(c.param("amount"));
                if (card == null || amount < 0) return Lbs.map("cardId", c.param("cardId"), "reason", "The limit can't be changed.", "status", false);
                String type = str(c.param("limitType"));
                if (card.get("limitContracted") != null && type.equals(currency(card.get("limitContracted")))) {
                    // The contracted limit: what is available moves with it.
                    m(card.get("limitAvailable")).put("amount", amount(card.get("limitAvailable")) + amount - amount(card.get("limitContracted")));
                    m(card.get("limitContracted")).put("amount", amount);
                    put(card, "availableAmount", "Available limit", format(amount(card.get("limitAvailable"))));
                    return Lbs.map("cardId", card.get("cardId"), "reason", "The limit is changed.", "status", true);
                }
                Map<String, Object> l = null;
                for (Object o : list(u, "cardLimits")) if (card.get("cardId").equals(m(o).get("cardId")) && type.equals(m(o).get("description"))) l = m(o);
                if (l == null) list(u, "cardLimits").add(l = Lbs.map("cardId", card.get("cardId"), "description", type, "amount", null));
                l.put("amount", value(type.length() == 3 ? type : currency(card.get("limitContracted")), amount));
                return Lbs.map("cardId", card.get("cardId"), "reason", "The limit is changed.", "status", true);
            }
            case "blockCard": {
                List<Object> out = new ArrayList<>();
                for (Object id : (List<?>) c.param("cardIds")) {
                    Map<String, Object> card = find(list(u, "cards"), "cardId", id);
                    if (card != null) {
                        card.put("active", false);
                        put(card, "cardStatus", "Status", "Blocked");
                        put(card, "blockReason", "Reason", str(c.params.get("reason")));
                    }
                    out.add(Lbs.map("cardId", id, "status", card != null, "reason", card != null ? "The card is blocked." : "Unknown card."));
                }
                return out;
            }
            case "activateCard": {
                Map<String, Object> card = find(list(u, "cards"), "cardId", c.param("cardId"));
                String number = card == null ? "" : str(card.get("cardNumber"));
                if (card == null || !number.endsWith(str(c.param("activationCode"))) || "Blocked".equals(get(card, "cardStatus"))) return false;
                card.put("active", true);
                put(card, "cardStatus", "Status", "Active");
                return true;
            }
            case "setSaving":
                return saving(u, c);
            case "setApplyForProduct": {
                Map<String, Object> a = m(c.param("applyForProduct"));
                if (a.get("productId") != null && find(list(state, "products"), "id", a.get("productId")) == null) throw new BankServer.Fault(100, "Unknown product.");
                String id = nextId("A");
                list(state, "applications").add(Lbs.map("id", id, "application", a));
                return id;
            }
            case "getCASAlias":
                return alias(m(c.param("aliasRequest")));
            case "validatePayment":
            case "validatePaymentCas":
                return pay(u, m(p0), false);
            case "setPayment":
            case "setPayment_mac":
            case "setPaymentCas_mac": {
                Map<String, Object> p = m(p0), amt = p == null ? null : m(p.get("sourceAmount"));
                // The token signs destination account + amount + currency (Java concatenation: null is "null").
                if (p != null && c.method.endsWith("_mac") && !Boolean.TRUE.equals(u.get("demo"))) {
                    auth.checkMac(c, u, p.get("destinationAccountNumber") + String.valueOf(amt == null ? null : amt.get("amount")) + (amt == null ? null : amt.get("currencyCode")));
                }
                return pay(u, p, true);
            }
            case "setExchange":
                return new ArrayList<>(Arrays.asList(exchange(u, m(c.param("exchange")))));
            default:
                throw new BankServer.Fault(1000, "Unknown method: " + c.service + "/" + c.method);
        }
    }

    /** Replaces the record with the same id, or adds it under a new id (prefix) when it has none. */
    private void store(List<Object> records, String idKey, Map<String, Object> record, String prefix) {
        Map<String, Object> old = find(records, idKey, record.get(idKey));
        if (old != null) records.remove(old);
        if (record.get(idKey) == null && prefix != null) record.put(idKey, nextId(prefix));
        records.add(record);
    }

    private static void remove(List<Object> records, String key, Object id, String what) {
        Map<String, Object> r = find(records, key, id);
        if (r == null) throw new BankServer.Fault(100, "Unknown " + what + ".");
        records.remove(r);
    }

    private static String category(Map<String, Object> account) {
        long type = Lbs.num(account.get("accountTypeId"));
        return type == 1 || type == 4 || type == 6 ? "giro" : "other";
    }

    private Map<String, Object> accounts(Map<String, Object> u) {
        return Lbs.map("accountTypes", state.get("accountTypes"), "accounts", list(u, "accounts"),
                "lastTransactions", query(u, list(u, "transactions"), Lbs.map("count", "5"), null));
    }

    private Map<String, Object> cards(Map<String, Object> u, Object cardId) {
        List<Object> cards = list(u, "cards");
        if (cardId != null) {
            Map<String, Object> card = find(cards, "cardId", cardId);
            if (card == null) throw new BankServer.Fault(100, "Unknown card.");
            cards = new ArrayList<>(Arrays.asList(card));
        }
        return Lbs.map("cardTypes", state.get("cardTypes"), "cards", cards);
    }

    private static Map<String, Object> filters(BankServer.Call c) {
        Map<String, Object> f = new LinkedHashMap<>();
        Object l = c.params.get("filters");
        if (l instanceof List) for (Object kv : (List<?>) l) if (kv instanceof Map) f.put(str(m(kv).get("key")), m(kv).get("value"));
        return f;
    }

    /**
     * Filters (dateFrom, dateTo, minAmount, maxAmount, currency, description, recipient, count,
     * accountId and any other record key) and orders by date, newest first unless sorter is "asc".
     */
    private List<Object> query(Map<String, Object> u, List<Object> records, Map<String, Object> f, Object sorter) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> acc = u == null || f.get("accountId") == null ? null : account(u, "accountId", f.get("accountId"));
        for (Object o : records) {
            Map<String, Object> r = m(o);
            Object amt = r.containsKey("amount") ? r.get("amount") : r.get("sourceAmount");
            long date = time(r.get(r.containsKey("date") ? "date" : "listDate"));
            boolean ok = true;
            for (Map.Entry<String, Object> e : f.entrySet()) {
                String k = e.getKey(), v = str(e.getValue()), text = (str(r.get("description")) + " " + str(get(r, "purpose"))).toLowerCase();
                if (e.getValue() == null) continue; // a missing filter value filters nothing
                switch (k) {
                    case "count":
                    case "":
                        break;
                    case "dateFrom": ok &= date >= time(v); break;
                    case "dateTo": ok &= date <= time(v) + (v.length() <= 10 ? 86399999 : 0); break;
                    case "minAmount": ok &= Math.abs(amount(amt)) >= Long.parseLong(v); break;
                    case "maxAmount": ok &= Math.abs(amount(amt)) <= Long.parseLong(v); break;
                    case "currency": ok &= amt == null || v.equals(currency(amt)); break;
                    case "description": ok &= text.contains(v.toLowerCase()); break;
                    case "recipient":
                        ok &= (str(r.get("beneficiaryAccountNumber")) + str(r.get("destinationAccountNumber")) + str(get(r, "recipientName"))).toLowerCase().contains(v.toLowerCase());
                        break;
                    case "accountId":
                        ok &= r.containsKey("accountId") ? v.equals(r.get("accountId")) : acc == null
                                || acc.get("accountNumber").equals(r.get("sourceAccountNumber")) || acc.get("accountNumber").equals(r.get("destinationAccountNumber"));
                        break;
                    default: ok &= !r.containsKey(k) || v.equals(str(r.get(k)));
                }
            }
            if (ok) out.add(r);
        }
        boolean asc = "asc".equalsIgnoreCase(str(sorter));
        out.sort((a, b) -> {
            int d = Long.compare(time(m(a).get("date")), time(m(b).get("date")));
            return asc ? d : -d;
        });
        if (f.get("count") != null) {
            int n = Integer.parseInt(str(f.get("count")));
            if (out.size() > n) out = new ArrayList<>(out.subList(0, n));
        }
        return out;
    }

    /** The default account of the user who registered the alias, of the kind and in the form the app sends it. */
    private Map<String, Object> alias(Map<String, Object> req) {
        String alias = str(req.get("alias")).replace(" ", "");
        for (Object o : users()) {
            Map<String, Object> u = m(o);
            boolean registered = list(u, "aliases").contains(Lbs.map("kind", req.get("aliasKind"), "alias", alias));
            for (Object a : list(u, "accounts")) {
                Map<String, Object> acc = m(a);
                boolean match = registered && acc.get("accountNumber").equals(u.get("defaultAccount"));
                if (match && !Boolean.TRUE.equals(u.get("demo"))) {
                    Map<String, Object> p = Lbs.map("name", null, "surname", null, "street", null, "city", null, "zip", null);
                    for (Object kv : list(u, "properties")) if (p.containsKey(m(kv).get("key"))) p.put((String) m(kv).get("key"), m(kv).get("value"));
                    return Lbs.map("accountId", acc.get("accountNumber"), "type", req.get("aliasKind"), "currency", currency(balance(acc)),
                            "name", p.get("name") + " " + p.get("surname"), "street", p.get("street"), "city", p.get("city"), "zip", p.get("zip"),
                            "isDefault", acc.get("accountNumber").equals(u.get("defaultAccount")), "nickname", null, "failed", false, "failedDescription", null);
                }
            }
        }
        return Lbs.map("failed", true, "failedDescription", "No account is registered for this alias.");
    }

    // ---- money

    /** The newest exchange list: exchanges and conversions go at its rates. */
    private Map<String, Object> current() {
        Map<String, Object> newest = null;
        for (Object l : list(state, "exchangeLists")) if (newest == null || time(m(l).get("listDate")) > time(newest.get("listDate"))) newest = m(l);
        return newest;
    }

    /** The list held for date's day in base currency (one without rates when none is held); "rate" is the unit count. */
    private Map<String, Object> exchangeList(Object date, String base) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Map<String, Object> held = null, out = Lbs.map("listDate", date, "baseCurrencyCode", base, "exchangeListEntries", new ArrayList<>());
        for (Object l : list(state, "exchangeLists")) if (day.format(time(m(l).get("listDate"))).equals(day.format(time(date)))) held = m(l);
        if (held == null) return out;
        out.put("listDate", held.get("listDate"));
        List<Object> codes = new ArrayList<>(Arrays.asList(held.get("baseCurrencyCode")));
        for (Object e : list(held, "exchangeListEntries")) codes.add(m(e).get("currencyCode"));
        for (Object code : codes) {
            if (code.equals(base)) continue;
            List<Object> rates = new ArrayList<>();
            for (Object r : list(m(list(held, "exchangeListEntries").get(0)), "rates")) {
                String name = str(m(r).get("rateName"));
                BigDecimal rate = "rate".equals(name) ? rate(held, str(code), name) : rate(held, str(code), name).divide(rate(held, base, name), 4, RoundingMode.HALF_UP);
                rates.add(Lbs.map("rateName", name, "amount", rate.toPlainString()));
            }
            list(out, "exchangeListEntries").add(Lbs.map("currencyCode", code, "rates", rates));
        }
        return out;
    }

    /** The rate of one unit of currency in the current list's base currency: buy, sell or middle. */
    private BigDecimal rate(String currency, String name) {
        return rate(current(), currency, name);
    }

    private BigDecimal rate(Map<String, Object> list, String currency, String name) {
        if (currency.equals(list.get("baseCurrencyCode"))) return BigDecimal.ONE;
        Map<String, Object> e = find(list(list, "exchangeListEntries"), "currencyCode", currency);
        Map<String, Object> r = e == null ? null : find(list(e, "rates"), "rateName", name);
        if (r == null) throw new BankServer.Fault(100, "No exchange rate for " + currency + ".");
        return new BigDecimal(r.get("amount").toString());
    }

    private long convert(long amount, String from, String to, String fromRate, String toRate) {
        if (from.equals(to)) return amount;
        return BigDecimal.valueOf(amount).multiply(rate(from, fromRate)).divide(rate(to, toRate), 0, RoundingMode.HALF_UP).longValue();
    }

    private void move(Map<String, Object> u, Map<String, Object> acc, long delta, String other, String text) {
        Map<String, Object> b = balance(acc);
        b.put("amount", amount(b) + delta);
        refresh(acc);
        Map<String, Object> t = Lbs.map("transactionId", nextId("TR"), "accountId", acc.get("accountId"), "beneficiaryAccountNumber", other,
                "amount", value(currency(b), delta), "balance", value(currency(b), amount(b)), "date", Calendar.getInstance(),
                "description", text, "status", EXECUTED, "statusDescription", "Executed", "additionalProperties", new ArrayList<>());
        put(t, "amount", "Amount", format(delta) + " " + currency(b));
        list(u, "transactions").add(t);
    }

    private Map<String, Object> owner(String accountNumber) {
        for (Object o : users()) if (account(m(o), "accountNumber", accountNumber) != null) return m(o);
        return null;
    }

    /** Validates a payment (funds, limit, accounts) and, when execute, moves the money and keeps it in history. */
    private Map<String, Object> pay(Map<String, Object> u, Map<String, Object> p, boolean execute) {
        if (p == null) throw new BankServer.Fault(1000, "Bad request: no payment.");
        Map<String, Object> v = new LinkedHashMap<>(p);
        v.put("additionalProperties", new ArrayList<>(list(p, "additionalProperties")));
        for (Object t : list(v, "additionalProperties")) if (m(t).get("name") == null) m(t).put("name", m(t).get("key"));
        Map<String, Object> src = account(u, "accountNumber", p.get("sourceAccountNumber"));
        // The app sends the account number as typed or in its dashed form (160-0000000200001-01).
        String dest = str(p.get("destinationAccountNumber")).replace("-", "");
        long amt = amount(p.get("sourceAmount"));
        Map<String, Object> destUser = owner(dest);
        Map<String, Object> destAcc = destUser == null ? null : account(destUser, "accountNumber", dest);
        String error = null;
        if (src == null) error = "Choose one of your accounts to pay from.";
        else if (amt <= 0) error = "Enter an amount.";
        else if (dest.isEmpty() || dest.equals(src.get("accountNumber"))) error = "Enter the recipient's account.";
        else if (!currency(balance(src)).equals(currency(p.get("sourceAmount")))) error = "The amount must be in the account's currency.";
        else if (amount(balance(src)) < amt) error = "Insufficient funds.";
        else if (u.get("paymentLimit") != null && amt > Lbs.num(u.get("paymentLimit"))) error = "The amount exceeds your payment limit of " + format(Lbs.num(u.get("paymentLimit"))) + ".";
        long credit = 0;
        if (error == null && destAcc != null) {
            String to = currency(balance(destAcc));
            credit = to.equals(currency(p.get("destinationAmount"))) ? amount(p.get("destinationAmount")) : convert(amt, currency(balance(src)), to, "middle", "middle");
        }
        put(v, "executionStatus", "executionStatus", String.valueOf(error == null));
        put(v, "fee", "Fee", format(0));
        String message = error;
        if (error == null && execute) {
            String text = get(v, "description") != null ? get(v, "description") : "Payment";
            move(u, src, -amt, dest, text);
            if (destAcc != null) move(destUser, destAcc, credit, str(src.get("accountNumber")), text);
            v.put("paymentId", nextId("P"));
            v.put("date", p.get("date") != null ? p.get("date") : Calendar.getInstance());
            v.put("status", "EXECUTED");
            v.put("statusDescription", "Executed");
            put(v, "refreshWaitTime", "refreshWaitTime", "1000");
            put(v, "purpose", "Purpose", text);
            put(v, "recipientAccount", "Recipient account", dest);
            put(v, "transactionTime", "Time", new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime()));
            // History shows a payment from the paying account's side, as the app reads it: the amount leaves it.
            Map<String, Object> h = new LinkedHashMap<>(v);
            h.put("sourceAmount", value(currency(p.get("sourceAmount")), -amt));
            h.remove("instruction"); // a history record is a Payment, which has no instruction
            list(u, "payments").add(h);
            message = "The payment is executed.";
        } else if (error == null) {
            v.put("status", "VALIDATED");
            message = "The payment is valid.";
        } else {
            v.put("status", "REJECTED");
        }
        return Lbs.map("validatedPayment", v, "messages", new ArrayList<>(Arrays.asList(message)));
    }

    /** Buys or sells currency between two own accounts at the list's rates; "isValidation" only quotes. */
    private Map<String, Object> exchange(Map<String, Object> u, Map<String, Object> p) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        v.put("additionalProperties", new ArrayList<>(list(p, "additionalProperties")));
        for (Object t : list(v, "additionalProperties")) if (m(t).get("name") == null) m(t).put("name", m(t).get("key"));
        // The app sends the accounts' ids in the account number fields.
        Map<String, Object> src = account(u, "accountId", p.get("sourceAccountNumber"));
        Map<String, Object> dst = account(u, "accountId", p.get("destinationAccountNumber"));
        String error = null;
        if (src == null || dst == null || currency(balance(src)).equals(currency(balance(dst)))) {
            error = "Choose two of your accounts in different currencies.";
        } else {
            String from = currency(balance(src)), to = currency(balance(dst)), cur = currency(p.get("sourceAmount"));
            long given = amount(p.get("sourceAmount"));
            if (given <= 0 || (!from.equals(cur) && !to.equals(cur))) cur = null;
            long debit = cur == null ? 0 : to.equals(cur) ? convert(given, to, from, "sell", "buy") : given;
            long credit = cur == null ? 0 : to.equals(cur) ? given : convert(given, from, to, "buy", "sell");
            String foreign = from.equals(current().get("baseCurrencyCode")) ? to : from;
            BigDecimal rate = rate(foreign, foreign.equals(to) ? "sell" : "buy");
            long base = foreign.equals(to) ? debit : credit;
            if (cur == null) error = "Enter an amount.";
            else if (amount(balance(src)) < debit) error = "Insufficient funds.";
            else if ("true".equals(get(p, "isValidation"))) {
                put(v, "exVexchangeRate", "exVexchangeRate", rate.toPlainString());
                put(v, "exVtotal", "exVtotal", format(base));
                return Lbs.map("validatedPayment", v, "messages", new ArrayList<>(Arrays.asList("Rate " + rate.toPlainString() + ".")));
            } else {
                move(u, src, -debit, str(dst.get("accountNumber")), "Exchange " + from + "/" + to);
                move(u, dst, credit, str(src.get("accountNumber")), "Exchange " + from + "/" + to);
                v.put("paymentId", nextId("X"));
                v.put("sourceAmount", value(from, debit));
                v.put("destinationAmount", value(to, credit));
                v.put("date", Calendar.getInstance());
                v.put("status", "EXECUTED");
                v.put("statusDescription", "Executed");
                put(v, "executionStatus", "executionStatus", "true");
                put(v, "refreshWaitTime", "refreshWaitTime", "1000");
                put(v, "transactionType", "Type", "Exchange");
                put(v, "exchangeRate", "Rate", rate.toPlainString());
                list(u, "exchanges").add(v);
                return Lbs.map("validatedPayment", v, "messages", new ArrayList<>(Arrays.asList("The exchange is executed.")));
            }
        }
        put(v, "executionStatus", "executionStatus", "false");
        return Lbs.map("validatedPayment", v, "messages", new ArrayList<>(Arrays.asList(error)));
    }

    /** Opens a saving from an account: the amount leaves the account and becomes the saving's balance. */
    private Object saving(Map<String, Object> u, BankServer.Call c) {
        Map<String, Object> acc = account(u, "accountId", c.param("accountId"));
        if (acc == null) acc = account(u, "accountNumber", c.param("accountId"));
        Map<String, Object> amt = m(c.param("amount"));
        if (acc == null || amt == null || amount(amt) <= 0 || amount(balance(acc)) < amount(amt)
                || !currency(balance(acc)).equals(currency(amt))) return false;
        String id = nextId("S");
        move(u, acc, -amount(amt), id, "Saving " + id);
        list(u, "savings").add(Lbs.map("savingsId", id, "settings", new ArrayList<>(Arrays.asList(Lbs.map("key", "period", "value", str(c.params.get("period"))))),
                "currentBalance", value(currency(amt), amount(amt)), "targetBalance", value(currency(amt), amount(amt)), "savingNumber", id,
                "interestRate", c.params.get("interestRate"), "typeId", c.params.get("typeId"), "additionalProperties", new ArrayList<>()));
        list(u, "savingTransactions").add(Lbs.map("transactionId", nextId("ST"), "savingId", id, "amount", value(currency(amt), amount(amt)),
                "date", Calendar.getInstance(), "description", "Deposit", "additionalProperties", new ArrayList<>()));
        return true;
    }

    // ---- Msgs

    Object msgs(Map<String, Object> u, BankServer.Call c) {
        List<Object> msgs = list(u, "messages");
        switch (c.method) {
            case "getMessages":
            case "getMessageCount": {
                Map<String, Object> q = c.params.get("query") == null ? new LinkedHashMap<>() : m(c.params.get("query"));
                List<Object> found = new ArrayList<>();
                for (Object o : msgs) if (matches(m(o), list(q, "filters"))) found.add(o);
                if ("getMessageCount".equals(c.method)) {
                    long n = 0;
                    for (Object o : found) if (find(list(m(o), "tags"), "key", "READ") == null) n++;
                    return n;
                }
                Map<String, Object> order = q.get("order") == null ? Lbs.map("type", "desc", "value", "time") : m(q.get("order"));
                String key = str(order.get("value"));
                found.sort((a, b) -> {
                    int d = "time".equals(key) ? Long.compare(time(m(a).get(key)), time(m(b).get(key))) : str(m(a).get(key)).compareTo(str(m(b).get(key)));
                    return "asc".equalsIgnoreCase(str(order.get("type"))) ? d : -d;
                });
                long unread = 0;
                for (Object o : msgs) if (find(list(m(o), "tags"), "key", "READ") == null) unread++;
                int from = (int) Math.min(found.size(), Lbs.num(q.get("offset")));
                int to = q.get("limit") == null ? found.size() : (int) Math.min(found.size(), from + Lbs.num(q.get("limit")));
                return Lbs.map("messages", new ArrayList<>(found.subList(from, to)), "unreadCount", unread, "totalCount", (long) found.size());
            }
            case "markMessageAs":
            case "markMessagesAs": {
                List<?> ids = "markMessageAs".equals(c.method) ? Arrays.asList(c.param("messageId")) : (List<?>) c.param("messageIds");
                for (Object id : ids) {
                    Map<String, Object> msg = find(msgs, "messageId", id);
                    if (msg == null) throw new BankServer.Fault(100, "Unknown message.");
                    for (Object tag : (List<?>) c.param("tags")) if (find(list(msg, "tags"), "key", tag) == null) list(msg, "tags").add(Lbs.map("key", tag, "value", ""));
                }
                return null;
            }
            case "deleteMessages":
                for (Object id : (List<?>) c.param("messageIds")) remove(msgs, "messageId", id, "message");
                return null;
            case "changeUserProps": {
                List<Object> props = list(u, "userProps");
                for (String k : new String[] {"deleted", "addedOrUpdated"}) {
                    if (!(c.params.get(k) instanceof List)) continue;
                    for (Object kv : (List<?>) c.params.get(k)) {
                        store(props, "key", m(kv), null);
                        if ("deleted".equals(k)) props.remove(kv);
                    }
                }
                return null;
            }
            default:
                throw new BankServer.Fault(1000, "Unknown method: Msgs/" + c.method);
        }
    }

    /** A CriteriaFilter {name, type, values}: "tags" match any tag key; types starting "not"/"ne" negate. */
    private static boolean matches(Map<String, Object> msg, List<Object> filters) {
        for (Object o : filters) {
            Map<String, Object> f = m(o);
            List<Object> values = list(f, "values");
            String name = str(f.get("name"));
            boolean hit = false;
            if ("tags".equals(name)) {
                for (Object t : list(msg, "tags")) hit |= values.contains(m(t).get("key"));
            } else {
                hit = values.contains(str(msg.get(name)));
            }
            String type = str(f.get("type")).toLowerCase();
            if (hit == (type.startsWith("not") || type.startsWith("ne"))) return false;
        }
        return true;
    }
}
