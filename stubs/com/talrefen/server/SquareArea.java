// Stands in for the app's backend, which can't be had: square posts, likes, comments, news and reports.
package com.talrefen.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SquareArea {

    public static class Square {
        public String id;
        public String userId;
        public String content;
        public String img;
        public String video;
        public String latitude;
        public String longitude;
        public String city;
        public int status;
        public long createTime = System.currentTimeMillis();
    }

    public static class Great {
        public String sid;
        public String uid;
    }

    public static class Comment {
        public String id;
        public String squareId;
        public String cid;
        public String aid;
        public String content;
        public long createTime = System.currentTimeMillis();
    }

    public static class News {
        public String id;
        public String userId;
        public String actorId;
        public String squareId;
        public String content;
        public String status = "1";
        public long createTime = System.currentTimeMillis();
    }

    public static class Report {
        public String uid;
        public String sid;
        public String content;
        public long createTime = System.currentTimeMillis();
    }

    public static final List<String> REASONS = Arrays.asList("色情低俗", "广告骚扰", "政治敏感", "违法犯罪", "侮辱谩骂", "其他原因");
    public static final List<Square> squares = new ArrayList<>();
    public static final List<Great> greats = new ArrayList<>();
    public static final List<Comment> comments = new ArrayList<>();
    public static final List<News> news = new ArrayList<>();
    public static final List<Report> reports = new ArrayList<>();
    private static int lastId;

    public static int squareNumber(String userId) {
        int n = 0;
        for (Square s : squares) {
            n += s.userId.equals(userId) ? 1 : 0;
        }
        return n;
    }

    public static int newsNumber(String userId) {
        int n = 0;
        for (News m : news) {
            n += m.userId.equals(userId) && m.status.equals("1") ? 1 : 0;
        }
        return n;
    }

    public static void register() {
        StubServer.route("userSquare/insert", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                if (Store.userById(r.get("userId", "")) == null) {
                    return StubServer.fail("用户不存在");
                }
                Square s = new Square();
                s.userId = r.get("userId");
                s.content = r.get("content", "");
                s.img = r.get("img", "");
                s.video = r.get("video", "");
                if (s.content.length() == 0 && s.img.length() == 0 && s.video.length() == 0) {
                    return StubServer.fail("请输入内容");
                }
                if (s.img.length() > 0 && s.video.length() > 0) {
                    return StubServer.fail("图片和视频不能同时发布");
                }
                if (s.img.split(",").length > 3) {
                    return StubServer.fail("最多发布3张图片");
                }
                s.latitude = r.get("latitude", "");
                s.longitude = r.get("longitude", "");
                s.city = r.get("city", "");
                s.id = nextId();
                squares.add(s);
                return StubServer.ok("发布成功");
            }
        });
        StubServer.route("userSquare/selectAll", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                List<JSONObject> rows = new ArrayList<>();
                for (int i = squares.size() - 1; i >= 0; i--) {
                    rows.add(square(squares.get(i), r.get("userId", "")));
                }
                return StubServer.page(r, rows);
            }
        });
        StubServer.route("userSquare/selectAllByUserId", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String viewer = r.get("userId", ""), author = r.get("friendId", viewer);
                List<JSONObject> rows = new ArrayList<>();
                for (int i = squares.size() - 1; i >= 0; i--) {
                    if (squares.get(i).userId.equals(author)) {
                        rows.add(square(squares.get(i), viewer));
                    }
                }
                return StubServer.page(r, rows).put("newsNumber", newsNumber(viewer));
            }
        });
        StubServer.route("userSquare/selectInfo", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Square s = squareById(r.get("id", ""));
                if (s == null) {
                    return StubServer.fail("动态不存在");
                }
                String viewer = r.get("userId", "");
                List<JSONObject> rows = new ArrayList<>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    Comment c = comments.get(i);
                    if (c.squareId.equals(s.id) && c.aid.length() == 0) {
                        Store.User u = Store.userById(c.cid);
                        JSONArray replies = new JSONArray();
                        for (Comment a : comments) {
                            if (a.squareId.equals(s.id) && a.aid.length() > 0 && thread(s, a) == c) {
                                replies.put(comment(a).put("aid", a.aid).put("aname", name(a.aid)).put("aimg", icon(a.aid)));
                            }
                        }
                        rows.add(comment(c).put("grade", u == null ? 0 : u.grade).put("comments", replies));
                    }
                }
                JSONObject obj = square(s, viewer).put("fansType", Store.follows(viewer, s.userId) ? 1 : 0);
                return StubServer.page(r, rows).put("obj", obj);
            }
        });
        StubServer.route("userSquare/great", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Square s = squareById(r.get("sid", ""));
                String uid = r.get("uid", "");
                if (s == null) {
                    return StubServer.fail("动态不存在");
                }
                if (Store.userById(uid) == null) {
                    return StubServer.fail("用户不存在");
                }
                for (Iterator<Great> it = greats.iterator(); it.hasNext(); ) {
                    Great g = it.next();
                    if (g.sid.equals(s.id) && g.uid.equals(uid)) {
                        it.remove();
                        for (Iterator<News> n = news.iterator(); n.hasNext(); ) {
                            News m = n.next();
                            if (m.squareId.equals(s.id) && m.actorId.equals(uid) && m.content.length() == 0) {
                                n.remove();
                            }
                        }
                        return StubServer.ok("已取消点赞");
                    }
                }
                Great g = new Great();
                g.sid = s.id;
                g.uid = uid;
                greats.add(g);
                notice(s.userId, uid, s.id, "");
                return StubServer.ok("点赞成功");
            }
        });
        StubServer.route("userSquare/delete", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Square s = squareById(r.get("id", ""));
                if (s == null) {
                    return StubServer.fail("动态不存在");
                }
                squares.remove(s);
                for (Iterator<Great> it = greats.iterator(); it.hasNext(); ) {
                    if (it.next().sid.equals(s.id)) {
                        it.remove();
                    }
                }
                for (Iterator<Comment> it = comments.iterator(); it.hasNext(); ) {
                    if (it.next().squareId.equals(s.id)) {
                        it.remove();
                    }
                }
                for (Iterator<News> it = news.iterator(); it.hasNext(); ) {
                    if (it.next().squareId.equals(s.id)) {
                        it.remove();
                    }
                }
                for (Iterator<Report> it = reports.iterator(); it.hasNext(); ) {
                    if (it.next().sid.equals(s.id)) {
                        it.remove();
                    }
                }
                return StubServer.ok("删除成功");
            }
        });
        StubServer.route("comment/insert", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Square s = squareById(r.get("squareId", ""));
                if (s == null) {
                    return StubServer.fail("动态不存在");
                }
                Comment c = new Comment();
                c.squareId = s.id;
                c.cid = r.get("cid", "");
                c.aid = r.get("aid", "");
                c.content = r.get("content", "").trim();
                if (Store.userById(c.cid) == null) {
                    return StubServer.fail("用户不存在");
                }
                if (c.content.length() == 0) {
                    return StubServer.fail("请输入内容");
                }
                if (c.aid.length() > 0) {
                    if (c.aid.equals(c.cid)) {
                        return StubServer.fail("不能回复自己");
                    }
                    if (thread(s, c) == null) {
                        return StubServer.fail("评论不存在");
                    }
                }
                c.id = nextId();
                comments.add(c);
                notice(s.userId, c.cid, s.id, c.content);
                if (c.aid.length() > 0 && !c.aid.equals(s.userId)) {
                    notice(c.aid, c.cid, s.id, c.content);
                }
                return StubServer.ok(c.aid.length() == 0 ? "评论成功" : "回复成功");
            }
        });
        StubServer.route("comment/selectNews", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                List<JSONObject> rows = new ArrayList<>();
                for (int i = news.size() - 1; i >= 0; i--) {
                    News m = news.get(i);
                    if (m.userId.equals(r.get("userId", ""))) {
                        Store.User u = Store.userById(m.actorId);
                        Square s = squareById(m.squareId);
                        rows.add(new JSONObject().put("id", m.id).put("squareId", m.squareId)
                                .put("userName", name(m.actorId)).put("userImg", icon(m.actorId))
                                .put("grade", u == null ? 0 : u.grade).put("content", m.content)
                                .put("createtime", time(m.createTime)).put("status", m.status)
                                .put("isGreat", m.content.length() == 0 ? "0" : "1")
                                .put("squareVideo", s == null ? "" : s.video).put("squareImg", s == null ? "" : s.img));
                    }
                }
                return StubServer.page(r, rows);
            }
        });
        StubServer.route("comment/updateNews", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                for (News m : news) {
                    if (m.id.equals(r.get("id"))) {
                        m.status = "0";
                        return StubServer.ok("已读");
                    }
                }
                return StubServer.fail("消息不存在");
            }
        });
        StubServer.route("comment/deleteNewsAll", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                for (Iterator<News> it = news.iterator(); it.hasNext(); ) {
                    if (it.next().userId.equals(r.get("userId"))) {
                        it.remove();
                    }
                }
                return StubServer.ok("清除成功");
            }
        });
        StubServer.route("userReport/insert", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Square s = squareById(r.get("sid", ""));
                String uid = r.get("uid", "");
                if (s == null) {
                    return StubServer.fail("动态不存在");
                }
                if (Store.userById(uid) == null) {
                    return StubServer.fail("用户不存在");
                }
                if (r.get("content", "").trim().length() == 0) {
                    return StubServer.fail("请选择举报原因");
                }
                if (reported(s.id, uid)) {
                    return StubServer.fail("您已举报过了，请勿重复举报");
                }
                Report p = new Report();
                p.uid = uid;
                p.sid = s.id;
                p.content = r.get("content").trim();
                reports.add(p);
                return StubServer.ok("举报成功");
            }
        });
        StubServer.route("userReport/reportReason", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                return StubServer.ok("").put("data", new JSONArray(REASONS));
            }
        });
    }

    public static Square squareById(String id) {
        for (Square s : squares) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static String nextId() {
        return String.valueOf(++lastId);
    }

    private static Comment thread(Square s, Comment reply) {
        String other = reply.cid.equals(s.userId) ? reply.aid : reply.cid;
        Comment found = null;
        for (Comment c : comments) {
            if (c == reply) {
                break;
            }
            if (c.squareId.equals(s.id) && c.aid.length() == 0 && c.cid.equals(other)) {
                found = c;
            }
        }
        return found;
    }

    private static void notice(String userId, String actorId, String squareId, String content) {
        if (!userId.equals(actorId)) {
            News m = new News();
            m.id = nextId();
            m.userId = userId;
            m.actorId = actorId;
            m.squareId = squareId;
            m.content = content;
            news.add(m);
        }
    }

    private static boolean liked(String sid, String uid) {
        for (Great g : greats) {
            if (g.sid.equals(sid) && g.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static boolean reported(String sid, String uid) {
        for (Report p : reports) {
            if (p.sid.equals(sid) && p.uid.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject square(Square s, String viewer) throws Exception {
        int zan = 0, cnum = 0;
        for (Great g : greats) {
            zan += g.sid.equals(s.id) ? 1 : 0;
        }
        for (Comment c : comments) {
            cnum += c.squareId.equals(s.id) ? 1 : 0;
        }
        Store.User u = Store.userById(s.userId);
        return new JSONObject().put("id", s.id).put("userId", s.userId).put("content", s.content)
                .put("createTime", time(s.createTime)).put("userNickName", name(s.userId)).put("userIconImg", icon(s.userId))
                .put("grade", u == null ? 0 : u.grade).put("isGreat", liked(s.id, viewer) ? 0 : 1)
                .put("isReport", reported(s.id, viewer) ? 0 : 1).put("zanNum", zan).put("num", zan + "")
                .put("cnum", cnum + "").put("status", s.status).put("img", s.img).put("video", s.video);
    }

    private static JSONObject comment(Comment c) throws Exception {
        return new JSONObject().put("cid", c.cid).put("cname", name(c.cid)).put("cimg", icon(c.cid))
                .put("content", c.content).put("createtime", time(c.createTime));
    }

    private static String name(String userId) {
        Store.User u = Store.userById(userId);
        return u == null ? "" : u.nickName;
    }

    private static String icon(String userId) {
        Store.User u = Store.userById(userId);
        return u == null ? "" : u.iconImg;
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }
}
