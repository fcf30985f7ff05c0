/*
 * Caches app data in one local SQLite database behind a single shared LocalDataStore: lookup lists
 * (provinces, cities, industries, professions), two feed tables, several person-info tables,
 * friend-request and contact records, and a capped history of read cards. Every public method
 * first calls openDatabase, which creates the helper and database handle once and then reuses
 * them, so an outside caller must pass a real Context before anything else works. Writes build
 * ContentValues from a bean and insert them; many then update the row on a key column when insert
 * returns -1, giving insert-or-update behavior. Reads walk a Cursor, copy columns back into fresh
 * beans under the same column names, close the cursor and return a raw List, Map, bean or string.
 * saveReadCard and the two trim methods cap table sizes after rows are written.
 */
package com.zennotor.wolonge.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.ContactBean;
import com.zennotor.wolonge.bean.LinkInfo;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.NamedItemBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.PhoneContactsBean;
import com.zennotor.wolonge.bean.PhotoItem;
import com.zennotor.wolonge.bean.ProductBean;
import com.zennotor.wolonge.bean.SocialAccountsBean;
import com.zennotor.wolonge.bean.StampedText;
import com.zennotor.wolonge.bean.TriStringBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地数据缓存工具类
 */
public class LocalDataStore {
	
	/**
	 * Handle shared by every method. It stays null until the first openDatabase call, and that
	 * null test is what limits openDatabase's setup to a single run.
	 */
	private SQLiteDatabase database;
	/**
	 * Helper that produced the database handle; it is kept here but only touched inside
	 * openDatabase.
	 */
	private DatabaseHelper helper;
	/**
	 * Context captured by the first openDatabase call. Every method passes this field back into
	 * openDatabase, so it holds something useful only after an outside caller has supplied a
	 * Context.
	 */
	private Context context;
	
	/**
	 * The one shared store, created on demand by getInstance; it is public, so callers may also
	 * read it directly.
	 */
	public static LocalDataStore instance;
	
	/**
	 * Double-checked creation: the outer null test skips locking once the store exists, and the
	 * inner test, run under the class lock, stops two threads that both saw null from each
	 * building a store. The returned store has no database open until openDatabase is called.
	 */
	public static LocalDataStore getInstance() {
		if(instance == null) {
			synchronized(LocalDataStore.class) {
				if(instance == null) {
					instance = new LocalDataStore();
				}
			}
		}
		return instance;
	}
	
	/*清空表*/
	public void deleteTable(String tableName){
		openDatabase(context);
		// Empties a table but keeps it. The name is appended into the SQL text rather than bound
		// as a parameter, so it must be an exact table name such as wlg_feed_info or read_cards.
		StringBuilder sb=new StringBuilder();
		sb.append("delete from ")
		  .append(tableName);
		database.execSQL(sb.toString());
	}
	
	/**
	 * 保存省份列表
	 */
	public void saveProducts(List producties) {
		openDatabase(context);
		// Plain insert per item with no update fallback, and the insert result is ignored, so a
		// row the table refuses is skipped silently. The raw list is cast to List<ProductBean>; an
		// element of another type throws ClassCastException when reached, after earlier items are
		// already written.
		for (ProductBean productProperties : (List<ProductBean>) producties) {
			ContentValues cv = new ContentValues();
			cv.put("id", productProperties.getProvinceId());
			cv.put("province", productProperties.getProvinceName());
			cv.put("is_del", productProperties.getIsDel());
			cv.put("short_key", productProperties.getShortKey());
			database.insert("wlg_province", null, cv);
		}
	}
	
	/**
	 * 获得所有省份
	 */
	public List getProvinces() {
		openDatabase(context);
		// No filter and no ORDER BY, so the list follows whatever order SQLite returns. Each row
		// becomes a ProductBean built from the same four columns saveProducts writes.
		Cursor c = database.query("wlg_province", null, null, null, null, null,
				null);
		List list = new ArrayList();
		while (c.moveToNext()) {
			ProductBean productBean = new ProductBean();
			productBean.setProvinceId(c.getString(c.getColumnIndex("id")));
			productBean.setIsDel(c.getString(c.getColumnIndex("is_del")));
			productBean.setProvinceName(c.getString(c.getColumnIndex("province")));
			productBean.setShortKey(c.getString(c.getColumnIndex("short_key")));
			list.add(productBean);
		}
		c.close();
		return list;
	}
	
	/**
	 * 根据省份id获得该省所有城市
	 */
	public List getCities(String provinceId) {
		openDatabase(context);
		// Filters on province_id through args, so the id is bound as text. A null provinceId binds
		// the string "null" and matches only rows holding that text.
		Cursor c = database.query("wlg_city_info", null, "province_id=?", args(provinceId), null, null,
				null);
		List list = new ArrayList();
		while (c.moveToNext()) {
			ContactBean cityBean = new ContactBean();
			cityBean.setCityId(c.getString(c.getColumnIndex("id")));
			cityBean.setIsDel(c.getString(c.getColumnIndex("is_del")));
			cityBean.setCityName(c.getString(c.getColumnIndex("city")));
			cityBean.setProvinceId(c.getString(c.getColumnIndex("province_id")));
			list.add(cityBean);
		}
		c.close();
		return list;
	}
	
	/**
	 * 获得所有职业
	 */
	public List getProfessions() {
		openDatabase(context);
		// Professions come back as SocialAccountsBean objects carrying id, is_del and pro_name,
		// the three columns saveProfessions writes.
		Cursor c = database.query("wlg_profession", null, null, null, null, null,
				null);
		List list = new ArrayList();
		while (c.moveToNext()) {
			SocialAccountsBean productBean = new SocialAccountsBean();
			productBean.setProfessionId(c.getString(c.getColumnIndex("id")));
			productBean.setIsDel(c.getString(c.getColumnIndex("is_del")));
			productBean.setProfessionName(c.getString(c.getColumnIndex("pro_name")));
			list.add(productBean);
		}
		c.close();
		return list;
	}
	
	/**
	 * 获得所有行业
	 */
	public List getIndustries() {
		openDatabase(context);
		// Industries come back as LinkInfo objects built from the five columns saveIndustries
		// writes; the key column here is industry_id, not id.
		Cursor c = database.query("wlg_industry", null, null, null, null, null,
				null);
		List list = new ArrayList();
		while (c.moveToNext()) {
			LinkInfo productBean = new LinkInfo();
			productBean.setDes(c.getString(c.getColumnIndex("des")));
			productBean.setIsDel(c.getString(c.getColumnIndex("is_del")));
			productBean.setIndustryId(c.getString(c.getColumnIndex("industry_id")));
			productBean.setIndustryName(c.getString(c.getColumnIndex("industry_name")));
			productBean.setSortKey(c.getString(c.getColumnIndex("sort_key")));
			
			list.add(productBean);
		}
		c.close();
		return list;
	}
	
	/**
	 * 获取所有省份记录数
	 */
	public int getProvinceCount() {
		openDatabase(context);
		// Counts by loading every row and reading the cursor size rather than running COUNT(*).
		// The null test returns 0 if no cursor comes back; the three count methods below follow
		// the same pattern on their own tables.
		Cursor cursor = database.query("wlg_province", null, null, null, null,
				null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}
	
	/**
	 * 获取所有行业记录数
	 */
	public int getIndustryCount() {
		openDatabase(context);
		Cursor cursor = database.query("wlg_industry", null, null, null, null,
				null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}
	
	/**
	 * 获取所有职业记录数
	 */
	public int getProfessionCount() {
		openDatabase(context);
		Cursor cursor = database.query("wlg_profession", null, null, null, null,
				null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}
	
	/**
	 * 获取所有城市记录数
	 */
	public int getCityCount() {
		openDatabase(context);
		Cursor cursor = database.query("wlg_city_info", null, null, null, null,
				null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}
	
	/*人脉历史动态操作方法*/
	
	/**
	 * 保存历史动态
	 */
	public void saveFeeds(List feeds) {
		// Writes each feed into wlg_feed_info with insert-or-update on the id column. An empty
		// list writes nothing.
		openDatabase(context);
		int size = feeds.size();
		for (int i = 0;i < size;i++) {
			// The list is raw, so each element is cast to MessageBean. getData() is dereferenced
			// for content, exp, img and pos, so every feed needs a non-null data object or the
			// loop stops with an exception partway, leaving earlier feeds saved.
			MessageBean productProperties = (MessageBean) feeds.get(i);
			ContentValues cv = new ContentValues();
			cv.put("add_time", productProperties.getAddTime());
			cv.put("company_id", productProperties.getCompanyId());
			cv.put("content", productProperties.getData().getContent());
			cv.put("ct_count", productProperties.getCommentCount());
			cv.put("exp", productProperties.getData().getExp());
			cv.put("feed_type", productProperties.getFeedType());
			cv.put("geohash", productProperties.getGeohash());
			cv.put("id", productProperties.getFeedId());
			cv.put("img", productProperties.getData().getImages());
			cv.put("pos", productProperties.getData().getAddress());
			cv.put("ip_addr", productProperties.getIpAddr());
			cv.put("lng", productProperties.getLng());
			cv.put("lat", productProperties.getLat());
			cv.put("uid", productProperties.getUid());
			cv.put("x_id", productProperties.getXId());
			// insert returns -1 when SQLite rejects the row; the same values are then written over
			// the row whose id equals getFeedId(). If id is unique, saving feed 42 twice leaves
			// one row holding the second call's values.
			long queryReq = database.insert("wlg_feed_info", null, cv);
	        if(queryReq == -1){
	        	database.update("wlg_feed_info", cv, "id=?", args(productProperties.getFeedId()));
	        }
		}
	}
	
	/**
	 * 保存好友历史动态
	 */
	public void saveFeedsB(List feeds) {
		// Same insert-or-update flow as saveFeeds, aimed at wlg_feed_info_b, with one extra
		// column, is_server, which getFeedsB reads back.
		openDatabase(context);
		int size = feeds.size();
		for (int i = 0;i < size;i++) {
			MessageBean productProperties = (MessageBean) feeds.get(i);
			ContentValues cv = new ContentValues();
			cv.put("add_time", productProperties.getAddTime());
			cv.put("company_id", productProperties.getCompanyId());
			cv.put("content", productProperties.getData().getContent());
			cv.put("ct_count", productProperties.getCommentCount());
			cv.put("exp", productProperties.getData().getExp());
			cv.put("pos", productProperties.getData().getAddress());
			cv.put("feed_type", productProperties.getFeedType());
			cv.put("geohash", productProperties.getGeohash());
			cv.put("id", productProperties.getFeedId());
			cv.put("img", productProperties.getData().getImages());
			cv.put("ip_addr", productProperties.getIpAddr());
			cv.put("lng", productProperties.getLng());
			cv.put("lat", productProperties.getLat());
			cv.put("uid", productProperties.getUid());
			cv.put("x_id", productProperties.getXId());
			cv.put("is_server", productProperties.getIsServer());
			long queryReq = database.insert("wlg_feed_info_b", null, cv);
	        if(queryReq == -1){
	        	database.update("wlg_feed_info_b", cv, "id=?", args(productProperties.getFeedId()));
	        }
		}
	}
	
	/**
	 * 获取所有动态记录数
	 */
	public int getFeedCount() {
		// Counts wlg_feed_info by cursor size after loading all rows.
		openDatabase(context);
		Cursor cursor = database.query("wlg_feed_info", null, null, null, null,
				null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * 获取所有好友动态记录数
	 */
	public int getFeedBCount() {
		// Counts wlg_feed_info_b the same way.
		openDatabase(context);
		Cursor cursor = database.query("wlg_feed_info_b", null, null, null, null,
				null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	/**
	 * 获得所有动态
	 */
	public List getFeeds() {
		// Rebuilds each MessageBean in query order. is_server is not read from this table, so
		// those beans keep the default value for it.
		openDatabase(context);
		Cursor c = database.query("wlg_feed_info", null, null, null, null, null,
				null);
		List list = new ArrayList();
		while (c.moveToNext()) {
			MessageBean productBean = new MessageBean();
			productBean.setAddTime(c.getString(c.getColumnIndex("add_time")));
			productBean.setCompanyId(c.getString(c.getColumnIndex("company_id")));
			
			productBean.setCommentCount(c.getString(c.getColumnIndex("ct_count")));
			// content, exp, img and pos go back into a fresh MsgDataBean, the reverse of the
			// getData() split that saveFeeds performs.
			MsgDataBean msgDataBean = new MsgDataBean();
			msgDataBean.setContent(c.getString(c.getColumnIndex("content")));
			msgDataBean.setExp(c.getString(c.getColumnIndex("exp")));
			msgDataBean.setImages(c.getString(c.getColumnIndex("img")));
			msgDataBean.setAddress(c.getString(c.getColumnIndex("pos")));
			productBean.setData(msgDataBean);
			
			productBean.setFeedType(c.getString(c.getColumnIndex("feed_type")));
			productBean.setGeohash(c.getString(c.getColumnIndex("geohash")));
			productBean.setFeedId(c.getString(c.getColumnIndex("id")));
			productBean.setIpAddr(c.getString(c.getColumnIndex("ip_addr")));
			productBean.setLat(c.getString(c.getColumnIndex("lat")));
			productBean.setLng(c.getString(c.getColumnIndex("lng")));
			productBean.setUid(c.getString(c.getColumnIndex("uid")));
			productBean.setXId(c.getString(c.getColumnIndex("x_id")));
			
			list.add(productBean);
		}
		c.close();
		return list;
	}
	
	/**
	 * 获得最新一条动态的id
	 */
	public String getLatestFeedId() {
		openDatabase(context);
		StringBuilder sb = new StringBuilder();
		// Sorts by add_time descending and keeps one row. The order follows SQLite's comparison of
		// the stored add_time values, so it matches time order only when those values sort that
		// way.
		sb.append("SELECT * FROM wlg_feed_info order by add_time desc LIMIT 1");
		Cursor c = database.rawQuery(sb.toString(), null);
		// Stays null when the table is empty, and the caller receives null in that case.
		String feedId = null;
		if (c.moveToNext()) {
			feedId = c.getString(c.getColumnIndex("id"));
			c.close();
		} else {
			c.close();
		}
		return feedId;
	}
	
	/**
	 * 获得所有好友动态
	 */
	public List getFeedsB() {
		// Same rebuild as getFeeds over wlg_feed_info_b, with is_server added to each bean.
		openDatabase(context);
		Cursor c = database.query("wlg_feed_info_b", null, null, null, null, null,
				null);
		List list = new ArrayList();
		while (c.moveToNext()) {
			MessageBean productBean = new MessageBean();
			productBean.setAddTime(c.getString(c.getColumnIndex("add_time")));
			productBean.setCompanyId(c.getString(c.getColumnIndex("company_id")));
			
			productBean.setCommentCount(c.getString(c.getColumnIndex("ct_count")));
			MsgDataBean msgDataBean = new MsgDataBean();
			msgDataBean.setContent(c.getString(c.getColumnIndex("content")));
			msgDataBean.setExp(c.getString(c.getColumnIndex("exp")));
			msgDataBean.setImages(c.getString(c.getColumnIndex("img")));
			msgDataBean.setAddress(c.getString(c.getColumnIndex("pos")));
			productBean.setData(msgDataBean);
			
			productBean.setFeedType(c.getString(c.getColumnIndex("feed_type")));
			productBean.setGeohash(c.getString(c.getColumnIndex("geohash")));
			productBean.setFeedId(c.getString(c.getColumnIndex("id")));
			productBean.setIpAddr(c.getString(c.getColumnIndex("ip_addr")));
			productBean.setLat(c.getString(c.getColumnIndex("lat")));
			productBean.setLng(c.getString(c.getColumnIndex("lng")));
			productBean.setUid(c.getString(c.getColumnIndex("uid")));
			productBean.setXId(c.getString(c.getColumnIndex("x_id")));
			productBean.setIsServer(c.getString(c.getColumnIndex("is_server")));
			
			list.add(productBean);
		}
		c.close();
		return list;
	}
	/**
	 * 根据字段删除历史动态
	 */
	public void deleteFeed(String uid) {
		// The parameter is named uid but is compared with the id column, which holds the feed id
		// saveFeeds stores; the feed's own uid column is not consulted.
		openDatabase(context);
		database.delete("wlg_feed_info", "id=?", args(uid));
	}
	/**
	 * 根据字段删除好友动态
	 */
	public void deleteFeedB(String uid) {
		// Same as deleteFeed on wlg_feed_info_b: the argument is matched against the id column.
		openDatabase(context);
		database.delete("wlg_feed_info_b", "id=?", args(uid));
	}
	
	/**
	 * 根据字段更新好友动态
	 */
	public void updateFeedB(String uid,MessageBean productProperties) {
		// Selects the row by matching the uid argument against the id column, then overwrites all
		// sixteen columns, id included. The row therefore ends up with the bean's getFeedId() even
		// if that differs from the argument. Nothing is inserted when no row matches.
		openDatabase(context);
		ContentValues cv = new ContentValues();
		cv.put("add_time", productProperties.getAddTime());
		cv.put("company_id", productProperties.getCompanyId());
		cv.put("content", productProperties.getData().getContent());
		cv.put("ct_count", productProperties.getCommentCount());
		cv.put("exp", productProperties.getData().getExp());
		cv.put("pos", productProperties.getData().getAddress());
		cv.put("feed_type", productProperties.getFeedType());
		cv.put("geohash", productProperties.getGeohash());
		cv.put("id", productProperties.getFeedId());
		cv.put("img", productProperties.getData().getImages());
		cv.put("ip_addr", productProperties.getIpAddr());
		cv.put("lng", productProperties.getLng());
		cv.put("lat", productProperties.getLat());
		cv.put("uid", productProperties.getUid());
		cv.put("x_id", productProperties.getXId());
		cv.put("is_server", productProperties.getIsServer());
		database.update("wlg_feed_info_b", cv, "id=?", args(uid));
	}
	
	/**
	 * 根据字段更新历史动态
	 */
	public void updateFeedInfo(MessageBean productProperties) {
		// Partial update: only company_id, ct_count, img, ip_addr and is_server change, while
		// content, times and location stay as saved. The row is found by getFeedId() against id;
		// if it is absent, nothing happens.
		openDatabase(context);
		ContentValues cv = new ContentValues();
		cv.put("company_id", productProperties.getCompanyId());
		cv.put("ct_count", productProperties.getCommentCount());
		cv.put("img", productProperties.getData().getImages());
		cv.put("ip_addr", productProperties.getIpAddr());
		cv.put("is_server", productProperties.getIsServer());
		database.update("wlg_feed_info", cv, "id=?", args(productProperties.getFeedId()));
	}
	
	/**
	 * 根据字段更新好友动态
	 */
	public void updateFeedInfoB(MessageBean productProperties) {
		// Same five-column partial update as updateFeedInfo, on wlg_feed_info_b.
		openDatabase(context);
		ContentValues cv = new ContentValues();
		cv.put("company_id", productProperties.getCompanyId());
		cv.put("ct_count", productProperties.getCommentCount());
		cv.put("img", productProperties.getData().getImages());
		cv.put("ip_addr", productProperties.getIpAddr());
		cv.put("is_server", productProperties.getIsServer());
		database.update("wlg_feed_info_b", cv, "id=?", args(productProperties.getFeedId()));
	}
	
	/*人脉个人信息操作方法*/
	/**
	 * 保存添加好友的用户信息
	 */
	public void saveAddFriendsUser(PersonalInfoBean productProperties) {
		// Copies the bean into add_friends_user column by column. getAddFriendsUsers and
		// getAddFriendsUser read back exactly these column names, so a rename here must be
		// mirrored there.
		openDatabase(context);
		ContentValues cv = new ContentValues();
		cv.put("active", productProperties.getActive());
		cv.put("add_time", productProperties.getAddTime());
		cv.put("bg_img", productProperties.getBgImg());
		cv.put("city", productProperties.getCity());
		cv.put("clientId", productProperties.getClientId());
		
		
		cv.put("company", productProperties.getCompany());
		cv.put("deviceToken", productProperties.getDeviceToken());
		cv.put("email", productProperties.getEmail());
		
		
		cv.put("id", productProperties.getUserId());
		cv.put("industry", productProperties.getIndustry());
		cv.put("ip", productProperties.getIp());
		// isConcern holds getRemark() and isFollow holds getIncome(); every reader in this class
		// reverses the same pairing with setRemark and setIncome, so the stored values round-trip.
		cv.put("isConcern", productProperties.getRemark());
		
		
		cv.put("is_del", productProperties.getIsDel());
		cv.put("isFollow", productProperties.getIncome());
		cv.put("job", productProperties.getJob());
		
		
		cv.put("last_update_time", productProperties.getLastUpdateTime());
		cv.put("lat", productProperties.getLat());
		cv.put("lng", productProperties.getLng());
		cv.put("loginToken", productProperties.getLoginToken());
		
		
		cv.put("mobile", productProperties.getMobile());
		cv.put("profession", productProperties.getProfession());
		cv.put("province", productProperties.getProvince());
		
		
		cv.put("skills", productProperties.getSkills());
		cv.put("sms_code", productProperties.getSmsCode());
		
		
		cv.put("uid", productProperties.getUid());
		cv.put("user_avatar", productProperties.getAvatarUrl());
		cv.put("user_nick_name", productProperties.getNickName());
		cv.put("user_sex", productProperties.getSex());
		
		cv.put("working_years", productProperties.getWorkYears());
		// Insert-or-update keyed on uid. When insert returns -1, the row with this uid is
		// overwritten, its id column included.
		long query = database.insert("add_friends_user", null, cv);
		if(query == -1){
			database.update("add_friends_user", cv, "uid=?", args(productProperties.getUid()));
		}
	}
	
	/**
	 * 保存我的好友
	 */
	public void saveMyFriend(PersonalInfoBean productProperties) {
		// Same mapping as saveAddFriendsUser plus isFriend, remark_name and XBL_info, which only
		// my_friends stores and only getMyFriends reads back.
		openDatabase(context);
		ContentValues cv = new ContentValues();
		cv.put("active", productProperties.getActive());
		cv.put("add_time", productProperties.getAddTime());
		cv.put("bg_img", productProperties.getBgImg());
		cv.put("city", productProperties.getCity());
		cv.put("clientId", productProperties.getClientId());
		
		
		cv.put("company", productProperties.getCompany());
		cv.put("deviceToken", productProperties.getDeviceToken());
		cv.put("email", productProperties.getEmail());
		
		
		cv.put("id", productProperties.getUserId());
		cv.put("industry", productProperties.getIndustry());
		cv.put("ip", productProperties.getIp());
		cv.put("isConcern", productProperties.getRemark());
		
		
		cv.put("is_del", productProperties.getIsDel());
		cv.put("isFollow", productProperties.getIncome());
		cv.put("isFriend", productProperties.getIsFriend());
		cv.put("job", productProperties.getJob());
		
		
		cv.put("last_update_time", productProperties.getLastUpdateTime());
		cv.put("lat", productProperties.getLat());
		cv.put("lng", productProperties.getLng());
		cv.put("loginToken", productProperties.getLoginToken());
		
		
		cv.put("mobile", productProperties.getMobile());
		cv.put("profession", productProperties.getProfession());
		cv.put("province", productProperties.getProvince());
		
		
		cv.put("remark_name", productProperties.getRemarkName());
		cv.put("skills", productProperties.getSkills());
		cv.put("sms_code", productProperties.getSmsCode());
		
		
		cv.put("uid", productProperties.getUid());
		cv.put("user_avatar", productProperties.getAvatarUrl());
		cv.put("user_nick_name", productProperties.getNickName());
		cv.put("user_sex", productProperties.getSex());
		
		cv.put("working_years", productProperties.getWorkYears());
		
		cv.put("XBL_info", productProperties.getXblInfo());
		// Insert-or-update keyed on uid, the same key deleteMyFriend removes by.
		long query = database.insert("my_friends", null, cv);
		if(query == -1){
			database.update("my_friends", cv, "uid=?", args(productProperties.getUid()));
		}
	}
	
	
	/**
	 * 保存好友个人信息
	 */
	public void saveFriendsInUser(PersonalInfoBean productProperties) {
		// Same mapping as saveAddFriendsUser, written to friends_in_user. getFriendsInUser looks
		// rows up by the uid used as the update key here.
		openDatabase(context);
		ContentValues cv = new ContentValues();
		cv.put("active", productProperties.getActive());
		cv.put("add_time", productProperties.getAddTime());
		cv.put("bg_img", productProperties.getBgImg());
		cv.put("city", productProperties.getCity());
		cv.put("clientId", productProperties.getClientId());
		
		
		cv.put("company", productProperties.getCompany());
		cv.put("deviceToken", productProperties.getDeviceToken());
		cv.put("email", productProperties.getEmail());
		
		
		cv.put("id", productProperties.getUserId());
		cv.put("industry", productProperties.getIndustry());
		cv.put("ip", productProperties.getIp());
		cv.put("isConcern", productProperties.getRemark());
		
		
		cv.put("is_del", productProperties.getIsDel());
		cv.put("isFollow", productProperties.getIncome());
		cv.put("job", productProperties.getJob());
		
		
		cv.put("last_update_time", productProperties.getLastUpdateTime());
		cv.put("lat", productProperties.getLat());
		cv.put("lng", productProperties.getLng());
		cv.put("loginToken", productProperties.getLoginToken());
		
		
		cv.put("mobile", productProperties.getMobile());
		cv.put("profession", productProperties.getProfession());
		cv.put("province", productProperties.getProvince());
		
		
		cv.put("skills", productProperties.getSkills());
		cv.put("sms_code", productProperties.getSmsCode());
		
		
		cv.put("uid", productProperties.getUid());
		cv.put("user_avatar", productProperties.getAvatarUrl());
		cv.put("user_nick_name", productProperties.getNickName());
		cv.put("user_sex", productProperties.getSex());
		
		cv.put("working_years", productProperties.getWorkYears());
		
		long query = database.insert("friends_in_user", null, cv);
		if(query == -1){
			database.update("friends_in_user", cv, "uid=?", args(productProperties.getUid()));
		}
	}
	
	/**
	 * 根据字段删除好友列表
	 */
	public void deleteMyFriend(String uid) {
		// Matched on uid, which saveMyFriend fills from getUid().
		openDatabase(context);
		database.delete("my_friends", "uid=?", args(uid));
	}
	
	/**
	 * 根据uid删除添加好友记录
	 */
	public void deleteAddFriend(String uid) {
		// Matched on uid, which saveAddFriend fills from getUid(). trimAddFriends also calls this.
		openDatabase(context);
		database.delete("wlg_add_friends", "uid=?", args(uid));
	}
	
	/**
	 * 保存个人信息
	 */
	public void savePersonalInfos(Map personalInfos) {
		// The map key is used only to fetch each value and is never written. The stored id comes
		// from getUserId() and uid from getUid(), and getPersonalInfos later keys its map by uid,
		// so a map saved here under other keys comes back keyed differently.
		openDatabase(context);
		Set keys = personalInfos.keySet();
		for (Iterator i = keys.iterator(); i.hasNext();) {
			String id = (String) i.next();
			PersonalInfoBean productProperties = (PersonalInfoBean) personalInfos.get(id);
			ContentValues cv = new ContentValues();
			cv.put("active", productProperties.getActive());
			cv.put("add_time", productProperties.getAddTime());
			cv.put("bg_img", productProperties.getBgImg());
			cv.put("city", productProperties.getCity());
			cv.put("clientId", productProperties.getClientId());
			
			
			cv.put("company", productProperties.getCompany());
			cv.put("deviceToken", productProperties.getDeviceToken());
			cv.put("email", productProperties.getEmail());
			
			cv.put("id", productProperties.getUserId());
			cv.put("industry", productProperties.getIndustry());
			cv.put("ip", productProperties.getIp());
			cv.put("isConcern", productProperties.getRemark());
			
			cv.put("is_del", productProperties.getIsDel());
			cv.put("isFollow", productProperties.getIncome());
			cv.put("job", productProperties.getJob());
			
			cv.put("last_update_time", productProperties.getLastUpdateTime());
			cv.put("lat", productProperties.getLat());
			cv.put("lng", productProperties.getLng());
			cv.put("loginToken", productProperties.getLoginToken());
			
			cv.put("mobile", productProperties.getMobile());
			cv.put("profession", productProperties.getProfession());
			cv.put("province", productProperties.getProvince());
			
			cv.put("skills", productProperties.getSkills());
			cv.put("sms_code", productProperties.getSmsCode());
			cv.put("uid", productProperties.getUid());
			cv.put("user_avatar", productProperties.getAvatarUrl());
			cv.put("user_nick_name", productProperties.getNickName());
			cv.put("user_sex", productProperties.getSex());
			cv.put("working_years", productProperties.getWorkYears());
			// Insert-or-update keyed on id (getUserId()), unlike the friend tables, which key on
			// uid.
			long query = database.insert("wlg_per_info", null, cv);
			if(query == -1){
				database.update("wlg_per_info", cv, "id=?", args(productProperties.getUserId()));
			}
		}
	}
	
	/**
	 * 更新个人信息，返回更新的条数
	 */
	public int updatePersonalInfos(Map personalInfos) {
		// Update-only: no rows are created, and id is left out of the values so each row keeps its
		// key. An empty map returns 0 without touching any row.
		openDatabase(context);
		int l = 0;
		Set keys = personalInfos.keySet();
		for (Iterator i = keys.iterator(); i.hasNext();) {
			String id = (String) i.next();
			PersonalInfoBean productProperties = (PersonalInfoBean) personalInfos.get(id);
			ContentValues cv = new ContentValues();
			cv.put("active", productProperties.getActive());
			cv.put("add_time", productProperties.getAddTime());
			cv.put("bg_img", productProperties.getBgImg());
			cv.put("city", productProperties.getCity());
			cv.put("clientId", productProperties.getClientId());
			
			
			cv.put("company", productProperties.getCompany());
			cv.put("deviceToken", productProperties.getDeviceToken());
			cv.put("email", productProperties.getEmail());
			
			
			cv.put("industry", productProperties.getIndustry());
			cv.put("ip", productProperties.getIp());
			cv.put("isConcern", productProperties.getRemark());
			
			
			cv.put("is_del", productProperties.getIsDel());
			cv.put("isFollow", productProperties.getIncome());
			cv.put("job", productProperties.getJob());
			
			
			cv.put("last_update_time", productProperties.getLastUpdateTime());
			cv.put("lat", productProperties.getLat());
			cv.put("lng", productProperties.getLng());
			cv.put("loginToken", productProperties.getLoginToken());
			
			
			cv.put("mobile", productProperties.getMobile());
			cv.put("profession", productProperties.getProfession());
			cv.put("province", productProperties.getProvince());
			
			
			cv.put("skills", productProperties.getSkills());
			cv.put("sms_code", productProperties.getSmsCode());
			
			
			cv.put("uid", productProperties.getUid());
			cv.put("user_avatar", productProperties.getAvatarUrl());
			cv.put("user_nick_name", productProperties.getNickName());
			cv.put("user_sex", productProperties.getSex());
			
			cv.put("working_years", productProperties.getWorkYears());
			// The counter rises once per map entry whose update changed at least one row. With
			// three entries of which two user ids exist, the method returns 2, however many rows
			// each id matched.
			if(database.update("wlg_per_info", cv, "id=?", args(productProperties.getUserId())) > 0){
				l = l + 1;
			}
		}
		return l;
	}
	
	/**
	 * 保存好友个人信息
	 */
	public void savePersonalInfosB(Map personalInfos) {
		// Same flow as savePersonalInfos against wlg_per_info_b: the map keys are ignored, and
		// insert falls back to an update on id.
		openDatabase(context);
		Set keys = personalInfos.keySet();
		for (Iterator i = keys.iterator(); i.hasNext();) {
			String id = (String) i.next();
			PersonalInfoBean productProperties = (PersonalInfoBean) personalInfos.get(id);
			ContentValues cv = new ContentValues();
			cv.put("active", productProperties.getActive());
			cv.put("add_time", productProperties.getAddTime());
			cv.put("bg_img", productProperties.getBgImg());
			cv.put("city", productProperties.getCity());
			cv.put("clientId", productProperties.getClientId());
			
			
			cv.put("company", productProperties.getCompany());
			cv.put("deviceToken", productProperties.getDeviceToken());
			cv.put("email", productProperties.getEmail());
			
			
			cv.put("id", productProperties.getUserId());
			cv.put("industry", productProperties.getIndustry());
			cv.put("ip", productProperties.getIp());
			cv.put("isConcern", productProperties.getRemark());
			
			
			cv.put("is_del", productProperties.getIsDel());
			cv.put("isFollow", productProperties.getIncome());
			cv.put("job", productProperties.getJob());
			
			
			cv.put("last_update_time", productProperties.getLastUpdateTime());
			cv.put("lat", productProperties.getLat());
			cv.put("lng", productProperties.getLng());
			cv.put("loginToken", productProperties.getLoginToken());
			
			
			cv.put("mobile", productProperties.getMobile());
			cv.put("profession", productProperties.getProfession());
			cv.put("province", productProperties.getProvince());
			
			
			cv.put("skills", productProperties.getSkills());
			cv.put("sms_code", productProperties.getSmsCode());
			
			
			cv.put("uid", productProperties.getUid());
			cv.put("user_avatar", productProperties.getAvatarUrl());
			cv.put("user_nick_name", productProperties.getNickName());
			cv.put("user_sex", productProperties.getSex());
			
			cv.put("working_years", productProperties.getWorkYears());
			long query = database.insert("wlg_per_info_b", null, cv);
			if(query == -1){
				database.update("wlg_per_info_b", cv, "id=?", args(productProperties.getUserId()));
			}
		}
	}
	
	/**
	 * 更新人脉个人信息，返回更新的条数
	 */
	public int updatePersonalInfosB(Map personalInfos) {
		// Same update-only counting as updatePersonalInfos, on wlg_per_info_b. For example, two
		// entries whose ids are both absent return 0.
		openDatabase(context);
		int l = 0;
		Set keys = personalInfos.keySet();
		for (Iterator i = keys.iterator(); i.hasNext();) {
			String id = (String) i.next();
			PersonalInfoBean productProperties = (PersonalInfoBean) personalInfos.get(id);
			ContentValues cv = new ContentValues();
			cv.put("active", productProperties.getActive());
			cv.put("add_time", productProperties.getAddTime());
			cv.put("bg_img", productProperties.getBgImg());
			cv.put("city", productProperties.getCity());
			cv.put("clientId", productProperties.getClientId());
			
			
			cv.put("company", productProperties.getCompany());
			cv.put("deviceToken", productProperties.getDeviceToken());
			cv.put("email", productProperties.getEmail());
			
			
			cv.put("industry", productProperties.getIndustry());
			cv.put("ip", productProperties.getIp());
			cv.put("isConcern", productProperties.getRemark());
			
			
			cv.put("is_del", productProperties.getIsDel());
			cv.put("isFollow", productProperties.getIncome());
			cv.put("job", productProperties.getJob());
			
			
			cv.put("last_update_time", productProperties.getLastUpdateTime());
			cv.put("lat", productProperties.getLat());
			cv.put("lng", productProperties.getLng());
			cv.put("loginToken", productProperties.getLoginToken());
			
			
			cv.put("mobile", productProperties.getMobile());
			cv.put("profession", productProperties.getProfession());
			cv.put("province", productProperties.getProvince());
			
			
			cv.put("skills", productProperties.getSkills());
			cv.put("sms_code", productProperties.getSmsCode());
			
			
			cv.put("uid", productProperties.getUid());
			cv.put("user_avatar", productProperties.getAvatarUrl());
			cv.put("user_nick_name", productProperties.getNickName());
			cv.put("user_sex", productProperties.getSex());
			
			cv.put("working_years", productProperties.getWorkYears());
			if(database.update("wlg_per_info_b", cv, "id=?", args(productProperties.getUserId())) > 0){
				l = l + 1;
			}
		}
		return l;
	}
	 
	/**
	 * 保存城市列表
	 */
	public void saveCities(List cities) {
		// Plain insert with the result ignored. province_id is the column getCities filters on, so
		// a city saved with the wrong province id never shows up under its province.
		openDatabase(context);
		for (ContactBean productProperties : (List<ContactBean>) cities) {
			ContentValues cv = new ContentValues();
			cv.put("city", productProperties.getCityName());
			cv.put("id", productProperties.getCityId());
			cv.put("is_del", productProperties.getIsDel());
			cv.put("province_id", productProperties.getProvinceId());
			database.insert("wlg_city_info", null, cv);
		}
	}
	
	/**
	 * 保存行业列表
	 */
	public void saveIndustries(List industries) {
		// Plain insert with no update fallback. The pairing must mirror getIndustries, and
		// getIndustryName matches on industry_id (getIndustryId()).
		openDatabase(context);
		// Raw list cast to List<LinkInfo>; an element of another type throws ClassCastException
		// when reached, after the earlier rows are already in the table.
		for (LinkInfo productProperties : (List<LinkInfo>) industries) {
			ContentValues cv = new ContentValues();
			cv.put("des", productProperties.getDes());
			cv.put("industry_id", productProperties.getIndustryId());
			cv.put("is_del", productProperties.getIsDel());
			cv.put("industry_name", productProperties.getIndustryName());
			cv.put("sort_key", productProperties.getSortKey());
			database.insert("wlg_industry", null, cv);
		}
	}
	
	/**
	 * 保存职业列表
	 */
	public void saveProfessions(List professions) {
		// Plain insert with no update fallback. getProfessionName matches on the id column and
		// returns pro_name.
		openDatabase(context);
		// Raw list cast to List<SocialAccountsBean>; rows are written one at a time, so a failure
		// partway keeps the earlier ones.
		for (SocialAccountsBean productProperties : (List<SocialAccountsBean>) professions) {
			ContentValues cv = new ContentValues();
			cv.put("pro_name", productProperties.getProfessionName());
			cv.put("id", productProperties.getProfessionId());
			cv.put("is_del", productProperties.getIsDel());
			database.insert("wlg_profession", null, cv);
		}
	}
	
	/**
	 * 保存好友列表
	 */
	public void saveFriends(List friends) {
		// Stores only list_id and uid per NamedItemBean. The insert is plain, so if the table
		// accepts duplicate uids, getFriend sees only the first match the query returns.
		openDatabase(context);
		for (NamedItemBean friend : (List<NamedItemBean>) friends) {
			ContentValues cv = new ContentValues();
			cv.put("list_id", friend.getListId());
			cv.put("uid", friend.getUid());
			database.insert("wlg_friends", null, cv);
		}
	}
	
	/**
	 * 根据uid获取好友，不存在时返回null
	 */
	public NamedItemBean getFriend(String uid) {
		// Returns null rather than an empty bean when no row has this uid; with several matches,
		// only the first cursor row is used.
		NamedItemBean friend = null;
		openDatabase(context);
		Cursor cursor = database.query("wlg_friends", null, "uid=?", args(uid),
				null, null, null);
		if (cursor.moveToNext()) {
			friend = new NamedItemBean();
			friend.setListId(cursor.getString(cursor.getColumnIndex("list_id")));
			friend.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			cursor.close();
		} else {
			cursor.close();
		}
		return friend;
	}
	
	/**
	 * 根据省份id获取省份
	 */
	public String getProvinceName(String id) {
		// Returns an empty string, without touching the database, for a null or empty id, and also
		// when no province matches. Only the first matching row's province column is used.
		String provinceName = "";
		if(id != null){
			if(!"".equals(id)){
				openDatabase(context);
				Cursor cursor = database.query("wlg_province", null, "id=?", args(id),
						null, null, null);
				if (cursor.moveToNext()) {
					provinceName = cursor.getString(cursor.getColumnIndex("province"));
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}
		return provinceName;
	}
	
	/**
	 * 根据行业id获取行业
	 */
	public String getIndustryName(String id) {
		// Same pattern as getProvinceName, matched on industry_id and returning industry_name; an
		// unknown id gives an empty string.
		String industryName = "";
		if(id != null){
			if(!"".equals(id)){
				openDatabase(context);
				Cursor cursor = database.query("wlg_industry", null, "industry_id=?", args(id),
						null, null, null);
				if (cursor.moveToNext()) {
					industryName = cursor.getString(cursor.getColumnIndex("industry_name"));
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}
		return industryName;
	}
	
	/**
	 * 根据职业id获取职业
	 */
	public String getProfessionName(String id) {
		// Same pattern, matched on id in wlg_profession and returning pro_name; null, empty or
		// unknown ids give an empty string.
		String professionName = "";
		if(id != null){
			if(!"".equals(id)){
				openDatabase(context);
				Cursor cursor = database.query("wlg_profession", null, "id=?", args(id),
						null, null, null);
				if (cursor.moveToNext()) {
					professionName = cursor.getString(cursor.getColumnIndex("pro_name"));
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}
		return professionName;
	}
	
	/**
	 * 根据城市id获取城市
	 */
	public String getCityName(String id) {
		// Same pattern, matched on id in wlg_city_info and returning the city column.
		String cityName = "";
		if(id != null){
			if(!"".equals(id)){
				openDatabase(context);
				Cursor cursor = database.query("wlg_city_info", null, "id=?", args(id),
						null, null, null);
				if (cursor.moveToNext()) {
					cityName = cursor.getString(cursor.getColumnIndex("city"));
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}
		return cityName;
	}
	
	/**
	 * 获取个人信息
	 */
	public Map getPersonalInfos() {
		// Reads every wlg_per_info row into a HashMap whose values are fully filled
		// PersonalInfoBean objects.
		openDatabase(context);
		Cursor cursor = database.query("wlg_per_info", null, null, null,
				null, null, null);
		Map perInfos = new HashMap();
		while(cursor.moveToNext()) {
			PersonalInfoBean productProperties = new PersonalInfoBean();
			
			productProperties.setActive(cursor.getString(cursor.getColumnIndex("active")));
			productProperties.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
			productProperties.setBgImg(cursor.getString(cursor.getColumnIndex("bg_img")));
			productProperties.setCity(cursor.getString(cursor.getColumnIndex("city")));
			productProperties.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
			productProperties.setCompany(cursor.getString(cursor.getColumnIndex("company")));
			productProperties.setDeviceToken(cursor.getString(cursor.getColumnIndex("deviceToken")));
			productProperties.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			productProperties.setUserId(cursor.getString(cursor.getColumnIndex("id")));
			productProperties.setIndustry(cursor.getString(cursor.getColumnIndex("industry")));
			productProperties.setIsDel(cursor.getString(cursor.getColumnIndex("is_del")));
			productProperties.setIp(cursor.getString(cursor.getColumnIndex("ip")));
			productProperties.setRemark(cursor.getString(cursor.getColumnIndex("isConcern")));
			productProperties.setIncome(cursor.getString(cursor.getColumnIndex("isFollow")));
			productProperties.setJob(cursor.getString(cursor.getColumnIndex("job")));
			productProperties.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
			productProperties.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			productProperties.setLng(cursor.getString(cursor.getColumnIndex("lng")));
			productProperties.setLoginToken(cursor.getString(cursor.getColumnIndex("loginToken")));
			productProperties.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			productProperties.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
			productProperties.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			productProperties.setSkills(cursor.getString(cursor.getColumnIndex("skills")));
			productProperties.setSmsCode(cursor.getString(cursor.getColumnIndex("sms_code")));
			productProperties.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			productProperties.setAvatarUrl(cursor.getString(cursor.getColumnIndex("user_avatar")));
			productProperties.setNickName(cursor.getString(cursor.getColumnIndex("user_nick_name")));
			productProperties.setSex(cursor.getString(cursor.getColumnIndex("user_sex")));
			productProperties.setWorkYears(cursor.getString(cursor.getColumnIndex("working_years")));
			
			// Keyed by uid, not by the id column savePersonalInfos uses as its update key. Two
			// rows sharing a uid collapse to the last one read, and a row with a null uid lands
			// under the null key, which HashMap allows.
			perInfos.put(productProperties.getUid(), productProperties);
		}
		cursor.close();
		return perInfos;
	}
	
	/**
	 * 获取好友个人信息
	 */
	public Map getPersonalInfosB() {
		// Same rebuild as getPersonalInfos over wlg_per_info_b.
		openDatabase(context);
		Cursor cursor = database.query("wlg_per_info_b", null, null, null,
				null, null, null);
		Map perInfos = new HashMap();
		while(cursor.moveToNext()) {
			PersonalInfoBean productProperties = new PersonalInfoBean();
			
			productProperties.setActive(cursor.getString(cursor.getColumnIndex("active")));
			productProperties.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
			productProperties.setBgImg(cursor.getString(cursor.getColumnIndex("bg_img")));
			productProperties.setCity(cursor.getString(cursor.getColumnIndex("city")));
			productProperties.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
			productProperties.setCompany(cursor.getString(cursor.getColumnIndex("company")));
			productProperties.setDeviceToken(cursor.getString(cursor.getColumnIndex("deviceToken")));
			productProperties.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			productProperties.setUserId(cursor.getString(cursor.getColumnIndex("id")));
			productProperties.setIndustry(cursor.getString(cursor.getColumnIndex("industry")));
			productProperties.setIsDel(cursor.getString(cursor.getColumnIndex("is_del")));
			productProperties.setIp(cursor.getString(cursor.getColumnIndex("ip")));
			productProperties.setRemark(cursor.getString(cursor.getColumnIndex("isConcern")));
			productProperties.setIncome(cursor.getString(cursor.getColumnIndex("isFollow")));
			productProperties.setJob(cursor.getString(cursor.getColumnIndex("job")));
			productProperties.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
			productProperties.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			productProperties.setLng(cursor.getString(cursor.getColumnIndex("lng")));
			productProperties.setLoginToken(cursor.getString(cursor.getColumnIndex("loginToken")));
			productProperties.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			productProperties.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
			productProperties.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			productProperties.setSkills(cursor.getString(cursor.getColumnIndex("skills")));
			productProperties.setSmsCode(cursor.getString(cursor.getColumnIndex("sms_code")));
			productProperties.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			productProperties.setAvatarUrl(cursor.getString(cursor.getColumnIndex("user_avatar")));
			productProperties.setNickName(cursor.getString(cursor.getColumnIndex("user_nick_name")));
			productProperties.setSex(cursor.getString(cursor.getColumnIndex("user_sex")));
			productProperties.setWorkYears(cursor.getString(cursor.getColumnIndex("working_years")));
			
			// Keyed by uid as well, so rows that share a uid again collapse to the last one read.
			perInfos.put(productProperties.getUid(), productProperties);
		}
		cursor.close();
		return perInfos;
	}
	
	/**
	 * 获取好友个人信息
	 */
	public PersonalInfoBean getFriendsInUser(String uid) {
		// Returns the first friends_in_user row with this uid, or null when none exists; the
		// cursor is closed on both paths.
		openDatabase(context);
		Cursor cursor = database.query("friends_in_user", null, "uid=?", args(uid),
				null, null, null);
		PersonalInfoBean productProperties = null;
		if(cursor.moveToNext()) {
			productProperties = new PersonalInfoBean();
			
			productProperties.setActive(cursor.getString(cursor.getColumnIndex("active")));
			productProperties.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
			productProperties.setBgImg(cursor.getString(cursor.getColumnIndex("bg_img")));
			productProperties.setCity(cursor.getString(cursor.getColumnIndex("city")));
			productProperties.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
			productProperties.setCompany(cursor.getString(cursor.getColumnIndex("company")));
			productProperties.setDeviceToken(cursor.getString(cursor.getColumnIndex("deviceToken")));
			productProperties.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			productProperties.setUserId(cursor.getString(cursor.getColumnIndex("id")));
			productProperties.setIndustry(cursor.getString(cursor.getColumnIndex("industry")));
			productProperties.setIsDel(cursor.getString(cursor.getColumnIndex("is_del")));
			productProperties.setIp(cursor.getString(cursor.getColumnIndex("ip")));
			productProperties.setRemark(cursor.getString(cursor.getColumnIndex("isConcern")));
			productProperties.setIncome(cursor.getString(cursor.getColumnIndex("isFollow")));
			productProperties.setJob(cursor.getString(cursor.getColumnIndex("job")));
			productProperties.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
			productProperties.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			productProperties.setLng(cursor.getString(cursor.getColumnIndex("lng")));
			productProperties.setLoginToken(cursor.getString(cursor.getColumnIndex("loginToken")));
			productProperties.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			productProperties.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
			productProperties.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			productProperties.setSkills(cursor.getString(cursor.getColumnIndex("skills")));
			productProperties.setSmsCode(cursor.getString(cursor.getColumnIndex("sms_code")));
			productProperties.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			productProperties.setAvatarUrl(cursor.getString(cursor.getColumnIndex("user_avatar")));
			productProperties.setNickName(cursor.getString(cursor.getColumnIndex("user_nick_name")));
			productProperties.setSex(cursor.getString(cursor.getColumnIndex("user_sex")));
			productProperties.setWorkYears(cursor.getString(cursor.getColumnIndex("working_years")));
			
			cursor.close();
		} else {
			cursor.close();
		}
		return productProperties;
	}
	
	/**
	 * 获取我的好友
	 */
	public List getMyFriends() {
		// Returns every my_friends row in query order, including the isFriend, remark_name and
		// XBL_info columns that only saveMyFriend writes. An empty table gives an empty list.
		List list = new ArrayList();
		openDatabase(context);
		Cursor cursor = database.query("my_friends", null, null, null,
				null, null, null);
		while(cursor.moveToNext()) {
			PersonalInfoBean productProperties = new PersonalInfoBean();
			
			productProperties.setActive(cursor.getString(cursor.getColumnIndex("active")));
			productProperties.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
			productProperties.setBgImg(cursor.getString(cursor.getColumnIndex("bg_img")));
			productProperties.setCity(cursor.getString(cursor.getColumnIndex("city")));
			productProperties.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
			productProperties.setCompany(cursor.getString(cursor.getColumnIndex("company")));
			productProperties.setDeviceToken(cursor.getString(cursor.getColumnIndex("deviceToken")));
			productProperties.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			productProperties.setUserId(cursor.getString(cursor.getColumnIndex("id")));
			productProperties.setIndustry(cursor.getString(cursor.getColumnIndex("industry")));
			productProperties.setIp(cursor.getString(cursor.getColumnIndex("ip")));
			productProperties.setRemark(cursor.getString(cursor.getColumnIndex("isConcern")));
			productProperties.setIsDel(cursor.getString(cursor.getColumnIndex("is_del")));
			productProperties.setIncome(cursor.getString(cursor.getColumnIndex("isFollow")));
			productProperties.setIsFriend(cursor.getString(cursor.getColumnIndex("isFriend")));
			productProperties.setJob(cursor.getString(cursor.getColumnIndex("job")));
			productProperties.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
			productProperties.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			productProperties.setLng(cursor.getString(cursor.getColumnIndex("lng")));
			productProperties.setLoginToken(cursor.getString(cursor.getColumnIndex("loginToken")));
			productProperties.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			productProperties.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
			productProperties.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			productProperties.setRemarkName(cursor.getString(cursor.getColumnIndex("remark_name")));
			productProperties.setSkills(cursor.getString(cursor.getColumnIndex("skills")));
			productProperties.setSmsCode(cursor.getString(cursor.getColumnIndex("sms_code")));
			productProperties.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			productProperties.setAvatarUrl(cursor.getString(cursor.getColumnIndex("user_avatar")));
			productProperties.setNickName(cursor.getString(cursor.getColumnIndex("user_nick_name")));
			productProperties.setSex(cursor.getString(cursor.getColumnIndex("user_sex")));
			productProperties.setWorkYears(cursor.getString(cursor.getColumnIndex("working_years")));
			productProperties.setXblInfo(cursor.getString(cursor.getColumnIndex("XBL_info")));
			
			list.add(productProperties);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 获取最近添加好友（按添加时间倒序，最多9条）
	 */
	public List getRecentAddFriends() {
		openDatabase(context);
		StringBuilder sb = new StringBuilder();
		// LIMIT 0,9 means offset 0 and count 9, so at most nine rows come back, largest add_time
		// first; with 12 rows, the 9 with the largest add_time values are returned.
		sb.append("select * from wlg_add_friends order by add_time desc limit 0,9");
		Cursor c = database.rawQuery(sb.toString(), null);
		List list = new ArrayList();
		while (c.moveToNext()) {
			PhotoItem productBean = new PhotoItem();
			productBean.setAddTime(c.getString(c.getColumnIndex("add_time")));
			productBean.setFollowTip(c.getString(c.getColumnIndex("follow_tip")));
			// Each PhotoItem here gets only add_time, follow_tip, is_agree and uid; id,
			// new_friend_name, notify_type and source are not filled, unlike in getAddFriends.
			productBean.setIsAgree(c.getInt(c.getColumnIndex("is_agree")));
			productBean.setUid(c.getString(c.getColumnIndex("uid")));
			list.add(productBean);
			
		}
		c.close();
		return list;
	}
	
	/**
	 * 获取所有添加好友
	 */
	public List getAddFriends() {
		// Loads all eight wlg_add_friends columns, reading is_agree as an int, in query order.
		// trimAddFriends relies on this list to choose rows to delete.
		openDatabase(context);
		Cursor cursor = database.query("wlg_add_friends", null, null, null, null, null,
				null);
		List list = new ArrayList();
		while(cursor.moveToNext()) {
			PhotoItem productProperties = new PhotoItem();
			
			productProperties.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
			productProperties.setFollowTip(cursor.getString(cursor.getColumnIndex("follow_tip")));
			productProperties.setId(cursor.getString(cursor.getColumnIndex("id")));
			productProperties.setIsAgree(cursor.getInt(cursor.getColumnIndex("is_agree")));
			productProperties.setNewFriendName(cursor.getString(cursor.getColumnIndex("new_friend_name")));
			productProperties.setNotifyType(cursor.getString(cursor.getColumnIndex("notify_type")));
			productProperties.setSource(cursor.getString(cursor.getColumnIndex("source")));
			productProperties.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			list.add(productProperties);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 判断该uid是否已有添加好友记录
	 */
	public boolean hasAddFriend(String uid) {
		// True when at least one row has this uid, judged by cursor size; the cursor is closed on
		// both paths before returning.
		openDatabase(context);
		Cursor cursor = database.query("wlg_add_friends", null, "uid=?", args(uid), null, null,
				null);
		boolean exists;
		if (cursor.getCount() > 0) {
			cursor.close();
			exists = true;
		} else {
			cursor.close();
			exists = false;
		}
		return exists;
	}
	
	/**
	 * 获取所有添加好友的用户信息
	 */
	public List getAddFriendsUsers() {
		// Every add_friends_user row becomes a PersonalInfoBean in query order, using the same
		// column pairings saveAddFriendsUser writes.
		List list = new ArrayList();
		openDatabase(context);
		Cursor cursor = database.query("add_friends_user", null, null, null, null, null,
				null);
		while(cursor.moveToNext()) {
			PersonalInfoBean productProperties = new PersonalInfoBean();
			
			productProperties.setActive(cursor.getString(cursor.getColumnIndex("active")));
			productProperties.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
			productProperties.setBgImg(cursor.getString(cursor.getColumnIndex("bg_img")));
			productProperties.setCity(cursor.getString(cursor.getColumnIndex("city")));
			productProperties.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
			productProperties.setCompany(cursor.getString(cursor.getColumnIndex("company")));
			productProperties.setDeviceToken(cursor.getString(cursor.getColumnIndex("deviceToken")));
			productProperties.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			productProperties.setUserId(cursor.getString(cursor.getColumnIndex("id")));
			productProperties.setIndustry(cursor.getString(cursor.getColumnIndex("industry")));
			productProperties.setIsDel(cursor.getString(cursor.getColumnIndex("is_del")));
			productProperties.setIp(cursor.getString(cursor.getColumnIndex("ip")));
			productProperties.setRemark(cursor.getString(cursor.getColumnIndex("isConcern")));
			productProperties.setIncome(cursor.getString(cursor.getColumnIndex("isFollow")));
			productProperties.setJob(cursor.getString(cursor.getColumnIndex("job")));
			productProperties.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
			productProperties.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			productProperties.setLng(cursor.getString(cursor.getColumnIndex("lng")));
			productProperties.setLoginToken(cursor.getString(cursor.getColumnIndex("loginToken")));
			productProperties.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			productProperties.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
			productProperties.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			productProperties.setSkills(cursor.getString(cursor.getColumnIndex("skills")));
			productProperties.setSmsCode(cursor.getString(cursor.getColumnIndex("sms_code")));
			productProperties.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			productProperties.setAvatarUrl(cursor.getString(cursor.getColumnIndex("user_avatar")));
			productProperties.setNickName(cursor.getString(cursor.getColumnIndex("user_nick_name")));
			productProperties.setSex(cursor.getString(cursor.getColumnIndex("user_sex")));
			productProperties.setWorkYears(cursor.getString(cursor.getColumnIndex("working_years")));
			
			list.add(productProperties);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 根据uid获取添加好友的用户信息
	 */
	public PersonalInfoBean getAddFriendsUser(String id) {
		// The parameter is named id but is compared with the uid column, the key
		// saveAddFriendsUser updates on. Returns null when no row matches.
		openDatabase(context);
		Cursor cursor = database.query("add_friends_user", null, "uid=?", args(id),
				null, null, null);
		PersonalInfoBean productProperties = null;
		if(cursor.moveToNext()) {
			productProperties = new PersonalInfoBean();
			
			productProperties.setActive(cursor.getString(cursor.getColumnIndex("active")));
			productProperties.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
			productProperties.setBgImg(cursor.getString(cursor.getColumnIndex("bg_img")));
			productProperties.setCity(cursor.getString(cursor.getColumnIndex("city")));
			productProperties.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
			productProperties.setCompany(cursor.getString(cursor.getColumnIndex("company")));
			productProperties.setDeviceToken(cursor.getString(cursor.getColumnIndex("deviceToken")));
			productProperties.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			productProperties.setUserId(cursor.getString(cursor.getColumnIndex("id")));
			productProperties.setIndustry(cursor.getString(cursor.getColumnIndex("industry")));
			productProperties.setIsDel(cursor.getString(cursor.getColumnIndex("is_del")));
			productProperties.setIp(cursor.getString(cursor.getColumnIndex("ip")));
			productProperties.setRemark(cursor.getString(cursor.getColumnIndex("isConcern")));
			productProperties.setIncome(cursor.getString(cursor.getColumnIndex("isFollow")));
			productProperties.setJob(cursor.getString(cursor.getColumnIndex("job")));
			productProperties.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("last_update_time")));
			productProperties.setLat(cursor.getString(cursor.getColumnIndex("lat")));
			productProperties.setLng(cursor.getString(cursor.getColumnIndex("lng")));
			productProperties.setLoginToken(cursor.getString(cursor.getColumnIndex("loginToken")));
			productProperties.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			productProperties.setProfession(cursor.getString(cursor.getColumnIndex("profession")));
			productProperties.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			productProperties.setSkills(cursor.getString(cursor.getColumnIndex("skills")));
			productProperties.setSmsCode(cursor.getString(cursor.getColumnIndex("sms_code")));
			productProperties.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			productProperties.setAvatarUrl(cursor.getString(cursor.getColumnIndex("user_avatar")));
			productProperties.setNickName(cursor.getString(cursor.getColumnIndex("user_nick_name")));
			productProperties.setSex(cursor.getString(cursor.getColumnIndex("user_sex")));
			productProperties.setWorkYears(cursor.getString(cursor.getColumnIndex("working_years")));
			
			cursor.close();
		} else {
			cursor.close();
		}
		return productProperties;
	}
	
	/**
	 * 保存添加好友
	 */
	public void saveAddFriend(PhotoItem productProperties) {
		// Writes one friend request into wlg_add_friends. The uid column ties it to hasAddFriend,
		// deleteAddFriend and the trim logic.
		openDatabase(context);
		ContentValues cv = new ContentValues();
		cv.put("add_time", productProperties.getAddTime());
		cv.put("follow_tip", productProperties.getFollowTip());
		cv.put("id", productProperties.getId());
		// is_agree is stored from getIsAgree(), and the readers load it back with getInt into
		// setIsAgree.
		cv.put("is_agree", productProperties.getIsAgree());
		cv.put("new_friend_name", productProperties.getNewFriendName());
		cv.put("notify_type", productProperties.getNotifyType());
		cv.put("source", productProperties.getSource());
		String url = productProperties.getUid();
		cv.put("uid", productProperties.getUid());
		// Insert-or-update keyed on uid. When insert returns -1, the earlier row for this uid
		// takes all the new values, id and is_agree included, instead of a second row being added.
		long query = database.insert("wlg_add_friends", null, cv);
		if(query == -1){
			database.update("wlg_add_friends", cv, "uid=?", args(productProperties.getUid()));
		}
	}
	
	/**
	 * 保存直通车好友
	 */
	public void saveFriendsIn(TriStringBean productProperties) {
		// TriStringBean maps first to uid, second to state and third to mobile_name; getFriendsIn
		// applies the same mapping in reverse. Insert-or-update keyed on uid.
		openDatabase(context);
		ContentValues cv = new ContentValues();
		cv.put("uid", productProperties.getFirst());
		cv.put("mobile_name", productProperties.getThird());
		cv.put("state", productProperties.getSecond());
		long query = database.insert("friends_in", null, cv);
		if(query == -1){
			database.update("friends_in", cv, "uid=?", args(productProperties.getFirst()));
		}
	}
	
	/**
	 * 保存通讯录联系人
	 */
	public void saveContact(PhoneContactsBean productProperties) {
		// Stores one phone contact with insert-or-update keyed on phone. When insert returns -1, a
		// number saved again under a new name rewrites that row's name, pinyin and uploaded
		// values.
		openDatabase(context);
		ContentValues cv = new ContentValues();
		cv.put("name", productProperties.getName());
		cv.put("phone", productProperties.getPhone());
		cv.put("pinyin", productProperties.getPinyin());
		// The uploaded column holds getContactId(); getContacts reads it back with getInt into
		// setContactId, so the two must stay paired.
		cv.put("uploaded", productProperties.getContactId());
		long query = database.insert("contacts", null, cv);
		if(query == -1){
			database.update("contacts", cv, "phone=?", args(productProperties.getPhone()));
		}
	}
	
	/**
	 * Records one card view, then trims read_cards to the 200 newest views. Trace with 203 rows:
	 * the subquery orders by read_time descending, skips the first 200 and yields the three oldest
	 * read_card_id values, whose rows are deleted. At 200 or fewer the count test fails and
	 * nothing is removed. The LIMIT uses the full row count so that OFFSET applies with no upper
	 * bound.
	 */
	public void saveReadCard(StampedText stampedText){
		openDatabase(context);
		ContentValues cv=new ContentValues();
		cv.put("read_card_id", stampedText.getText());
		cv.put("read_time", stampedText.getTimestamp());
		// Plain insert with no uniqueness check, so viewing the same card again adds another row
		// rather than refreshing the old one.
		database.insert("read_cards", null, cv);
	    //超过200条时删除表中最旧的多余数据。
		database.execSQL("delete from read_cards where (select count(read_card_id) from read_cards)> 200 and "+
	                   "read_card_id in (select read_card_id from read_cards order by read_time desc limit (select count(read_card_id) from read_cards) offset 200 );");
	}
	
	/**
	 * 获得所有通讯录联系人
	 */
	public List getContacts() {
		// Returns every contacts row as a PhoneContactsBean in query order; an empty table gives
		// an empty list.
		openDatabase(context);
		List caches = new ArrayList();
		Cursor cursor = database.query("contacts", null, null, null, null, null,
				null);
		while(cursor.moveToNext()) {
			PhoneContactsBean stampedText=new PhoneContactsBean();
			stampedText.setName(cursor.getString(cursor.getColumnIndex("name")));
			stampedText.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			stampedText.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
			stampedText.setContactId(cursor.getInt(cursor.getColumnIndex("uploaded")));
			caches.add(stampedText);
		}
		cursor.close();
		return caches;
	}
	
	/**
	 * 获得所有直通车好友
	 */
	public List getFriendsIn() {
		// Rebuilds each TriStringBean from uid, state and mobile_name in query order.
		// trimFriendsIn uses this unsorted order to pick the rows it removes.
		openDatabase(context);
		Cursor cursor = database.query("friends_in", null, null, null, null, null,
				null);
		List list = new ArrayList();
		while (cursor.moveToNext()) {
			TriStringBean productBean = new TriStringBean();
			productBean.setThird(cursor.getString(cursor.getColumnIndex("mobile_name")));
			productBean.setSecond(cursor.getString(cursor.getColumnIndex("state")));
			productBean.setFirst(cursor.getString(cursor.getColumnIndex("uid")));
			list.add(productBean);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 获得所有已浏览名片的id，按浏览时间倒序
	 */
	public List getReadCardIds() {
		// Ordered by read_time descending, newest first. A card viewed several times appears once
		// per saved view.
		openDatabase(context);
		List caches = new ArrayList();
		Cursor cursor = database.query("read_cards", null, null, null, null, null,
				"read_time desc");
		while(cursor.moveToNext()) {
			caches.add(cursor.getString(cursor.getColumnIndex("read_card_id")));
		}
		cursor.close();
		return caches;
	}
	
	/**
	 * 修剪表，只保留前10条
	 */
	public void trimAddFriends() {
		// Counts rows first and does nothing at ten or fewer. Above ten it reloads every row
		// through getAddFriends, orders them with AppUtils.sortList, and deletes each entry from
		// index 10 onward.
		openDatabase(context);
		Cursor cursor = database.query("wlg_add_friends", null, null, null, null, null,
				null);
		int l = cursor.getCount();
		if(l<=10){
			cursor.close();
		} else {
			cursor.close();
			List productProperties = getAddFriends();
			// Which ten rows survive is decided entirely by the order this sort leaves the list
			// in.
			AppUtils.sortList(productProperties);
			// Starting at index 10 keeps list positions 0 to 9; with 13 rows, entries 10, 11 and
			// 12 are deleted by their uid through deleteAddFriend.
			for(int i = 10;i<productProperties.size();i++){
				PhotoItem PrivateMessageInfos = (PhotoItem) productProperties.get(i);
				deleteAddFriend(PrivateMessageInfos.getUid());
			}
		}
	}
	
	/**
	 * 修剪表，只保留前10条
	 */
	public void trimFriendsIn() {
		// Same threshold of ten as trimAddFriends, applied to friends_in.
		openDatabase(context);
		Cursor cursor = database.query("friends_in", null, null, null, null, null,
				null);
		int l = cursor.getCount();
		if(l<=10){
			cursor.close();
		} else {
			cursor.close();
			// This list is not sorted, so the ten rows kept are the first ten the unordered query
			// returns. Each surplus row is deleted by its uid (getFirst()).
			List productProperties = getFriendsIn();
			for(int i = 10;i<productProperties.size();i++){
				TriStringBean PrivateMessageInfos = (TriStringBean) productProperties.get(i);
				String id = PrivateMessageInfos.getFirst();
				// Once the handle exists, this call returns without doing anything, so calling it
				// inside the loop costs only the null test.
				openDatabase(context);
				database.delete("friends_in", "uid=?", args(id));
			}
		}
	}

	/**
	 * Wraps one value as the single bind argument for a '?' placeholder. String.valueOf turns null
	 * into the text "null", so a null key binds that four-letter string rather than SQL NULL.
	 */
	private static String[] args(Object value) {
		return new String[] { String.valueOf(value) };
	}

	/**
	 * Sets up the helper and handle only while database is null. Later calls ignore their
	 * argument, so the stored context and handle always come from the first call.
	 */
	public void openDatabase(Context context){
		if(database==null){
			this.context=context;
			helper = new DatabaseHelper(this.context);
			// Every read and write in this class goes through the handle obtained here.
			database = helper.getReadableDatabase();
		}
	}
}
