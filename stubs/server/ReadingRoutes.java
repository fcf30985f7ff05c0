// Local stand-in for the app's backend: reading and reacting (comments, likes, reports, a user's feeds, liked feeds).
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a reader does with a feed: comments and replies (each leaves a comment notice for the one
 * answered and for the feed's author), likes (one per user and feed), reports; and the feed lists
 * of one user: the off-work posts, the friends-circle posts (author, friends and peepers only) and
 * the posts the user liked. Comments list oldest first, 10 from start; feed lists newest first.
 */
final class ReadingRoutes
{
	private static final String USER_BASE = "/user/base/";

	private ReadingRoutes()
	{
	}

	static void register(LocalServer server)
	{
		server.route("/comment/submit", ReadingRoutes::submitComment);
		server.route("/comment/getFeedComments", ReadingRoutes::feedComments);
		server.route("/favorite/setFavFeed", ReadingRoutes::like);
		server.route("/favorite/getFavFeedList", ReadingRoutes::likedFeeds);
		server.route("/block/send", ReadingRoutes::report);
		server.route(USER_BASE, "/xblAFeed/", call -> userFeeds(call, "/xblAFeed/"));
		server.route(USER_BASE, "/xblBFeed/", call -> userFeeds(call, "/xblBFeed/"));
	}

	/** The feed of feed_id if the caller may see it; refuses with 504 (as deleted) otherwise. */
	private static JSONObject visibleFeed(Call call)
	{
		JSONObject feed = call.store.feeds.get(call.required("feed_id"));
		if (feed == null || !FeedRoutes.visible(call.store, feed, call.uid()))
			throw new Call.Refusal(504, "该消息已删除");
		return feed;
	}

	/**
	 * A comment on feed_id (to_id absent or "0") or a reply to the comment to_id, with content
	 * and the quoted inside_content. to_uid is the one answered (the feed's author, or the
	 * replied comment's writer when to_uid names no user). The feed's ct_count rises by one; the
	 * one answered and the feed's author (each once, never the writer) get an unread notice:
	 * notify_type "comment" or "reply", from_uid, feed_id, feed_type, ct_id, to_id, is_reply,
	 * content, inside_content.
	 */
	static JSONObject submitComment(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		JSONObject feed = visibleFeed(call);
		String content = call.param("content", "").trim();
		if (content.length() == 0)
			return Call.fail(400, "评论内容不能为空");
		String toId = call.param("to_id", "0");
		JSONObject replied = null;
		if (!"0".equals(toId))
		{
			for (JSONObject comment : store.comments)
				if (toId.equals(comment.optString("ct_id"))
						&& feed.optString("feed_id").equals(comment.optString("feed_id")))
					replied = comment;
			if (replied == null)
				return Call.fail(400, "回复的评论不存在");
		}
		String toUid = call.param("to_uid", "");
		if (!store.users.containsKey(toUid))
			toUid = replied != null ? replied.optString("from_uid") : feed.optString("uid");
		JSONObject comment = new JSONObject().put("ct_id", store.newId()).put("feed_id", feed.optString("feed_id"))
				.put("from_uid", uid).put("to_uid", toUid).put("to_id", toId).put("content", content)
				.put("inside_content", call.param("inside_content", "")).put("add_time", Store.now());
		store.comments.add(comment);
		feed.put("ct_count", String.valueOf(feed.optInt("ct_count") + 1));
		String author = feed.optString("uid");
		List<String> told = new ArrayList<String>();
		for (String to : new String[] { toUid, author })
			if (!to.equals(uid) && !told.contains(to) && told.add(to))
				store.notices.add(new JSONObject().put("id", store.newId()).put("to_uid", to)
						.put("from_uid", uid).put("notify_type", replied == null ? "comment" : "reply")
						.put("is_read", "0").put("add_time", comment.optString("add_time"))
						.put("feed_id", feed.optString("feed_id")).put("feed_type", feed.optString("feed_type"))
						.put("ct_id", comment.optString("ct_id")).put("to_id", toId)
						.put("is_reply", replied == null ? "0" : "1").put("content", content)
						.put("inside_content", comment.optString("inside_content")));
		return Call.ok("1");
	}

	/**
	 * The comments of feed_id, oldest first, 10 from start: info = {ct_id: COMMENT}, uname =
	 * {uid: USER} of their writers, of those they answer and of the feed's author.
	 */
	static JSONObject feedComments(Call call) throws Exception
	{
		Store store = call.store;
		JSONObject feed = visibleFeed(call);
		String feedId = feed.optString("feed_id");
		int start = call.intParam("start", 0), index = 0;
		JSONObject info = new JSONObject(), uname = new JSONObject();
		List<String> uids = new ArrayList<String>();
		uids.add(feed.optString("uid"));
		for (JSONObject comment : store.comments)
			if (feedId.equals(comment.optString("feed_id")) && index++ >= start && info.length() < FeedRoutes.PAGE)
			{
				info.put(comment.optString("ct_id"), Store.copy(comment));
				uids.add(comment.optString("from_uid"));
				uids.add(comment.optString("to_uid"));
			}
		for (String uid : uids)
			if (!uname.has(uid) && store.users.containsKey(uid))
				uname.put(uid, store.userView(store.users.get(uid), call.uid()));
		return Call.ok(info).put("uname", uname);
	}

	/**
	 * The caller likes feed_id; a second like of the same feed counts nothing. info = zan_count.
	 * A first like of someone else's feed tells the author (the interested people, new_count).
	 */
	static JSONObject like(Call call) throws Exception
	{
		String uid = call.user().optString("uid");
		JSONObject feed = visibleFeed(call);
		if (Store.set(call.store.likes, feed.optString("feed_id")).add(uid) && !uid.equals(feed.optString("uid")))
			call.store.interests.add(new JSONObject().put("feed_id", feed.optString("feed_id")).put("uid", uid)
					.put("to_uid", feed.optString("uid")).put("is_read", "0").put("add_time", Store.now()));
		return Call.ok(String.valueOf(Store.set(call.store.likes, feed.optString("feed_id")).size()));
	}

	/** The feeds uid (default: the caller) liked that the caller may see, newest first, 10 from start. */
	static JSONObject likedFeeds(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.param("uid", call.uid());
		List<JSONObject> liked = new ArrayList<JSONObject>();
		for (JSONObject feed : FeedRoutes.newestFirst(store))
			if (uid != null && Store.set(store.likes, feed.optString("feed_id")).contains(uid)
					&& FeedRoutes.visible(store, feed, call.uid()))
				liked.add(feed);
		return store.feedPage(FeedRoutes.page(call, liked), call.uid());
	}

	/** Keeps a report of feed_id with the reason type (and uid as sent). */
	static JSONObject report(Call call) throws Exception
	{
		Store store = call.store;
		String feedId = visibleFeed(call).optString("feed_id");
		store.reports.add(new JSONObject().put("id", store.newId()).put("feed_id", feedId)
				.put("uid", call.param("uid", "")).put("type", call.required("type"))
				.put("from_uid", call.uid() == null ? "" : call.uid()).put("add_time", Store.now()));
		return Call.ok("ok");
	}

	/**
	 * /user/base/{uid}/xblAFeed/ (the user's off-work posts) and /xblBFeed/ (friends-circle posts,
	 * only for the user, friends and peepers), newest first, 10 from start: user_info = USER,
	 * company_info = COMPANY ({} without one), info = {feed_id: FEED}, uname, isLoveThisFeeds.
	 */
	static JSONObject userFeeds(Call call, String suffix) throws Exception
	{
		Store store = call.store;
		String uid = call.path.substring(USER_BASE.length(), call.path.length() - suffix.length());
		JSONObject user = store.users.get(uid);
		if (user == null || !"1".equals(user.optString("active")))
			return Call.fail(404, "用户不存在");
		boolean friendKinds = suffix.equals("/xblBFeed/");
		String viewer = call.uid();
		if (friendKinds && (viewer == null || !(viewer.equals(uid) || store.areFriends(viewer, uid)
				|| Store.set(store.peeps, viewer).contains(uid))))
			return Call.fail(400, "只有好友可以看好友圈");
		List<JSONObject> feeds = new ArrayList<JSONObject>();
		for (JSONObject feed : FeedRoutes.newestFirst(store))
			if (uid.equals(feed.optString("uid"))
					&& (friendKinds ? Store.FRIEND_TYPES : Store.PUBLIC_TYPES).contains(feed.optString("feed_type")))
				feeds.add(feed);
		JSONObject company = store.companies.get(user.optString("company_id"));
		return store.feedPage(FeedRoutes.page(call, feeds), viewer).put("user_info", store.userView(user, viewer))
				.put("company_info", company == null ? new JSONObject() : store.companyView(company));
	}
}
