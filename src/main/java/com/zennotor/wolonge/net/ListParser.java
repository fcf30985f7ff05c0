/*
 * Turns a JSON array of flat objects into a list of beans, one bean per element, with the bean
 * class and the copied string fields picked by a numeric type. Every value is read with getString,
 * so each listed key is required in every element. Any parse failure ends the whole call with null
 * instead of a partial list.
 */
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
 * Returns a raw List whose element type depends on the type code: 1 contacts, 2 provinces, 3 links,
 * 4 professions (SocialAccountsBean).
 */
public final class ListParser
{
  // Parses a JSON array into a list of beans chosen by type; null on unknown type or bad JSON.
  public static Object parseList(int type, String result)
  {
    try {
      // For types 1 to 4, an empty array yields an empty list, while text that is not a JSON array
      // throws and the call returns null.
      JSONArray array = new JSONArray(result);
      switch (type) {
      case 1:
        List contacts = new ArrayList();
        for (int m = 0; m < array.length(); m++) {
          // getJSONObject throws if an element is not an object, which discards the items built so
          // far.
          JSONObject item = array.getJSONObject(m);
          ContactBean contact = new ContactBean();
          contact.setCityName(item.getString("city"));
          contact.setCityId(item.getString("id"));
          contact.setIsDel(item.getString("is_del"));
          contact.setProvinceId(item.getString("province_id"));
          contacts.add(contact);
        }
        return contacts;

      case 2:
        List products = new ArrayList();
        for (int n = 0; n < array.length(); n++) {
          JSONObject item = array.getJSONObject(n);
          ProductBean product = new ProductBean();
          // Example: [{"province":"A","id":"3","is_del":"0","short_key":"a"}] gives a one-item
          // list whose ProductBean has provinceId "3" and provinceName "A".
          product.setProvinceName(item.getString("province"));
          product.setProvinceId(item.getString("id"));
          product.setIsDel(item.getString("is_del"));
          product.setShortKey(item.getString("short_key"));
          products.add(product);
        }
        return products;

      case 3:
        List links = new ArrayList();
        for (int ii = 0; ii < array.length(); ii++) {
          JSONObject item = array.getJSONObject(ii);
          LinkInfo link = new LinkInfo();
          link.setDes(item.getString("des"));
          link.setIndustryId(item.getString("industry_id"));
          link.setIsDel(item.getString("is_del"));
          link.setIndustryName(item.getString("industry_name"));
          link.setSortKey(item.getString("sort_key"));
          links.add(link);
        }
        return links;

      case 4:
        List socialAccounts = new ArrayList();
        for (int i=0;i<array.length();i++){
          JSONObject item = array.getJSONObject(i);
          SocialAccountsBean social = new SocialAccountsBean();
          social.setProfessionId(item.getString("id"));
          social.setIsDel(item.getString("is_del"));
          social.setProfessionName(item.getString("pro_name"));
          socialAccounts.add(social);
        }
        return socialAccounts;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    // Reached after a caught JSONException, and also when type is not 1 to 4, because the switch
    // has no default.
    return null;
  }
}
