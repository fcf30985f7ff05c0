// Local stand-in for the app's backend: the edits of one's own profile.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each path changes fields of the logged-in user's row (the session decides whose; the app also
 * posts its mobile) and answers info "ok"; 401 without a session, 400 when a field is missing.
 * Province, city, profession and industry are the ids of the app's local tables; tags is JSON-array
 * text [{"id":0,"tag_value":".."}]; working_years is "yyyy|MM"; bg_img is an uploaded file name and
 * user_avatar an image URL.
 */
final class ProfileRoutes
{
	private ProfileRoutes()
	{
	}

	static void register(LocalServer server)
	{
		server.route("/profile/editUserNickName", ProfileRoutes::nickName);
		server.route("/profile/editUserJob", call -> set(call, "job", call.required("job")));
		server.route("/profile/editUserProfession", call -> set(call, "profession", call.required("profession")));
		server.route("/profile/editUserIndustry", call -> set(call, "industry", call.required("industry")));
		server.route("/profile/editUserPosition", ProfileRoutes::position);
		server.route("/profile/editUserCompany", ProfileRoutes::company);
		server.route("/profile/editUserAvatar", call -> set(call, "user_avatar", call.required("user_avatar")));
		server.route("/profile/editUserBgImg", call -> set(call, "bg_img", call.required("bg_img")));
		server.route("/profile/editUserBegoodAtTag", ProfileRoutes::tags);
		server.route("/profile/editUserWorkingYears",
				call -> set(call, "working_years", call.required("working_years")));
	}

	/** Sets one field of the user's row. */
	private static JSONObject set(Call call, String key, String value) throws Exception
	{
		call.user().put(key, value).put("last_update_time", Store.now());
		return Call.ok("ok");
	}

	/** A new nickname; refused (400) when another user has it. */
	static JSONObject nickName(Call call) throws Exception
	{
		JSONObject user = call.user();
		String nickName = call.required("user_nick_name");
		JSONObject owner = call.store.userByNickName(nickName);
		if (owner != null && owner != user)
			return Call.fail(400, "用户名已被注册");
		return set(call, "user_nick_name", nickName);
	}

	static JSONObject position(Call call) throws Exception
	{
		String province = call.required("province"), city = call.required("city");
		call.user().put("province", province);
		return set(call, "city", city);
	}

	/** The company of company_id, else of that name (made when new). */
	static JSONObject company(Call call) throws Exception
	{
		AccountRoutes.setCompany(call.store, call.user(), call.param("company_id"), call.required("company"));
		return set(call, "company", call.user().optString("company"));
	}

	/** beGoodAtTag = the skills joined by ",", kept as tags [{"id":i,"tag_value":skill}]. */
	static JSONObject tags(Call call) throws Exception
	{
		String[] skills = call.required("beGoodAtTag").split(",");
		JSONArray tags = new JSONArray();
		for (int i = 0; i < skills.length; i++)
			tags.put(new JSONObject().put("id", i).put("tag_value", skills[i]));
		return set(call, "tags", tags.toString());
	}
}
