package hr.fenlevik.mobile.smap.services.mts.client.android;

import android.content.Context;
import android.util.Log;

import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.http.api.HttpException;
import hr.fenlevik.mobile.smap.json.JsonStreamReader;
import hr.fenlevik.mobile.smap.json.JsonStreamWriter;
import hr.fenlevik.mobile.smap.services.mts.client.android.data.TokenDataItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import static hr.telleza.android.AppConstants.DEBUG_LOGGING;

/**
 * JSON-RPC client for the token service (MTS). The caller puts the request headers; the headers
 * of the last reply (the challenge among them) are read back with get.
 */
public final class MtsJsonRpcClient implements SessionData {

    /**
     * Class tag used for logging purposes.
     */
    private static final String TAG = "MTS_JSONRPCClient";

    /**
     * Used for large string values, which the reader and writer keep in files.
     */
    private Context context;

    /**
     * Transport layer implementation.
     */
    private HttpConnector transport;

    private JsonStreamReader reader;

    private JsonStreamWriter writer;

    private Long requestId = 0L;

    /**
     * Headers sent with the next request; after a successful reply, the headers it brought.
     */
    private Hashtable headers = new Hashtable();

    public MtsJsonRpcClient(final Context context, final HttpConnector transport) {
        this.context = context;
        this.transport = transport;
    }

    private synchronized Long nextRequestId() {
        requestId++;
        return requestId - 1;
    }

    /**
     * Parses one TokenDataItem: its "type" string and its "value" byte array.
     */
    private TokenDataItem parseTokenDataItem() throws ServiceException, HttpException {
        reader.expectObjectStart();
        reader.readExpectedKey("type");
        String type = (String) reader.readValue(String.class);
        reader.readExpectedKey("value");
        ArrayList value = (ArrayList) reader.readArray(Byte.class);
        reader.skipObject();
        return new TokenDataItem(type, value);
    }

    /**
     * Runs one remote method. params holds name and value pairs in the order they are sent. The
     * result is null (type null), an array of bytes (Byte) or an array of TokenDataItem.
     */
    private ArrayList call(String method, Class type, Object... params) throws ServiceException {
        if (DEBUG_LOGGING) Log.d(TAG, "Method '" + method + "' invoked.");

        try {
            writer = new JsonStreamWriter(context, transport.openOutput());
            writer.beginObject();
            writer.writeName("jsonrpc");
            writer.writeString("2.0");
            if (!headers.isEmpty()) {
                writer.writeName("headers");
                writer.beginObject();
                for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
                    Map.Entry header = (Map.Entry) it.next();
                    writer.writeName((String) header.getKey());
                    writer.writeValue(header.getValue());
                }
                writer.endObject();
            }
            writer.writeName("method");
            writer.writeString(method);
            writer.writeName("params");
            writer.beginObject();
            for (int i = 0; i < params.length; i += 2) {
                writer.writeName((String) params[i]);
                writer.writeValue(params[i + 1]);
            }
            writer.endObject();
            writer.writeName("id");
            writer.writeRaw(nextRequestId().toString());
            writer.endObject();
            writer.close();
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while preparing request message.", e);
            throw new ServiceException("Error while preparing request message.", e);
        }

        String code = null;
        String message = null;
        try {
            reader = new JsonStreamReader(context, transport.openInput());
            reader.expectObjectStart();
            reader.readExpectedKey("jsonrpc");
            reader.readExpectedKeyValue("2.0");

            if (reader.matchesKey("error")) {
                reader.readExpectedKey("error");
                reader.expectObjectStart();
                reader.readExpectedKey("code");
                code = reader.readNumberValue();
                reader.readExpectedKey("message");
                if (!reader.isNull()) {
                    message = reader.readStringValue();
                } else {
                    reader.readNullableValue();
                }
                reader.skipObject();
                reader.readExpectedKey("id");
                if (!reader.isNull()) {
                    reader.readNumberValue();
                }
                reader.skipObject();
            }
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing method response begining.", e);
            throw new ServiceException("Error while parsing method response begining.", e);
        }
        if (code != null) {
            if (DEBUG_LOGGING) Log.d(TAG, "The remote server returned an error: " + code + " " + message);
            throw new ServiceException(Integer.valueOf(Integer.parseInt(code)), message);
        }

        try {
            // Headers are replaced by those of the reply.
            headers = new Hashtable();
            if (reader.matchesKey("headers")) {
                reader.readExpectedKey("headers");
                reader.expectObjectStart();
                while (!reader.isObjectEnd()) {
                    String key = reader.readKeyName();
                    headers.put(key, reader.readStringValue());
                }
                reader.skipObject();
            }

            reader.readExpectedKey("result");
            ArrayList result = null;
            if (type == null || reader.isNull()) {
                reader.readNullableValue();
            } else if (Byte.class.equals(type)) {
                result = (ArrayList) reader.readArray(Byte.class);
            } else {
                result = new ArrayList();
                reader.expectArrayStart();
                while (!reader.isArrayEnd()) {
                    result.add(parseTokenDataItem());
                }
                reader.expectArrayEnd();
            }

            reader.readExpectedKey("id");
            reader.readNumberValue();
            reader.close();
            return result;
        } catch (Exception e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing response data.", e);
            throw new ServiceException("Error while parsing response data.", e);
        }
    }

    @Override
    public final Object get(String key) {
        return headers.get(key);
    }

    @Override
    public final void put(String key, Object value) {
        headers.put(key, value);
    }

    /**
     * check1: the encrypted activation payload.
     */
    public final ArrayList checkToken() throws ServiceException {
        return call("check1", Byte.class);
    }

    /**
     * check1a: the encrypted activation payload for the given PINs.
     */
    public final ArrayList checkCredentials(String pin, String mPin) throws ServiceException {
        return call("check1a", Byte.class, "pin", pin, "mPin", mPin);
    }

    /**
     * check2: sends the client's answer to check1 and returns the token data items.
     */
    public final ArrayList checkClientData(ArrayList data) throws ServiceException {
        return call("check2", TokenDataItem.class, "data", data);
    }

    public final void activateToken() throws ServiceException {
        call("activateToken", null);
    }

    public final void getChallenge() throws ServiceException {
        call("getChallenge", null);
    }

    public final void preparePinChange() throws ServiceException {
        call("preparePinChange", null);
    }
}
