// Local stand-in for the app's backend: an HTTP server on 127.0.0.1 that answers the app's paths.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The local server. It routes by path alone (scheme, host and query of the app's URLs do not
 * matter), answers every POST in the envelope net/ResponseParser reads ({"code":200,"info":...})
 * and serves uploaded images back under /uploadfiles/feedsubmitimg/<name>. All data lives in
 * memory in a {@link Store}. Each group of paths registers itself from its own class
 * ({@link AccountRoutes}, {@link FeedRoutes}, {@link NoticeRoutes}); a new group is one more
 * register call in the constructor.
 */
public final class LocalServer
{
	/** One path's work: reads the call, changes the store, returns the envelope to send. */
	interface Route
	{
		JSONObject handle(Call call) throws Exception;
	}

	private static final String UPLOADS = "/uploadfiles/feedsubmitimg/";

	private final HttpServer http;
	private final Store store = new Store();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	/** Paths with a part that varies (e.g. /user/base/{uid}/xblAFeed/): prefix, suffix, route. */
	private final List<Object[]> patterns = new ArrayList<Object[]>();

	private LocalServer(int port) throws IOException
	{
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::serve);
		AccountRoutes.register(this);
		FeedRoutes.register(this);
		NoticeRoutes.register(this);
		CompanyRoutes.register(this);
		PeopleRoutes.register(this);
		ProfileRoutes.register(this);
		MainScreenRoutes.register(this);
		ReadingRoutes.register(this);
		MessageRoutes.register(this);
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static LocalServer start(int port) throws IOException
	{
		LocalServer server = new LocalServer(port);
		server.http.start();
		return server;
	}

	public int port()
	{
		return http.getAddress().getPort();
	}

	public void stop()
	{
		http.stop(0);
	}

	/** The feedback texts received (/advise/newAdvise), oldest first. */
	public List<String> feedback()
	{
		synchronized (store)
		{
			List<String> texts = new ArrayList<String>();
			for (JSONObject advice : store.advice)
				texts.add(advice.optString("advise_content"));
			return texts;
		}
	}

	/** The reports received (/block/send), oldest first: "feed_id type" each. */
	public List<String> reports()
	{
		synchronized (store)
		{
			List<String> reports = new ArrayList<String>();
			for (JSONObject report : store.reports)
				reports.add(report.optString("feed_id") + " " + report.optString("type"));
			return reports;
		}
	}

	/** The code last sent by "SMS" to this mobile (registration or password reset), or null. */
	public String smsCode(String mobile)
	{
		synchronized (store)
		{
			return store.codes.get(mobile);
		}
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		LocalServer server = start(port);
		System.out.println("Local server on http://127.0.0.1:" + server.port()
				+ " (run the app with -D" + "wolonge.server=http://127.0.0.1:" + server.port() + ")");
	}

	void route(String path, Route route)
	{
		routes.put(path, route);
	}

	/** Routes every path that starts with prefix and ends with suffix. */
	void route(String prefix, String suffix, Route route)
	{
		patterns.add(new Object[] { prefix, suffix, route });
	}

	private Route find(String path)
	{
		Route route = routes.get(path);
		if (route == null && path.length() > 1 && path.endsWith("/"))
			route = routes.get(path.substring(0, path.length() - 1));
		if (route == null)
			route = routes.get(path + "/");
		for (int i = 0; route == null && i < patterns.size(); i++)
		{
			Object[] p = patterns.get(i);
			String prefix = (String) p[0], suffix = (String) p[1];
			if (path.startsWith(prefix) && path.endsWith(suffix)
					&& path.length() > prefix.length() + suffix.length())
				route = (Route) p[2];
		}
		return route;
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
			byte[] body = readAll(exchange.getRequestBody());
			if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(UPLOADS))
			{
				serveUpload(exchange, path.substring(UPLOADS.length()));
				return;
			}
			JSONObject answer;
			Route route = find(path);
			if (route == null)
				answer = Call.fail(404, "no such path: " + path);
			else
			{
				Call call = new Call(store, exchange, path, body);
				synchronized (store)
				{
					try
					{
						answer = route.handle(call);
					} catch (Call.Refusal refusal)
					{
						answer = Call.fail(refusal.code, refusal.getMessage());
					}
				}
			}
			send(exchange, 200, "application/json; charset=UTF-8",
					answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e)
		{
			e.printStackTrace();
			send(exchange, 200, "application/json; charset=UTF-8",
					Call.fail(500, "server error: " + e).toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serveUpload(HttpExchange exchange, String name) throws IOException
	{
		byte[] data;
		synchronized (store)
		{
			data = store.uploads.get(name);
		}
		if (data == null)
			send(exchange, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
		else
			send(exchange, 200, "image/jpeg", data);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}
}
