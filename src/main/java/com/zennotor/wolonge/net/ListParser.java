package com.zennotor.wolonge.net;

import com.zennotor.wolonge.bean.ContactBean;
import com.zennotor.wolonge.bean.LinkInfo;
import com.zennotor.wolonge.bean.ProductBean;
import com.zennotor.wolonge.bean.SocialAccountsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns a raw List whose element type depends on the type code: 1 contacts, 2 products, 3 links,
 * 4 social accounts.
 */
public final class ListParser
{
  // Parses a JSON array into a list of beans chosen by type; null on unknown type or bad JSON.
  public static Object parseList(int type, String result)
  {
    try {
      // An empty array yields an empty list, not null. An unknown type returns null without
      // logging.
      JSONArray ja = new JSONArray(result);
      switch (type) {
      case 1:
        List localList1 = new ArrayList();
        for (int m = 0; m < ja.length(); m++) {
          JSONObject jo2 = ja.getJSONObject(m);
          ContactBean contact = new ContactBean();
          // getString throws when a key is missing, so one incomplete element discards the whole
          // list and null is returned.
          contact.setPhone(jo2.getString("city"));
          contact.setName(jo2.getString("id"));
          contact.setAddress(jo2.getString("is_del"));
          contact.setEmail(jo2.getString("province_id"));
          localList1.add(contact);
        }
        return localList1;

      case 2:
        List localList2 = new ArrayList();
        for (int n = 0; n < ja.length(); n++) {
          JSONObject jo1 = ja.getJSONObject(n);
          ProductBean product = new ProductBean();
          product.setSku(jo1.getString("province"));
          product.setTitle(jo1.getString("id"));
          product.setCoverUrl(jo1.getString("is_del"));
          product.setDescription(jo1.getString("short_key"));
          localList2.add(product);
        }
        return localList2;

      case 3:
        List localList3 = new ArrayList();
        for (int ii = 0; ii < ja.length(); ii++) {
          JSONObject jo = ja.getJSONObject(ii);
          LinkInfo link = new LinkInfo();
          link.setImageUrl(jo.getString("des"));
          link.setTitle(jo.getString("industry_id"));
          link.setUrl(jo.getString("is_del"));
          link.setSubtitle(jo.getString("industry_name"));
          link.setDescription(jo.getString("sort_key"));
          localList3.add(link);
        }
        return localList3;

      case 4:
        List localList4 = new ArrayList();
        for (int i=0;i<ja.length();i++){
          JSONObject jb = ja.getJSONObject(i);
          SocialAccountsBean social = new SocialAccountsBean();
          // getString turns numbers into text, e.g. an id of 7 becomes "7".
          social.setWeibo(jb.getString("id"));
          social.setQq(jb.getString("is_del"));
          social.setWechat(jb.getString("pro_name"));
          localList4.add(social);
        }
        return localList4;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    return null;
  }
}
