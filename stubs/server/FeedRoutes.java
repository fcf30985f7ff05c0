// Local stand-in for the app's backend: the feed paths (posting, the streams, one feed, deleting).
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Feeds. Public kinds (appTxt, appImg, appExp, the appPre* ones and appCompanyTime) are seen by
 * all; friend kinds (appBTxt, appBImg) by the author, the author's friends and those who peep
 * the author. Every list answers Store.feedPage's shape, newest first, 10 at a time.
 */
final class FeedRoutes
{
	static final int PAGE = 10;

	private FeedRoutes()
	{
	}

	static void register(LocalServer server)
	{
		server.route("/feed/submit", FeedRoutes::submit);
		server.route("/feed/delete", FeedRoutes::delete);
		server.route("/feed/getFeedInfoByFeedId", FeedRoutes::feedInfo);
		server.route("/index/news", FeedRoutes::news);
		server.route("/index/friends", FeedRoutes::friends);
		server.route("/index/nextNewFeed", FeedRoutes::nextNewFeed);
	}

	/**
	 * Posts a feed for the logged-in user and answers it in info. appCompanyTime records the
	 * user's off-work time (theTime, epoch seconds) as XBL_info and posts it as a feed of that time.
	 */
	static JSONObject submit(Call call) throws Exception
	{
		Store store = call.store;
		JSONObject user = call.user();
		String type = call.required("feed_type");
		if (!Store.PUBLIC_TYPES.contains(type) && !Store.FRIEND_TYPES.contains(type))
			return Call.fail(400, "未知的类型 " + type);
		String time = Store.now();
		if ("appCompanyTime".equals(type))
		{
			time = call.param("theTime", time);
			user.put("XBL_info", time);
		}
		String feedId = store.newId();
		JSONObject feed = new JSONObject().put("feed_id", feedId).put("uid", user.optString("uid"))
				.put("feed_type", type).put("content", call.param("content", ""))
				.put("img", call.param("img", "")).put("exp", call.param("exp", ""))
				.put("pos", call.param("pos", "")).put("pre_time", call.param("pre_time", ""))
				.put("friends", call.param("friends", "")).put("contact", call.param("contact", ""))
				.put("lat", call.param("lat", "")).put("lng", call.param("lng", ""))
				.put("ip_addr", call.remoteAddress).put("add_time", time)
				.put("company_id", user.optString("company_id")).put("ct_count", "0")
				.put("x_id", "0").put("is_server", "0");
		try
		{
			feed.put("geohash", Store.geohash(Double.parseDouble(call.required("lat")),
					Double.parseDouble(call.required("lng"))));
		} catch (RuntimeException noPlace)
		{
			feed.put("geohash", "");
		}
		store.feeds.put(feedId, feed);
		return Call.ok(store.feedView(feed, user.optString("uid")));
	}

	/** Deletes one of the logged-in user's own feeds. */
	static JSONObject delete(Call call) throws Exception
	{
		JSONObject user = call.user();
		JSONObject feed = call.store.feeds.get(call.required("feed_id"));
		if (feed == null || !feed.optString("uid").equals(user.optString("uid")))
			return Call.fail(400, "不能删除这条消息");
		call.store.feeds.remove(feed.optString("feed_id"));
		call.store.likes.remove(feed.optString("feed_id"));
		return Call.ok("ok");
	}

	/** One feed the caller may see, in the list shape; 504 when it is gone. */
	static JSONObject feedInfo(Call call) throws Exception
	{
		JSONObject feed = call.store.feeds.get(call.required("feed_id"));
		if (feed == null || !visible(call.store, feed, call.uid()))
			return Call.fail(504, "该消息已删除");
		List<JSONObject> one = new ArrayList<JSONObject>();
		one.add(feed);
		return call.store.feedPage(one, call.uid());
	}

	/** The public stream: by offset (start) or by cursor (feed_id, order up|down). */
	static JSONObject news(Call call) throws Exception
	{
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject feed : newestFirst(call.store))
			if (Store.PUBLIC_TYPES.contains(feed.optString("feed_type")))
				all.add(feed);
		return call.store.feedPage(page(call, all), call.uid());
	}

	/**
	 * The friends stream: friend-kind feeds of the user and of the user's friends; friends_count
	 * beside it ("0" tells the app the user has no friends yet).
	 */
	static JSONObject friends(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		Set<String> circle = new HashSet<String>(Store.set(store.friends, uid));
		int friendCount = circle.size();
		circle.add(uid);
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject feed : newestFirst(store))
			if (Store.FRIEND_TYPES.contains(feed.optString("feed_type")) && circle.contains(feed.optString("uid")))
				all.add(feed);
		return store.feedPage(page(call, all), uid).put("friends_count", String.valueOf(friendCount));
	}

	/**
	 * The next public feeds the card stack has not shown: feed_id lists the ids already seen,
	 * joined by ", " ("0" for none; ids that are not feeds are ignored).
	 */
	static JSONObject nextNewFeed(Call call) throws Exception
	{
		Set<String> seen = new HashSet<String>();
		for (String id : call.param("feed_id", "0").split(","))
			seen.add(id.trim());
		List<JSONObject> page = new ArrayList<JSONObject>();
		for (JSONObject feed : newestFirst(call.store))
			if (page.size() < PAGE && Store.PUBLIC_TYPES.contains(feed.optString("feed_type"))
					&& !seen.contains(feed.optString("feed_id")))
				page.add(feed);
		return call.store.feedPage(page, call.uid());
	}

	static List<JSONObject> newestFirst(Store store)
	{
		List<JSONObject> list = new ArrayList<JSONObject>(store.feeds.values());
		java.util.Collections.reverse(list);
		return list;
	}

	/** Whether the viewer may see the feed (friend kinds: author, friends, peepers). */
	static boolean visible(Store store, JSONObject feed, String viewerUid)
	{
		if (!Store.FRIEND_TYPES.contains(feed.optString("feed_type")))
			return true;
		String author = feed.optString("uid");
		return viewerUid != null && (viewerUid.equals(author) || store.areFriends(viewerUid, author)
				|| Store.set(store.peeps, viewerUid).contains(author));
	}

	/**
	 * One page of a newest-first list: from offset start, or by cursor when feed_id is posted
	 * (feed_id "0" = the newest page; order "down" = older than feed_id; "up" = newer than it).
	 */
	static List<JSONObject> page(Call call, List<JSONObject> newestFirst)
	{
		List<JSONObject> page = new ArrayList<JSONObject>();
		String cursor = call.param("feed_id");
		if (cursor == null)
		{
			int start = call.intParam("start", 0);
			for (int i = start; i < newestFirst.size() && page.size() < PAGE; i++)
				page.add(newestFirst.get(i));
			return page;
		}
		long id;
		try
		{
			id = Long.parseLong(cursor.trim());
		} catch (NumberFormatException e)
		{
			id = 0;
		}
		boolean older = "down".equals(call.param("order")) && id > 0;
		boolean newer = "up".equals(call.param("order")) && id > 0;
		for (JSONObject feed : newestFirst)
		{
			long feedId = feed.optLong("feed_id");
			if ((older && feedId >= id) || (newer && feedId <= id))
				continue;
			if (page.size() < PAGE)
				page.add(feed);
		}
		return page;
	}
}
