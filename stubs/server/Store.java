// Local stand-in for the app's backend: the data it keeps, in memory.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's data. Rows are JSONObjects whose keys are the JSON keys the app reads (users:
 * uid, user_nick_name, mobile ...; feeds: feed_id, uid, feed_type ...); keys the app must never
 * see (password) are dropped by the views. Every access happens under the store's lock (the
 * server synchronizes each call on it).
 */
final class Store
{
	/** Feed types shown in the public ("A", off-work) streams. */
	static final Set<String> PUBLIC_TYPES = new HashSet<String>(Arrays.asList("appTxt", "appImg",
			"appExp", "appPreTxt", "appPreImg", "appPreExp", "appCompanyTime"));
	/** Feed types shown only to the author's friends and peepers ("B" posts). */
	static final Set<String> FRIEND_TYPES = new HashSet<String>(Arrays.asList("appBTxt", "appBImg"));
	/** Row keys that no answer carries. */
	private static final List<String> PRIVATE_KEYS = Arrays.asList("password", "sms_code");

	/** uid -> user row; active "0" until the registration code is confirmed. */
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** login token -> uid. */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** registration token (the app's resendToken / __form_hash) -> uid of the pending user. */
	final Map<String, String> registrations = new HashMap<String, String>();
	/** mobile -> the code last sent to it (registration or password reset). */
	final Map<String, String> codes = new HashMap<String, String>();
	/** company_id -> company row (company_id, company_name, logo, address, score). */
	final Map<String, JSONObject> companies = new LinkedHashMap<String, JSONObject>();
	/** feed_id -> feed row, in the order posted. */
	final Map<String, JSONObject> feeds = new LinkedHashMap<String, JSONObject>();
	/** feed_id -> uids that liked it. */
	final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** uid -> uids of friends (both directions are stored). */
	final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	/** uid -> uids this user peeps ("sliver"). */
	final Map<String, Set<String>> peeps = new HashMap<String, Set<String>>();
	/** uid -> ids of the companies this user follows, in the order followed. */
	final Map<String, Set<String>> companyFollows = new HashMap<String, Set<String>>();
	/** Friend requests: id, uid (from), to_uid, follow_tip, is_agree, is_read, add_time. */
	final List<JSONObject> friendRequests = new ArrayList<JSONObject>();
	/** Notices: id, to_uid, notify_type (comment kinds, regDone, stimulate), is_read, add_time ... */
	final List<JSONObject> notices = new ArrayList<JSONObject>();
	/** Chat messages: list_id, from_uid, to_uid, content, is_read, add_time. */
	final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** A user found someone's post interesting (liked it): feed_id, uid (who), to_uid (the author), is_read, add_time. */
	final List<JSONObject> interests = new ArrayList<JSONObject>();
	/** Feedback from the settings screens: id, uid ("" when not logged in), advise_content, add_time. */
	final List<JSONObject> advice = new ArrayList<JSONObject>();
	/** uid -> (uid of another user -> the name this user gave them, answered as remark_name). */
	final Map<String, Map<String, String>> remarks = new HashMap<String, Map<String, String>>();
	/** uid -> the phone contacts the user uploaded, [{name, mobile}]. */
	final Map<String, JSONArray> contacts = new HashMap<String, JSONArray>();
	/**
	 * Comments, in the order written: ct_id, feed_id, from_uid, to_uid, to_id ("0" = on the feed,
	 * else the ct_id replied to), content, inside_content, add_time.
	 */
	final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** Reports of feeds: id, feed_id, uid (as sent: the author), type (the reason), from_uid, add_time. */
	final List<JSONObject> reports = new ArrayList<JSONObject>();
	/** Uploaded file name -> JPEG bytes. */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	private final SecureRandom random = new SecureRandom();
	private int lastId;

	/** A new id, unique over all rows: "1", "2", ... */
	String newId()
	{
		return String.valueOf(++lastId);
	}

	String newToken()
	{
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < 16; i++)
			token.append(String.format("%02x", random.nextInt(256)));
		return token.toString();
	}

	/** A 6-digit code, as an SMS would carry. */
	String newCode()
	{
		return String.format("%06d", random.nextInt(1000000));
	}

	/** Now, in epoch seconds as text (the app multiplies by 1000). */
	static String now()
	{
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** The user with this mobile: active ones only, or any. */
	JSONObject userByMobile(String mobile, boolean activeOnly)
	{
		for (JSONObject user : users.values())
			if (mobile.equals(user.optString("mobile")) && (!activeOnly || "1".equals(user.optString("active"))))
				return user;
		return null;
	}

	/** An active user with this nickname, or null. */
	JSONObject userByNickName(String nickName)
	{
		for (JSONObject user : users.values())
			if (nickName.equals(user.optString("user_nick_name")) && "1".equals(user.optString("active")))
				return user;
		return null;
	}

	/** Opens a session for the user and returns its token. */
	String login(JSONObject user)
	{
		String token = newToken();
		sessions.put(token, user.optString("uid"));
		return token;
	}

	/** The company with this id; else the one with this name; else a new one by that name. */
	JSONObject company(String companyId, String name) throws JSONException
	{
		if (companyId != null && companies.containsKey(companyId))
			return companies.get(companyId);
		if (name == null || name.trim().length() == 0)
			return null;
		for (JSONObject company : companies.values())
			if (name.trim().equals(company.optString("company_name")))
				return company;
		String id = newId();
		JSONObject company = new JSONObject().put("company_id", id).put("company_name", name.trim())
				.put("logo", "").put("address", "").put("score", "0");
		companies.put(id, company);
		return company;
	}

	/** The company's answer row: its fields and how many off-work posts it has had today. */
	JSONObject companyView(JSONObject company) throws JSONException
	{
		return copy(company).put("xbl_count", String.valueOf(todaysPublicFeeds(company.optString("company_id"))));
	}

	static Set<String> set(Map<String, Set<String>> map, String key)
	{
		Set<String> set = map.get(key);
		if (set == null)
			map.put(key, set = new HashSet<String>());
		return set;
	}

	boolean areFriends(String a, String b)
	{
		return set(friends, a).contains(b);
	}

	/**
	 * The user as the viewer sees it: the row without private keys, plus the viewer's relation to
	 * the user (isFriend, isFollow = a friend request from the viewer is pending, isConcern = the
	 * viewer peeps the user, remark_name = the viewer's name for the user, when given) when the
	 * viewer is someone else.
	 */
	JSONObject userView(JSONObject user, String viewerUid) throws JSONException
	{
		JSONObject view = copy(user);
		for (String key : PRIVATE_KEYS)
			view.remove(key);
		String uid = user.optString("uid");
		if (viewerUid != null && !viewerUid.equals(uid))
		{
			view.remove("mobile");
			view.put("isFriend", areFriends(viewerUid, uid) ? "1" : "0");
			view.put("isFollow", pendingRequest(viewerUid, uid) != null ? "1" : "0");
			view.put("isConcern", set(peeps, viewerUid).contains(uid) ? "1" : "0");
			Map<String, String> names = remarks.get(viewerUid);
			if (names != null && names.containsKey(uid))
				view.put("remark_name", names.get(uid));
		}
		return view;
	}

	/** The open friend request from one user to another, or null. */
	JSONObject pendingRequest(String fromUid, String toUid)
	{
		for (JSONObject request : friendRequests)
			if (fromUid.equals(request.optString("uid")) && toUid.equals(request.optString("to_uid"))
					&& request.optInt("is_agree") == 0)
				return request;
		return null;
	}

	/**
	 * The feed as the viewer sees it: counts, whether the viewer peeps the author (is_sliver) and
	 * whether the viewer liked it (is_like).
	 */
	JSONObject feedView(JSONObject feed, String viewerUid) throws JSONException
	{
		JSONObject view = copy(feed);
		String feedId = feed.optString("feed_id");
		view.put("zan_count", String.valueOf(set(likes, feedId).size()));
		view.put("ct_count", String.valueOf(feed.optInt("ct_count")));
		view.put("company_xbl_count", String.valueOf(todaysPublicFeeds(feed.optString("company_id"))));
		view.put("is_sliver", viewerUid != null && set(peeps, viewerUid).contains(feed.optString("uid")) ? "1" : "0");
		view.put("is_like", viewerUid != null && set(likes, feedId).contains(viewerUid) ? "1" : "0");
		return view;
	}

	/**
	 * A page of feeds in the answer shape all feed lists share: info = {feed_id: feed} (newest
	 * first), uname = {uid: user} of their authors, isLoveThisFeeds = {feed_id: "1"|"0"} for the
	 * viewer (read by the one-feed answer; list items carry is_like).
	 */
	JSONObject feedPage(List<JSONObject> page, String viewerUid) throws JSONException
	{
		JSONObject info = new JSONObject(), uname = new JSONObject(), loved = new JSONObject();
		for (JSONObject feed : page)
		{
			String feedId = feed.optString("feed_id"), uid = feed.optString("uid");
			info.put(feedId, feedView(feed, viewerUid));
			loved.put(feedId, viewerUid != null && set(likes, feedId).contains(viewerUid) ? "1" : "0");
			if (!uname.has(uid) && users.containsKey(uid))
				uname.put(uid, userView(users.get(uid), viewerUid));
		}
		return Call.ok(info).put("uname", uname).put("isLoveThisFeeds", loved);
	}

	/** Posts of the public kinds at this company since midnight. */
	int todaysPublicFeeds(String companyId)
	{
		if (companyId == null || companyId.length() == 0)
			return 0;
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		long since = midnight.getTimeInMillis() / 1000;
		int count = 0;
		for (JSONObject feed : feeds.values())
			if (companyId.equals(feed.optString("company_id")) && PUBLIC_TYPES.contains(feed.optString("feed_type"))
					&& feed.optLong("add_time") >= since)
				count++;
		return count;
	}

	static JSONObject copy(JSONObject row) throws JSONException
	{
		JSONObject copy = new JSONObject();
		for (Iterator<String> keys = row.keys(); keys.hasNext();)
		{
			String key = keys.next();
			copy.put(key, row.get(key));
		}
		return copy;
	}

	/** The geohash (12 characters) of a point, as the app's feed rows carry it. */
	static String geohash(double lat, double lng)
	{
		final String base32 = "0123456789bcdefghjkmnpqrstuvwxyz";
		double[] latRange = { -90, 90 }, lngRange = { -180, 180 };
		StringBuilder hash = new StringBuilder();
		boolean even = true;
		int bit = 0, ch = 0;
		while (hash.length() < 12)
		{
			double[] range = even ? lngRange : latRange;
			double value = even ? lng : lat;
			double mid = (range[0] + range[1]) / 2;
			ch <<= 1;
			if (value >= mid)
			{
				ch |= 1;
				range[0] = mid;
			} else
				range[1] = mid;
			even = !even;
			if (++bit == 5)
			{
				hash.append(base32.charAt(ch));
				bit = 0;
				ch = 0;
			}
		}
		return hash.toString();
	}
}
