/*
 * Sends one form POST off the main thread through HttpPostTask2.post, turns the JSON answer into
 * the objects the calling screen reads, and hands them with the request code to a ResultCallback
 * on the main thread. The URL's path, found by path(), picks the branch of parse(). parse() first
 * settles yes/no answers by the answer's code, then builds lists, maps or Object[] tuples with the
 * helpers feeds() and company(). Call setCallback and setPosition before execute(): position is
 * read on the worker thread, and callback is read once the task is done.
 */
package com.zennotor.wolonge.async;

import android.os.AsyncTask;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.AddressBean;
import com.zennotor.wolonge.bean.ColorBean;
import com.zennotor.wolonge.bean.ContactDetailBean;
import com.zennotor.wolonge.bean.ExtendedInfoBean;
import com.zennotor.wolonge.bean.ImageTag;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhotoItem;
import com.zennotor.wolonge.bean.PhotoMeta;
import com.zennotor.wolonge.bean.PinyinNameBean;
import com.zennotor.wolonge.bean.RecordBean;
import com.zennotor.wolonge.bean.SessionInfo;
import com.zennotor.wolonge.bean.TitledTextBean;
import com.zennotor.wolonge.bean.TriStringBean;
import com.zennotor.wolonge.bean.UserBean;
import com.zennotor.wolonge.listener.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a form to the server like HttpPostTask2, parses the answer into what the caller of that
 * path reads and hands it to a ResultCallback with the request code; null when the request
 * fails or the server refuses it. The same request code means different things on different
 * screens, so the answer is parsed by the URL's path. For /follow/passFollow,
 * /follow/deleteFollow and /favorite/setFavFeed the result is always Object[]{parsed or null,
 * Integer position}.
 */
public class HttpPostTask extends AsyncTask<Void, Void, Object>
{
	/**
	 * The URL as the caller gave it. It is both the request target and, through path(), the key
	 * that picks the parser. path() reads this string as given, not what AppConfig.url makes of
	 * it.
	 */
	private String url;
	private List<? extends NameValuePair> params;
	/**
	 * Only echoed back to the callback; it never chooses the parser.
	 */
	private int requestCode;
	/**
	 * 0 unless setPosition was called, and read only for the three wrapped paths.
	 */
	private int position;
	/**
	 * Optional; when it is null the result is dropped.
	 */
	private ResultCallback callback;

	/** @param params the form fields, may be null for an empty body */
	public HttpPostTask(String url, List<? extends NameValuePair> params, int requestCode)
	{
		this.url = url;
		this.params = params;
		this.requestCode = requestCode;
	}

	public void setCallback(ResultCallback callback)
	{
		this.callback = callback;
	}

	/** The list row the request is about, handed back beside the answer (see the class comment). */
	public void setPosition(int position)
	{
		this.position = position;
	}

	@Override
	protected Object doInBackground(Void... voids)
	{
		String path = path(url);
		// Null when the headers, the form encoding or the connection fail; then result stays null
		// and no parse is tried.
		String body = HttpPostTask2.post(url, params);
		Object result = null;
		if (body != null)
		{
			try
			{
				// A missing code key, a missing required key or a value of the wrong JSON type
				// throws here, so the whole result becomes null rather than a partial one.
				result = parse(path, new JSONObject(body));
			} catch (JSONException e)
			{
				e.printStackTrace();
			} catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		}
		// The wrapping happens whether or not parsing worked, so these callers can always unpack
		// the array and find null in slot 0 on failure.
		if (path.equals("/follow/passFollow") || path.equals("/follow/deleteFollow")
				|| path.equals("/favorite/setFavFeed"))
			return new Object[] { result, Integer.valueOf(position) };
		return result;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		// onPostExecute runs on the main thread, so the callback may touch views.
		if (callback != null)
			callback.onObject(requestCode, result);
	}

	/** The path of the URL, without host, query and doubled slashes. */
	static String path(String url)
	{
		// With no scheme the search for the path starts at index 0; a URL with a host but no path
		// gives "/".
		int hostStart = url.indexOf("://");
		int pathStart = url.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
		String path = pathStart < 0 ? "/" : url.substring(pathStart);
		int query = path.indexOf('?');
		if (query >= 0)
			path = path.substring(0, query);
		// A trailing slash is kept, which is why the /user/base/ check accepts both endings.
		return path.replaceAll("/{2,}", "/");
	}

	/**
	 * What the callers of the path read from the answer {"code":..,"info":..,...}. A refusal
	 * (code other than 200) gives null, except where the answer is a yes/no.
	 */
	static Object parse(String path, JSONObject jo) throws JSONException
	{
		// getInt throws when code is missing or not a number, which makes the caller's result
		// null.
		boolean ok = jo.getInt("code") == 200;
		// Yes/no answers: yes is code 200.
		if (path.equals("/register/checkUserName") || path.equals("/follow/followCompany")
				|| path.equals("/follow/followUser") || path.equals("/follow/sliver")
				|| path.equals("/feed/delete") || path.equals("/block/send"))
			return Boolean.valueOf(ok);
		// True only for code 200 with info "1"; && keeps info from being read on a refusal, where
		// it may be absent.
		if (path.equals("/follow/isFollowCompany"))
			return Boolean.valueOf(ok && "1".equals(jo.getString("info")));
		// Whether the company (or friend) is still followed: false once the unfollow is done (the
		// callers remove the row on false).
		if (path.equals("/follow/cancelFollowCompany") || path.equals("/follow/cancelFollow"))
			return Boolean.valueOf(!ok);
		// The yes/no branches above must stay before this, or a refusal would reach those callers
		// as null instead of false (or true for the cancel paths).
		if (!ok)
			return null;

		if (path.equals("/register/checkCode"))
			return jo.getString("loginToken");
		if (path.equals("/profile"))
			return AppUtils.parseUserInfo(jo.getJSONObject("info"));
		// OtherPersonPageActivity hides the peep button on income "1" and the friend request button
		// on remark "1", so here income is isConcern (peeping) and remark isFollow (request pending).
		if (path.equals("/user/getUserInfo"))
		{
			// Whatever parseUserInfo put into income and remark is replaced; optString gives ""
			// when isConcern or isFollow is missing, and "" is not "1", so neither button is
			// hidden.
			PersonalInfoBean user = AppUtils.parseUserInfo(jo.getJSONObject("info"));
			user.setIncome(jo.getJSONObject("info").optString("isConcern"));
			user.setRemark(jo.getJSONObject("info").optString("isFollow"));
			return user;
		}
		if (path.equals("/follow/friends") || path.equals("/user/searchUserByMobile"))
		{
			// info must be an array here; an object or a missing key throws and makes the result
			// null, while an empty array gives an empty list.
			JSONArray array = jo.getJSONArray("info");
			List<PersonalInfoBean> users = new ArrayList<PersonalInfoBean>();
			for (int i = 0; i < array.length(); i++)
			{
				// state is set only when the row has it, so friend rows keep what parseUserInfo
				// left.
				PersonalInfoBean user = AppUtils.parseUserInfo(array.getJSONObject(i));
				// A search row's relation to the viewer: "1" friends, "2" asked, "3" can be asked.
				if (array.getJSONObject(i).has("state"))
					user.setFriendState(array.getJSONObject(i).getString("state"));
				users.add(user);
			}
			return users;
		}
		// Friend requests as the new-friends list and its cache (wlg_add_friends) hold them.
		if (path.equals("/notice/getNewFriends"))
		{
			JSONArray array = jo.getJSONArray("info");
			List<PhotoItem> requests = new ArrayList<PhotoItem>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject request = array.getJSONObject(i);
				// optString and optInt give "" and 0 for missing keys, so a partial row still
				// becomes an item.
				PhotoItem item = new PhotoItem();
				item.setAddTime(request.optString("add_time"));
				item.setFollowTip(request.optString("follow_tip"));
				item.setId(request.optString("id"));
				item.setIsAgree(request.optInt("is_agree"));
				item.setNewFriendName(request.optString("new_friend_name"));
				item.setNotifyType(request.optString("notify_type"));
				item.setSource(request.optString("source"));
				item.setUid(request.optString("uid"));
				requests.add(item);
			}
			// uname must be an object; without it the request list is lost too, since the whole
			// answer becomes null.
			return new Object[] { requests, AppUtils.parseUserNames(jo.getJSONObject("uname")) };
		}
		// Phone contacts who use the app, as the friends_in cache holds them.
		if (path.equals("/notice/myContactsInApp"))
		{
			JSONArray array = jo.getJSONArray("info");
			List<TriStringBean> contacts = new ArrayList<TriStringBean>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject contact = array.getJSONObject(i);
				TriStringBean item = new TriStringBean();
				item.setFirst(contact.optString("uid"));
				item.setSecond(contact.optString("state"));
				item.setThird(contact.optString("mobile_name"));
				contacts.add(item);
			}
			return new Object[] { contacts, AppUtils.parseUserNames(jo.getJSONObject("uname")) };
		}
		// A feed's comments by ct_id, as the comment adapters read them (fromUid = writer, toUid =
		// the one answered, toId "0" on the feed), and their users.
		if (path.equals("/comment/getFeedComments"))
		{
			// Here info is an object keyed by id, not an array, and its key order is not kept in
			// the HashMap.
			JSONObject info = jo.getJSONObject("info");
			Map<String, ExtendedInfoBean> comments = new HashMap<String, ExtendedInfoBean>();
			for (Iterator<String> keys = info.keys(); keys.hasNext();)
			{
				JSONObject comment = info.getJSONObject(keys.next());
				ExtendedInfoBean item = new ExtendedInfoBean();
				item.setFromUid(comment.optString("from_uid"));
				item.setToUid(comment.optString("to_uid"));
				item.setToId(comment.optString("to_id", "0"));
				item.setCtId(comment.optString("ct_id"));
				item.setContent(comment.optString("content"));
				item.setAddTime(comment.optString("add_time"));
				// The map is keyed by the ct_id field rather than the JSON key, so of two comments
				// with the same ct_id only one survives, and a comment without ct_id is stored
				// under "".
				comments.put(item.getCtId(), item);
			}
			return new Object[] { comments, AppUtils.parseUserNames(jo.getJSONObject("uname")) };
		}
		if (path.equals("/company/searchSuggest") || path.equals("/company/searchCompany"))
		{
			JSONArray array = jo.getJSONArray("info");
			List<SessionInfo> companies = new ArrayList<SessionInfo>();
			// By company id: its off-work count today, as the search rows' tag value and as text.
			Map<String, TitledTextBean> details = new HashMap<String, TitledTextBean>();
			Map<String, String> counts = new HashMap<String, String>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject company = array.getJSONObject(i);
				SessionInfo item = new SessionInfo();
				// Both maps below are keyed by company_id, so duplicate ids keep one entry per id
				// while the list keeps every row.
				item.setCompanyId(company.optString("company_id"));
				item.setCompanyName(company.optString("company_name"));
				item.setLogoUrl(company.optString("logo"));
				item.setAddress(company.optString("address"));
				companies.add(item);
				TitledTextBean count = new TitledTextBean();
				count.setXblCount(company.optString("xbl_count"));
				details.put(item.getCompanyId(), count);
				counts.put(item.getCompanyId(), count.getXblCount());
			}
			// The suggest answer is the list alone, so feeds and uname are not read and need not
			// be present. For the full search, a missing feeds or uname object throws and the
			// result becomes null.
			if (path.equals("/company/searchSuggest"))
				return companies;
			// The company search also answers the feeds posted at those companies (the map's list).
			return new Object[] { companies, details, counts, AppUtils.parseFeeds(jo.getJSONObject("feeds")),
					AppUtils.parseUserNames(jo.getJSONObject("uname")) };
		}
		if (path.equals("/follow/myFollowCompany"))
		{
			JSONArray array = jo.getJSONArray("info");
			ArrayList<PinyinNameBean> companies = new ArrayList<PinyinNameBean>();
			for (int i = 0; i < array.length(); i++)
				companies.add(company(array.getJSONObject(i)));
			return companies;
		}
		// Five paths share one shape: the feeds from info in slot 0 and parseUserNames(uname) in
		// slot 1.
		if (path.equals("/index/news") || path.equals("/index/nextNewFeed") || path.equals("/map/nearBy")
				|| path.equals("/company/moreFeeds") || path.equals("/favorite/getFavFeedList"))
			return new Object[] { feeds(jo), AppUtils.parseUserNames(jo.getJSONObject("uname")) };
		// Same first two slots; slot 2 is always null and slot 3 is the friends_count string, "0"
		// when absent.
		if (path.equals("/index/friends"))
			return new Object[] { feeds(jo), AppUtils.parseUserNames(jo.getJSONObject("uname")), null,
					jo.optString("friends_count", "0") };
		// The feeds are still read from info, beside user_info and company_info, and any of the
		// three missing makes the result null.
		if (path.startsWith("/user/base/") && (path.endsWith("/xblAFeed/") || path.endsWith("/xblBFeed/")
				|| path.endsWith("/xblAFeed") || path.endsWith("/xblBFeed")))
			return new Object[] { AppUtils.parseUserInfo(jo.getJSONObject("user_info")),
					company(jo.getJSONObject("company_info")), feeds(jo) };
		// A prefix match, so any path below /company/review/ lands here; the slot order differs
		// from the feed lists, with the company first.
		if (path.startsWith("/company/review/"))
			return new Object[] { company(jo.getJSONObject("company_info")), feeds(jo),
					AppUtils.parseUserNames(jo.getJSONObject("uname")) };
		if (path.equals("/feed/getMyCityXBLCount"))
		{
			JSONObject info = jo.getJSONObject("info");
			// getString throws when tip or count is missing.
			return new Object[] { info.getString("tip"), info.getString("count") };
		}
		if (path.equals("/notice/getNoticeCount"))
		{
			JSONObject info = jo.getJSONObject("info");
			// optInt gives 0 for a missing counter, so an absent kind reads as no new notices.
			ColorBean counts = new ColorBean();
			counts.setGreen(info.optInt("ct"));
			counts.setRed(info.optInt("msg"));
			counts.setBlue(info.optInt("sys"));
			return counts;
		}
		if (path.equals("/api/api/appVer"))
		{
			JSONObject info = jo.getJSONObject("info");
			// ver_name is required; content falls back to "".
			return new Object[] { info.getString("ver_name"), info.optString("content") };
		}
		// info is not read for these two; doInBackground then adds the row position.
		if (path.equals("/follow/passFollow") || path.equals("/follow/deleteFollow"))
			return "success";
		// These hand back info as sent; /notice/hasNewFriends is a count, /follow/isSliver "1"
		// while peeping.
		if (path.equals("/register/smsResend") || path.equals("/register/forgetPassword")
				|| path.equals("/notice/hasNewFriends") || path.equals("/follow/isSliver")
				|| path.equals("/notice/stimulateUser") || path.equals("/favorite/setFavFeed"))
			return jo.getString("info");
		// Comment notices as CommentListAdapter reads them (noticeFromUid = writer, isReply "0" a
		// comment on the post; insideContent = the quoted text), their writers, and how many
		// people newly found the user's posts interesting.
		if (path.equals("/notice/getCtNewsList"))
		{
			// The third slot is new_count as a string, "0" when absent. is_reply and to_id default
			// to "0", so a bare row reads as a comment on the post.
			JSONArray array = jo.getJSONArray("info");
			List<ExtendedInfoBean> notices = new ArrayList<ExtendedInfoBean>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject notice = array.getJSONObject(i);
				ExtendedInfoBean item = new ExtendedInfoBean();
				item.setNoticeFromUid(notice.optString("from_uid"));
				item.setIsReply(notice.optString("is_reply", "0"));
				item.setFeedType(notice.optString("feed_type"));
				item.setFeedId(notice.optString("feed_id"));
				item.setCtId(notice.optString("ct_id"));
				item.setToId(notice.optString("to_id", "0"));
				item.setContent(notice.optString("content"));
				item.setInsideContent(notice.optString("inside_content"));
				item.setAddTime(notice.optString("add_time"));
				notices.add(item);
			}
			return new Object[] { notices, AppUtils.parseUserNames(jo.getJSONObject("uname")),
					jo.optString("new_count", "0") };
		}
		// System notices as NotificationAdapter reads them (caption = kind, size = add_time, url =
		// sender; owner id = the post, owner type = the text), and their senders.
		if (path.equals("/notice/getSysNewsList"))
		{
			JSONArray array = jo.getJSONArray("info");
			List<PhotoMeta> notices = new ArrayList<PhotoMeta>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject notice = array.getJSONObject(i);
				PhotoMeta item = new PhotoMeta();
				item.setId(notice.optString("id"));
				item.setCaption(notice.optString("notify_type"));
				item.setSize(notice.optString("add_time"));
				item.setUrl(notice.optString("from_uid"));
				// owner is always set; missing feed_id or content leave it with "" rather than
				// null.
				ImageTag owner = new ImageTag();
				owner.setId(notice.optString("feed_id"));
				owner.setType(notice.optString("content"));
				item.setOwner(owner);
				notices.add(item);
			}
			return new Object[] { notices, AppUtils.parseUserNames(jo.getJSONObject("uname")) };
		}
		// Conversations as PersonalInfoAdapter3 reads them (name = list_id, phone / email = the
		// last message's from_uid / to_uid, contact city = its text, zip code = its add_time),
		// and the users on both sides.
		if (path.equals("/msg/myMsgBox"))
		{
			JSONArray array = jo.getJSONArray("info");
			List<ContactDetailBean> threads = new ArrayList<ContactDetailBean>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject thread = array.getJSONObject(i);
				ContactDetailBean item = new ContactDetailBean();
				item.setName(thread.optString("list_id"));
				item.setPhone(thread.optString("from_uid"));
				item.setEmail(thread.optString("to_uid"));
				// A fresh AddressBean per row carries only the city; its other fields stay unset.
				AddressBean last = new AddressBean();
				last.setCity(thread.optString("content"));
				item.setContact(last);
				item.setZipCode(thread.optString("add_time"));
				threads.add(item);
			}
			return new Object[] { threads, AppUtils.parseUserNames(jo.getJSONObject("uname")) };
		}
		// A conversation's messages as MessageListAdapter reads them (fromUid = sender, timestamp
		// = add_time in seconds).
		if (path.equals("/msg/msgDetail"))
		{
			JSONArray array = jo.getJSONArray("info");
			List<RecordBean> messages = new ArrayList<RecordBean>();
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject message = array.getJSONObject(i);
				RecordBean item = new RecordBean();
				item.setContent(message.optString("content"));
				item.setFromUid(message.optString("from_uid"));
				// optLong gives 0 when add_time is missing or not a number.
				item.setTimestamp(message.optLong("add_time"));
				messages.add(item);
			}
			return messages;
		}
		// The people who found a post interesting, with when (addTime = add_time).
		if (path.equals("/favorite/getFavUserList"))
		{
			JSONArray array = jo.getJSONArray("info");
			List<UserBean> people = new ArrayList<UserBean>();
			for (int i = 0; i < array.length(); i++)
			{
				UserBean item = new UserBean();
				// Each row must hold a user object; a row without it throws and makes the whole
				// result null.
				item.setPersonalInfo(AppUtils.parseUserInfo(array.getJSONObject(i).getJSONObject("user")));
				item.setAddTime(array.getJSONObject(i).optString("add_time"));
				people.add(item);
			}
			return people;
		}
		// A path not parsed here yet gives null, as a failed request does.
		return null;
	}

	/** The feeds of info ({feed_id: feed}), newest first as the server sends them. */
	private static List feeds(JSONObject jo) throws JSONException
	{
		// info must be a JSON object here; the raw List is whatever AppUtils.parseFeeds builds
		// from it.
		return AppUtils.parseFeeds(jo.getJSONObject("info"));
	}

	/** A company as the company screens read it. */
	private static PinyinNameBean company(JSONObject company)
	{
		// optString gives "" for missing keys, so a company without a score or count still parses;
		// unlike feeds() this never throws.
		PinyinNameBean bean = new PinyinNameBean();
		bean.setCompanyId(company.optString("company_id"));
		bean.setCompanyName(company.optString("company_name"));
		bean.setLogo(company.optString("logo"));
		bean.setAddress(company.optString("address"));
		bean.setScore(company.optString("score"));
		bean.setXblCount(company.optString("xbl_count"));
		return bean;
	}
}
