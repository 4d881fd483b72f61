package hr.fenlevik.mobile.smap.json;

import android.content.Context;
import android.util.Log;

import hr.telleza.android.h.protocol.ProtocolHandler;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.stub.SessionData;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.http.api.HttpException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import static hr.telleza.android.AppConstants.DEBUG_LOGGING;

/**
 * JSON-RPC client of a service whose methods take and return data objects. Every method goes
 * through invoke: the protocol handler adds its headers (client info, session id, MAC), the
 * request is written as jsonrpc, headers, method, params, id, and the result is read into the
 * type the method returns.
 */
public abstract class JsonRpcClient implements SessionData {

    /**
     * Class tag used for logging purposes.
     */
    private final String TAG;

    /**
     * Wire form of each data class, by class: a JSON object with the shape's keys, written in
     * that order. A class after a key names the element type of that key's list.
     */
    private final Hashtable shapes = new Hashtable();

    /**
     * Used for large string values, which the reader and writer keep in files; may be null.
     */
    private Context context;

    /**
     * Transport layer implementation.
     */
    private HttpConnector transport;

    /**
     * Adds the client info, session and MAC headers and reads the protocol headers of replies;
     * null where the caller puts the headers itself and uses call instead of invoke.
     */
    private ProtocolHandler handler;

    private JsonStreamReader reader;

    private JsonStreamWriter writer;

    private Long requestId = 0L;

    /**
     * Headers sent with the next request; after a successful reply, the headers it brought.
     */
    private Hashtable headers = new Hashtable();

    protected JsonRpcClient(String tag, Object[][] shapes, Context context, HttpConnector transport, ProtocolHandler handler) {
        // The writer and reader are replaced on every call, so calls on one instance must not
        // overlap.
        this.TAG = tag;
        for (Object[] shape : shapes) {
            this.shapes.put(shape[0], shape);
        }
        this.context = context;
        this.transport = transport;
        this.handler = handler;
    }

    private synchronized Long nextRequestId() {
        requestId++;
        return requestId - 1;
    }

    /**
     * Runs one remote method. params holds name and value pairs in the order they are sent. A
     * non-null mac is the value the token signs for the call. type is the result type (null for
     * none) and elem the element type when the result is a list.
     */
    protected final Object invoke(String method, String mac, Class type, Class elem, Object... params) throws ServiceException {
        handler.send(this);
        handler.authenticate(this);
        if (mac != null) {
            handler.appendMac(this, mac);
        }
        try {
            Object result = call(method, type, elem, params);
            handler.execute(this);
            return result;
        } catch (ServiceException e) {
            // An error the handler accepts (an expired session) is loaded again by the loader; the
            // handler is reset so that the next call opens a new session.
            if (handler.accepts(new LoaderResult(e))) {
                handler.reset();
            }
            throw e;
        }
    }

    /**
     * Writes the request and reads its reply, without the protocol handler's hooks. type is the
     * result type (null for none) and elem the element type when the result is a list.
     */
    protected final Object call(String method, Class type, Class elem, Object[] params) throws ServiceException {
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
                write(params[i + 1]);
            }
            writer.endObject();
            writer.writeName("id");
            writer.writeRaw(nextRequestId().toString());
            writer.endObject();
            // The whole request is written before the response is opened.
            writer.close();
        } catch (Exception e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while preparing request message.", e);
            try { writer.close(); } catch (Exception ignored) { }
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
            try { reader.close(); } catch (Exception ignored) { }
            throw new ServiceException("Error while parsing method response begining.", e);
        }
        if (code != null) {
            // The error keeps the old headers; no result is read.
            if (DEBUG_LOGGING) Log.d(TAG, "The remote server returned an error: " + code + " " + message);
            try { reader.close(); } catch (Exception ignored) { }
            throw new ServiceException(Integer.valueOf(Integer.parseInt(code)), message);
        }

        try {
            // Headers are replaced by those of the reply, which go out with the next request.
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
            Object result = read(type, elem);

            // The response id is read and discarded.
            reader.readExpectedKey("id");
            reader.readNumberValue();
            reader.close();
            return result;
        } catch (Exception e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing response data.", e);
            try { reader.close(); } catch (Exception ignored) { }
            throw new ServiceException("Error while parsing response data.", e);
        }
    }

    /**
     * The field a wire key is kept in: the key itself or, in the classes that prefix their fields,
     * "f" and the capitalised key.
     */
    private static Field field(Class type, String key) throws NoSuchFieldException {
        Field field;
        try {
            field = type.getDeclaredField(key);
        } catch (NoSuchFieldException e) {
            field = type.getDeclaredField("f" + Character.toUpperCase(key.charAt(0)) + key.substring(1));
        }
        field.setAccessible(true);
        return field;
    }

    /**
     * Writes a data object as a JSON object of its shape's keys, a list of data objects as an array
     * of them, and any other value as JsonStreamWriter writes it.
     */
    private void write(Object value) throws Exception {
        if (value != null && shapes.containsKey(value.getClass())) {
            Object[] shape = (Object[]) shapes.get(value.getClass());
            writer.beginObject();
            for (int i = 1; i < shape.length; i++) {
                if (shape[i] instanceof String) {
                    writer.writeName((String) shape[i]);
                    write(field(value.getClass(), (String) shape[i]).get(value));
                }
            }
            writer.endObject();
        } else if (value instanceof ArrayList && !((ArrayList) value).isEmpty() && shapes.containsKey(((ArrayList) value).get(0).getClass())) {
            writer.beginArray();
            for (Object item : (ArrayList) value) {
                write(item);
            }
            writer.endArray();
        } else {
            writer.writeValue(value);
        }
    }

    /**
     * Reads a value of the given type; elem is the element type of a list. Keys of an object may
     * come in any order, and a key its shape does not list fails the call.
     */
    private Object read(Class type, Class elem) throws Exception {
        if (type == null || reader.isNull()) {
            reader.readNullableValue();
            return null;
        }
        if (shapes.containsKey(type)) {
            Object[] shape = (Object[]) shapes.get(type);
            java.lang.reflect.Constructor constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object value = constructor.newInstance();
            reader.expectObjectStart();
            while (!reader.isObjectEnd()) {
                String key = reader.readKeyName();
                int i = 1;
                while (i < shape.length && !key.equals(shape[i])) {
                    i++;
                }
                if (i == shape.length) {
                    throw new ServiceException("Received an invalid key while parsing type: " + type.getSimpleName() + "." + key);
                }
                Field field = field(type, key);
                field.set(value, read(field.getType(), i + 1 < shape.length && shape[i + 1] instanceof Class ? (Class) shape[i + 1] : null));
            }
            reader.skipObject();
            return value;
        }
        // A list field may also be declared as Object; its shape then names the element type.
        if (ArrayList.class.equals(type) || (Object.class.equals(type) && elem != null)) {
            ArrayList list = new ArrayList();
            reader.expectArrayStart();
            while (!reader.isArrayEnd()) {
                list.add(read(elem, null));
            }
            reader.expectArrayEnd();
            return list;
        }
        return reader.readValue(type);
    }

    @Override
    public final Object get(String key) {
        return headers.get(key);
    }

    @Override
    public final void put(String key, Object value) {
        headers.put(key, value);
    }
}
