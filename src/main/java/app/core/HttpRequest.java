package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class HttpRequest {
	public final HttpCallbackHandler handler;

	public final String url;
	public final String method;
	public final String body;
	public final Map headers;
	public final String username;
	public final String password;

	public int statusCode;
	public int timeoutSeconds;

	public String errorMessage;
	public String responseJson;
	public String responseMessage;
	public String responseHeader;
	public byte[] responseBytes;
	public String contentType;

	/**
	 * urlStr, method, param, user and pass must be non-null; headers and handler are not checked.
	 */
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

		// Response fields start empty rather than null, so readers see empty values before any
		// response.
		errorMessage = "";
		// Default timeout is 10 seconds.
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
		// Only "GET" in any letter case stays GET; everything else, "PUT" and "" included, becomes
		// POST.
		return (uppercase.equals("GET")) ? "GET" : "POST";
	}

	public final void writeBody(HttpURLConnection connection) {
		try {
			// doOutput must be true before getOutputStream is allowed.
			connection.setDoOutput(true);
			connection.setDoInput(true);
			OutputStream output = connection.getOutputStream();
			Pattern pattern = Pattern.compile("octet");
			Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
			// Any contentType containing "octet", such as application/octet-stream, makes the body
			// hex-decoded.
			boolean isOctetStream = pattern.matcher(contentType).find();
			String input = body;
			if (isOctetStream) {
				Intrinsics.checkNotNullParameter(input, "hexString");
				// Odd length drops the last character: "0aff1" gives {0x0A, (byte) 0xFF}. A
				// non-hex pair throws NumberFormatException, which is not caught here.
				byte[] data = new byte[input.length() / 2];
				for (int i = 0; i < data.length; i++) {
					int startIndex = i * 2;
					String hexPair = input.substring(startIndex, startIndex + 2);
					Intrinsics.checkNotNullExpressionValue(hexPair, "substring(...)");
					L0.a_2.e(16);
					data[i] = (byte) Integer.parseInt(hexPair, 16);
				}
				output.write(data);
			} else {
				byte[] bodyBytes = input.getBytes(W2.a_2.a);
				Intrinsics.checkNotNullExpressionValue(bodyBytes, "getBytes(...)");
				output.write(bodyBytes);
			}
			output.close();
		} catch (ProtocolException e) {
			e.printStackTrace();;
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

}
