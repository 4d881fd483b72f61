package hr.telleza.android.stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in bank server (BankServer): the location service, CALBS getEois: branches and
 * ATMs of the data file's "lbs" block, as the app's location tables (EOI, ADR, GEO, EOG, CNT, PRP,
 * IND, TYP, CTR). Each place carries the snapshot it last changed in ("snap"), or was deleted in
 * ("deleted": true). An unknown snapshot id gets the full set; a known one gets the places changed
 * since then and the deletions, with lSnapId the latest.
 */
final class Lbs {
    /** Property keys of a place; the PRP id of key k of place p is p * 100 + index of k, its "main" prop p * 100 + MAIN, its IND id p. */
    private static final List<String> KEYS = Arrays.asList("name", "tel", "work",
            "hours_mon", "hours_tue", "hours_wed", "hours_thu", "hours_fri", "hours_sat", "hours_sun");
    private static final int MAIN = 99;

    private final Map<String, Object> data;

    Lbs(Map<String, Object> data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    Object getEois(BankServer.Call c) {
        long latest = 0;
        for (Object o : (List<Object>) data.get("places")) latest = Math.max(latest, num(((Map<String, Object>) o).get("snap")));
        Object id = c.params.get("id");
        long since = id instanceof Long ? (Long) id : -1;
        boolean full = since < 1 || since > latest;

        Map<String, List<Object>> t = new LinkedHashMap<>();
        for (String k : new String[] {"eois", "addrs", "geos", "eoigeo", "cnts", "props", "iprops", "dels"}) t.put(k, new ArrayList<>());
        Map<String, List<Object>> dels = new LinkedHashMap<>();
        for (Object o : (List<Object>) data.get("places")) {
            Map<String, Object> p = (Map<String, Object>) o;
            boolean deleted = Boolean.TRUE.equals(p.get("deleted"));
            if (full ? deleted : num(p.get("snap")) <= since) continue;
            long pid = num(p.get("id"));
            if (deleted) {
                for (String table : new String[] {"EOI", "EOG", "GEO", "ADR", "CNT"}) del(dels, table, pid);
                del(dels, "IND", pid);
                for (int k = 0; k < KEYS.size(); k++) del(dels, "PRP", pid * 100 + k);
                del(dels, "PRP", pid * 100 + MAIN);
                continue;
            }
            t.get("eois").add(map("id", pid, "type", p.get("type"), "cnt", pid, "pin", 0L));
            t.get("addrs").add(map("id", pid, "city", p.get("city"), "country", p.get("country"), "notes", "",
                    "number", p.get("number"), "post", p.get("post"), "street", p.get("street")));
            t.get("geos").add(map("id", pid, "lat", new BigDecimal(p.get("lat").toString()), "lon", new BigDecimal(p.get("lon").toString())));
            t.get("eoigeo").add(map("id", pid, "eoi", pid, "geo", pid, "addr", pid));
            t.get("cnts").add(map("id", pid, "addr", pid, "eMail", p.get("email"), "fax", "", "mobile", "", "phone", p.get("tel")));
            // The app reads a place's properties under one "main" prop, as main.name, main.tel, ...
            List<Object> children = new ArrayList<>();
            for (int k = 0; k < KEYS.size(); k++) {
                Object value = p.get(KEYS.get(k));
                long prop = pid * 100 + k;
                if (value == null) {
                    if (!full) del(dels, "PRP", prop);
                    continue;
                }
                children.add(prop);
                t.get("props").add(map("id", prop, "key", KEYS.get(k), "value", value.toString(), "children", new ArrayList<>()));
            }
            t.get("props").add(map("id", pid * 100 + MAIN, "key", "main", "value", "", "children", children));
            t.get("iprops").add(map("id", pid, "eoi", pid, "geo", pid, "prop", pid * 100 + MAIN));
        }
        for (Map.Entry<String, List<Object>> d : dels.entrySet()) t.get("dels").add(map("type", d.getKey(), "ids", d.getValue()));

        Map<String, Object> res = new LinkedHashMap<>();
        res.put("fullSet", full);
        res.put("lSnapId", latest);
        res.putAll(t);
        res.put("types", data.get("types"));
        res.put("cntr", data.get("countries"));
        return res;
    }

    private static void del(Map<String, List<Object>> dels, String table, long id) {
        dels.computeIfAbsent(table, k -> new ArrayList<>()).add(id);
    }

    static long num(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
