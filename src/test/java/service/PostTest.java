/*
 * Checks that Post.makeHttpRequest sends its name-value pairs as a form-encoded POST body and
 * returns the response body unchanged. A local HttpServer echoes the request method and raw body
 * inside a small JSON object, so one string comparison covers the method, the encoding and the
 * returned text.
 */
package service;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class PostTest {

	@Test
	public void postSendsTheFormPairsAndReturnsTheBody() throws Exception {
		// Port 0 lets the system pick a free loopback port, which the URL later reads back from
		// getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream is = exchange.getRequestBody();
				byte[] body = ("{\"data\":\"" + exchange.getRequestMethod() + " "
						+ new String(is.readAllBytes(), "UTF-8") + "\"}").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream os = exchange.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("app", "com.zalvenor.photoeffect"));
			// The value "a b&c" must arrive as a+b%26c, since an unescaped & would split it into a
			// second pair.
			params.add(new BasicNameValuePair("q", "a b&c"));
			assertEquals("{\"data\":\"POST app=com.zalvenor.photoeffect&q=a+b%26c\"}",
					new Post().makeHttpRequest("http://127.0.0.1:" + server.getAddress().getPort()
							+ "/list", "POST", params));
		} finally {
			// This sits in finally so the server stops even when the assertion fails.
			server.stop(0);
		}
	}
}
