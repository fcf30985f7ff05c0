/*
 * Decodes a server reply shaped as a JSON object with a numeric code and an info field. The
 * result's type depends on the request id: the raw info string, a fixed marker, an Integer, a
 * populated bean or an Object array. A code of 200 selects the success table, and any other code
 * is handled for only a few ids. A JSONException, or any id and code pair without a case, gives
 * null, so callers must check the type of what comes back. One failure path also appends to the
 * application's shared item list.
 */
package com.zennotor.wolonge.net;

import android.util.Log;

import com.zennotor.wolonge.AfterworkApplication;
import com.zennotor.wolonge.Util.AppUtils;
import com.zennotor.wolonge.bean.MessageBean;
import com.zennotor.wolonge.bean.MsgDataBean;
import com.zennotor.wolonge.bean.PersonalInfoBean;
import com.zennotor.wolonge.bean.StringValueBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser
{
    // Parses a server response; whatRequest is the numeric id of the request that produced it.
    public static Object parseResponse(int whatRequest, String result) {
        try {
            // The reply must be JSON object text, or the constructor throws and the method returns
            // null.
            JSONObject jo = new JSONObject(result);
            // info is read before code is checked, so a reply without an info key returns null
            // whatever its code.
            String info = jo.getString("info");
            // getInt throws when code is missing or not numeric, which also leads to null.
            if (200 == jo.getInt("code")) {
                switch (whatRequest) {
                    // These ids only need the server's info text, which is returned unchanged.
                    case 1:
                    case 11:
                    case 14:
                    case 25:
                    case 29:
                    case 30:
                    case 31:
                        return info;

                    case 2:
                    {
                        // user_info is required here. The literal texts "" and "[]" both mean no
                        // user, and that leaves loginObject[1] null.
                        String userInfo = jo.getString("user_info");
                        // Returned as {info, parsed user or null}, so callers index into a
                        // two-slot array.
                        Object[] loginObject = new Object[2];
                        loginObject[0] = info;
                        if (!"".equals(userInfo) && !"[]".equals(userInfo)) {
                            JSONObject userJson = new JSONObject(userInfo);
                                loginObject[1] = AppUtils.parseUserInfo(userJson);
                        }
                        return loginObject;
                    }
                    // These ids carry no payload that is used, and success is signalled by the
                    // fixed string "success".
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                        return "success";


                    case 13:
                    {
                        // info holds JSON object text that is parsed a second time. Each field
                        // below is copied only when its key exists, so absent keys leave the
                        // bean's own defaults.
                        JSONObject info2 = new JSONObject(info);
                        PersonalInfoBean we = new PersonalInfoBean();
                        if (info2.has("active")) {
                                we.setActive(info2.getString("active"));
                        }

                        if (info2.has("add_time")) {
                                we.setAddTime(info2.getString("add_time"));
                        }

                        if (info2.has("city")) {
                                we.setCity(info2.getString("city"));
                        }

                        if (info2.has("clientId")) {
                                we.setClientId(info2.getString("clientId"));
                        }

                        if (info2.has("company")) {
                                we.setCompany(info2.getString("company"));
                        }

                        if (info2.has("deviceToken")) {
                                we.setDeviceToken(info2.getString("deviceToken"));
                        }

                        if (info2.has("email")) {
                                we.setEmail(info2.getString("email"));
                        }

                        if (info2.has("id")) {
                                we.setUserId(info2.getString("id"));
                        }

                        if (info2.has("industry")) {
                                we.setIndustry(info2.getString("industry"));
                        }

                        if (info2.has("ip")) {
                                we.setIp(info2.getString("ip"));
                        }

                        if (info2.has("is_del")) {
                                we.setIsDel(info2.getString("is_del"));
                        }

                        if (info2.has("job")) {
                                we.setJob(info2.getString("job"));
                        }

                        if (info2.has("last_update_time")) {
                                we.setLastUpdateTime(info2.getString("last_update_time"));
                        }

                        if (info2.has("lat")) {
                                we.setLat(info2.getString("lat"));
                        }

                        if (info2.has("lng")) {
                                we.setLng(info2.getString("lng"));
                        }

                        if (info2.has("mobile")) {
                                we.setMobile(info2.getString("mobile"));
                        }

                        if (info2.has("profession")) {
                                we.setProfession(info2.getString("profession"));
                        }

                        if (info2.has("province")) {
                                we.setProvince(info2.getString("province"));
                        }

                        if (info2.has("sms_code")) {
                                we.setSmsCode(info2.getString("sms_code"));
                        }

                        if (info2.has("uid")) {
                                we.setUid(info2.getString("uid"));
                        }

                        if (info2.has("user_avatar")) {
                                // Every backslash character is removed from the avatar value, so
                                // a\b becomes ab.
                                we.setAvatarUrl(info2.getString("user_avatar").replace("\\", ""));
                        }

                        if (info2.has("user_nick_name")) {
                                we.setNickName(info2.getString("user_nick_name"));
                        }

                        if (info2.has("remark_name")) {
                            we.setRemarkName(info2.getString("remark_name"));
                        }

                        if (info2.has("user_sex")) {
                                we.setSex(info2.getString("user_sex"));
                        }

                        if (info2.has("working_years")) {
                                we.setWorkYears(info2.getString("working_years"));
                        }

                        if (info2.has("tags")) {
                                we.setSkills(info2.getString("tags"));
                        }

                        // loginToken and XBL_info are read from the outer reply object, not from
                        // the parsed info object.
                        if (jo.has("loginToken")) {
                                we.setLoginToken(jo.getString("loginToken"));
                        }

                        if (jo.has("XBL_info")) {
                                we.setXblInfo(jo.getString("XBL_info"));
                        }

                        // optString yields an empty string when company_id is absent, so this
                        // setter always receives a non-null value.
                        we.setCompanyId(jo.optString("company_id"));
                        return we;
                    }
                    case 16:
                    {
                        // A missing tmp object or file_name key throws, and the result is null.
                        return jo.getJSONObject("tmp").getString("file_name");
                    }
                    case 18:
                    {
                        return "1";
                    }
                    case 19:
                    {

                        // The info text is parsed as a JSON object and handed to
                        // AppUtils.parseUserNames.
                        return AppUtils.parseUserNames(new JSONObject(info));
                    }
                    case 22:
                    {
                        // The slots are [0] the feed flag, [1] the parsed feeds and [2] the user
                        // names. Each slot stays null when its key is absent.
                        Object[] homeObject = new Object[3];
                        if (jo.has("isLoveThisFeeds")) {
                            // optJSONObject returns null when the value is not an object, which
                            // skips the flag instead of throwing.
                            JSONObject feedsObject = jo.optJSONObject("isLoveThisFeeds");
                            if (null != feedsObject && feedsObject.length() > 0) {
                                // Only the value of the first key that the iterator yields is
                                // kept, and any other entries are ignored.
                                String feedFlag = feedsObject.getString((String) feedsObject.keys().next());
                                homeObject[0] = feedFlag;
                            }
                        }

                        if (jo.has("info")) {
                            // The same info key is read here as an object, so a non-object info
                            // throws and the whole call returns null.
                            homeObject[1] = AppUtils.parseFeeds(jo.getJSONObject("info"));
                        }

                        if (jo.has("uname")) {
                            homeObject[2] = AppUtils.parseUserNames(jo.getJSONObject("uname"));
                        }

                        return homeObject;
                    }
                    case 15:
                    case 17:
                    case 23:
                    case 24:
                    {
                        // The raw info is logged under the tag "loginfo" before parsing.
                        Log.i("loginfo", info);
                        // When info is not a JSON object, obj1 is null and the plain info string
                        // is returned below instead of a bean.
                        JSONObject obj1 = jo.optJSONObject("info");
                        MessageBean message = new MessageBean();
                        if (null != obj1) {
                            if (obj1.has("add_time")) {
                                message.setAddTime(obj1.getString("add_time"));
                            }

                            if (obj1.has("company_id")) {
                                message.setCompanyId(obj1.getString("company_id"));
                            }

                            // Content, counts, images, address and time go into a nested
                            // MsgDataBean, which is attached to the message after it is filled.
                            MsgDataBean data = new MsgDataBean();
                            if (obj1.has("content")) {
                                data.setContent(obj1.getString("content"));
                            }

                            if (obj1.has("company_xbl_count")) {
                                data.setCount(obj1.getString("company_xbl_count"));
                            }

                            if (obj1.has("exp")) {
                                data.setExp(obj1.getString("exp"));
                            }

                            if (obj1.has("img")) {
                                data.setImages(obj1.getString("img"));
                            }

                            if (obj1.has("pos")) {
                                data.setAddress(obj1.getString("pos"));
                            }
                            // optString stores an empty string when pre_time is absent, and
                            // zan_count is handled the same way below.
                            data.setTime(obj1.optString("pre_time"));

                            message.setData(data);
                            if (obj1.has("feed_type")) {
                                message.setFeedType(obj1.getString("feed_type"));
                            }

                            if (obj1.has("geohash")) {
                                message.setGeohash(obj1.getString("geohash"));
                            }

                            if (obj1.has("feed_id")) {
                                message.setFeedId(obj1.getString("feed_id"));
                            }

                            if (obj1.has("ip_addr")) {
                                message.setIpAddr(obj1.getString("ip_addr"));
                            }

                            if (obj1.has("lat")) {
                                message.setLat(obj1.getString("lat"));
                            }

                            if (obj1.has("lng")) {
                                message.setLng(obj1.getString("lng"));
                            }

                            if (obj1.has("uid")) {
                                message.setUid(obj1.getString("uid"));
                            }

                            if (obj1.has("x_id")) {
                                message.setXId(obj1.getString("x_id"));
                            }

                            if (obj1.has("ct_count")) {
                                message.setCommentCount(obj1.getString("ct_count"));
                            }
                            message.setLikeCount(obj1.optString("zan_count"));

                            if (obj1.has("is_sliver")) {
                                message.setIsSliver(obj1.getString("is_sliver"));
                            }

                            return message;
                        }
                        return info;
                    }
                    case 27:
                    {
                        // On success only the new loginToken string is returned, and a missing key
                        // gives null.
                        return jo.getString("loginToken");
                    }
                    case 20:
                    {
                        // Both info and uname are required here, unlike case 22, and a missing one
                        // turns the whole result into null.
                        return new Object[]{AppUtils.parseFeeds(jo.getJSONObject("info")), AppUtils.parseUserNames(jo.getJSONObject("uname"))};
                    }
                    case 28:
                    case 32:
                    case 33:
                        // An Integer 0 marks success for these ids.
                        return 0;


                }
            } else {
                // The non-200 branch handles only the ids below, and every other id falls through
                // to null.
                switch (whatRequest) {
                    case 2:
                    {
                        // A code of 500 gives Boolean false, while any other failure code breaks
                        // out and returns null, which lets callers tell the two apart.
                        if (500 == jo.getInt("code")) {
                            return false;
                        }
                        break;
                    }
                    case 13:
                    {
                        // For a failed profile request, the server's info message is returned as a
                        // plain string.
                        return info;
                    }
                    case 22:
                    {
                        if (504 == jo.getInt("code")) {
                            // A code of 504 comes back as Integer 504, and other codes give null.
                            return 504;
                        }
                        break;
                    }
                    case 15:
                    case 17:
                    case 23:
                    case 24:
                    {
                        // The failure text is wrapped in a StringValueBean and appended to the
                        // application-wide items list, and the method then returns null.
                        StringValueBean we = new StringValueBean();
                        we.setValue(info);
                        AfterworkApplication.getInstance().getItems().add(we);
                        break;
                    }
                    case 27:
                    {
                        // The prefix is joined to info with no separator, so info "expired"
                        // becomes "failexpired".
                        return "fail" + info;
                    }
                    // Together with the success branch, these ids give an Integer either way: 0 on
                    // code 200 and -1 on any other code.
                    case 32:
                    case 33:
                    {
                        // 失败：返回 错误码
                        return -1;
                    }
                }
            }
        } catch (JSONException e) {
            // The stack trace is printed and execution falls through to the shared null return.
            e.printStackTrace();
        }
        return null;
    }
}
