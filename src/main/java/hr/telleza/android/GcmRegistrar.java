/*
 * Registers a push-messaging registration id with a remote server by posting it as a form.
 * register makes up to five attempts, broadcasting a progress message before each and calling
 * postForm, which throws IOException on network errors or any non-200 reply; between failures it
 * sleeps with a randomized, doubling backoff. Both methods block, so they must run off the main
 * thread.
 */
package hr.telleza.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import hr.telleza.android.jimba.CaRs.R;

/**
 * GCM App server registration.
 */
public final class GcmRegistrar {
	private static final Random random = new Random();
	
	/**
	 * Register this account/device pair within the server.
	 *
	 */
	public static void register(final Context context, final String regId) {
		Log.i("AndroidHive GCM", "registering device (regId = " + regId + ")");

		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		params.put("name", "registrant@mail.example");
		params.put("email", "registrant@mail.example");

		// Starts between 2000 and 2999 ms and doubles after each failure, e.g. 2500, 5000, 10000
		// and 20000 ms for the four waits between five attempts.
		long backoff = random.nextInt(1000) + 2000;
		for (int i = 1; i <= 5; i++) {
			Log.d("AndroidHive GCM", "Attempt #" + i + " to register");
			
			try {
				String message = context.getString(
						R.string.server_registering, i, 5);

				Intent intent = new Intent("hr.telleza.android.jimba.CaRs.DISPLAY_MESSAGE");
                intent.putExtra("message", message);
                // The progress broadcast goes out before the request, so receivers show attempt i
                // of 5 while it runs.
                context.sendBroadcast(intent);
                postForm("http://gcm.server.example/gcm/register.php", params);
				
				String goodMessage = context.getString(R.string.server_registered);

                return;
			} catch (IOException e) {
				Log.e("AndroidHive GCM", "Failed to register on attempt " + i + ":" + e);
				
				// No sleep after the fifth failure; the loop ends straight away.
				if (i == 5) {
					break;
				}
				
				try {
					Log.d("AndroidHive GCM", "Sleeping for " + backoff + " ms before retry");
					Thread.sleep(backoff);
				} catch (InterruptedException ie) {
					Log.d("AndroidHive GCM", "Thread interrupted: abort remaining retries!");
					// Restores the interrupt flag so the caller can still see it, then gives up
					// without further attempts.
					Thread.currentThread().interrupt();
					return;
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}
		
		String errorMessage = context.getString(R.string.server_register_error, 
				5);
	}

	
	/**
	 * Issue a POST request to the server.
	 *
	 * @param endpoint POST address.
	 * @param params request parameters.
	 * 
	 * @throws IOException propagated from POST.
	 */
	private static void postForm(String endpoint, Map<String, String> params) throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			// A malformed endpoint becomes an unchecked exception, which register's IOException
			// handler doesn't catch, so it escapes all retries.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			// Entries are joined as key=value with & between them, in the HashMap's unspecified
			// iteration order.
			bodyBuilder.append(param.getKey()).append('=').append(param.getValue());
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();
		Log.v("AndroidHive GCM", "Posting '" + body + "' to " + url);
		// Uses the platform default charset; the fixed length set on the connection must equal the
		// bytes written.
		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
	
		try {
			Log.e("URL", "> " + url);
	
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
	
			// handle the response
			int status = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, counts as a failure and
			// triggers a retry.
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
