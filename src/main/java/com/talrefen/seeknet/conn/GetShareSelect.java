/*
 * Reads the obj object of a successful reply into an Info holding title, des, url and content; the
 * request carries id and userId.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.SHARE_SELECT)
public class GetShareSelect extends BaseAsyPost<GetShareSelect.Info> {

    public String id;
    public String userId;

    public GetShareSelect(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        if (o.optBoolean("success")) {
            Info info = new Info();

            // If obj is absent the Info is still returned, but its four strings keep their default
            // null rather than the empty strings optString would give.
            o = o.optJSONObject("obj");
            if (o != null) {
                info.title = o.optString("title");
                info.des = o.optString("des");
                info.url = o.optString("url");
                info.content = o.optString("content");
            }

            return info;
        }
        return null;
    }

    public class Info {
        public String title;
        public String des;
        public String url;
        public String content;
    }

}
