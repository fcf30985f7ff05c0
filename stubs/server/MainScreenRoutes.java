// Local stand-in for the app's backend: what the drawer main screen and the settings send beside
// the feeds (the city's off-work count of the day, feedback).
package server;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * The main screen's evening tip (how many in the user's city have posted off-work today) and the
 * feedback the settings screens send.
 */
final class MainScreenRoutes
{
	private MainScreenRoutes()
	{
	}

	static void register(LocalServer server)
	{
		server.route("/feed/getMyCityXBLCount", MainScreenRoutes::cityCount);
		server.route("/advise/newAdvise", MainScreenRoutes::newAdvise);
	}

	/**
	 * info = {"tip": the bubble's text, "count": how many public posts authors of the user's city
	 * have made since midnight, as text}.
	 */
	static JSONObject cityCount(Call call) throws Exception
	{
		Store store = call.store;
		String city = call.user().optString("city");
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		long since = midnight.getTimeInMillis() / 1000;
		int count = 0;
		for (JSONObject feed : store.feeds.values())
		{
			JSONObject author = store.users.get(feed.optString("uid"));
			if (author != null && city.equals(author.optString("city"))
					&& Store.PUBLIC_TYPES.contains(feed.optString("feed_type")) && feed.optLong("add_time") >= since)
				count++;
		}
		return Call.ok(new JSONObject().put("tip", "今天同城已有" + count + "人下班了").put("count", String.valueOf(count)));
	}

	/** Keeps the feedback (advise_content), with the sender when logged in; 400 when it is empty. */
	static JSONObject newAdvise(Call call) throws Exception
	{
		String content = call.param("advise_content");
		if (content == null || content.length() == 0)
			return Call.fail(400, "请输入您的意见");
		String uid = call.uid();
		call.store.advice.add(new JSONObject().put("id", call.store.newId()).put("uid", uid == null ? "" : uid)
				.put("advise_content", content).put("add_time", Store.now()));
		return Call.ok("ok");
	}
}
