// Stands in for the app's backend, which can't be had: chat group members (read from the chat cloud) and group reports.
package com.talrefen.server;

import com.hyphenate.chat.EMCloud;
import com.hyphenate.chat.EMGroup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GroupArea {

    public static class GroupReport {
        public String userId;
        public String groupId;
        public String groupUserId;
        public String content;
        public String img;
        public long createTime = System.currentTimeMillis();
    }

    public static final List<GroupReport> groupReports = new ArrayList<>();

    private static JSONObject member(String id, int identity) throws Exception {
        Store.User u = Store.userById(id);
        return new JSONObject().put("id", id).put("nickName", u == null ? id : u.nickName).put("iconImg", u == null ? "" : u.iconImg)
                .put("identity", identity).put("grade", u == null ? 0 : UserArea.grade(u));
    }

    public static void register() {
        StubServer.route("user/getChatgroupList", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                EMGroup g = EMCloud.group(r.get("groupId", ""));
                if (g == null) {
                    return StubServer.fail("群组不存在");
                }
                List<JSONObject> rows = new ArrayList<>();
                rows.add(member(g.getOwner(), 0));
                for (String id : g.getMembers()) {
                    rows.add(member(id, 1));
                }
                String name = r.get("nickName", "");
                for (int i = rows.size() - 1; i >= 0; i--) {
                    if (!rows.get(i).getString("nickName").contains(name)) {
                        rows.remove(i);
                    }
                }
                return StubServer.page(r, rows);
            }
        });
        StubServer.route("groupReport/insert", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                if (EMCloud.group(r.get("groupId", "")) == null) {
                    return StubServer.fail("群组不存在");
                }
                if (r.get("content", "").trim().length() == 0) {
                    return StubServer.fail("请选择投诉原因");
                }
                GroupReport g = new GroupReport();
                g.userId = r.get("userId", "");
                g.groupId = r.get("groupId");
                g.groupUserId = r.get("groupUserId", "");
                g.content = r.get("content");
                g.img = r.get("img", "");
                groupReports.add(g);
                return StubServer.ok("投诉成功");
            }
        });
    }
}
