package hr.telleza.android.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the bank's JSON-RPC servers (retail banking, demo, messages, locations, token
 * activation, session and download services), which can't be had. One plain-JDK HTTP server
 * answers every path the app calls under one base address,
 * {@code <base>/sp/PS/{JimbaNgRetailCaRs, JimbaNgRetailDemo, Msgs, CALBS, MTS, Session, Download}/<method>},
 * in the app's JSON-RPC wire format (see Json). Its state loads from the data file bank.json
 * beside this class (or a file named on the command line) and changes as the app calls it; it is
 * kept in memory only. bank.json holds "users" (activation code, properties, payment settings,
 * accounts, transactions, payments, templates, beneficiaries, cards, card limits and transactions,
 * savings, loans, messages; "demo": true marks the demo user), the shared lists (account, card,
 * saving and loan types, pay codes, currencies, exchange list, products, budgetary codes) and
 * "lbs" (branch and ATM places with their snapshots). Records use the app's wire keys; a date
 * may be written "today-3" (10:00, three days ago).
 * <p>
 * Standalone: {@code BankServer [port [data file]]} on 127.0.0.1 prints the base address. Tests:
 * {@code BankServer.start(0)}, then {@code baseUrl()} and {@code stop()}.
 */
public final class BankServer {
    static final String BASE = "/d5pzb7jg";
    private static final Pattern PATH = Pattern.compile(".*/sp/PS/([^/]+)/([^/]+)/?");

    /** A JSON-RPC error: code and message go back to the app. */
    static final class Fault extends RuntimeException {
        final int code;

        Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: the service of the path, the method, its headers and params, the reply headers. */
    static final class Call {
        final String service;
        final String method;
        final Map<String, Object> headers;
        final Map<String, Object> params;
        final Map<String, Object> out = new LinkedHashMap<>();

        Call(String service, String method, Map<String, Object> headers, Map<String, Object> params) {
            this.service = service;
            this.method = method;
            this.headers = headers;
            this.params = params;
        }

        String header(String name) {
            Object v = headers.get(name);
            return v == null ? null : v.toString();
        }

        Object param(String name) {
            if (!params.containsKey(name)) throw new Fault(1000, "Missing parameter: " + name);
            return params.get(name);
        }
    }

    private final HttpServer http;
    final Bank bank;
    final Auth auth;
    final Lbs lbs;

    @SuppressWarnings("unchecked")
    private BankServer(int port, InputStream data) throws IOException {
        Map<String, Object> state;
        try (InputStream in = data) {
            state = (Map<String, Object>) Json.parse(in.readAllBytes());
        }
        auth = new Auth(state);
        bank = new Bank(state, auth);
        lbs = new Lbs((Map<String, Object>) state.get("lbs"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server with the bank.json beside this class; port 0 takes a free port. */
    public static BankServer start(int port) throws IOException {
        return new BankServer(port, BankServer.class.getResourceAsStream("bank.json"));
    }

    /** Starts the server with the given data file. */
    public static BankServer start(int port, String dataFile) throws IOException {
        return new BankServer(port, new FileInputStream(dataFile));
    }

    /** The base address the app's server setting takes, e.g. http://127.0.0.1:8080/d5pzb7jg. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
    }

    public void stop() {
        http.stop(0);
    }

    /** Lets every open session expire: its next call gets 100102, as after a long pause. */
    public void expireSessions() {
        synchronized (bank) {
            auth.expireAll();
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("jsonrpc", "2.0");
        Object id = null;
        try {
            Map<String, Object> req;
            try {
                req = (Map<String, Object>) Json.parse(ex.getRequestBody().readAllBytes());
            } catch (RuntimeException e) {
                throw new Fault(1000, "Bad request: " + e.getMessage());
            }
            id = req.get("id");
            Matcher m = PATH.matcher(ex.getRequestURI().getPath());
            if (!m.matches() || !(req.get("method") instanceof String)) throw new Fault(1000, "Bad request");
            Map<String, Object> headers = req.get("headers") instanceof Map ? (Map<String, Object>) req.get("headers") : new LinkedHashMap<>();
            Map<String, Object> params = req.get("params") instanceof Map ? (Map<String, Object>) req.get("params") : new LinkedHashMap<>();
            Call call = new Call(m.group(1), (String) req.get("method"), headers, params);
            Object result;
            synchronized (bank) {
                result = dispatch(call);
            }
            if (!call.out.isEmpty()) reply.put("headers", call.out);
            reply.put("result", result);
        } catch (Fault f) {
            reply.put("error", error(f.code, f.getMessage()));
        } catch (RuntimeException e) {
            reply.put("error", error(1000, "Bad request: " + e));
        }
        reply.put("id", id);
        byte[] body = Json.write(reply);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("code", Long.valueOf(code));
        e.put("message", message);
        return e;
    }

    private Object dispatch(Call c) {
        switch (c.service) {
            case "CALBS":
                if ("getEois".equals(c.method)) return lbs.getEois(c);
                break;
            case "Session":
                if ("setup".equals(c.method)) return auth.setup(c);
                break;
            case "Download":
                if ("download".equals(c.method)) return auth.download(c);
                break;
            case "MTS":
                return auth.mts(c);
            case "JimbaNgRetailCaRs":
                return bank.cars(c.header("sessionID") == null && Bank.isPublic(c.method) ? null : auth.user(c), c);
            case "JimbaNgRetailDemo":
                return bank.cars(bank.demoUser(), c);
            case "Msgs":
                // The app sends the demo user's location calls to this path as well.
                if ("getEois".equals(c.method)) return lbs.getEois(c);
                return bank.msgs(c.header("sessionID") == null ? bank.demoUser() : auth.user(c), c);
            default:
        }
        throw new Fault(1000, "Unknown method: " + c.service + "/" + c.method);
    }

    /** Runs the server on 127.0.0.1: args are the port (default 8080) and an optional data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BankServer server = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("Bank server at " + server.baseUrl());
    }
}
