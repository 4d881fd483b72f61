/*
 * Calls the remote "setup" method over HTTP using JSON-RPC 2.0. setup opens an output stream from
 * the transport and writes a request object: the protocol version, any stored headers, the method
 * name, a params object and a numeric id. It then opens the input stream and parses the response,
 * with each key expected in a fixed order. The headers table is shared state: entries added
 * through put are sent with the next call, and after the response passes the error check the table
 * is replaced by the headers the server returned, which get then reads.
 */
package hr.fenlevik.mobile.smap.services.jimba.session.client.android;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.fenlevik.mobile.smap.json.JsonStreamReader;
import hr.fenlevik.mobile.smap.json.JsonStreamWriter;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.http.api.HttpException;
import hr.fenlevik.mobile.smap.services.jimba.session.client.android.data.SetupResult;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import static hr.telleza.android.AppConstants.DEBUG_LOGGING;

/**
 * JSON-RPC client for the session service.
 */
public final class SessionJsonRpcClient implements SessionService {

    /**
     * Class tag used for logging purposes.
     */
    private static final String TAG = "Session_JSONRPCClient";

    /**
     * Transport layer implementation.
     */
    private HttpConnector       transport;

    /**
     * Input stream reader.
     */
    private JsonStreamReader           reader;

    /**
     * Output stream writer.
     */
    private JsonStreamWriter           writer;

    /**
     * Request id counter.
     */
    private Long                    requestId = 0L;

    /**
     * Headers sent with requests and received with the last response.
     */
    private Hashtable               headers = new Hashtable();

    /**
     * Basic constructor.
     * 
     * @param transport transport layer implementation.
     */
    public SessionJsonRpcClient(final HttpConnector transport) {
        // Only the transport is stored here; each setup call opens a fresh output and then input
        // stream from it.
        this.transport = transport;
    }

    /**
     * Method for obtaining next request id.
     * @return request id.
     */
    private synchronized Long nextRequestId() {
        // Returns the value before the increment, so ids start at 0: with the counter at 0 it
        // becomes 1 and 0 is returned. Synchronization gives concurrent callers distinct ids.
        requestId++;
        return requestId - 1;
    }

    /**
     * Method for parsing compound result of type 'SetupResult'.
     * @return parsed data returned from server.
     * @throws ServiceException in case of an error.
     * @throws HttpException in case of an error.
     */
    private SetupResult parseSetupResult() throws ServiceException, HttpException {
        if (DEBUG_LOGGING) { Log.d(TAG, "Parsing compound type for key: 'SetupResult'."); }

        SetupResult result = new SetupResult();

        // Relies on the reader field created by setup, positioned just after the "result" key, so
        // this method can only run inside a setup call.
        reader.expectObjectStart();

        // sessionID is required and must be the first key of the result object; if another key
        // comes first this throws, even if sessionID appears later.
        if (reader.matchesKey("sessionID")) {
            if (DEBUG_LOGGING) { Log.d(TAG, "Parsing primitive type for key: 'sessionID'."); }
            reader.readExpectedKey("sessionID");
            Object obj = reader.readValue(String.class);
            // instanceof is false for null, so a null value is rejected here just like a value of
            // the wrong type.
            if (obj instanceof String) {
                result.setSessionId((String) obj);
            } else {
                if (DEBUG_LOGGING) Log.e(TAG, "Received an invalid type while parsing parameter: sessionID");
                throw new ServiceException("Received an invalid type while parsing parameter: sessionID");
            }
            if (DEBUG_LOGGING) { Log.d(TAG, "Simple type sucessfully parsed."); }
        } else {
            throw new ServiceException("Missing required response data filed: sessionID");
        }

        // sessionKey is optional, but it is only recognised when it directly follows sessionID.
        // Each element must read as a Byte, and any other element aborts the whole parse.
        if (reader.matchesKey("sessionKey")) {
            if (DEBUG_LOGGING) { Log.d(TAG, "Parsing primitive array type for key: 'sessionKey'."); }
            reader.readExpectedKey("sessionKey");
            reader.expectArrayStart();
            while (!reader.isArrayEnd()) {
                Object obj = reader.readValue(Byte.class);
                if (obj instanceof Byte) {
                    result.getSessionKey().add((Byte) obj);
                } else {
                    throw new ServiceException("Received an invalid type while parsing parameter: sessionKey");
                }
            }
            reader.expectArrayEnd();
            if (DEBUG_LOGGING) { Log.d(TAG, "Parsing of primitive array type sucessfully completed."); }
        }

        // Ends the result object once the known keys are read, the same way the error and headers
        // blocks are ended in setup.
        reader.skipObject();
        if (DEBUG_LOGGING) { Log.d(TAG, "Parsing of compound type sucessfully completed."); }

        return result;
    }

    /**
     * implementation of the remote method with the same name.
     * @param userKey user key.
     * @param initData initialization data.
     * @return parsed data returned from server.
     * @throws ServiceException in case of an error.
     */
    @SuppressWarnings({ "unchecked" })
    public final SetupResult setup(String userKey,  ArrayList initData) throws ServiceException {

        if (AppConstants.DEBUG_LOGGING) Log.d(TAG, "Method 'setup' invoked.");

        try {
            // The writer field is replaced on every call, so each call writes exactly one request
            // to its own stream.
            writer = new JsonStreamWriter(this.transport.openOutput());
            if (AppConstants.DEBUG_LOGGING) Log.d(TAG, "Output stream writer sucessfully created.");
        } catch (HttpException e) {
            if (AppConstants.DEBUG_LOGGING) Log.d(TAG, "Error while obtaining request stream.", e);
            throw new ServiceException("Error while obtaining request stream.", e);
        }

        // The flag lets the finally block close the writer only when an exception left it open; on
        // success it is closed once, at the end of serialization.
        boolean requestWritten = false;
        try {
        try {
            if (DEBUG_LOGGING) Log.d(TAG, "Serializing request beginning.");

            writer.beginObject();
            writer.writeName("jsonrpc");
            writer.writeString("2.0");

            if (DEBUG_LOGGING) Log.d(TAG, "Serializing request begin sucessfully completed.");
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while serializing bethod beginning.", e);
            throw new ServiceException("Error while serializing bethod beginning.", e);
        }


        // The headers block is written only when at least one header is stored, so a request with
        // no headers has no "headers" key at all.
        if (null != headers && 0 != headers.size()) {
            if (DEBUG_LOGGING) Log.d(TAG, "Reading headers.");

            try {
                writer.writeName("headers");
                writer.beginObject();
            } catch (HttpException e) {
                if (DEBUG_LOGGING) Log.e(TAG, "Error while serializing headers block.", e);
                throw new ServiceException("Error while serializing headers block.", e);
            }

            Iterator headerIterator = headers.entrySet().iterator();
            while (headerIterator.hasNext()) {
                // The unchecked cast assumes every key in the table is a String, which put
                // guarantees by its parameter type.
                Map.Entry<String, Object> header = (Map.Entry<String, Object>) headerIterator.next();
                String key = header.getKey();
                Object value = header.getValue();

                if (DEBUG_LOGGING) Log.d(TAG, "  Received a header: '" + key + "' with value: '" + value + "'");
                if (null == key) { throw new ServiceException("Header with null key found."); }

                try {
                    writer.writeName(key);
                    writer.writeValue(value);
                } catch (HttpException e) {
                    if (DEBUG_LOGGING) Log.e(TAG, "Error while serializing header.", e);
                    throw new ServiceException("Error while serializing header.", e);
                }
            }

            try {
                writer.endObject();
            } catch (HttpException e) {
                if (DEBUG_LOGGING) Log.e(TAG, "Error while serializing headers end block.", e);
                throw new ServiceException("Error while serializing headers end block.", e);
            }
        }

        // Writes the method name and the "params" key; the params object itself follows as a
        // separate step.
        try {
            writer.writeName("method");
            writer.writeString("setup");
            writer.writeName("params");
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while writing params key.", e);
            throw new ServiceException("Error while writing params key.", e);
        }

        try {
            writer.beginObject();
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.d(TAG, "Error while writing param object beginning.", e);
            throw new ServiceException("Error while writing param object beginning.", e);
        }

        try {
            if (DEBUG_LOGGING) Log.d(TAG, "Serializing primitive param type for key: 'userKey'.");
            writer.writeName("userKey");
            writer.writeValue((Object) userKey);
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.d(TAG, "Error while preparing request message.", e);
            throw new ServiceException("Error while preparing request message.", e);
        }

        try {
            if (DEBUG_LOGGING) Log.d(TAG, "Serializing primitive param type for key: 'initData'.");
            writer.writeName("initData");
            // The whole list goes to the writer as a single value, so how its elements appear in
            // JSON depends on JsonStreamWriter.
            writer.writeValue(initData);
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.d(TAG, "Error while preparing request message.", e);
            throw new ServiceException("Error while preparing request message.", e);
        }

        try {
            writer.endObject();
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.d(TAG, "Error while writing param object ending.", e);
            throw new ServiceException("Error while writing param object ending.", e);
        }

        try {
            // The id is taken only after the params have been written, so a request that fails
            // earlier does not use up an id.
            Long id = nextRequestId();

            if (DEBUG_LOGGING) Log.d(TAG, "Serializing request ending.");
            writer.writeName("id");
            // The id is written raw, so it appears as an unquoted number, for example "id":3.
            if (null != id) writer.writeRaw(id.toString());
            writer.endObject();
            if (DEBUG_LOGGING) Log.d(TAG, "Serializing request ending sucessfully completed.");


            // The request must be closed before the response stream is opened further down,
            // because setup writes the full request before it reads anything.
            writer.close();
            requestWritten = true;
            if (DEBUG_LOGGING) Log.d(TAG, "Output stream sucessfully closed.");
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while serializing method ending.", e);
            throw new ServiceException("Error while serializing method ending.", e);
        }
        } finally {
            // Closing errors are swallowed so they do not hide the ServiceException that is
            // already propagating.
            if (!requestWritten) {
                try { writer.close(); } catch (Exception ignored) { }
            }
        }

        try {
            // The reader field is replaced per call and is shared with parseSetupResult.
            this.reader = new JsonStreamReader(this.transport.openInput());
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while obtaining response stream.", e);
            throw new ServiceException("Error while obtaining response stream.", e);
        }

        boolean responseRead = false;
        try {
        try {
            if (DEBUG_LOGGING) Log.d(TAG, "Parsing response beginning.");

            // The response must open with "jsonrpc":"2.0" as its first key.
            reader.expectObjectStart();
            reader.readExpectedKey("jsonrpc");
            reader.readExpectedKeyValue("2.0");

            if (DEBUG_LOGGING) Log.d(TAG, "Parsing response beginning sucessfully completed.");
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing method response begining.", e);
            throw new ServiceException("Error while parsing method response begining.", e);
        }

        try {
            // An error response is read in the order error.code, error.message, then the top-level
            // id. Example: {"code":-32601,"message":"x"} becomes a ServiceException holding -32601
            // and "x".
            if (reader.matchesKey("error")) {
                if (DEBUG_LOGGING) Log.d(TAG, "Parsing response error message.");

                try {
                    reader.readExpectedKey("error");
                    reader.expectObjectStart();

                    reader.readExpectedKey("code");
                    // The code is read as text and converted with Integer.parseInt below.
                    String code = reader.readNumberValue();

                    reader.readExpectedKey("message");
                    String message = null;
                    // A JSON null message is consumed and leaves message as null in the thrown
                    // exception.
                    if (!reader.isNull()) {
                        message = reader.readStringValue();
                    } else {
                        reader.readNullableValue();
                    }
                    reader.skipObject();

                    reader.readExpectedKey("id");
                    // A null id is allowed in an error response and is left unread here.
                    if (!reader.isNull()) {
                        reader.readNumberValue();
                    }

                    reader.skipObject();

                    if (DEBUG_LOGGING) Log.d(TAG, "The remote server returned an error.", new ServiceException(Integer.valueOf(Integer.parseInt(code)), message));
                    // ServiceException is not an HttpException, so it passes through both
                    // surrounding catch blocks without being wrapped.
                    throw new ServiceException(Integer.valueOf(Integer.parseInt(code)), message);
                } catch (HttpException caught) {
                    if (DEBUG_LOGGING) Log.d(TAG, "Error while parsing received error messasge.", caught);
                    throw new ServiceException("Error while parsing received error messasge.", caught);
                }
            }
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing response message headers.", e);
            throw new ServiceException("Error while parsing response message headers.", e);
        }

        SetupResult returnValue = null;

        // The stored headers are dropped here, before the body is read. A response without a
        // headers block therefore leaves the table empty, even if the result parse later fails.
        headers = new Hashtable();
        try {
            if (reader.matchesKey("headers")) {
                reader.readExpectedKey("headers");
                reader.expectObjectStart();

                while (!reader.isObjectEnd()) {
                    String key = reader.readKeyName();
                    // Every response header value is read as a string, whatever type was sent with
                    // the request.
                    String value = reader.readStringValue();
                    headers.put(key, value);
                }

                reader.skipObject();
            }
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing response message headers.", e);
            throw new ServiceException("Error while parsing response message headers.", e);
        }

        try {
            if (DEBUG_LOGGING) Log.d(TAG, "Parsing compound return type.");
            // "result" must come right after the headers block, or right after "jsonrpc" when
            // there is no headers block.
            reader.readExpectedKey("result");

            returnValue = parseSetupResult();

            if (DEBUG_LOGGING) Log.d(TAG, "Parsing of compound return type sucessfully completed.");
        } catch (Throwable e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing response data.", e);
            throw new ServiceException("Error while parsing response data.", e);
        }

        try {
            if (DEBUG_LOGGING) Log.d(TAG, "Parsing response ending.");
            reader.readExpectedKey("id");
            // The response id is read and discarded; it is not compared with the id sent in the
            // request.
            reader.readNumberValue();

            if (DEBUG_LOGGING) Log.d(TAG, "Parsing response beginning sucessfully completed.");


            reader.close();
            responseRead = true;
            if (DEBUG_LOGGING) Log.d(TAG, "Input reader sucessfully closed.");
        } catch (HttpException e) {
            if (DEBUG_LOGGING) Log.e(TAG, "Error while parsing method response ending.", e);
            throw new ServiceException("Error while parsing method response ending.", e);
        }

        // The finally block still runs after this return, but responseRead is already true, so the
        // reader is not closed a second time.
        return returnValue;
        } finally {
            if (!responseRead) {
                try { reader.close(); } catch (Exception ignored) { }
            }
        }
    }

    /**
     * Returns the value of the header with the given key. Null is returned if the header is not present.
     * @param key key.
     * @return the value of the header with the given key. Null is returned if the header is not present.
     */
    @Override
    public final Object get(String key) {
        // Before any call this returns values stored through put; after a setup call it returns
        // the headers from the last response.
        return headers.get(key);
    }

    /**
     * adds the key/value pair to headers.
     * @param key key.
     * @param value value.
     */
    @Override
    public final void put(String key, Object value) {
        // Hashtable throws NullPointerException for a null key or value, so null headers cannot be
        // stored, and each entry is sent only with the next setup call.
        headers.put(key, value);
    }

}
