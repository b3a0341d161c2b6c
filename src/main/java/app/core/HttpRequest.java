/*
 * Holds one HTTP call's inputs and, after execute, its outcome in public fields rather than a
 * return value. execute opens an HttpURLConnection and applies the method, timeouts, headers, an
 * optional content type and Basic credentials. It calls writeBody only for POST, then reads the
 * status, the nmhToken header and the body. DispatchTask kind 0 copies these fields into a Message
 * for handler.
 */
package app.core;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class HttpRequest {
	public final HttpCallbackHandler handler;

	public final String url;
	public final String method;
	public final String body;
	public final Map headers;
	public final String username;
	public final String password;

	/**
	 * execute sets this from the response code; it stays 0 if the request fails before a code is
	 * read.
	 */
	public int statusCode;
	/**
	 * Given in seconds: execute multiplies it by 1000 for both the connect and read timeouts, so
	 * the default of 10 gives 10000 ms each.
	 */
	public int timeoutSeconds;

	public String errorMessage;
	public String responseJson;
	public String responseMessage;
	public String responseHeader;
	public byte[] responseBytes;
	/**
	 * An empty value sends no Content-Type. In writeBody, any value containing "octet" makes the
	 * body go out as hex-decoded bytes.
	 */
	public String contentType;

	public HttpRequest(String urlStr, String method, String param
		, Map headers, String user, String pass
		, HttpCallbackHandler handler) {
		Intrinsics.checkNotNullParameter(urlStr, "urlStr");
		Intrinsics.checkNotNullParameter(method, "method");
		Intrinsics.checkNotNullParameter(param, "param");
		Intrinsics.checkNotNullParameter(user, "user");
		Intrinsics.checkNotNullParameter(pass, "pass");
		this.url = urlStr;
		this.method = method;
		this.body = param;
		this.headers = headers;
		this.username = user;
		this.password = pass;
		this.handler = handler;

		// Every response field starts empty rather than null, so a failed request still leaves ""
		// and a zero-length array for readers.
		errorMessage = "";
		timeoutSeconds = 10;
		responseMessage = "";
		responseJson = "";
		responseHeader = "";
		responseBytes = new byte[0];
		contentType = "";
	}

	public static String normalizeMethod(String input) {
		Locale locale = Locale.getDefault();
		Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
		String uppercase = input.toUpperCase(locale);
		Intrinsics.checkNotNullExpressionValue(uppercase, "toUpperCase(...)");
		// The match ignores case under the default locale: "get" gives GET, and any other value,
		// including "PUT" or "", becomes POST.
		return (uppercase.equals("GET")) ? "GET" : "POST";
	}

	public final void writeBody(HttpURLConnection connection) {
		try {
			// setDoOutput(true) must come before getOutputStream, which otherwise throws
			// ProtocolException.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			OutputStream output = connection.getOutputStream();
			Pattern pattern = Pattern.compile("octet");
			Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
			boolean isOctetStream = pattern.matcher(contentType).find();
			String input = body;
			// The body is read as hex pairs: "0aff" gives bytes 0x0A and 0xFF. A trailing odd
			// character is ignored, and a non-hex pair throws NumberFormatException, which these
			// catches do not handle.
			if (isOctetStream) {
				Intrinsics.checkNotNullParameter(input, "hexString");
				byte[] data = new byte[input.length() / 2];
				for (int i = 0; i < data.length; i++) {
					int startIndex = i * 2;
					String hexPair = input.substring(startIndex, startIndex + 2);
					Intrinsics.checkNotNullExpressionValue(hexPair, "substring(...)");
					CharsKt.checkRadix(16);
					data[i] = (byte) Integer.parseInt(hexPair, 16);
				}
				output.write(data);
			} else {
				byte[] bodyBytes = input.getBytes(StandardCharsets.UTF_8);
				Intrinsics.checkNotNullExpressionValue(bodyBytes, "getBytes(...)");
				output.write(bodyBytes);
			}
			// IO errors here are only printed, so execute still goes on to read the response.
			output.close();
		} catch (ProtocolException e) {
			e.printStackTrace();;
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Performs the request and fills the response fields by the reply's content type: JSON into
	 * responseJson, binary (octet-stream) into responseBytes, anything else into responseMessage.
	 * A failure leaves them empty and sets errorMessage.
	 */
	public final void execute() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(normalizeMethod(method));
			connection.setConnectTimeout(timeoutSeconds * 1000);
			connection.setReadTimeout(timeoutSeconds * 1000);
			if (headers != null) {
				for (Object name : headers.keySet()) {
					connection.setRequestProperty((String) name, (String) headers.get(name));
				}
			}
			if (!contentType.isEmpty()) {
				connection.setRequestProperty("Content-Type", contentType);
			}
			// Credentials are sent when either part is non-empty; user "u" with pass "" sends the
			// base64 of "u:". NO_WRAP keeps the header value on one line.
			if (!username.isEmpty() || !password.isEmpty()) {
				String credentials = username + ":" + password;
				connection.setRequestProperty("Authorization", "Basic "
					+ Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
			}
			// Checks the method actually set on the connection, so only a normalized POST writes a
			// body.
			if (connection.getRequestMethod().equals("POST")) {
				writeBody(connection);
			}
			statusCode = connection.getResponseCode();
			// Replies with status 400 or above come from the error stream. That stream can be
			// null, and the null check then leaves the body empty.
			InputStream input = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (input != null) {
				input.transferTo(bytes);
				input.close();
			}
			String replyType = connection.getContentType() == null ? "" : connection.getContentType();
			// An absent nmhToken header is stored as "".
			String token = connection.getHeaderField("nmhToken");
			responseHeader = token == null ? "" : token;
			if (replyType.contains("json")) {
				responseJson = bytes.toString(StandardCharsets.UTF_8);
			} else if (replyType.contains("octet")) {
				responseBytes = bytes.toByteArray();
			} else {
				responseMessage = bytes.toString(StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			// Only IOException is recorded here; the response fields keep their empty starting
			// values.
			errorMessage = e.toString();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
