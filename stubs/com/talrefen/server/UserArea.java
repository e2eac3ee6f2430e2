// Stands in for the app's backend, which can't be had: user profiles, home cards, search and real-name verification.
package com.talrefen.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

public class UserArea {

    private static final String[] STARS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] STAR_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String age(Store.User u) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(u.birthday), LocalDate.now()).getYears());
        } catch (DateTimeException e) {
            return "";
        }
    }

    public static String constellation(Store.User u) {
        try {
            LocalDate d = LocalDate.parse(u.birthday);
            return STARS[d.getDayOfMonth() < STAR_DAYS[d.getMonthValue() - 1] ? d.getMonthValue() - 1 : d.getMonthValue()];
        } catch (DateTimeException e) {
            return "";
        }
    }

    public static int grade(Store.User u) {
        return Math.max(0, Math.min(11, u.grade));
    }

    public static JSONObject brief(Store.User u, String viewer) throws Exception {
        return new JSONObject().put("id", u.id).put("iconImg", u.iconImg).put("nickName", u.nickName).put("gender", u.gender)
                .put("age", age(u)).put("signature", u.signature).put("fansType", Store.follows(viewer, u.id) ? 1 : 0).put("grade", grade(u));
    }

    private static JSONArray pictures(String userId) throws Exception {
        JSONArray a = new JSONArray();
        for (AlbumArea.Picture p : AlbumArea.pictures) {
            if (p.userId.equals(userId)) {
                a.put(new JSONObject().put("id", p.id).put("img", p.img));
            }
        }
        return a;
    }

    private static boolean apart(String a, String b) {
        return SocialArea.blocked(a, b) || SocialArea.blocked(b, a);
    }

    public static void register() {
        StubServer.route("user/selectUserInfo", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String viewer = r.get("userId", "");
                Store.User u = Store.userById(r.get("friendId", viewer));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                JSONObject o = brief(u, viewer).put("numberStatus", u.numberStatus).put("birthday", u.birthday)
                        .put("tel", u.id.equals(viewer) ? u.tel : "").put("constellation", constellation(u)).put("height", u.height)
                        .put("fansNumber", SocialArea.follows(null, u.id)).put("followNumber", SocialArea.follows(u.id, null))
                        .put("squareNumber", SquareArea.squareNumber(u.id)).put("newsNumber", SquareArea.newsNumber(u.id))
                        .put("address", u.address).put("status", u.status).put("frozenReason", u.frozenReason).put("dbMakePicture", pictures(u.id));
                return StubServer.ok("").put("obj", o);
            }
        });
        StubServer.route("user/update", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("id", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                u.iconImg = r.get("iconImg", u.iconImg);
                u.nickName = r.get("nickName", u.nickName);
                u.birthday = r.get("birthday", u.birthday);
                u.signature = r.get("signature", u.signature);
                u.height = r.get("height", u.height);
                u.gender = r.getInt("gender", u.gender);
                return StubServer.ok("修改成功");
            }
        });
        StubServer.route("user/realName", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("id", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                if (r.get("name", "").length() == 0 || r.get("idNumber", "").length() == 0) {
                    return StubServer.fail("请填写姓名和身份证号");
                }
                u.realName = r.get("name");
                u.idNumber = r.get("idNumber");
                u.numberStatus = 0;
                return StubServer.ok("认证成功");
            }
        });
        StubServer.route("user/updateOpenId", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("id", ""));
                String openId = r.get("openId", ""), status = r.get("status", "");
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                if (openId.length() == 0 || !status.equals("0") && !status.equals("1")) {
                    return StubServer.fail("授权失败");
                }
                if (status.equals("0")) {
                    u.alipayUserId = openId;
                } else {
                    u.wxOpenId = openId;
                }
                return StubServer.ok("绑定成功");
            }
        });
        StubServer.route("user/selectAll", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String viewer = r.get("userId", "");
                List<JSONObject> rows = new ArrayList<>();
                for (int i = Store.users.size() - 1; i >= 0; i--) {
                    Store.User u = Store.users.get(i);
                    if (!u.id.equals(viewer) && !apart(viewer, u.id)) {
                        rows.add(brief(u, viewer).put("numberStatus", u.numberStatus).put("constellation", constellation(u))
                                .put("latitude", u.latitude).put("longitude", u.longitude).put("address", u.address).put("dbMakePicture", pictures(u.id)));
                    }
                }
                return StubServer.page(r, rows);
            }
        });
        StubServer.route("user/selectRecommendation", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String viewer = r.get("userId", "");
                JSONArray data = new JSONArray();
                for (int i = Store.users.size() - 1; i >= 0 && data.length() < StubServer.PAGE_SIZE; i--) {
                    Store.User u = Store.users.get(i);
                    if (!u.id.equals(viewer) && !apart(viewer, u.id)) {
                        data.put(brief(u, viewer));
                    }
                }
                return StubServer.ok("").put("data", data);
            }
        });
        StubServer.route("user/searchTel", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String viewer = r.get("userId", "");
                Store.User u = Store.userByTel(r.get("tel", ""));
                if (u == null || apart(viewer, u.id)) {
                    return StubServer.fail("用户不存在");
                }
                if (u.id.equals(viewer)) {
                    return StubServer.fail("不能添加自己");
                }
                return StubServer.ok("").put("obj", brief(u, viewer).put("tel", u.tel));
            }
        });
        StubServer.route("user/selectListBuUserId", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                JSONArray list = new JSONArray();
                for (String id : r.get("userIds", "").split(",")) {
                    Store.User u = Store.userById(id.trim());
                    if (u != null) {
                        list.put(new JSONObject().put("id", u.id).put("nickName", u.nickName).put("iconImg", u.iconImg));
                    }
                }
                return StubServer.ok("").put("list", list);
            }
        });
    }
}
