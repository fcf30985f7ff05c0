package com.zennotor.wolonge.info;

public final class AppConfig
{
	/**
	 * Public and non-final, so any code can reassign it at runtime.
	 */
	public static String version = "2015031401";

	/**
	 * Java system property holding the base URL of the server to use instead of the hosts written
	 * in the code, e.g. http://127.0.0.1:8080 for the local server in stubs/server.
	 */
	public static final String SERVER_PROPERTY = "wolonge.server";

	/**
	 * Every request and image URL passes through here. When the property is set, the scheme, host
	 * and port of an http(s) URL are replaced by its value and the path and query are kept;
	 * otherwise, and for any other URL, the URL is returned as written.
	 */
	public static String url(String url)
	{
		String base = System.getProperty(SERVER_PROPERTY);
		if (base == null || base.length() == 0 || url == null
				|| !(url.startsWith("http://") || url.startsWith("https://")))
			return url;
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		String rest = pathStart < 0 ? "/" : url.substring(pathStart);
		if (base.endsWith("/"))
			base = base.substring(0, base.length() - 1);
		return base + rest;
	}
}
