/*
 * Fetches one page of group members for groupId, optionally narrowed by nickName, using the pageNo
 * the caller sets. On success the parser fills an Info with paging numbers and one GroupPersonItem
 * for each element of data; on failure it returns null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.GroupPersonItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群信息
 */
@HttpInlet(Conn.GETCHATGROUPLIST)
public class GetChatGroupList extends BaseAsyPost<GetChatGroupList.Info>
{
    public String groupId;
    public int pageNo;
    public String nickName;

    public GetChatGroupList(AsyCallBack<Info> back)
    {
        super(back);

    }

    @Override
    protected Info parser(JSONObject object) throws Exception
    {
        if(object.optBoolean("success"))
        {
            Info info = new Info();
            // Paging values come from pageNum, total and pageSize; optInt yields 0 for any that
            // are missing.
            info.current_page = object.optInt("pageNum");
            info.total= object.optInt("total");
            info.per_page= object.optInt("pageSize");
            // Ceiling division: for total 25 and per_page 10 this gives 24/10+1 = 3. For total 0
            // it gives -1/10+1 = 1, because Java division truncates toward zero. per_page must be
            // non-zero, or the integer division throws.
            info.total_page = (info.total - 1) / info.per_page + 1;

            JSONArray array= object.optJSONArray("data");
            // A missing data array still returns an Info, with an empty list.
            if(array!=null)
            {
                for(int i=0;i<array.length();i++)
                {
                    JSONObject json = array.optJSONObject(i);

                    GroupPersonItem item = new GroupPersonItem();
                    item.id = json.optString("id");
                    item.nickname = json.optString("nickName");
                    item.avatar = json.optString("iconImg");
                    // identity defaults to 1 and grade to 0 when absent, so absent values are
                    // distinguishable from zero only for identity.
                    item.identity = json.optInt("identity",1);
                    item.grade = json.optInt("grade",0);
                    info.list.add(item);

                }
            }

            return info;
        }
        return null;
    }

    public class Info
    {
        public List<GroupPersonItem> list = new ArrayList();
        public int current_page;
        public int total;
        public int per_page;
        public int total_page;
    }
}
