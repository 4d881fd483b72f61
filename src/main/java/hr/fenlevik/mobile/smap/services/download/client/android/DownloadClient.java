/*
 * Performs one JSON-RPC 2.0 "download" call per invocation of download and parses the
 * DownloadResult reply. The request is written to the connector's output stream: jsonrpc, an
 * optional headers block, method, params with the key, and a running id, after which the writer is
 * closed. The response is then read from the connector's input in a fixed order: jsonrpc, an
 * optional error, optional headers, result and id. The headers table is shared state: entries set
 * with put go out with the next call, and once a response passes the error check the table is
 * replaced by the response headers that get returns. Each failure becomes a ServiceException, and
 * the current writer or reader is closed quietly when a later step fails.
 */
package hr.fenlevik.mobile.smap.services.download.client.android;

import static hr.telleza.android.AppConstants.DEBUG_LOGGING;

import android.util.Log;

import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.http.api.HttpException;
import hr.fenlevik.mobile.smap.json.JsonStreamReader;
import hr.fenlevik.mobile.smap.json.JsonStreamWriter;
import hr.fenlevik.mobile.smap.services.download.client.android.data.DownloadResult;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * JSON-RPC 2.0 client for the "download" service, using an {@link HttpConnector} as transport.
 */
public final class DownloadClient implements DownloadInterface {

  // Inner state information.
  private JsonStreamReader reader;
  /**
   * The writer and the reader are replaced on each download call; closeWriterQuietly and
   * closeReaderQuietly act on whichever one is current.
   */
  private JsonStreamWriter writer;

  // Shared internal resources across method invocations.
  private Long requestId = 0L;
  /**
   * Holds outgoing headers before a call and incoming headers after it. It is not cleared after
   * sending, so entries set with put remain until a response that passes the error check replaces
   * the whole table.
   */
  private Hashtable headers = new Hashtable();

  private HttpConnector connector;

  /**
   * Initializes an instance of the DownloadClient service for the given connector.
   */
  public DownloadClient(HttpConnector connector) {
    // Set service instance information.
    this.connector = connector;
  }

  /**
   * Gets the next request id.
   */
  private synchronized Long nextId() {
    // Returns the value from before the increment, so the first call gives 0, then 1, then 2;
    // synchronized keeps the ids distinct across threads.
    this.requestId += 1L;
    return this.requestId - 1L;
  }

  /**
   * Closes the request writer, ignoring any failure while doing so.
   */
  private void closeWriterQuietly() {
    try {
      this.writer.close();
    } catch (Exception ignored) {
      // Nothing more can be done here.
    }
  }

  /**
   * Closes the response reader, ignoring any failure while doing so.
   */
  private void closeReaderQuietly() {
    try {
      this.reader.close();
    } catch (Exception ignored) {
      // Nothing more can be done here.
    }
  }

  /**
   * Reads the result object. An optional contentType is stored through setTitle, then a required
   * data array of bytes is appended to getBytes(). contentType is only looked for before data, and
   * a missing data key fails with ServiceException.
   */
  private DownloadResult parseResult() throws ServiceException, HttpException {
    if (DEBUG_LOGGING) {
      Log.d("Download_JSONRPCClient", "Parsing compound type for key: 'DownloadResult'.");
    }
    DownloadResult ct = new DownloadResult();
    this.reader.expectObjectStart();
    // Optional field first, then the required data field.
    if (this.reader.matchesKey("contentType")) {
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Parsing primitive type for key: 'contentType'.");
      }
      this.reader.readExpectedKey("contentType");
      Object value = this.reader.readValue(String.class);
      // A contentType that does not read as a String is rejected instead of being stored.
      if (!(value instanceof String)) {
        if (DEBUG_LOGGING) {
          Log.e("Download_JSONRPCClient",
              "Received an invalid type while parsing parameter: contentType");
        }
        throw new ServiceException("Received an invalid type while parsing parameter: contentType");
      }
      ct.setTitle((String) value);
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Simple type sucessfully parsed.");
      }
    }
    if (this.reader.matchesKey("data")) {
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Parsing primitive array type for key: 'data'.");
      }
      this.reader.readExpectedKey("data");
      this.reader.expectArrayStart();
      // Each array element must read as a Byte; a single other value aborts the whole result
      // parse.
      while (!this.reader.isArrayEnd()) {
        Object value = this.reader.readValue(Byte.class);
        if (!(value instanceof Byte)) {
          throw new ServiceException("Received an invalid type while parsing parameter: data");
        }
        ct.getBytes().add((Byte) value);
      }
      this.reader.expectArrayEnd();
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Parsing of primitive array type sucessfully completed.");
      }
    } else {
      throw new ServiceException("Missing required response data filed: data");
    }
    this.reader.skipObject();
    if (DEBUG_LOGGING) {
      Log.d("Download_JSONRPCClient", "Parsing of compound type sucessfully completed.");
    }
    return ct;
  }

  /**
   * Gets the value of an additional header, as received with the last response.
   */
  @Override
  public final Object get(String name) {
    // Hashtable rejects null keys, so get(null) throws NullPointerException.
    return this.headers.get(name);
  }

  /**
   * Sets the value of an additional header, sent with the next call.
   */
  @Override
  public final void put(String key, Object value) {
    // Hashtable throws NullPointerException for a null key or a null value.
    this.headers.put(key, value);
  }

  /**
   * Downloads the data for the given key.
   *
   * @param id The key.
   *
   * @return A data object containing the downloaded data along with the contentType
   *
   * @throws ServiceException Thrown whenever exceptional conditions related to JSON RPC are encountered, for example the server explicitly returns an error.
   */
  public final DownloadResult download(String id) throws ServiceException {
    // Method preamble: log method invocation and prepare remote transfer.
    DownloadResult pr = null;
    if (DEBUG_LOGGING) {
      Log.d("Download_JSONRPCClient", "Method 'download' invoked.");
    }
    // Open an output stream for a new JSON RPC message, write headers if necessary
    // and serialize the parameters.
    try {
      // openOutput performs the network check, the connection attempts and the pinning, so its
      // failures surface here before any writer exists to clean up.
      this.writer = new JsonStreamWriter(this.connector.openOutput());
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Output stream writer sucessfully created.");
      }
    } catch (HttpException exception) {
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Error while obtaining request stream.", exception);
      }
      throw new ServiceException("Error while obtaining request stream.", exception);
    }
    // This outer try closes the writer quietly on any ServiceException from serialization and then
    // rethrows it.
    try {
    try {
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Serializing request beginning.");
      }
      this.writer.beginObject();
      this.writer.writeName("jsonrpc");
      this.writer.writeString("2.0");
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Serializing request begin sucessfully completed.");
      }
    } catch (HttpException exception) {
      if (DEBUG_LOGGING) {
        Log.e("Download_JSONRPCClient", "Error while serializing bethod beginning.", exception);
      }
      throw new ServiceException("Error while serializing bethod beginning.", exception);
    }
    // Extension: Write headers.
    if (this.headers != null && this.headers.size() != 0) {
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Reading headers.");
      }
      try {
        this.writer.writeName("headers");
        this.writer.beginObject();
      } catch (HttpException exception) {
        if (DEBUG_LOGGING) {
          Log.e("Download_JSONRPCClient", "Error while serializing headers block.", exception);
        }
        throw new ServiceException("Error while serializing headers block.", exception);
      }
      // Hashtable iteration order is unspecified, so the order of headers in the request can vary
      // from call to call.
      for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
        String key = (String) entry.getKey();
        Object value = entry.getValue();
        if (DEBUG_LOGGING) {
          Log.d("Download_JSONRPCClient", "  Received a header: '" + key + "' with value: '"
              + value + "'");
        }
        if (null == key) {
          throw new ServiceException("Header with null key found.");
        }
        try {
          this.writer.writeName(key);
          this.writer.writeValue(value);
        } catch (HttpException exception) {
          if (DEBUG_LOGGING) {
            Log.e("Download_JSONRPCClient", "Error while serializing header.", exception);
          }
          throw new ServiceException("Error while serializing header.", exception);
        }
      }
      try {
        this.writer.endObject();
      } catch (HttpException exception) {
        if (DEBUG_LOGGING) {
          Log.e("Download_JSONRPCClient", "Error while serializing headers end block.", exception);
        }
        throw new ServiceException("Error while serializing headers end block.", exception);
      }
    }
    try {
      this.writer.writeName("method");
      this.writer.writeString("download");
      // params is an object with the single member id holding the download key, for example
      // {"id":"abc"}.
      this.writer.writeName("params");
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.e("Download_JSONRPCClient", "Error while writing params key.", e);
      }
      throw new ServiceException("Error while writing params key.", e);
    }
    try {
      this.writer.beginObject();
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Error while writing param object beginning.", e);
      }
      throw new ServiceException("Error while writing param object beginning.", e);
    }
    try {
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Serializing primitive param type for key: 'id'.");
      }
      this.writer.writeName("id");
      this.writer.writeValue(id);
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Error while preparing request message.", e);
      }
      throw new ServiceException("Error while preparing request message.", e);
    }
    try {
      this.writer.endObject();
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Error while writing param object ending.", e);
      }
      throw new ServiceException("Error while writing param object ending.", e);
    }
    try {
      // Each call takes a new request id, even if an earlier call failed after taking its own.
      Long _id = nextId();
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Serializing request ending.");
      }
      this.writer.writeName("id");
      if (_id != null) {
        // writeRaw emits the number unquoted, for example "id":0 for the first call on this
        // instance.
        this.writer.writeRaw(_id.toString()); // null should never come
      }
      this.writer.endObject();
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Serializing request ending sucessfully completed.");
      }
      // Closing the writer ends the request before openInput asks for the response status on the
      // same connection.
      this.writer.close();
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Output stream sucessfully closed.");
      }
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.e("Download_JSONRPCClient", "Error while serializing method ending.", e);
      }
      throw new ServiceException("Error while serializing method ending.", e);
    }
    } catch (ServiceException e) {
      closeWriterQuietly();
      throw e;
    } // Open the response stream and validate the JSON RPC preamble.
    try {
      // openInput fails here on a non-200 status or an I/O error; the writer is already closed,
      // and no reader exists yet.
      this.reader = new JsonStreamReader(this.connector.openInput());
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.e("Download_JSONRPCClient", "Error while obtaining response stream.", e);
      }
      throw new ServiceException("Error while obtaining response stream.", e);
    }
    // This outer try closes the reader quietly on any ServiceException during parsing and then
    // rethrows it.
    try {
    try {
      // Deserialize response: open input and parse response beginning.
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Parsing response beginning.");
      }
      this.reader.expectObjectStart();
      this.reader.readExpectedKey("jsonrpc");
      // The jsonrpc value must be exactly "2.0".
      this.reader.readExpectedKeyValue("2.0");
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Parsing response beginning sucessfully completed.");
      }
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.e("Download_JSONRPCClient", "Error while parsing method response begining.", e);
      }
      throw new ServiceException("Error while parsing method response begining.", e);
    }
    // Handle errors for the given call per the JSONRPC specification at this point.
    try {
      // An error member right after jsonrpc ends the call. Its code and message become the
      // ServiceException, no result is parsed, and the headers table is not replaced.
      if (this.reader.matchesKey("error")) {
        if (DEBUG_LOGGING) {
          Log.d("Download_JSONRPCClient", "Parsing response error message.");
        }
        try {
          this.reader.readExpectedKey("error");
          // Read error information
          String errorMessage = null;
          // Fields of the error object are read in order: code, message.
          this.reader.expectObjectStart();
          this.reader.readExpectedKey("code");
          // The code is read as numeric text and converted with Integer.parseInt, so "-32601"
          // gives -32601.
          String errorCode = this.reader.readNumberValue();
          this.reader.readExpectedKey("message");
          // message may be JSON null, in which case errorMessage stays null in the thrown
          // exception.
          if (!this.reader.isNull()) {
            errorMessage = this.reader.readStringValue();
          } else {
            this.reader.readNullableValue();
          }
          this.reader.skipObject();
          // The id may be JSON null in an error response, so a number is read only when one is
          // present.
          this.reader.readExpectedKey("id");
          if (!this.reader.isNull()) {
            this.reader.readNumberValue();
          }
          this.reader.skipObject();
          if (DEBUG_LOGGING) {
            Log.d("Download_JSONRPCClient", "The remote server returned an error.",
                new ServiceException(Integer.valueOf(Integer.parseInt(errorCode)), errorMessage));
          }
          // This exception passes through the HttpException catches below and reaches the outer
          // handler, which closes the reader.
          throw new ServiceException(Integer.valueOf(Integer.parseInt(errorCode)), errorMessage);
        } catch (HttpException e) {
          if (DEBUG_LOGGING) {
            Log.d("Download_JSONRPCClient", "Error while parsing received error messasge.", e);
          }
          throw new ServiceException("Error while parsing received error messasge.", e);
        }
      }
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.e("Download_JSONRPCClient", "Error while parsing response message headers.", e);
      }
      throw new ServiceException("Error while parsing response message headers.", e);
    }
    // Clear hashtable from possible old headers
    this.headers = new Hashtable();
    // Extension: Read headers
    try {
      if (this.reader.matchesKey("headers")) {
        this.reader.readExpectedKey("headers"); // "headers",
        this.reader.expectObjectStart(); // {
        while (!this.reader.isObjectEnd()) {
          String name = this.reader.readKeyName();
          // Every response header value is read as a string, whatever type was put before the
          // call.
          String value = this.reader.readStringValue();
          this.headers.put(name, value);
        }
        this.reader.skipObject(); // }
      }
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.e("Download_JSONRPCClient", "Error while parsing response message headers.", e);
      }
      throw new ServiceException("Error while parsing response message headers.", e);
    }
    try {
      // Parse explicitly declared type.
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Parsing compound return type.");
      }
      // result is required at this point; if it is absent, the call fails with "Error while
      // parsing response data."
      this.reader.readExpectedKey("result");
      pr = parseResult();
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Parsing of compound return type sucessfully completed.");
      }
    } catch (Throwable et) {
      if (DEBUG_LOGGING) {
        Log.e("Download_JSONRPCClient", "Error while parsing response data.", et);
      }
      throw new ServiceException("Error while parsing response data.", et);
    }
    try {
      // Parse response ending.
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Parsing response ending.");
      }
      this.reader.readExpectedKey("id");
      // The response id is consumed and its value is discarded.
      this.reader.readNumberValue();
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Parsing response beginning sucessfully completed.");
      }
      this.reader.close();
      if (DEBUG_LOGGING) {
        Log.d("Download_JSONRPCClient", "Input reader sucessfully closed.");
      }
    } catch (HttpException e) {
      if (DEBUG_LOGGING) {
        Log.e("Download_JSONRPCClient", "Error while parsing method response ending.", e);
      }
      throw new ServiceException("Error while parsing method response ending.", e);
    }
    } catch (ServiceException e) {
      closeReaderQuietly();
      throw e;
    }
    // pr is non-null here, because parseResult either returns an object or throws.
    return pr;
  }
}
