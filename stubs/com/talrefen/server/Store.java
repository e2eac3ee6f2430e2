// Stands in for the app's backend, which can't be had: the server stand-in's in-memory store.
package com.talrefen.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class User {
        public String id;
        public String tel;
        public String pwd;
        public String payPwd;
        public String nickName = "";
        public String iconImg = "";
        public int gender = 1;
        public String birthday = "";
        public String height = "0";
        public String signature = "";
        public String address = "";
        public String latitude = "";
        public String longitude = "";
        public String coverCode = "";
        public String code;
        public int grade;
        public int numberStatus = 1;
        public String realName;
        public String idNumber;
        public String wxOpenId;
        public String alipayUserId;
        public BigDecimal money = BigDecimal.ZERO;
        public int tubi;
        public int status;
        public String frozenReason = "";
        public long createTime = System.currentTimeMillis();
    }

    public static class SmsCode {
        public String tel;
        public String state;
        public String code;
        public long expiry;
    }

    public static class Follow {
        public String userId;
        public String fansId;
        public long createTime = System.currentTimeMillis();
    }

    public static final List<User> users = new ArrayList<>();
    public static final List<Follow> follows = new ArrayList<>();
    public static final Map<String, SmsCode> smsCodes = new HashMap<>();
    public static final Map<String, SmsCode> lastSms = new HashMap<>();
    public static final Set<String> registerVerified = new HashSet<>();
    private static int lastId = 10000;

    public static synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public static User userById(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public static User userByTel(String tel) {
        for (User u : users) {
            if (u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    public static User userByCode(String code) {
        for (User u : users) {
            if (u.code.equals(code)) {
                return u;
            }
        }
        return null;
    }

    public static boolean follows(String userId, String fansId) {
        for (Follow f : follows) {
            if (f.userId.equals(userId) && f.fansId.equals(fansId)) {
                return true;
            }
        }
        return false;
    }
}
