// Local stand-in for the app's backend: the account paths (registration, login, passwords, profile, uploads).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Users, sessions and what hangs on them. A registration is a user row with active "0" made by
 * /register/step3 and activated by /register/checkCode with the code "sent" to its mobile; no
 * SMS exists, so the code is printed, and answered in user_info.sms_code when the app posts
 * debug=1. Passwords arrive already transformed by the app and are compared as sent.
 */
final class AccountRoutes
{
	private AccountRoutes()
	{
	}

	static void register(LocalServer server)
	{
		server.route("/register/checkUserName", AccountRoutes::checkUserName);
		server.route("/register/step3", AccountRoutes::step3);
		server.route("/register/smsResend", AccountRoutes::smsResend);
		server.route("/register/checkCode", AccountRoutes::checkCode);
		server.route("/login/doLogin", AccountRoutes::doLogin);
		server.route("/login/logout", AccountRoutes::logout);
		server.route("/register/forgetPassword", AccountRoutes::forgetPassword);
		server.route("/register/resetPassword", AccountRoutes::resetPassword);
		server.route("/profile/setNewPassword", AccountRoutes::setNewPassword);
		server.route("/profile", AccountRoutes::profile);
		server.route("/user/flushClientid", AccountRoutes::flushClientid);
		server.route("/company/searchSuggest", AccountRoutes::searchSuggest);
		server.route("/uploadapi.php", AccountRoutes::upload);
	}

	/** Answers 200 when no active user has the nickname, 400 when it is taken. */
	static JSONObject checkUserName(Call call) throws Exception
	{
		String nickName = call.required("user_nick_name");
		if (call.store.userByNickName(nickName) != null)
			return Call.fail(400, "用户名已被注册");
		return Call.ok("ok");
	}

	/**
	 * Makes (or remakes) the pending user of the mobile, sends it a code and answers the
	 * registration token in info and the user in user_info; 500 when the mobile is registered.
	 */
	static JSONObject step3(Call call) throws Exception
	{
		Store store = call.store;
		String mobile = call.required("mobile");
		String nickName = call.required("user_nick_name");
		if (store.userByMobile(mobile, true) != null)
			return Call.fail(500, "手机号已被注册");
		if (store.userByNickName(nickName) != null)
			return Call.fail(400, "用户名已被注册");
		JSONObject user = store.userByMobile(mobile, false);
		if (user == null)
		{
			String uid = store.newId();
			user = new JSONObject().put("uid", uid).put("id", uid).put("mobile", mobile).put("active", "0")
					.put("is_del", "0").put("email", "").put("add_time", Store.now()).put("job", "")
					.put("profession", "").put("industry", "").put("working_years", "").put("tags", "[]")
					.put("bg_img", "").put("lat", "").put("lng", "").put("XBL_info", "");
			store.users.put(uid, user);
		}
		user.put("user_nick_name", nickName).put("user_sex", call.param("user_sex", "0"))
				.put("user_avatar", call.param("user_avatar", "")).put("province", call.param("province", ""))
				.put("city", call.param("city", "")).put("clientId", call.param("clientId", ""))
				.put("deviceToken", call.param("deviceToken", "")).put("ip", call.remoteAddress)
				.put("last_update_time", Store.now());
		setCompany(store, user, call.param("company_id"), call.param("company"));
		String code = sendCode(store, mobile);
		user.put("sms_code", code);
		String token = store.newToken();
		store.registrations.values().remove(user.optString("uid"));
		store.registrations.put(token, user.optString("uid"));
		JSONObject userInfo = store.userView(user, user.optString("uid"));
		if ("1".equals(call.param("debug")))
			userInfo.put("sms_code", code);
		return Call.ok(token).put("user_info", userInfo);
	}

	/** Sends a new code for the registration named by __form_hash, to the mobile given now. */
	static JSONObject smsResend(Call call) throws Exception
	{
		Store store = call.store;
		String uid = store.registrations.get(call.required("__form_hash"));
		JSONObject user = uid == null ? null : store.users.get(uid);
		if (user == null || "1".equals(user.optString("active")))
			return Call.fail(400, "请重新注册");
		String mobile = call.param("mobile", user.optString("mobile"));
		JSONObject owner = store.userByMobile(mobile, false);
		if (owner != null && owner != user)
		{
			if ("1".equals(owner.optString("active")))
				return Call.fail(500, "手机号已被注册");
			store.users.remove(owner.optString("uid"));
		}
		user.put("mobile", mobile).put("sms_code", sendCode(store, mobile));
		return Call.ok("sent");
	}

	/**
	 * Checks the code of the pending user of the mobile, activates it (with the password when
	 * one is posted), logs it in and answers the token in loginToken.
	 */
	static JSONObject checkCode(Call call) throws Exception
	{
		Store store = call.store;
		String mobile = call.required("mobile");
		String code = call.required("sms_code");
		JSONObject user = store.userByMobile(mobile, false);
		if (user == null || "1".equals(user.optString("active")))
			return Call.fail(400, "请先获取验证码");
		if (!code.equals(user.optString("sms_code")))
			return Call.fail(400, "验证码错误");
		user.put("active", "1").put("last_update_time", Store.now());
		user.remove("sms_code");
		store.codes.remove(mobile);
		store.registrations.values().remove(user.optString("uid"));
		String password = call.param("password");
		if (password != null && password.length() > 0)
			user.put("password", password);
		store.notices.add(new JSONObject().put("id", store.newId()).put("to_uid", user.optString("uid"))
				.put("notify_type", "regDone").put("content", "").put("is_read", "0").put("add_time", Store.now()));
		return Call.ok("ok").put("loginToken", store.login(user));
	}

	/**
	 * Logs in by mobile and password: info = the user, with loginToken, XBL_info (the user's
	 * last off-work time) and company_id beside it; a wrong pair answers 400 and the message.
	 */
	static JSONObject doLogin(Call call) throws Exception
	{
		Store store = call.store;
		JSONObject user = store.userByMobile(call.required("mobile"), true);
		String password = call.param("passwd", "");
		if (user == null || !password.equals(user.optString("password")))
			return Call.fail(400, "手机号或密码错误");
		String clientId = call.param("clientId");
		if (clientId != null && clientId.length() > 0 && !"noClientId".equals(clientId))
			user.put("clientId", clientId);
		user.put("ip", call.remoteAddress);
		return Call.ok(store.userView(user, user.optString("uid"))).put("loginToken", store.login(user))
				.put("XBL_info", user.optString("XBL_info")).put("company_id", user.optString("company_id"));
	}

	/** Ends the session of the posted loginToken and of the cookie (done also when already ended). */
	static JSONObject logout(Call call) throws Exception
	{
		String token = call.param("loginToken");
		if (token != null)
			call.store.sessions.remove(token);
		if (call.token != null)
			call.store.sessions.remove(call.token);
		return Call.ok("ok");
	}

	/** Sends a reset code to the mobile of an active user. */
	static JSONObject forgetPassword(Call call) throws Exception
	{
		String mobile = call.required("mobile");
		if (call.store.userByMobile(mobile, true) == null)
			return Call.fail(400, "该手机号未注册");
		sendCode(call.store, mobile);
		return Call.ok("sent");
	}

	/** Sets a new password when the reset code matches and both passwords agree. */
	static JSONObject resetPassword(Call call) throws Exception
	{
		Store store = call.store;
		String mobile = call.required("mobile");
		JSONObject user = store.userByMobile(mobile, true);
		String code = store.codes.get(mobile);
		if (user == null || code == null || !code.equals(call.required("code")))
			return Call.fail(400, "验证码错误");
		String password = call.required("password");
		if (!password.equals(call.param("password_repeat", password)))
			return Call.fail(400, "两次输入的密码不一致");
		store.codes.remove(mobile);
		user.put("password", password).put("last_update_time", Store.now());
		return Call.ok("ok");
	}

	/** Changes the logged-in user's password when the old one matches. */
	static JSONObject setNewPassword(Call call) throws Exception
	{
		JSONObject user = call.user();
		if (!call.required("oldPassword").equals(user.optString("password")))
			return Call.fail(400, "原密码错误");
		String password = call.required("newPassword");
		if (!password.equals(call.param("newPassword2", password)))
			return Call.fail(400, "两次输入的密码不一致");
		user.put("password", password).put("last_update_time", Store.now());
		return Call.ok("ok");
	}

	/** The logged-in user's own row. */
	static JSONObject profile(Call call) throws Exception
	{
		JSONObject user = call.user();
		return Call.ok(call.store.userView(user, user.optString("uid")));
	}

	/** Stores the push client id of a user. */
	static JSONObject flushClientid(Call call) throws Exception
	{
		JSONObject user = call.store.users.get(call.required("uid"));
		if (user == null)
			return Call.fail(400, "用户不存在");
		user.put("clientId", call.required("clientId"));
		return Call.ok("ok");
	}

	/** Companies whose name contains q, 10 from start: info = [{company_id, company_name, ...}]. */
	static JSONObject searchSuggest(Call call) throws Exception
	{
		String q = call.param("q", "").trim();
		int start = call.intParam("start", 0), index = 0;
		JSONArray list = new JSONArray();
		for (JSONObject company : call.store.companies.values())
			if (company.optString("company_name").contains(q) && index++ >= start && list.length() < 10)
				list.put(call.store.companyView(company));
		return Call.ok(list);
	}

	/**
	 * Stores the uploaded image under a new name: info = its absolute URL, tmp.file_name = the
	 * name (served back by GET /uploadfiles/feedsubmitimg/<name>).
	 */
	static JSONObject upload(Call call) throws Exception
	{
		byte[] data = call.file();
		if (data == null || data.length == 0)
			return Call.fail(400, "没有上传文件");
		String name = System.currentTimeMillis() + "_" + call.store.newId() + ".jpg";
		call.store.uploads.put(name, data);
		return Call.ok(call.base + "/uploadfiles/feedsubmitimg/" + name)
				.put("tmp", new JSONObject().put("file_name", name));
	}

	/** Links the user to the company of that id or name (made when new). */
	static void setCompany(Store store, JSONObject user, String companyId, String name) throws Exception
	{
		JSONObject company = store.company(companyId, name);
		user.put("company", company == null ? "" : company.optString("company_name"));
		user.put("company_id", company == null ? "" : company.optString("company_id"));
	}

	/** "Sends" a new code to the mobile: keeps it and prints it. */
	static String sendCode(Store store, String mobile)
	{
		String code = store.newCode();
		store.codes.put(mobile, code);
		System.out.println("[LocalServer] SMS code for " + mobile + ": " + code);
		return code;
	}
}
