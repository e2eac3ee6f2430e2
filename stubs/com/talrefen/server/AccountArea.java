// Stands in for the app's backend, which can't be had: SMS codes, registration, login and password reset.
package com.talrefen.server;

import com.hyphenate.chat.EMCloud;
import com.zcx.helper.util.UtilMD5;

import org.json.JSONObject;

import java.security.SecureRandom;

public class AccountArea {

    private static final SecureRandom random = new SecureRandom();

    public static void register() {
        StubServer.route("send/sms", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String tel = r.get("tel", ""), state = r.get("state", "");
                if (tel.length() == 0) {
                    return StubServer.fail("请输入手机号");
                }
                boolean known = Store.userByTel(tel) != null;
                if (state.equals("register") && known) {
                    return StubServer.fail("该手机号已注册");
                }
                if ((state.equals("login") || state.equals("forget")) && !known) {
                    return StubServer.fail("该手机号未注册");
                }
                StubServer.sendSms(tel, state);
                return StubServer.ok("验证码已发送");
            }
        });
        StubServer.route("user/register", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String tel = r.get("tel", "");
                if (Store.userByTel(tel) != null) {
                    return StubServer.fail("该手机号已注册");
                }
                String error = StubServer.checkSms(tel, "register", r.get("verification"));
                if (error != null) {
                    return StubServer.fail(error);
                }
                Store.registerVerified.add(tel);
                return StubServer.ok("验证成功");
            }
        });
        StubServer.route("user/setInfo", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                String tel = r.get("tel", ""), coverCode = r.get("coverCode", "");
                if (Store.userByTel(tel) != null) {
                    return StubServer.fail("该手机号已注册");
                }
                if (!Store.registerVerified.contains(tel)) {
                    return StubServer.fail("请先验证手机号");
                }
                if (r.get("pwd", "").length() == 0) {
                    return StubServer.fail("请输入密码");
                }
                if (coverCode.length() > 0 && Store.userByCode(coverCode) == null) {
                    return StubServer.fail("邀请码不存在");
                }
                Store.User u = new Store.User();
                u.id = Store.nextId();
                u.tel = tel;
                u.pwd = r.get("pwd");
                u.nickName = r.get("nickName", "");
                u.gender = r.getInt("gender", 1);
                u.birthday = r.get("birthday", "");
                u.coverCode = coverCode;
                u.iconImg = r.get("iconImg", "");
                u.latitude = r.get("latitude", "");
                u.longitude = r.get("longitude", "");
                u.address = r.get("address", "");
                do {
                    u.code = String.format("%06X", random.nextInt(0x1000000));
                } while (Store.userByCode(u.code) != null);
                Store.users.add(u);
                Store.registerVerified.remove(tel);
                EMCloud.setPassword(u.id, UtilMD5.MD5EncodeCount(u.pwd, "utf-8", 1));
                return StubServer.ok("注册成功").put("id", u.id);
            }
        });
        StubServer.route("user/login", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userByTel(r.get("tel", ""));
                if (u == null) {
                    return StubServer.fail("该手机号未注册");
                }
                if (r.get("verification") != null) {
                    String error = StubServer.checkSms(u.tel, "login", r.get("verification"));
                    if (error != null) {
                        return StubServer.fail(error);
                    }
                } else if (!u.pwd.equals(r.get("pwd"))) {
                    return StubServer.fail("密码错误");
                }
                return StubServer.ok("登录成功").put("data", u.id).put("nickName", u.nickName).put("iconImg", u.iconImg);
            }
        });
        StubServer.route("user/forget", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                Store.User u = Store.userByTel(r.get("tel", ""));
                if (u == null) {
                    return StubServer.fail("该手机号未注册");
                }
                if (r.get("pwd", "").length() == 0) {
                    return StubServer.fail("请输入新密码");
                }
                String error = StubServer.checkSms(u.tel, "forget", r.get("verification"));
                if (error != null) {
                    return StubServer.fail(error);
                }
                u.pwd = r.get("pwd");
                EMCloud.setPassword(u.id, UtilMD5.MD5EncodeCount(u.pwd, "utf-8", 1));
                return StubServer.ok("密码修改成功");
            }
        });
    }
}
