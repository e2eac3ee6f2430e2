// Stands in for the app's backend, which can't be had: invitations and their QR code, share texts, member levels,
// the customer-service answers and feedback.
package com.talrefen.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class MiscArea {

    public static final String SHARE_TITLE = "邀请你一起来交友";
    public static final String SHARE_DES = "看看附近的人，逛逛动态广场，找到聊得来的朋友";
    public static final String SHARE_CONTENT = "我的邀请码：%s，注册时填写即可成为我邀请的好友";
    public static final String INVITE_WORD = "复制这段口令，打开App注册时填写邀请码：%s";
    public static final String INVITE_RULE = "<p>1. 把邀请码、口令或二维码分享给好友；</p><p>2. 好友注册时填写您的邀请码，即成为您邀请的好友；</p>"
            + "<p>3. 邀请成功的好友显示在好友列表中。</p>";
    public static final String INVITE_MONEY = "0.00";
    public static final String KEFU_IMG = "";
    public static final String[][] FAQ = {
            {"如何修改个人资料？", "在“我的”页面点击头像，即可修改头像、昵称、性别、生日、身高和交友宣言。"},
            {"如何进行实名认证？", "在“我的”页面进入实名认证，填写真实姓名和身份证号提交即可。"},
            {"如何邀请好友？", "进入我的邀请码，复制邀请码或分享二维码给好友，好友注册时填写您的邀请码即可。"},
            {"如何移除黑名单？", "在设置中进入黑名单，点击移除即可。"},
            {"如何设置支付密码？", "在设置中进入支付密码，通过短信验证码设置即可。"}};

    public static class Feedback {
        public String tel;
        public String content;
        public long createTime = System.currentTimeMillis();
    }

    public static final List<Feedback> feedbacks = new ArrayList<>();
    private static final Map<String, String> qrCodes = new HashMap<>();

    public static String shareUrl(Store.User u) {
        return "http://127.0.0.1:" + StubServer.port() + "/share?code=" + (u == null ? "" : u.code);
    }

    private static String qrCode(Store.User u) throws Exception {
        if (!qrCodes.containsKey(u.id)) {
            BitMatrix m = new QRCodeWriter().encode(shareUrl(u), BarcodeFormat.QR_CODE, 400, 400);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            StubServer.Upload f = new StubServer.Upload();
            f.fileName = "qr.png";
            f.contentType = "image/png";
            f.data = out.toByteArray();
            qrCodes.put(u.id, StubServer.saveFile(f));
        }
        return qrCodes.get(u.id);
    }

    private static List<Store.User> invited(Store.User u) {
        List<Store.User> l = new ArrayList<>();
        for (int i = Store.users.size() - 1; i >= 0; i--) {
            if (Store.users.get(i).coverCode.equals(u.code)) {
                l.add(Store.users.get(i));
            }
        }
        return l;
    }

    public static void register() {
        StubServer.route("user/selectCode", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                JSONArray list = new JSONArray();
                for (Store.User f : invited(u)) {
                    list.put(new JSONObject().put("iconImg", f.iconImg));
                }
                return StubServer.ok("").put("code", u.code).put("data", String.format(INVITE_WORD, u.code)).put("rule", INVITE_RULE)
                        .put("num", list.length()).put("money", INVITE_MONEY).put("list", list).put("status", 1).put("statusData", "");
            }
        });
        StubServer.route("user/selectQRcode", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                return StubServer.ok("").put("money", INVITE_MONEY).put("code", qrCode(u)).put("data", INVITE_RULE);
            }
        });
        StubServer.route("user/selectByCoverCode", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                List<JSONObject> rows = new ArrayList<>();
                for (Store.User f : invited(u)) {
                    rows.add(new JSONObject().put("iconImg", f.iconImg).put("nickName", f.nickName).put("ticheng", INVITE_MONEY));
                }
                return StubServer.page(r, rows).put("money", INVITE_MONEY);
            }
        });
        StubServer.route("share/select", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("userId", ""));
                return StubServer.ok("").put("obj", new JSONObject().put("title", SHARE_TITLE).put("des", SHARE_DES)
                        .put("url", shareUrl(u)).put("content", String.format(SHARE_CONTENT, u == null ? "" : u.code)));
            }
        });
        StubServer.route("menber/selectAll", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userById(r.get("id", ""));
                if (u == null) {
                    return StubServer.fail("用户不存在");
                }
                JSONArray levels = new JSONArray();
                for (int i = 1; i <= 11; i++) {
                    levels.put(new JSONObject().put("title", i).put("content", "Lv" + i + "会员：资料卡、首页卡片、广场和评论中显示Lv" + i + "等级标识"));
                }
                return StubServer.ok("").put("name", u.nickName).put("img", u.iconImg).put("grade", UserArea.grade(u)).put("obj", levels);
            }
        });
        StubServer.route("customerMessage/selectAll", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                JSONArray data = new JSONArray();
                for (int i = 0; i < FAQ.length; i++) {
                    data.put(new JSONObject().put("id", String.valueOf(i + 1)).put("question", FAQ[i][0]).put("answer", FAQ[i][1]));
                }
                return StubServer.ok("").put("img", KEFU_IMG).put("data", data);
            }
        });
        StubServer.route("feedback/insert", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                if (r.get("content", "").trim().length() == 0) {
                    return StubServer.fail("请输入反馈内容");
                }
                if (r.get("tel", "").length() == 0) {
                    return StubServer.fail("请输入手机号");
                }
                Feedback f = new Feedback();
                f.tel = r.get("tel");
                f.content = r.get("content");
                feedbacks.add(f);
                return StubServer.ok("提交成功，感谢您的反馈");
            }
        });
    }
}
