/*
 * Holds one user card's profile fields, with position stored as latitude and longitude strings and
 * gender as an int. Its list of strings starts empty.
 */
package com.talrefen.seeknet.model;

import java.util.ArrayList;
import java.util.List;

public class HomeItem {
    public String id;
    public String iconImg;
    public String age;
    public int gender;
    public String info;
    public String nickname;
    public int numberStatus;
    public String constellation;
    public String latitude;
    public String longitude;
    public String address;
    public int grade;
    public List<String> list = new ArrayList<>();
}
