// Local stand-in for the app's backend: one request as the routes see it.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request: its form fields (url-encoded body and query), its uploaded file (the first file
 * part of a multipart body), the user of its logintoken cookie, and the envelope helpers.
 */
final class Call
{
	/** Thrown by a route to answer {"code":code,"info":message}. */
	static final class Refusal extends RuntimeException
	{
		final int code;

		Refusal(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	final Store store;
	final String path;
	/** The cookie's token, or null. */
	final String token;
	/** scheme://host:port the client reached, for the absolute URLs of uploaded images. */
	final String base;
	final String remoteAddress;
	private final Map<String, String> params = new HashMap<String, String>();
	private byte[] file;

	Call(Store store, HttpExchange exchange, String path, byte[] body) throws UnsupportedEncodingException
	{
		this.store = store;
		this.path = path;
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null)
			host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
		base = "http://" + host;
		remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
		readForm(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data"))
			readMultipart(body, type);
		else
			readForm(new String(body, StandardCharsets.UTF_8));
		token = cookie(exchange.getRequestHeaders().getFirst("Cookie"), "logintoken");
	}

	/** The field, or null when it was not sent. */
	String param(String name)
	{
		return params.get(name);
	}

	/** The field, or def when it was not sent or is empty. */
	String param(String name, String def)
	{
		String value = params.get(name);
		return value == null || value.length() == 0 ? def : value;
	}

	/** The field; refuses the call with 400 when it is missing or empty. */
	String required(String name)
	{
		String value = params.get(name);
		if (value == null || value.trim().length() == 0)
			throw new Refusal(400, "缺少参数 " + name);
		return value.trim();
	}

	int intParam(String name, int def)
	{
		try
		{
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e)
		{
			return def;
		}
	}

	/** The uploaded file's bytes, or null. */
	byte[] file()
	{
		return file;
	}

	/** The uid of the session, or null when the call carries no valid token. */
	String uid()
	{
		return token == null ? null : store.sessions.get(token);
	}

	/** The row of the logged-in user; refuses the call with 401 otherwise. */
	JSONObject user()
	{
		String uid = uid();
		JSONObject user = uid == null ? null : store.users.get(uid);
		if (user == null)
			throw new Refusal(401, "请先登录");
		return user;
	}

	static JSONObject ok(Object info) throws JSONException
	{
		return new JSONObject().put("code", 200).put("info", info);
	}

	static JSONObject fail(int code, String message)
	{
		try
		{
			return new JSONObject().put("code", code).put("info", message);
		} catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void readForm(String form) throws UnsupportedEncodingException
	{
		if (form == null || form.length() == 0)
			return;
		for (String pair : form.split("&"))
		{
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
	}

	/** Keeps the text fields and the first part that carries a file name. */
	private void readMultipart(byte[] body, String type)
	{
		int at = type.indexOf("boundary=");
		if (at < 0)
			return;
		String boundary = type.substring(at + 9).split(";")[0].trim();
		if (boundary.startsWith("\""))
			boundary = boundary.substring(1, boundary.length() - 1);
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0)
		{
			int headStart = start + delimiter.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delimiter, headStart);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4, dataEnd = next - 2;
			String name = attribute(head, "name");
			if (attribute(head, "filename") != null)
			{
				if (file == null && dataEnd >= dataStart)
				{
					file = new byte[dataEnd - dataStart];
					System.arraycopy(body, dataStart, file, 0, file.length);
				}
			} else if (name != null && dataEnd >= dataStart)
				params.put(name, new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
			start = next;
		}
	}

	private static String attribute(String head, String name)
	{
		int at = head.indexOf("; " + name + "=\"");
		if (at < 0)
			return null;
		int from = at + name.length() + 4;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] part, int from)
	{
		outer: for (int i = Math.max(0, from); i <= data.length - part.length; i++)
		{
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static String cookie(String header, String name) throws UnsupportedEncodingException
	{
		if (header == null)
			return null;
		for (String pair : header.split(";"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).trim().equalsIgnoreCase(name))
				return URLDecoder.decode(pair.substring(eq + 1).trim(), "UTF-8");
		}
		return null;
	}
}
