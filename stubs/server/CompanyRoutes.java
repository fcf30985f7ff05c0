// Local stand-in for the app's backend: the company paths (company page, search, follows) and the map's nearby feeds.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Companies (made when a user names a new one at registration or on a company change), the
 * companies each user follows, the feeds posted at a company, and the feeds near a point. A
 * company's feeds are the off-work (public) posts whose author belonged to it when posting.
 */
final class CompanyRoutes
{
	private static final String REVIEW = "/company/review/";

	private CompanyRoutes()
	{
	}

	static void register(LocalServer server)
	{
		server.route(REVIEW, "", CompanyRoutes::review);
		server.route("/company/moreFeeds", CompanyRoutes::moreFeeds);
		server.route("/company/searchCompany", CompanyRoutes::searchCompany);
		server.route("/follow/followCompany", CompanyRoutes::follow);
		server.route("/follow/isFollowCompany", CompanyRoutes::isFollowed);
		server.route("/follow/myFollowCompany", CompanyRoutes::followed);
		server.route("/follow/cancelFollowCompany", CompanyRoutes::unfollow);
		server.route("/map/nearBy", CompanyRoutes::nearBy);
	}

	/** /company/review/{company_id}: company_info = COMPANY beside the first page of its feeds. */
	static JSONObject review(Call call) throws Exception
	{
		String id = call.path.substring(REVIEW.length()).replace("/", "");
		JSONObject company = call.store.companies.get(id);
		if (company == null)
			return Call.fail(404, "公司不存在");
		return call.store.feedPage(FeedRoutes.page(call, feedsAt(call, id)), call.uid())
				.put("company_info", call.store.companyView(company));
	}

	/** The company's feeds, 10 from start. */
	static JSONObject moreFeeds(Call call) throws Exception
	{
		return call.store.feedPage(FeedRoutes.page(call, feedsAt(call, call.required("company_id"))), call.uid());
	}

	/**
	 * Companies whose name contains q, 10 from start, in info = [COMPANY]; beside them, feeds =
	 * {feed_id: FEED} the off-work feeds posted at those companies (10 from the same start,
	 * newest first) and uname = their authors, which the map screen lists.
	 */
	static JSONObject searchCompany(Call call) throws Exception
	{
		Store store = call.store;
		String q = call.required("q");
		int start = call.intParam("start", 0), index = 0;
		JSONArray list = new JSONArray();
		Set<String> found = new HashSet<String>();
		for (JSONObject company : store.companies.values())
			if (company.optString("company_name").contains(q))
			{
				if (index++ >= start && list.length() < FeedRoutes.PAGE)
					list.put(store.companyView(company));
				found.add(company.optString("company_id"));
			}
		List<JSONObject> feeds = new ArrayList<JSONObject>();
		for (JSONObject feed : FeedRoutes.newestFirst(store))
			if (found.contains(feed.optString("company_id")) && Store.PUBLIC_TYPES.contains(feed.optString("feed_type")))
				feeds.add(feed);
		JSONObject page = store.feedPage(FeedRoutes.page(call, feeds), call.uid());
		return Call.ok(list).put("feeds", page.get("info")).put("uname", page.get("uname"));
	}

	/** Follows the company followCompanyId; 404 when there is no such company. */
	static JSONObject follow(Call call) throws Exception
	{
		String uid = call.user().optString("uid");
		String id = call.required("followCompanyId");
		if (!call.store.companies.containsKey(id))
			return Call.fail(404, "公司不存在");
		follows(call.store, uid).add(id);
		return Call.ok("ok");
	}

	/** info "1" while the caller follows company_id, else "0" (also without a session). */
	static JSONObject isFollowed(Call call) throws Exception
	{
		String uid = call.uid();
		return Call.ok(uid != null && follows(call.store, uid).contains(call.required("company_id")) ? "1" : "0");
	}

	/** The companies the user uid (default: the caller) follows, in the order followed. */
	static JSONObject followed(Call call) throws Exception
	{
		String uid = call.param("uid", null);
		if (uid == null)
			uid = call.user().optString("uid");
		JSONArray list = new JSONArray();
		for (String id : follows(call.store, uid))
			list.put(call.store.companyView(call.store.companies.get(id)));
		return Call.ok(list);
	}

	/** Ends the caller's follow of followCompanyId; 400 when the caller does not follow it. */
	static JSONObject unfollow(Call call) throws Exception
	{
		String uid = call.user().optString("uid");
		if (!follows(call.store, uid).remove(call.required("followCompanyId")))
			return Call.fail(400, "没有关注该公司");
		return Call.ok("ok");
	}

	/**
	 * The feeds the caller may see whose geohash shares its first len characters (default 4)
	 * with the geohash of lat/lng, newest first, 10 from start; 400 when lat or lng is no number.
	 */
	static JSONObject nearBy(Call call) throws Exception
	{
		String near;
		try
		{
			near = Store.geohash(Double.parseDouble(call.required("lat")), Double.parseDouble(call.required("lng")));
		} catch (NumberFormatException e)
		{
			return Call.fail(400, "位置无效");
		}
		near = near.substring(0, Math.max(1, Math.min(near.length(), call.intParam("len", 4))));
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject feed : FeedRoutes.newestFirst(call.store))
			if (feed.optString("geohash").startsWith(near) && FeedRoutes.visible(call.store, feed, call.uid()))
				all.add(feed);
		return call.store.feedPage(FeedRoutes.page(call, all), call.uid());
	}

	/** The off-work (public) feeds posted at the company, newest first. */
	private static List<JSONObject> feedsAt(Call call, String companyId)
	{
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject feed : FeedRoutes.newestFirst(call.store))
			if (companyId.equals(feed.optString("company_id")) && Store.PUBLIC_TYPES.contains(feed.optString("feed_type")))
				list.add(feed);
		return list;
	}

	/** The ids of the companies the user follows, in the order followed. */
	private static Set<String> follows(Store store, String uid)
	{
		Set<String> set = store.companyFollows.get(uid);
		if (set == null)
			store.companyFollows.put(uid, set = new LinkedHashSet<String>());
		return set;
	}
}
