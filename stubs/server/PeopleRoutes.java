// Local stand-in for the app's backend: people (users, friend requests, friendships, peeping, remarks, contacts, nudges).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Other users as the viewer sees them, and the relations between users. A friend request is a
 * row of Store.friendRequests (is_agree 0 pending, 1 accepted, 2 deleted); accepting it makes the
 * two users friends on both sides. Peeping is one-way. A remark is the viewer's own name for a
 * user and shows in every user row the viewer gets (remark_name). The phone contacts a user
 * uploads are matched by mobile against the registered users.
 */
final class PeopleRoutes
{
	/** Rows per page. */
	private static final int PAGE = 10;

	private PeopleRoutes()
	{
	}

	static void register(LocalServer server)
	{
		server.route("/user/getUserInfo", PeopleRoutes::userInfo);
		server.route("/user/searchUserByMobile", PeopleRoutes::searchUserByMobile);
		server.route("/follow/followUser", PeopleRoutes::followUser);
		server.route("/notice/getNewFriends", PeopleRoutes::newFriends);
		server.route("/follow/passFollow", PeopleRoutes::passFollow);
		server.route("/follow/deleteFollow", PeopleRoutes::deleteFollow);
		server.route("/follow/friends", PeopleRoutes::friends);
		server.route("/follow/cancelFollow", PeopleRoutes::cancelFollow);
		server.route("/follow/sliver", PeopleRoutes::sliver);
		server.route("/follow/isSliver", PeopleRoutes::isSliver);
		server.route("/profile/setRemarkName", PeopleRoutes::setRemarkName);
		server.route("/notice/uploadContacts", PeopleRoutes::uploadContacts);
		server.route("/notice/myContactsInApp", PeopleRoutes::contactsInApp);
		server.route("/notice/stimulateUser", PeopleRoutes::stimulateUser);
	}

	/** An active user by uid; refuses the call with 404 otherwise. */
	private static JSONObject user(Store store, String uid)
	{
		JSONObject user = uid == null ? null : store.users.get(uid);
		if (user == null || !"1".equals(user.optString("active")))
			throw new Call.Refusal(404, "用户不存在");
		return user;
	}

	/**
	 * The viewer's relation to a user as the search and contact rows carry it: "1" friends, "2" a
	 * request from the viewer is pending, "3" neither (the user can be asked).
	 */
	private static String state(Store store, String viewerUid, String uid)
	{
		if (store.areFriends(viewerUid, uid))
			return "1";
		return store.pendingRequest(viewerUid, uid) != null ? "2" : "3";
	}

	/** info = the user of uid as the caller sees it (relations and remark when logged in). */
	static JSONObject userInfo(Call call) throws Exception
	{
		return Call.ok(call.store.userView(user(call.store, call.required("uid")), call.uid()));
	}

	/**
	 * Active users whose mobile starts with the given digits, 10 from start: info = [USER] with
	 * state (see {@link #state}); the caller's own row has state "1".
	 */
	static JSONObject searchUserByMobile(Call call) throws Exception
	{
		String viewer = call.user().optString("uid");
		String mobile = call.required("mobile");
		int start = call.intParam("start", 0), index = 0;
		JSONArray list = new JSONArray();
		for (JSONObject user : call.store.users.values())
			if ("1".equals(user.optString("active")) && user.optString("mobile").startsWith(mobile)
					&& index++ >= start && list.length() < PAGE)
			{
				String uid = user.optString("uid");
				list.put(call.store.userView(user, viewer).put("state",
						viewer.equals(uid) ? "1" : state(call.store, viewer, uid)));
			}
		return Call.ok(list);
	}

	/**
	 * Asks followUid to be friends with the note followTip. A pending request to the same user is
	 * sent again (new note and time, unread); refused for oneself and for friends.
	 */
	static JSONObject followUser(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		String toUid = user(store, call.required("followUid")).optString("uid");
		if (uid.equals(toUid))
			return Call.fail(400, "不能加自己为好友");
		if (store.areFriends(uid, toUid))
			return Call.fail(400, "你们已经是好友");
		JSONObject request = store.pendingRequest(uid, toUid);
		if (request == null)
		{
			request = new JSONObject().put("id", store.newId()).put("uid", uid).put("to_uid", toUid)
					.put("is_agree", 0);
			store.friendRequests.add(request);
		}
		request.put("follow_tip", call.param("followTip", "")).put("is_read", "0").put("add_time", Store.now());
		return Call.ok("ok");
	}

	/**
	 * The friend requests the user received, newest first, 10 from start, marked read: info =
	 * [{id, uid (the asker), follow_tip, add_time, is_agree, notify_type (newFollow pending,
	 * passFollow accepted, deleteFollow deleted), source, new_friend_name}], uname = {uid: USER}.
	 */
	static JSONObject newFriends(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		List<JSONObject> received = new ArrayList<JSONObject>();
		for (JSONObject request : store.friendRequests)
			if (uid.equals(request.optString("to_uid")))
				received.add(0, request);
		int start = call.intParam("start", 0);
		JSONArray list = new JSONArray();
		JSONObject uname = new JSONObject();
		for (int i = start; i < received.size() && list.length() < PAGE; i++)
		{
			JSONObject request = received.get(i);
			request.put("is_read", "1");
			int agree = request.optInt("is_agree");
			String from = request.optString("uid");
			list.put(new JSONObject().put("id", request.optString("id")).put("uid", from)
					.put("follow_tip", request.optString("follow_tip")).put("add_time", request.optString("add_time"))
					.put("is_agree", agree)
					.put("notify_type", agree == 1 ? "passFollow" : agree == 2 ? "deleteFollow" : "newFollow")
					.put("source", "").put("new_friend_name", ""));
			if (store.users.containsKey(from))
				uname.put(from, store.userView(store.users.get(from), uid));
		}
		return Call.ok(list).put("uname", uname);
	}

	/** The pending request id from passFollowUid/deleteFollowUid to the user; refuses with 400. */
	private static JSONObject receivedRequest(Call call, String fromParam)
	{
		String uid = call.user().optString("uid");
		String from = call.required(fromParam), id = call.required("id");
		for (JSONObject request : call.store.friendRequests)
			if (id.equals(request.optString("id")) && from.equals(request.optString("uid"))
					&& uid.equals(request.optString("to_uid")) && request.optInt("is_agree") == 0)
				return request;
		throw new Call.Refusal(400, "好友申请不存在");
	}

	/** Accepts the request: the two users are friends on both sides. */
	static JSONObject passFollow(Call call) throws Exception
	{
		Store store = call.store;
		JSONObject request = receivedRequest(call, "passFollowUid");
		String from = request.optString("uid"), to = request.optString("to_uid");
		request.put("is_agree", 1);
		JSONObject reverse = store.pendingRequest(to, from);
		if (reverse != null)
			reverse.put("is_agree", 1);
		Store.set(store.friends, from).add(to);
		Store.set(store.friends, to).add(from);
		return Call.ok("ok");
	}

	/** Deletes (declines) the request. */
	static JSONObject deleteFollow(Call call) throws Exception
	{
		receivedRequest(call, "deleteFollowUid").put("is_agree", 2);
		return Call.ok("ok");
	}

	/** Ends the friendship with followUid, on both sides; 400 when they were not friends. */
	static JSONObject cancelFollow(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		String other = call.required("followUid");
		if (!Store.set(store.friends, uid).remove(other))
			return Call.fail(400, "不是好友");
		Store.set(store.friends, other).remove(uid);
		return Call.ok("ok");
	}

	/** info = [USER] of the user's friends (isFriend "1", remark_name when set). */
	static JSONObject friends(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		JSONArray list = new JSONArray();
		for (String friend : Store.set(store.friends, uid))
			if (store.users.containsKey(friend))
				list.put(store.userView(store.users.get(friend), uid));
		return Call.ok(list);
	}

	/** Starts peeping at sliverUid (one-way); refused for oneself. */
	static JSONObject sliver(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		String target = user(store, call.required("sliverUid")).optString("uid");
		if (uid.equals(target))
			return Call.fail(400, "不能窥视自己");
		Store.set(store.peeps, uid).add(target);
		return Call.ok("ok");
	}

	/** info = "1" while the user peeps at to_uid, else "0". */
	static JSONObject isSliver(Call call) throws Exception
	{
		String uid = call.user().optString("uid");
		return Call.ok(Store.set(call.store.peeps, uid).contains(call.required("to_uid")) ? "1" : "0");
	}

	/** Sets the user's own name (remark_name) for be_remark_uid. */
	static JSONObject setRemarkName(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		String target = user(store, call.required("be_remark_uid")).optString("uid");
		Map<String, String> names = store.remarks.get(uid);
		if (names == null)
			store.remarks.put(uid, names = new HashMap<String, String>());
		names.put(target, call.required("remark_name"));
		return Call.ok("ok");
	}

	/** Keeps the user's phone contacts, contacts = [{name, mobile}] (replacing the last upload). */
	static JSONObject uploadContacts(Call call) throws Exception
	{
		String uid = call.user().optString("uid");
		call.store.contacts.put(uid, new JSONArray(call.param("contacts", "[]")));
		return Call.ok("ok");
	}

	/**
	 * The user's uploaded contacts who use the app: info = [{uid, state (see {@link #state}),
	 * mobile_name (the name in the phone)}], uname = {uid: USER}.
	 */
	static JSONObject contactsInApp(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		JSONArray contacts = store.contacts.get(uid);
		JSONArray list = new JSONArray();
		JSONObject uname = new JSONObject();
		for (int i = 0; contacts != null && i < contacts.length(); i++)
		{
			JSONObject contact = contacts.getJSONObject(i);
			String mobile = contact.optString("mobile").replaceAll("[^0-9]", "");
			JSONObject user = mobile.length() == 0 ? null : store.userByMobile(mobile, true);
			if (user == null || uid.equals(user.optString("uid")) || uname.has(user.optString("uid")))
				continue;
			String other = user.optString("uid");
			list.put(new JSONObject().put("uid", other).put("state", state(store, uid, other))
					.put("mobile_name", contact.optString("name")));
			uname.put(other, store.userView(user, uid));
		}
		return Call.ok(list).put("uname", uname);
	}

	/**
	 * Nudges a friend: a system notice of kind stimulate with the content for to_uid, carrying as
	 * feed_id the nudger's latest post, which the notice opens.
	 */
	static JSONObject stimulateUser(Call call) throws Exception
	{
		Store store = call.store;
		String uid = call.user().optString("uid");
		String target = user(store, call.required("to_uid")).optString("uid");
		if (!store.areFriends(uid, target))
			return Call.fail(400, "只能通知好友");
		JSONObject notice = new JSONObject().put("id", store.newId()).put("to_uid", target).put("from_uid", uid)
				.put("notify_type", "stimulate").put("content", call.required("content")).put("is_read", "0")
				.put("add_time", Store.now());
		for (JSONObject feed : store.feeds.values())
			if (uid.equals(feed.optString("uid")))
				notice.put("feed_id", feed.optString("feed_id"));
		store.notices.add(notice);
		return Call.ok("ok");
	}
}
