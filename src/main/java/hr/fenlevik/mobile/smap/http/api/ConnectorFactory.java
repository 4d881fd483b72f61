/*
 * Builds an HttpConnector for a URL; the nested default factory returns an HttpStreamConnector
 * with a null header list, so no request headers get set.
 */
package hr.fenlevik.mobile.smap.http.api;

import android.content.Context;

import hr.fenlevik.mobile.smap.http.impl.HttpStreamConnector;

public interface ConnectorFactory {

  /**
   * Create a new connector using the factory.
   */
  HttpConnector create(Context context, String url);

  final class DefaultConnectorFactory implements ConnectorFactory {

    @Override
    public final HttpConnector create(Context context, String url) {
      return new HttpStreamConnector(context, url, null);
    }
  }
}
