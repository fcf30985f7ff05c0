/*
 * Opens the local SQLite database "wlg" and defines its schema: profession, industry, city and
 * province lists, users, friends, feeds, comments, notifications, phone contacts and read cards.
 * onCreate builds every table with "if not exists", so it does no harm when tables already exist.
 * Any version rise makes onUpgrade drop a set of tables and rebuild them through onCreate, which
 * discards their rows. Tables it does not drop keep both their rows and their old columns.
 */
package com.zennotor.wolonge.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Public and not final, so whatever value it holds when the constructor runs is the version
	 * SQLiteOpenHelper compares with the stored one; raising it triggers onUpgrade on the next
	 * open.
	 */
	public static int version = 7;

	/**
	 * Constructing the helper opens nothing; the database is created or upgraded on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context)
	{
		super(context, "wlg", null, version);

	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// profession 表
		String professionSql = "create table if not exists wlg_profession(id text unique,is_del text,pro_name text);";
		// Columns marked unique act as the lookup key: a second row with the same key is rejected
		// by the constraint, though SQLite still allows repeated NULLs there.
		db.execSQL(professionSql);

		// industry 表
		String industrySql = "create table if not exists wlg_industry(des text,industry_id text unique,industry_name text,is_del text,sort_key text);";
		db.execSQL(industrySql);

		// city 表
		String citySql = "create table if not exists wlg_city_info(id text unique,city text,is_del text,province_id text);";
		db.execSQL(citySql);
		// province 表
		String provinceSql = "create table if not exists wlg_province(id text unique,is_del text,short_key text,province text);";
		db.execSQL(provinceSql);
		// 好友表
		String friendsSql = "create table if not exists wlg_friends(list_id text,uid text unique);";
		db.execSQL(friendsSql);

		// comment 表
		String commentSql = "create table if not exists wlg_comment(content text,ct_id text unique,feed_id text,from_uid text,inside_content text,is_reply text,notify_type text,to_id text,add_time Integer,to_uid text);";
		db.execSQL(commentSql);
		// 通知表
		String addFriendsSql = "create table if not exists wlg_add_friends(add_time long,follow_tip text,is_agree integer,id text,new_friend_name text,notify_type text,source text,uid text unique);";
		// Columns declared "long" get NUMERIC affinity under SQLite's type rules, so whole-number
		// times are stored as integers.
		db.execSQL(addFriendsSql);

		// person_info
		String personInfoSql = "create table if not exists wlg_per_info(active text,add_time long,bg_img text,city text,clientId text,company text,deviceToken text,email text,id text,industry text,ip text,isConcern text,is_del text,isFollow text,job text,last_update_time text,lat text,lng text,loginToken text,mobile text,profession text,province text,skills text,sms_code text,uid text unique,user_avatar text,user_nick_name text,user_sex text,working_years text);";
		// wlg_per_info, wlg_per_info_b, friends_in_user and add_friends_user share one column
		// list, and my_friends adds remark_name, isFriend and XBL_info to it, so a change to the
		// shared list must be repeated in each.
		db.execSQL(personInfoSql);

		String personInfoSqlB = "create table if not exists wlg_per_info_b(active text,add_time long,bg_img text,city text,clientId text,company text,deviceToken text,email text,id text,industry text,ip text,isConcern text,is_del text,isFollow text,job text,last_update_time text,lat text,lng text,loginToken text,mobile text,profession text,province text,skills text,sms_code text,uid text unique,user_avatar text,user_nick_name text,user_sex text,working_years text);";
		db.execSQL(personInfoSqlB);

		// feed_info
		String feedInfoSql = "create table if not exists wlg_feed_info(add_time long,company_id text,content text,exp text,feed_type text,is_server text,geohash text,id text unique,img text,ip_addr text,lng text,uid text,x_id text,lat text,pos text,ct_count text);";
		db.execSQL(feedInfoSql);
		
		String feedInfoSqlB = "create table if not exists wlg_feed_info_b(add_time long,company_id text,content text,exp text,feed_type text,is_server text,geohash text,id text unique,img text,ip_addr text,lng text,uid text,x_id text,lat text,pos text,ct_count text);";
		// The _b feed table repeats wlg_feed_info's columns exactly.
		db.execSQL(feedInfoSqlB);
		
		// 通讯录联系人
		String contactsSql = "create table if not exists contacts(phone text unique,name text,pinyin text,uploaded INTEGER);";
		db.execSQL(contactsSql);
		
		// 我的好友
		String friendSql = "create table if not exists my_friends(active text,add_time long,bg_img text,city text,clientId text,company text,deviceToken text,email text,id text,industry text,ip text,isConcern text,is_del text,isFollow text,job text,last_update_time text,lat text,lng text,loginToken text,mobile text,profession text,province text,skills text,sms_code text,uid text unique,user_avatar text,user_nick_name text,user_sex text,remark_name text,isFriend text,XBL_info text,working_years text);";
		db.execSQL(friendSql);


		// 通讯录联系人对应的用户
		String phone_inSql = "create table if not exists friends_in(uid text unique,mobile_name text,state text);";
		db.execSQL(phone_inSql);
		String phone_inUserSql = "create table if not exists friends_in_user(active text,add_time long,bg_img text,city text,clientId text,company text,deviceToken text,email text,id text,industry text,ip text,isConcern text,is_del text,isFollow text,job text,last_update_time text,lat text,lng text,loginToken text,mobile text,profession text,province text,skills text,sms_code text,uid text unique,user_avatar text,user_nick_name text,user_sex text,working_years text);";
		db.execSQL(phone_inUserSql);
		// 添加朋友里展示的用户
		String add_friendsUserSql = "create table if not exists add_friends_user(active text,add_time long,bg_img text,city text,clientId text,company text,deviceToken text,email text,id text,industry text,ip text,isConcern text,is_del text,isFollow text,job text,last_update_time text,lat text,lng text,loginToken text,mobile text,profession text,province text,skills text,sms_code text,uid text unique,user_avatar text,user_nick_name text,user_sex text,working_years text);";
		db.execSQL(add_friendsUserSql);


		// 已阅名片
		String card = "create table if not exists read_cards(read_card_id text unique,read_time Integer);";
		db.execSQL(card);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Runs for any rise in version and ignores oldVersion and newVersion, so every step drops
		// the same tables.
		String dropProfessionSql = "drop table if exists wlg_profession";
		db.execSQL(dropProfessionSql);

		String dropIndustrySql = "drop table if exists wlg_industry";
		db.execSQL(dropIndustrySql);

		String dropCitySql = "drop table if exists wlg_city_info";
		db.execSQL(dropCitySql);

		String dropProvinceSql = "drop table if exists wlg_province";
		db.execSQL(dropProvinceSql);

		String dropCommentSql = "drop table if exists wlg_comment";
		db.execSQL(dropCommentSql);

		String dropAddFriendsSql = "drop table if exists wlg_add_friends";
		db.execSQL(dropAddFriendsSql);

		String dropPersonInfoSql = "drop table if exists wlg_per_info";
		db.execSQL(dropPersonInfoSql);

		String dropPersonInfoSqlB = "drop table if exists wlg_per_info_b";
		db.execSQL(dropPersonInfoSqlB);

		String dropFeedInfoSql = "drop table if exists wlg_feed_info";
		db.execSQL(dropFeedInfoSql);
		
		String dropFeedInfoSqlB = "drop table if exists wlg_feed_info_b";
		db.execSQL(dropFeedInfoSqlB);

		
		String dropContactsSql = "drop table if exists contacts";
		db.execSQL(dropContactsSql);
		
		String dropFriendSql = "drop table if exists my_friends";
		db.execSQL(dropFriendSql);

		// wlg_friends, friends_in_user, add_friends_user and read_cards are not dropped; onCreate
		// skips them because they exist, so new columns in their definitions never reach an
		// upgraded database.
		String phone_inSql = "drop table if exists friends_in";
		db.execSQL(phone_inSql);
		
		// Rebuilds the dropped tables, empty, with the current definitions.
		onCreate(db);
	}


}
