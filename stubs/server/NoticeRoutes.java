// Local stand-in for the app's backend: the notice counts and the app version check.
package server;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * What the main screen polls: unread counts (comment notices, chat messages, system notices),
 * new friend requests, and the current app version.
 */
final class NoticeRoutes
{
	/** System notice kinds (NotificationAdapter's); every other notice is about a comment. */
	static final Set<String> SYSTEM_KINDS = new HashSet<String>(Arrays.asList("regDone", "stimulate"));

	private NoticeRoutes()
	{
	}

	static void register(LocalServer server)
	{
		server.route("/notice/getNoticeCount", NoticeRoutes::noticeCount);
		server.route("/notice/hasNewFriends", NoticeRoutes::hasNewFriends);
		server.route("/api/api/appVer", NoticeRoutes::appVer);
	}

	/** info = {"ct": unread comment notices, "msg": unread messages, "sys": unread system notices}. */
	static JSONObject noticeCount(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		int ct = 0, sys = 0, msg = 0;
		for (JSONObject notice : store.notices)
			if (uid.equals(notice.optString("to_uid")) && !"1".equals(notice.optString("is_read")))
			{
				if (SYSTEM_KINDS.contains(notice.optString("notify_type")))
					sys++;
				else
					ct++;
			}
		for (JSONObject message : store.messages)
			if (uid.equals(message.optString("to_uid")) && !"1".equals(message.optString("is_read")))
				msg++;
		return Call.ok(new JSONObject().put("ct", ct).put("msg", msg).put("sys", sys));
	}

	/** info = the number of friend requests to the user not yet seen, as text. */
	static JSONObject hasNewFriends(Call call) throws Exception
	{
		String uid = call.user().optString("uid");
		int count = 0;
		for (JSONObject request : call.store.friendRequests)
			if (uid.equals(request.optString("to_uid")) && !"1".equals(request.optString("is_read")))
				count++;
		return Call.ok(String.valueOf(count));
	}

	/**
	 * info = {"ver_name": the current version, "content": its release notes}, from the system
	 * properties wolonge.appVer (default 1.0, the manifest's versionName) and wolonge.appVerNotes.
	 */
	static JSONObject appVer(Call call) throws Exception
	{
		return Call.ok(new JSONObject().put("ver_name", System.getProperty("wolonge.appVer", "1.0"))
				.put("content", System.getProperty("wolonge.appVerNotes", "")));
	}
}
