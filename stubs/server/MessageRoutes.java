// Local stand-in for the app's backend: the message centre (comment and system notices, private messages, interested people).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message centre's paths: the comment notices (comments and replies to the user, left by
 * /comment/submit), the system notices (the welcome left by registration, nudges), the private
 * conversations and their messages, and the people who found the user's posts interesting (left
 * by /favorite/setFavFeed). Lists run newest first, 10 from start; a conversation runs oldest
 * first and whole. What a list hands out is marked read.
 */
final class MessageRoutes
{
	private MessageRoutes()
	{
	}

	static void register(LocalServer server)
	{
		server.route("/notice/getCtNewsList", MessageRoutes::commentNotices);
		server.route("/notice/getSysNewsList", MessageRoutes::systemNotices);
		server.route("/msg/sendMsg", MessageRoutes::sendMessage);
		server.route("/msg/myMsgBox", MessageRoutes::conversations);
		server.route("/msg/msgDetail", MessageRoutes::messages);
		server.route("/favorite/getFavUserList", MessageRoutes::interestedPeople);
	}

	/**
	 * The caller's comment notices, newest first, 10 from start: info = [NOTICE] (id,
	 * notify_type "comment"|"reply", from_uid, feed_id, feed_type, ct_id, to_id, is_reply,
	 * content, inside_content, add_time), uname = {uid: USER} of their writers, new_count = how
	 * many people newly found the caller's posts interesting (as text).
	 */
	static JSONObject commentNotices(Call call) throws Exception
	{
		JSONObject answer = notices(call, false);
		int interested = 0;
		String uid = call.user().optString("uid");
		for (JSONObject interest : call.store.interests)
			if (uid.equals(interest.optString("to_uid")) && !"1".equals(interest.optString("is_read")))
				interested++;
		return answer.put("new_count", String.valueOf(interested));
	}

	/**
	 * The caller's system notices (regDone, stimulate), newest first, 10 from start: info =
	 * [NOTICE] (id, notify_type, from_uid ("" for regDone), content, feed_id when the notice is
	 * about a post, add_time), uname = {uid: USER} of their senders.
	 */
	static JSONObject systemNotices(Call call) throws Exception
	{
		return notices(call, true);
	}

	private static JSONObject notices(Call call, boolean system) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject notice : store.notices)
			if (uid.equals(notice.optString("to_uid"))
					&& NoticeRoutes.SYSTEM_KINDS.contains(notice.optString("notify_type")) == system)
				mine.add(notice);
		Collections.reverse(mine);
		JSONArray info = new JSONArray();
		JSONObject uname = new JSONObject();
		for (int i = call.intParam("start", 0); i < mine.size() && info.length() < FeedRoutes.PAGE; i++)
		{
			JSONObject notice = mine.get(i);
			notice.put("is_read", "1");
			info.put(Store.copy(notice));
			putUser(store, uname, notice.optString("from_uid"), uid);
		}
		return Call.ok(info).put("uname", uname);
	}

	/**
	 * A message from the caller to to_uid: content must not be empty (blanks are a message, as
	 * the app sends them). It goes into the conversation list_id when that is the two users',
	 * else into theirs (a new one the first time). info = [list_id].
	 */
	static JSONObject sendMessage(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		String to = call.required("to_uid");
		JSONObject other = store.users.get(to);
		if (other == null || !"1".equals(other.optString("active")) || to.equals(uid))
			return Call.fail(404, "用户不存在");
		String content = call.param("content", "");
		if (content.length() == 0)
			return Call.fail(400, "私信内容不能为空");
		String listId = call.param("list_id", "").trim();
		List<JSONObject> thread = thread(store, listId);
		if (thread.isEmpty() || !between(thread.get(0), uid, to))
		{
			listId = null;
			for (JSONObject message : store.messages)
				if (between(message, uid, to))
					listId = message.optString("list_id");
			if (listId == null)
				listId = store.newId();
		}
		store.messages.add(new JSONObject().put("id", store.newId()).put("list_id", listId).put("from_uid", uid)
				.put("to_uid", to).put("content", content).put("is_read", "0").put("add_time", Store.now()));
		return Call.ok(new JSONArray().put(listId));
	}

	/**
	 * The caller's conversations, the latest first, 10 from start: info = [THREAD] (list_id and
	 * the last message's from_uid, to_uid, content, add_time), uname = {uid: USER} of both sides.
	 */
	static JSONObject conversations(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		List<String> seen = new ArrayList<String>();
		List<JSONObject> latest = new ArrayList<JSONObject>();
		for (int i = store.messages.size() - 1; i >= 0; i--)
		{
			JSONObject message = store.messages.get(i);
			if ((uid.equals(message.optString("from_uid")) || uid.equals(message.optString("to_uid")))
					&& !seen.contains(message.optString("list_id")))
			{
				seen.add(message.optString("list_id"));
				latest.add(message);
			}
		}
		JSONArray info = new JSONArray();
		JSONObject uname = new JSONObject();
		for (int i = call.intParam("start", 0); i < latest.size() && info.length() < FeedRoutes.PAGE; i++)
		{
			JSONObject message = latest.get(i);
			info.put(new JSONObject().put("list_id", message.optString("list_id"))
					.put("from_uid", message.optString("from_uid")).put("to_uid", message.optString("to_uid"))
					.put("content", message.optString("content")).put("add_time", message.optString("add_time")));
			putUser(store, uname, message.optString("from_uid"), uid);
			putUser(store, uname, message.optString("to_uid"), uid);
		}
		return Call.ok(info).put("uname", uname);
	}

	/**
	 * The messages of the caller's conversation list_id, oldest first, from start: info =
	 * [MESSAGE] (id, list_id, from_uid, to_uid, content, add_time). Those to the caller are
	 * marked read.
	 */
	static JSONObject messages(Call call) throws Exception
	{
		String uid = call.user().optString("uid");
		List<JSONObject> thread = thread(call.store, call.required("list_id"));
		if (thread.isEmpty() || !(uid.equals(thread.get(0).optString("from_uid"))
				|| uid.equals(thread.get(0).optString("to_uid"))))
			return Call.fail(404, "没有这个私信");
		JSONArray info = new JSONArray();
		for (int i = call.intParam("start", 0); i < thread.size(); i++)
		{
			JSONObject message = thread.get(i);
			if (uid.equals(message.optString("to_uid")))
				message.put("is_read", "1");
			JSONObject view = Store.copy(message);
			view.remove("is_read");
			info.put(view);
		}
		return Call.ok(info);
	}

	/**
	 * The people who found feed_id (the caller's own) interesting, or without feed_id any of the
	 * caller's posts, the latest first, 10 from start: info = [{"user": USER, "add_time": when}].
	 * Those handed out are marked seen (they leave new_count).
	 */
	static JSONObject interestedPeople(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		String feedId = call.param("feed_id", null);
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject interest : store.interests)
			if (uid.equals(interest.optString("to_uid"))
					&& (feedId == null || feedId.equals(interest.optString("feed_id"))))
				mine.add(interest);
		Collections.reverse(mine);
		JSONArray info = new JSONArray();
		for (int i = call.intParam("start", 0); i < mine.size() && info.length() < FeedRoutes.PAGE; i++)
		{
			JSONObject interest = mine.get(i);
			JSONObject user = store.users.get(interest.optString("uid"));
			if (user == null)
				continue;
			interest.put("is_read", "1");
			info.put(new JSONObject().put("user", store.userView(user, uid)).put("add_time", interest.optString("add_time")));
		}
		return Call.ok(info);
	}

	/** The messages of a conversation, oldest first (none for an unknown list_id). */
	private static List<JSONObject> thread(Store store, String listId)
	{
		List<JSONObject> thread = new ArrayList<JSONObject>();
		for (JSONObject message : store.messages)
			if (listId.equals(message.optString("list_id")))
				thread.add(message);
		return thread;
	}

	private static boolean between(JSONObject message, String a, String b)
	{
		String from = message.optString("from_uid"), to = message.optString("to_uid");
		return (a.equals(from) && b.equals(to)) || (a.equals(to) && b.equals(from));
	}

	private static void putUser(Store store, JSONObject uname, String uid, String viewerUid) throws Exception
	{
		if (uid.length() > 0 && !uname.has(uid) && store.users.containsKey(uid))
			uname.put(uid, store.userView(store.users.get(uid), viewerUid));
	}
}
