package hr.telleza.android.stubserver;

import hr.telleza.android.oath.HotpGenerator;
import hr.telleza.android.oath.OcraCalculator;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.utils.HashUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in bank server (BankServer): soft-token activation (Download/download, MTS),
 * sessions (Session/setup) and the OTP and MAC checks, computed with the app's own token classes.
 * An activation code is 16 digits: the first 8 name the user, the last 8 are the secret that
 * check1's payload is encrypted with. check2 gets the key the app derived from the new PIN and
 * returns three token slots encrypted with it: a time-based OTP (session setup), an OCRA response
 * to a challenge (activation, PIN change) and an OCRA MAC over the *_mac calls. Three wrong
 * OTPs/MACs in a row deactivate the user. Token secrets live in memory only.
 */
final class Auth {
    static final String OTP_SUITE = "OCRA-1:HOTP-SHA1-6:T30S";
    static final String OCRA_SUITE = "OCRA-1:HOTP-SHA1-8:QN08";
    private static final long STEP = 30;
    private static final long WINDOW = 10;
    private static final long IDLE_MILLIS = 15 * 60 * 1000;
    private static final int MAX_FAILURES = 3;

    static final class Session {
        final Map<String, Object> user;
        final boolean activation;
        long used = System.currentTimeMillis();
        boolean expired;
        byte[] rd14;
        byte[] rd12;
        byte[][] pending;
        String challenge;

        Session(Map<String, Object> user, boolean activation) {
            this.user = user;
            this.activation = activation;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final List<Object> users;
    private final Map<String, byte[][]> tokens = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();

    @SuppressWarnings("unchecked")
    Auth(Map<String, Object> state) {
        users = (List<Object>) state.get("users");
    }

    static String appId(Map<String, Object> user) {
        return "TA" + user.get("activationCode").toString().substring(0, 8);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> findUser(String key, boolean byCode) {
        for (Object o : users) {
            Map<String, Object> u = (Map<String, Object>) o;
            if (u.get("activationCode") != null && key != null
                    && (byCode ? u.get("activationCode").toString().startsWith(key) : appId(u).equals(key) || key.equals(u.get("downloadID")))) return u;
        }
        return null;
    }

    private static void checkActive(Map<String, Object> user) {
        if (Boolean.TRUE.equals(user.get("deactivated"))) throw new BankServer.Fault(100000007, "The application is deactivated.");
    }

    /** Download/download: the token app id for the user code in the activation file path. */
    Object download(BankServer.Call c) {
        String file = String.valueOf(c.param("id"));
        int at = file.indexOf("/SMAP/AP/");
        int end = file.lastIndexOf('/');
        String code = at < 0 || end < at + 41 ? null : file.substring(at + 41, end);
        Map<String, Object> user = code == null || code.length() != 8 ? null : findUser(code, true);
        if (user == null) throw new BankServer.Fault(500, "Unknown activation code.");
        checkActive(user);
        return Lbs.map("contentType", "text/plain",
                "data", ("Custom.TokenAppId=" + appId(user) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Session/setup: a session for the device; with an OTP a banking session, without one an activation session. */
    Object setup(BankServer.Call c) {
        String otp = c.header("otp");
        Map<String, Object> user = findUser(c.header("downloadID"), false);
        // After activation the app sends the name its user chose as downloadID: the OTP finds the token,
        // and from then on that name finds the user, so that wrong OTPs under it count as failures.
        for (Object o : users) if (user == null && otp != null && Bank.m(o).get("activationCode") != null && otpMatches(appId(Bank.m(o)), otp)) (user = Bank.m(o)).put("downloadID", c.header("downloadID"));
        if (user == null) throw new BankServer.Fault(100000002, otp == null ? "Unknown device." : "Wrong PIN.");
        checkActive(user);
        if (otp != null) {
            if (tokens.get(appId(user)) == null) throw new BankServer.Fault(100000002, "The token is not activated.");
            failure(user, otpMatches(appId(user), otp));
        }
        String id = hex(bytes(16));
        sessions.put(id, new Session(user, otp == null));
        return Lbs.map("sessionID", id);
    }

    private boolean otpMatches(String appId, String otp) {
        byte[][] token = tokens.get(appId);
        long now = System.currentTimeMillis() / 1000 / STEP;
        for (long t = now - WINDOW; token != null && t <= now + WINDOW; t++) {
            if (otp.equals(new String(HotpGenerator.generateHotp(token[0], t, 6, false, -1).getChars()))) return true;
        }
        return false;
    }

    private static void failure(Map<String, Object> user, boolean ok) {
        if (ok) {
            user.put("failures", 0L);
            return;
        }
        long n = Lbs.num(user.get("failures")) + 1;
        user.put("failures", n);
        if (n >= MAX_FAILURES) user.put("deactivated", true);
        checkActive(user);
        throw new BankServer.Fault(100000002, "Wrong PIN.");
    }

    private Session session(BankServer.Call c) {
        String id = c.header("sessionID");
        Session s = id == null ? null : sessions.get(id);
        if (s == null) throw new BankServer.Fault(100000002, "Unknown session.");
        if (s.expired || System.currentTimeMillis() - s.used > IDLE_MILLIS) {
            sessions.remove(id);
            throw new BankServer.Fault(100102, "The session has expired.");
        }
        s.used = System.currentTimeMillis();
        checkActive(s.user);
        return s;
    }

    /** The user of a banking session (Cars, Msgs). */
    Map<String, Object> user(BankServer.Call c) {
        Session s = session(c);
        if (s.activation) throw new BankServer.Fault(100000002, "Unknown session.");
        return s.user;
    }

    void expireAll() {
        for (Session s : sessions.values()) s.expired = true;
    }

    /** Checks the MAC that the token made over message (headers mac, maclen, macts). */
    void checkMac(BankServer.Call c, Map<String, Object> user, String message) {
        byte[][] token = tokens.get(appId(user));
        String mac = c.header("mac");
        if (token == null || mac == null || c.header("maclen") == null) throw new BankServer.Fault(1000, "The request is not signed.");
        String input = HashUtils.computeHash(Integer.parseInt(c.header("maclen")), c.header("macts"), new Object[] {message}, "SHA-1");
        failure(user, mac.equals(ocra(token[2], input)));
    }

    private static String ocra(byte[] secret, String q) {
        return new String(OcraCalculator.generateOcra(OCRA_SUITE, secret, "0", q, null).getChars());
    }

    /** MTS: check1/check1a, check2, activateToken, getChallenge, preparePinChange. */
    @SuppressWarnings("unchecked")
    Object mts(BankServer.Call c) {
        Session s = session(c);
        String appId = appId(s.user);
        switch (c.method) {
            case "check1":
            case "check1a": {
                s.rd14 = bytes(16);
                s.rd12 = bytes(16);
                byte[] key = CryptoUtils.sha1Prefix(s.user.get("activationCode").toString().substring(8));
                return CryptoUtils.encryptAesEcb(key, concat(s.rd14, s.rd12));
            }
            case "check2": {
                if (s.rd14 == null) throw new BankServer.Fault(100102, "No activation is in progress.");
                byte[] data = null;
                for (Object v : c.params.values()) if (v instanceof List) data = unhex((List<Object>) v);
                if (data == null || data.length != 32) throw new BankServer.Fault(1000, "Bad request.");
                byte[] plain = CryptoUtils.decryptAesEcb(s.rd14, data);
                s.rd14 = null;
                if (!Arrays.equals(Arrays.copyOfRange(plain, 16, 32), s.rd12)) throw new BankServer.Fault(500, "The activation code is not valid.");
                byte[] pinKey = Arrays.copyOf(plain, 16);
                s.pending = new byte[][] {bytes(20), bytes(20), bytes(20)};
                List<Object> items = new ArrayList<>();
                item(items, "i", "1");
                item(items, "s", "T" + appId);
                item(items, "i", "3");
                for (int k = 0; k < 3; k++) {
                    item(items, "i", "12");
                    item(items, "i", String.valueOf(k + 1));
                    item(items, "b", "false");
                    item(items, "s", k == 0 ? "TOTP" : "OCRA");
                    item(items, "i", "0");
                    item(items, "i", k == 0 ? "6" : "8");
                    item(items, "l", "0");
                    item(items, "s", k == 0 ? OTP_SUITE : OCRA_SUITE);
                    item(items, "ba", b64(CryptoUtils.encryptAesEcb(pinKey, CryptoUtils.padWithRandom(s.pending[k]))));
                    item(items, "i", "20");
                    item(items, "i", "-1");
                    item(items, "ba", b64(CryptoUtils.encryptAesEcb(pinKey, bytes(16))));
                    item(items, "ba", b64(bytes(16)));
                }
                challenge(c, s);
                return items;
            }
            case "activateToken":
                checkResponse(c, s, s.pending);
                tokens.put(appId, s.pending);
                s.pending = null;
                s.user.put("failures", 0L);
                return null;
            case "getChallenge":
                challenge(c, s);
                return null;
            case "preparePinChange":
                checkResponse(c, s, tokens.get(appId));
                challenge(c, s);
                return null;
            default:
                throw new BankServer.Fault(1000, "Unknown method: MTS/" + c.method);
        }
    }

    private void checkResponse(BankServer.Call c, Session s, byte[][] token) {
        if (s.challenge == null || token == null) throw new BankServer.Fault(100102, "The challenge has expired.");
        String expected = ocra(token[1], s.challenge);
        s.challenge = null;
        if (!expected.equals(c.header("response"))) throw new BankServer.Fault(100000002, "Wrong PIN.");
    }

    private void challenge(BankServer.Call c, Session s) {
        s.challenge = String.format("%08d", random.nextInt(100000000));
        c.out.put("challenge", s.challenge);
    }

    private static void item(List<Object> items, String type, String value) {
        items.add(Lbs.map("type", type, "value", value.getBytes(StandardCharsets.UTF_8)));
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    static byte[] unhex(List<Object> list) {
        byte[] b = new byte[list.size()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(list.get(i).toString(), 16);
        return b;
    }
}
