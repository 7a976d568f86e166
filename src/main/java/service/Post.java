/*
 * Builds one form-encoded query from the pairs and sends it either in the URL or in the body,
 * depending on the method. It then reads the whole response into memory as UTF-8 text. Each call
 * opens and closes its own connection and keeps no state between calls.
 */
package service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Makes an HTTP request and returns the response body. POST sends the pairs form-encoded in the
 * body; GET appends them to the URL as a query. A failure throws.
 */
public class Post {

	public String makeHttpRequest(String url, String method,
			List<NameValuePair> params) throws Exception {
		StringBuilder query = new StringBuilder();
		// Names and values are each URL-encoded and joined with '&': a single pair app=x gives
		// "app=x".
		for (NameValuePair pair : params) {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}

		// Only GET puts the pairs in the URL and only POST sends a body, so any other method sends
		// no pairs at all.
		if (method.equals("GET"))
			url += "?" + query;

		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setRequestMethod(method);

		if (method.equals("POST")) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream os = connection.getOutputStream();
			os.write(query.toString().getBytes("UTF-8"));
			os.close();
		}

		// For an error status HttpURLConnection throws here, so the caller sees an exception, not
		// the error body.
		InputStream is = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = is.read(buffer)) != -1)
			body.write(buffer, 0, read);
		is.close();
		connection.disconnect();

		// The bytes are always read as UTF-8, whatever charset the server names.
		return body.toString("UTF-8");
	}
}
