/*
 * Drives token activation and verification against a remote JSON-RPC service, with each remote
 * call using a URL built as baseUrl + apiPath + service group + "/" + method. Every call first has
 * applyParams copy all entries of the shared values map into its RPC client, so anything put
 * earlier is sent on every later request. Replies feed the same map: getSerialNumber,
 * parseResponse and clearState cache the server's challenge there, and getActivationKey and later
 * requests read it back. hashResponse encrypts the downloadID entry that setSessionId writes; if
 * it was never set, null is encoded in its place. Service errors become TokenException carrying
 * their code, or 1000 when none is given, and other exceptions become TokenException with only
 * their message.
 */
package hr.telleza.android.h.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.h.protocol.TokenAuthProtocolHandler;
import hr.telleza.android.h.storage.TokenStorage;
import hr.telleza.android.h.storage.TokenStore;
import hr.telleza.android.h.tokenauth.TokenException;
import hr.telleza.android.h.tokenauth.TokenSession;
import hr.telleza.android.parcel.ValueEncoder;
import hr.telleza.android.stub.SessionData;
import hr.telleza.android.token.Token;
import hr.telleza.android.token.TokenFactory;
import hr.telleza.android.utils.Base642;
import hr.telleza.android.utils.ByteBlock;
import hr.fenlevik.mobile.smap.http.api.ConnectorFactory;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.services.download.client.android.DownloadClient;
import hr.fenlevik.mobile.smap.services.download.client.android.data.DownloadResult;
import hr.fenlevik.mobile.smap.services.jimba.session.client.android.SessionJsonRpcClient;
import hr.fenlevik.mobile.smap.services.mts.client.android.MtsJsonRpcClient;
import hr.fenlevik.mobile.smap.services.mts.client.android.data.TokenDataItem;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import lombok.SneakyThrows;

public final class TokenJsonClient implements TokenSession {
	private String baseUrl;
    private String apiPath;
    private String appId;
    /**
     * Hex strings, parsed with radix 16 in hashResponse to build the RSA public key.
     */
    private String modulus;
    private String exponent;
    /**
     * Sent as the first argument of the Session setup call in hashResponse.
     */
    private String sessionToken;
    private Context context;
    private ConnectorFactory connectionFactory;
    /**
     * Raw map of String keys to values. Most values are Strings, and getActivationKey and
     * getDeviceId cast their entries to String. The initial capacity of 8 is only a sizing hint.
     */
    private Map values = new HashMap(8);

    /**
     * Unboxes a list of Byte in iteration order. A non-Byte element throws ClassCastException and
     * a null element throws NullPointerException.
     */
    private static byte[] toByteArray(final ArrayList data) {
        final byte[] byteArray = new byte[data.size()];
        int i = 0;
        final Iterator iter = data.iterator();
        while (iter.hasNext()) {
            final Byte element = (Byte) iter.next();
            byteArray[i++] = element.byteValue();
        }
        return byteArray;
    }

    /**
     * Inverse of toByteArray, because the RPC clients exchange payloads as lists of boxed Byte.
     */
    private static ArrayList toByteList(final byte[] byteArray) {
        final ArrayList data = new ArrayList(byteArray.length);
        for (final byte element : byteArray) {
            data.add(Byte.valueOf(element));
        }
        return data;
    }

    public TokenJsonClient(final String baseUrl, final String apiPath, final String appId, final String modulus, final String exponent, final String sessionToken, final Context context) {
        // Uses the default connector factory and passes every other argument through unchanged.
        this(baseUrl, apiPath, appId, modulus, exponent, sessionToken, context, new ConnectorFactory.DefaultConnectorFactory());
    }

    private TokenJsonClient(final String baseUrl, final String apiPath, final String appId, final String modulus, final String exponent, final String mSessionToken, final Context context, final ConnectorFactory connectionFactory) {
        // Appending a trailing slash lets buildUrl join parts by plain concatenation, so "x"
        // becomes "x/". A null baseUrl or apiPath throws NullPointerException here.
        this.baseUrl = !baseUrl.endsWith("/") ? baseUrl + "/" : baseUrl;
        // A leading slash is kept here and stripped in buildUrl, so "/api" is stored as "/api/"
        // but appears as "api/" in the URL.
        this.apiPath = !apiPath.endsWith("/") ? apiPath + "/" : apiPath;
        this.appId = appId;
        this.modulus = modulus;
        this.exponent = exponent;
        this.sessionToken = mSessionToken;
        this.context = context;
        this.connectionFactory = connectionFactory;
    }

    private void applyParams(final SessionData sd) {
        final Set entrySet = values.entrySet();
        // Keys are cast to String. The same map is applied to every client, so earlier parameters
        // and cached replies stay on all later calls.
        for (final Object aEntrySet : entrySet) {
            final Map.Entry entry = (Map.Entry) aEntrySet;
            sd.put((String) entry.getKey(), entry.getValue());
        }
    }

    private HttpConnector buildUrl(final String path, final String service) {
        final String temp = apiPath.startsWith("/") ? apiPath.substring(1) : apiPath;
        // For example, baseUrl "h/", apiPath "/api/", path "MTS" and service "check1" give
        // "h/api/MTS/check1".
        return connectionFactory.create(context, baseUrl + temp + path + "/" + service);
    }

    @Override
    public final Object get(final String name) {
        // Reads only the local map and makes no network call.
        return values.get(name);
    }

    @Override
    @SneakyThrows
    public final void commit() {
        try {
            // Sends activateToken with every gathered parameter. Nothing from the reply is kept.
            final MtsJsonRpcClient rpcClient = new MtsJsonRpcClient(context, buildUrl("MTS", "activateToken"));
            applyParams(rpcClient);
            rpcClient.activateToken();
        } catch (SessionData.ServiceException e) {
            // A service error keeps its numeric code, or 1000 when the code is null. The same
            // mapping recurs in the other remote methods.
            throw new TokenException(e.getCode() != null ? e.getCode().intValue() : 1000, e.getMessage());
        } catch (Exception e) {
            throw new TokenException(e.getMessage());
        }
    }

    @Override
    public final void storeToken(final String pin, final Token token) {
        // Sent as "response": the characters of the token generated for the given value.
        values.put(TokenAuthProtocolHandler.ProtocolField.response.name(), new String(token.generateToken(pin).getChars()));
    }

    @Override
    public final void put(final String key, final Object value) {
        // A non-null value is stored as its String.valueOf text, so Integer 5 becomes "5". A null
        // value is still stored under its key, and applyParams passes it on.
        this.putParameter(key, value != null ? String.valueOf(value) : null);
    }

    @Override
    @SneakyThrows
    public final byte[] encryptPayload(final String pin, final String mPin) {
        try {
            // A non-empty mPin selects check1a and checkCredentials(pin, mPin). A null or empty
            // mPin selects check1 and checkToken(), which does not use pin.
            final boolean isActivation = !TextUtils.isEmpty(mPin);
            final MtsJsonRpcClient rpcClient = new MtsJsonRpcClient(context, buildUrl("MTS", isActivation ? "check1a" : "check1"));
            // Written before applyParams so it goes out with this request. It then stays in values
            // for every later call. DEFAULT_LEVEL 1 gives "1.0.3" and any other level gives
            // "1.0.2".
            values.put("spv", AppConstants.DEFAULT_LEVEL == 1 ? "1.0.3" : "1.0.2");
            applyParams(rpcClient);
            final ArrayList data = isActivation ? rpcClient.checkCredentials(pin, mPin) : rpcClient.checkToken();
            return toByteArray(data);
        } catch (SessionData.ServiceException e) {
            throw new TokenException(e.getCode() != null ? e.getCode().intValue() : 1000, e.getMessage());
        } catch (Exception e) {
            throw new TokenException(e.getMessage());
        }
    }

    @Override
    @SneakyThrows
    public final Object[] parseResponse(final byte[] response) {
        try {
            final MtsJsonRpcClient rpcClient = new MtsJsonRpcClient(context, buildUrl("MTS", "check2"));
            applyParams(rpcClient);
            // Sends the bytes to check2. Each returned item carries a type tag and a value in
            // UTF-8 bytes.
            final ArrayList results = rpcClient.checkClientData(toByteList(response));
            final Object[] data = new Object[results.size()];

            int i = 0;
            final Iterator iter = results.iterator();
            while (iter.hasNext()) {
                final TokenDataItem tdi = (TokenDataItem) iter.next();
                final String type = tdi.getType();
                final String strValue = new String(toByteArray(tdi.getValue()), "UTF-8");

                Object value = null;
                // Tags map to types: "b" to Boolean, "i" to Integer, "l" to Long, "d" to Double,
                // and "ba" to a Base642-decoded ByteBlock; anything else stays a String. For
                // example, tag "i" with "42" gives Integer 42. Malformed numbers throw
                // NumberFormatException, which is wrapped. parseBoolean never throws and yields
                // false for any text other than "true" in any case.
                if ("b".equals(type)) {
                    value = Boolean.valueOf(Boolean.parseBoolean(strValue));
                } else if ("i".equals(type)) {
                    value = Integer.valueOf(Integer.parseInt(strValue));
                } else if ("l".equals(type)) {
                    value = Long.valueOf(Long.parseLong(strValue));
                } else if ("d".equals(type)) {
                    value = Double.valueOf(Double.parseDouble(strValue));
                } else if ("ba".equals(type)) {
                    value = new ByteBlock(Base642.decode(strValue), (byte) 0);
                } else {
                    value = strValue;
                }
                data[i++] = value;
            }
            // String.valueOf turns a missing challenge into the text "null" rather than null.
            values.put(TokenAuthProtocolHandler.ProtocolField.challenge.name(), String.valueOf(rpcClient.get(TokenAuthProtocolHandler.ProtocolField.challenge.name())));
            return data;
        } catch (SessionData.ServiceException e) {
            throw new TokenException(e.getCode() != null ? e.getCode().intValue() : 1000, e.getMessage());
        } catch (Exception e) {
            throw new TokenException(e.getMessage());
        }
    }

    @Override
    @SneakyThrows
    public final String getSerialNumber() {
        try {
            // Asks for getChallenge, then returns the challenge the client holds. It also caches
            // that challenge for getActivationKey and for later requests.
            final MtsJsonRpcClient rpcClient = new MtsJsonRpcClient(context,buildUrl("MTS", "getChallenge"));
            applyParams(rpcClient);
            rpcClient.getChallenge();
            final String responseData = String.valueOf(rpcClient.get(TokenAuthProtocolHandler.ProtocolField.challenge.name()));
            values.put(TokenAuthProtocolHandler.ProtocolField.challenge.name(), responseData);
            return responseData;
        } catch (SessionData.ServiceException e) {
            throw new TokenException(e.getCode() != null ? e.getCode().intValue() : 1000, e.getMessage());
        } catch (Exception e) {
            throw new TokenException(e.getMessage());
        }
    }

    @Override
    @SneakyThrows
    public final String deriveSessionId(final String barcode) {
        try {
            // The download path is a fixed prefix followed by the barcode, then "/" and appId. The
            // file is read as lines of key=value.
            final String file = "/SMAP/AP/12345678901234567890123456789012" + barcode + "/" + appId; 
            final HttpConnector connector = buildUrl("Download", "download");
            final DownloadClient downloadClient = new DownloadClient(connector);
            applyParams(downloadClient);
            final DownloadResult result = downloadClient.download(file);
            // Decodes with the platform default charset.
            final String resultStr = new String(toByteArray(result.getBytes()));
            final String lines[] = resultStr.split("\n");
            for (final String line : lines) {
                final String params[] = line.split("=");
                // The first line whose key equals "Custom.TokenAppId", ignoring case, gives the
                // trimmed text between its first and second "=". For example, "Custom.TokenAppId=
                // abc " returns "abc". A matching line with nothing after "=" throws
                // ArrayIndexOutOfBoundsException, which is wrapped.
                if ("Custom.TokenAppId".equalsIgnoreCase(params[0])) {
                    return params[1].trim();
                }
            }
            // No matching line yields code 1005.
            throw new TokenException(1005, "Invalid downloadId");
        } catch (SessionData.ServiceException e) {
            if (AppConstants.DEBUG_LOGGING) {
                Log.e("TokenJsonClient", "download error", e);
            }
            throw new TokenException(e.getCode() != null ? e.getCode().intValue() : 1000, e.getMessage());
        } catch (Exception e) {
            if (AppConstants.DEBUG_LOGGING) {
                Log.e("TokenJsonClient", "download error", e);
            }
            // Rethrows the 1005 exception as it is, so the generic wrap below does not replace its
            // code with the default.
            if (e instanceof TokenException) {
                throw (TokenException) e;
            }
            throw new TokenException(e.getMessage());
        }
    }

    @Override
    @SneakyThrows
    public final String hashResponse(final byte[] iad) {
        try {
            // Unlike the MTS clients, this client is built without the context.
            final SessionJsonRpcClient rpcClient = new SessionJsonRpcClient(buildUrl("Session", "setup"));
            applyParams(rpcClient);

            final RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(modulus, 16), new BigInteger(exponent, 16));
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            final RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            // A pair of the downloadID entry and the iad wrapped in a ByteBlock, encoded by
            // ValueEncoder. With PKCS#1 v1.5 padding, the encoded data can be at most the key size
            // in bytes minus 11. A 2048-bit key allows 245 bytes, and larger data makes doFinal
            // throw.
            final Object array[] = {values.get(TokenAuthProtocolHandler.ProtocolField.downloadID.name()), new ByteBlock(iad, (byte) 0)};
            final byte[] cipherData = ValueEncoder.encode(array);
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            final byte[] encrypted = cipher.doFinal(cipherData);
            // The ciphertext goes as boxed bytes together with sessionToken. The session id from
            // the setup reply is returned.
            return rpcClient.setup(sessionToken, toByteList(encrypted)).getSessionId();
        } catch (SessionData.ServiceException e) {
            throw new TokenException(e.getCode() != null ? e.getCode().intValue() : 1000, e.getMessage());
        } catch (Exception e) {
            throw new TokenException(e.getMessage());
        }
    }

    @Override
    public final void putParameter(final String key, final String value) {
        // Replaces any earlier value for the key. No conversion is applied.
        values.put(key, value);
    }

    @Override
    @SneakyThrows
    public final void clearState() {
        try {
            // Calls preparePinChange and caches the challenge it leaves, the same way
            // getSerialNumber does.
            final MtsJsonRpcClient rpcClient = new MtsJsonRpcClient(context,buildUrl("MTS", "preparePinChange"));
            applyParams(rpcClient);
            rpcClient.preparePinChange();
            final String responseData = String.valueOf(rpcClient.get(TokenAuthProtocolHandler.ProtocolField.challenge.name()));
            values.put(TokenAuthProtocolHandler.ProtocolField.challenge.name(), responseData);
        } catch (SessionData.ServiceException e) {
            throw new TokenException(e.getCode() != null ? e.getCode().intValue() : 1000, e.getMessage());
        } catch (Exception e) {
            throw new TokenException(e.getMessage());
        }
    }

    @Override
    public final void setSessionId(final String deviceId) {
        // Stored under the downloadID key, which hashResponse encrypts and applyParams sends.
        values.put(TokenAuthProtocolHandler.ProtocolField.downloadID.name(), deviceId);
    }

    @Override
    public final String getActivationKey() {
        // Returns null until a challenge has been cached or put under that key.
        return (String) values.get(TokenAuthProtocolHandler.ProtocolField.challenge.name());
    }

    @Override
    public final void setDeviceId(final String deviceId) {
        // Stored under the sessionID key and sent on every later call.
        values.put(TokenAuthProtocolHandler.ProtocolField.sessionID.name(), deviceId);
    }

    @Override
    public final String getDeviceId() {
        return (String) values.get(TokenAuthProtocolHandler.ProtocolField.sessionID.name());
    }

    private TokenFactory tokenFactory;
    private TokenStore storage;

    @Override
    public final TokenFactory getCryptoConfig() {
        // Created on first use and then reused.
        if (tokenFactory == null) {
            tokenFactory = new TokenFactory.DefaultTokenFactory();
        }
        return tokenFactory;
    }

    @Override
    public final TokenStore getCancelSignal() {
        if (storage == null) {
            // Created once, with the context given at construction.
            storage = new TokenStorage(context);
        }
        return storage;
    }
}
