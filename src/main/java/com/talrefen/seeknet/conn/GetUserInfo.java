/*
 * Reads the obj object of a successful reply into an Info describing one user: profile strings,
 * counters, fansType, status and frozenReason. It also reads the dbMakePicture array into two
 * lists in the same order: Icon entries with id and img, and AlbumItem entries with img and their
 * position. The request carries userId and friendId. A reply whose success flag is false or
 * missing returns null, and a missing obj returns an Info holding only its field initialisers.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.AlbumItem;
import com.talrefen.seeknet.model.Icon;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.GETUSERINFO)
public class GetUserInfo extends BaseAsyPost<GetUserInfo.Info> {

    public String userId;
    public String friendId;

    public GetUserInfo(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();
            // From here o is the nested user object, and every later read, including frozenReason
            // after the picture loop, comes from it.
            o = o.optJSONObject("obj");
            if (o != null) {
                info.img = o.optString("iconImg");
                info.nickname = o.optString("nickName");
                // gender and numberStatus fall back to 1 when absent, while grade and the counters
                // fall back to 0.
                info.gender = o.optInt("gender", 1);
                info.numberStatus = o.optInt("numberStatus", 1);
                info.signature = o.optString("signature");
                info.birthday = o.optString("birthday");
                info.tel = o.optString("tel");
                info.constellation = o.optString("constellation");
                info.grade = o.optInt("grade", 0);
                info.age = o.optString("age");
                info.height = o.optString("height");

                info.fansNumber = o.optInt("fansNumber", 0);
                info.followNumber = o.optInt("followNumber", 0);
                info.squareNumber = o.optInt("squareNumber", 0);
                info.newsNumber = o.optInt("newsNumber", 0);
                info.exist = o.optString("exist");
                info.address = o.optString("address");
                info.fansType = o.optInt("fansType", 0);
                info.status = o.optInt("status", 0);

                // Each picture feeds both iconList and albumItems, so the two lists always have
                // the same length and order.
                JSONArray array = o.optJSONArray("dbMakePicture");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // A separate variable keeps o on the user object, which the frozenReason
                        // read after the loop still needs.
                        JSONObject picture = array.optJSONObject(i);
                        Icon icon = new Icon();
                        icon.img = picture.optString("img");
                        icon.id = picture.optString("id");
                        info.iconList.add(icon);

                        AlbumItem item = new AlbumItem();
                        item.iconImg = picture.optString("img");
                        // indexPo records the picture's position in dbMakePicture, for example 0,
                        // 1, 2 for three pictures.
                        item.indexPo = i;
                        info.albumItems.add(item);
                    }
                }

                // The explicit "" default matches the field initialiser, so frozenReason is never
                // null once obj is present.
                info.frozenReason = o.optString("frozenReason", "");
            }

            return info;
        }

        return null;
    }

    public class Info {
        public String img;
        public String nickname;
        public int grade;
        public String age;
        public int gender;
        public int numberStatus;
        public String signature;
        public String height;
        public String birthday;
        public String tel;
        public String constellation;
        public String address;
        public String exist;
        public int status = 0;
        public String frozenReason = "";

        public int fansNumber = 0;
        public int followNumber = 0;
        public int squareNumber = 0;
        public int newsNumber = 0;

        public int fansType = 0;

        public List<Icon> iconList = new ArrayList<>();
        public List<AlbumItem> albumItems = new ArrayList<>();

    }

}
