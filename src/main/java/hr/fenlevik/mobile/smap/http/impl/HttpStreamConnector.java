/*
 * Opens an HTTP POST connection to a fixed URL and returns a stream for the request body. Later it
 * returns a response stream that disconnects the connection when closed. openOutput checks for an
 * active network and builds a fresh, configured HttpURLConnection on each attempt. It then runs
 * pin verification and tries up to ten times to obtain the output stream. openInput must follow
 * openOutput on the same instance, because it reads the status and body from the connection field
 * set there. Pinning compares the SHA-256 hashes of each peer certificate's public key with the
 * pins collection.
 */
package hr.fenlevik.mobile.smap.http.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.utils.HexUtils;
import hr.fenlevik.mobile.smap.http.api.HttpConnector;
import hr.fenlevik.mobile.smap.http.api.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP POST stream based request-response transport to a remote server, with optional
 * public key pinning of the server certificate chain.
 */
public final class HttpStreamConnector implements HttpConnector {

  /** Defines the default headers sent to the server by the two-argument constructor. */
  public static final List defaultHeaders =
      Arrays.asList(new HeaderPair[] {new HeaderPair("Content-Type", "application/json"),
          new HeaderPair("Connection", "Close")});

  /**
   * Holds the connection from the latest openOutput attempt, and openInput reads the response from
   * it, so openOutput has to run first.
   */
  protected HttpURLConnection connection;
  /**
   * Static, so every instance shares it; it is applied to HTTPS connections only when it is
   * non-null.
   */
  private static SSLSocketFactory sslSocketFactory;
  /**
   * Hex SHA-256 fingerprints of accepted public keys; when this is null or empty, verifyPinning
   * does nothing.
   */
  private Collection pins = null;
  private Context context;
  private List headers;
  private int connectTimeout;
  private int readTimeout;
  private String url;

  /**
   * Creates a new http stream connector using the default set of headers.
   *
   * @param context the android context to use for service initialization.
   */
  public HttpStreamConnector(Context context, String url) {
    this(context, url, defaultHeaders);
  }

  /**
   * Creates a new http stream connector using the supplied set of headers.
   *
   * @param context the android context to use for service initialization.
   */
  public HttpStreamConnector(Context context, String url, List headers) {
    this.context = context;
    this.headers = headers;
    this.url = url;
    // The connect timeout is 60000 ms (60 s), and a read timeout of 0 makes HttpURLConnection wait
    // indefinitely for response data.
    this.connectTimeout = 60000;
    this.readTimeout = 0;
  }

  /**
   * Hashes the encoded public key rather than the whole certificate, so a reissued certificate
   * with the same key produces the same fingerprint; a null certificate gives null.
   */
  private static String fingerprint(Certificate c) throws NoSuchAlgorithmException {
    return c != null ? HexUtils.toHex(MessageDigest.getInstance("SHA-256").digest(
        c.getPublicKey().getEncoded())) : null;
  }

  /**
   * Runs only when pins is non-empty and the connection is HTTPS. It succeeds on the first chain
   * certificate whose fingerprint is in pins and otherwise throws HttpException code 1.
   */
  private void verifyPinning() throws HttpException {
    try {
      if (this.pins != null && !this.pins.isEmpty()
          && this.connection instanceof HttpsURLConnection) {
        // getServerCertificates needs an established connection, so the handshake is forced here,
        // before the request body stream is opened.
        this.connection.connect();
        final Certificate[] peerChain =
            ((HttpsURLConnection) this.connection).getServerCertificates();
        for (final Certificate peerCertificate : peerChain) {
          final String peerCertificateFingerprint = fingerprint(peerCertificate);
          if (this.pins.contains(peerCertificateFingerprint)) {
            if (AppConstants.DEBUG_LOGGING) {
              Log.d("HTTPStreamProxyAlt", "Found fingerprint: " + peerCertificateFingerprint);
            }
            return;
          }
        }
        // no matching fingerprint
        final StringBuilder failureMessage = new StringBuilder("Certificate pinning failure!");
        // The fingerprints and subject names of the chain go into the message only when debug
        // logging is on, so normal builds report only the bare failure text.
        if (AppConstants.DEBUG_LOGGING) {
          failureMessage.append("\n  Peer certificate chain:");
          for (final Certificate peerCertificate : peerChain) {
            final String peerCertificateFingerprint = fingerprint(peerCertificate);
            failureMessage.append("\n    ").append(peerCertificateFingerprint);
            if (peerCertificate instanceof X509Certificate) {
              final X509Certificate peerX509Certificate = (X509Certificate) peerCertificate;
              final String peerDN = peerX509Certificate.getSubjectDN().getName();
              failureMessage.append(": ").append(peerDN);
            }
          }
        }
        throw new HttpException(1, failureMessage.toString());
      }
    } catch (final Exception e) {
      if (AppConstants.DEBUG_LOGGING) {
        e.printStackTrace();
      }
      if (e instanceof HttpException) {
        throw (HttpException) e;
      } else {
        throw new HttpException(2, "Error while extracting certificate public key.");
      }
    }
  }

  @Override
  public final OutputStream openOutput() throws HttpException {
    final ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo info = cm.getActiveNetworkInfo();
    // Fails fast with code 3, before any connection attempt, when there is no active network or it
    // is not connected or connecting.
    if (info == null || !info.isConnectedOrConnecting()) {
      throw new HttpException(3, "Please check your Internet connection.");
    }
    IOException lastException = null;
    int retries = 0;
    // up to 10 attempts to obtain the request stream
    while (true) {
      // Caps the work at ten attempts; only an IOException from getOutputStream leads to another
      // pass.
      if (retries >= 10) {
        break;
      }
      retries++;
      try {
        // disable keep-alive on old platforms
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
          System.setProperty("http.keepAlive", "false");
        }
        final URLConnection urlConnection = new URL(this.url).openConnection();
        if (urlConnection instanceof HttpsURLConnection && sslSocketFactory != null) {
          ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSocketFactory);
        }
        this.connection = (HttpURLConnection) urlConnection;
        this.connection.setRequestMethod("POST");
        this.connection.setDoOutput(true);
        // A chunk length of 0 selects the default chunk size, so the body streams out without a
        // Content-Length being known in advance.
        this.connection.setChunkedStreamingMode(0);
        this.connection.setUseCaches(false);
        this.connection.setConnectTimeout(this.connectTimeout);
        this.connection.setReadTimeout(this.readTimeout);
        if (this.headers != null) {
          for (Object header : this.headers) {
            // Each element must be a HeaderPair; any other type raises ClassCastException, which
            // the catch below turns into code 7.
            this.connection.setRequestProperty(((HeaderPair) header).name, ((HeaderPair) header).value);
          }
        }
      } catch (Throwable throwable) {
        if (AppConstants.DEBUG_LOGGING) {
          Log.e("HTTPStreamProxyAlt", "error opening connection", throwable);
        }
        throw new HttpException(7, "Unable to execute request-response exchange.", throwable);
      }
      // Pinning runs on every attempt before the body stream is handed out, and a pinning failure
      // escapes the loop without a retry.
      verifyPinning();
      try {
        return this.connection.getOutputStream();
      } catch (IOException e) {
        lastException = e;
        if (AppConstants.DEBUG_LOGGING) {
          Log.e("HTTPStreamProxyAlt", "error opening request stream", lastException);
        }
        // The failed connection is disconnected before the next pass replaces the field with a new
        // one.
        if (this.connection != null) {
          this.connection.disconnect();
        }
      }
    }
    // Reached only after ten failed attempts; the last IOException is kept as the cause.
    throw new HttpException(4, "Error opening output stream.", lastException);
  }

  @Override
  public final InputStream openInput() throws HttpException {
    try {
      // Blocks until the status line arrives; the request body written through openOutput's stream
      // is sent first.
      final int responseCode = this.connection.getResponseCode();
      // Only 200 is accepted; any other status, including other 2xx codes, gives code 6 with text
      // such as "404 - Not Found".
      if (responseCode != HttpURLConnection.HTTP_OK) {
        final String message = responseCode + " - " + this.connection.getResponseMessage();
        this.connection.disconnect();
        throw new HttpException(6, message);
      }
    } catch (final IOException exception) {
      // An IOException while reading the status disconnects the connection and becomes code 5,
      // carrying the exception's own message.
      this.connection.disconnect();
      throw new HttpException(5, exception.getMessage(), exception);
    }
    try {
      return new ResponseStream(this.connection, this.connection.getInputStream());
    } catch (Throwable throwable) {
      throw new HttpException(5, "Error obtaining result stream.", throwable);
    }
  }

  /**
   * Delegates every read operation to the wrapped stream and ties the connection's lifetime to it,
   * so the caller only needs to close this stream.
   */
  private final static class ResponseStream extends InputStream {

    HttpURLConnection connection;
    InputStream stream;

    ResponseStream(HttpURLConnection connection, InputStream stream) {
      this.connection = connection;
      this.stream = stream;
    }

    @Override
    public final int available() throws IOException {
      return this.stream.available();
    }

    @Override
    public final void close() throws IOException {
      // The body stream is closed before the connection is disconnected.
      this.stream.close();
      this.connection.disconnect();
    }

    @Override
    public final void mark(int readlimit) {
      this.stream.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
      return this.stream.markSupported();
    }

    @Override
    public final int read() throws IOException {
      return this.stream.read();
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
      return this.stream.read(buffer);
    }

    @Override
    public final int read(byte[] buffer, int offset, int count) throws IOException {
      return this.stream.read(buffer, offset, count);
    }

    @Override
    public final synchronized void reset() throws IOException {
      this.stream.reset();
    }

    @Override
    public final long skip(long count) throws IOException {
      return this.stream.skip(count);
    }
  }
}
