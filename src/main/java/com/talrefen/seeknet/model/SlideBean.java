/*
 * Holds one card's profile data in private fields written through setters. Only img, nickname, age
 * and info also have getters; id, gender, realName, realPicture and lastTime have setters only.
 */
package com.talrefen.seeknet.model;

import java.util.ArrayList;
import java.util.List;

public class SlideBean {
    private String id;
    private String img;
    private String nickname;
    private String age;
    private int gender;
    private int realName;
    private int realPicture;
    private String info;
    private String lastTime;
    /**
     * Public and created empty with the object, so callers can add to it without a null check.
     */
    public List<String> list = new ArrayList<>();

    public void setId(String id) { this.id = id; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public void setGender(int gender) { this.gender = gender; }
    public void setRealName(int realName) { this.realName = realName; }
    public void setRealPicture(int realPicture) { this.realPicture = realPicture; }
    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
    public void setLastTime(String lastTime) { this.lastTime = lastTime; }
}
