// Stands in for the app's backend, which can't be had: follows, fans, friend requests and the blacklist.
package com.talrefen.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SocialArea {

    public static class Black {
        public String userId;
        public String userId2;
    }

    public static class FriendRequest {
        public String userId;
        public String friendId;
        public String status = "1";
    }

    public static final List<Black> blacks = new ArrayList<>();
    public static final List<FriendRequest> friendRequests = new ArrayList<>();

    public static int follows(String userId, String fansId) {
        int n = 0;
        for (Store.Follow f : Store.follows) {
            if ((userId == null || f.userId.equals(userId)) && (fansId == null || f.fansId.equals(fansId))) {
                n++;
            }
        }
        return n;
    }

    public static boolean blocked(String userId, String userId2) {
        for (Black b : blacks) {
            if (b.userId.equals(userId) && b.userId2.equals(userId2)) {
                return true;
            }
        }
        return false;
    }

    public static boolean friends(String userId, String friendId) {
        for (FriendRequest f : friendRequests) {
            if (f.status.equals("0") && (f.userId.equals(userId) && f.friendId.equals(friendId) || f.userId.equals(friendId) && f.friendId.equals(userId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fans of me (fans true) or the users I follow, newest first.
     */
    private static List<JSONObject> followRows(String me, boolean fans) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = Store.follows.size() - 1; i >= 0; i--) {
            Store.Follow f = Store.follows.get(i);
            Store.User u = Store.userById(fans ? f.fansId : f.userId);
            if ((fans ? f.userId : f.fansId).equals(me) && u != null) {
                rows.add(UserArea.brief(u, me));
            }
        }
        return rows;
    }

    public static void register() {
        StubServer.route("fans/insert", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String userId = r.get("userId", ""), fansId = r.get("fansId", "");
                if (Store.userById(userId) == null || Store.userById(fansId) == null) {
                    return StubServer.fail("用户不存在");
                }
                if (userId.equals(fansId)) {
                    return StubServer.fail("不能关注自己");
                }
                if (!Store.follows(userId, fansId)) {
                    Store.Follow f = new Store.Follow();
                    f.userId = userId;
                    f.fansId = fansId;
                    Store.follows.add(f);
                }
                return StubServer.ok("关注成功");
            }
        });
        StubServer.route("fans/delete", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String userId = r.get("userId", ""), fansId = r.get("fansId", "");
                for (int i = Store.follows.size() - 1; i >= 0; i--) {
                    if (Store.follows.get(i).userId.equals(userId) && Store.follows.get(i).fansId.equals(fansId)) {
                        Store.follows.remove(i);
                    }
                }
                return StubServer.ok("已取消关注");
            }
        });
        StubServer.route("fans/selectByUserId", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                return StubServer.page(r, followRows(r.get("userId", ""), true));
            }
        });
        StubServer.route("fans/selectByFansId", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                return StubServer.page(r, followRows(r.get("fansId", ""), false));
            }
        });
        StubServer.route("fans/selectByUserIdList", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String userId = r.get("userId", "");
                JSONArray list = new JSONArray();
                for (Store.User u : Store.users) {
                    if (friends(userId, u.id)) {
                        list.put(new JSONObject().put("id", u.id).put("iconImg", u.iconImg).put("nickName", u.nickName));
                    }
                }
                return StubServer.ok("").put("list", list);
            }
        });
        StubServer.route("friends/applyFriends", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String userId = r.get("userId", ""), friendId = r.get("friendId", "");
                if (Store.userById(userId) == null || Store.userById(friendId) == null) {
                    return StubServer.fail("用户不存在");
                }
                if (userId.equals(friendId)) {
                    return StubServer.fail("不能添加自己为好友");
                }
                if (friends(userId, friendId)) {
                    return StubServer.fail("你们已经是好友了");
                }
                FriendRequest f = new FriendRequest();
                f.userId = userId;
                f.friendId = friendId;
                friendRequests.add(f);
                return StubServer.ok("好友申请已发送");
            }
        });
        StubServer.route("friends/addFriends", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String userId = r.get("userId", ""), friendId = r.get("friendId", ""), status = r.get("status", "");
                if (!status.equals("0") && !status.equals("2")) {
                    return StubServer.fail("参数错误");
                }
                for (FriendRequest f : friendRequests) {
                    if (f.userId.equals(friendId) && f.friendId.equals(userId) && f.status.equals("1")) {
                        f.status = status;
                    }
                }
                return StubServer.ok(status.equals("0") ? "已同意" : "已拒绝");
            }
        });
        StubServer.route("user/addBlack", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String userId = r.get("userId", ""), userId2 = r.get("userId2", "");
                if (Store.userById(userId) == null || Store.userById(userId2) == null) {
                    return StubServer.fail("用户不存在");
                }
                if (userId.equals(userId2)) {
                    return StubServer.fail("不能拉黑自己");
                }
                if (!blocked(userId, userId2)) {
                    Black b = new Black();
                    b.userId = userId;
                    b.userId2 = userId2;
                    blacks.add(b);
                }
                return StubServer.ok("已加入黑名单");
            }
        });
        StubServer.route("user/getBlackList", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String userId = r.get("userId", "");
                List<JSONObject> rows = new ArrayList<>();
                for (int i = blacks.size() - 1; i >= 0; i--) {
                    Store.User u = Store.userById(blacks.get(i).userId2);
                    if (blacks.get(i).userId.equals(userId) && u != null) {
                        rows.add(new JSONObject().put("id", u.id).put("nickName", u.nickName).put("iconImg", u.iconImg));
                    }
                }
                return StubServer.page(r, rows);
            }
        });
        StubServer.route("user/removeBlack", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String userId = r.get("userId", ""), userId2 = r.get("userId2", "");
                for (int i = blacks.size() - 1; i >= 0; i--) {
                    if (blacks.get(i).userId.equals(userId) && blacks.get(i).userId2.equals(userId2)) {
                        blacks.remove(i);
                    }
                }
                return StubServer.ok("已移出黑名单");
            }
        });
    }
}
