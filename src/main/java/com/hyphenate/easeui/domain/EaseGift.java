package com.hyphenate.easeui.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class EaseGift implements Parcelable {
    private String id;
    private String name;
    private String img;
    private String price;
    private String gif;
    private String chooice;

    public EaseGift() {
    }

    protected EaseGift(Parcel in) {
        id = in.readString();
        name = in.readString();
        img = in.readString();
        price = in.readString();
        gif = in.readString();
        chooice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(img);
        dest.writeString(price);
        dest.writeString(gif);
        dest.writeString(chooice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EaseGift> CREATOR = new Creator<EaseGift>() {
        @Override
        public EaseGift createFromParcel(Parcel in) {
            return new EaseGift(in);
        }

        @Override
        public EaseGift[] newArray(int size) {
            return new EaseGift[size];
        }
    };

    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public void setGif(String gif) { this.gif = gif; }
    public String getChooice() { return chooice; }
    public void setChooice(String chooice) { this.chooice = chooice; }
}
