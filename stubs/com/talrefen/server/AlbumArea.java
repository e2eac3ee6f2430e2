// Stands in for the app's backend, which can't be had: the users' album pictures and the video rule.
package com.talrefen.server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AlbumArea {

    public static final String VIDEO_RULE = "每条动态可发布一段视频，建议时长不超过15秒";
    public static final int VIDEO_SECONDS = 15;

    public static class Picture {
        public String id;
        public String userId;
        public String img;
    }

    public static final List<Picture> pictures = new ArrayList<>();

    public static void register() {
        StubServer.route("makePicture/selectImg", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                List<JSONObject> rows = new ArrayList<>();
                for (Picture p : pictures) {
                    if (p.userId.equals(r.get("userId", ""))) {
                        rows.add(new JSONObject().put("id", p.id).put("img", p.img));
                    }
                }
                return StubServer.page(r, rows);
            }
        });
        StubServer.route("makePicture/insert", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                if (Store.userById(r.get("userId", "")) == null) {
                    return StubServer.fail("用户不存在");
                }
                if (r.get("img", "").length() == 0) {
                    return StubServer.fail("请选择图片");
                }
                for (String img : r.get("img").split(",")) {
                    Picture p = new Picture();
                    p.id = Store.nextId();
                    p.userId = r.get("userId");
                    p.img = img;
                    pictures.add(p);
                }
                return StubServer.ok("上传成功");
            }
        });
        StubServer.route("makePicture/delete", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                for (Picture p : pictures) {
                    if (p.id.equals(r.get("id")) && p.userId.equals(r.get("userId"))) {
                        pictures.remove(p);
                        return StubServer.ok("删除成功");
                    }
                }
                return StubServer.fail("图片不存在");
            }
        });
        StubServer.route("files/videoRule", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                return StubServer.ok("").put("rule", VIDEO_RULE).put("data", VIDEO_SECONDS);
            }
        });
    }
}
