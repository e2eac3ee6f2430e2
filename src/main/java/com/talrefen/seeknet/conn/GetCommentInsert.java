/*
 * Request for posting a comment: it sends content with squareId, aid and cid, and its parser, like
 * the delete request's, stores msg in TOAST and returns "" only on success.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 评论动态
 */
@HttpInlet(Conn.COMMENT_INSERT)
public class GetCommentInsert extends BaseAsyPost<Object>
{
    public String squareId;
    public String aid;
    public String cid;
    public String content;

    public GetCommentInsert(AsyCallBack<Object> back)
    {
        super(back);

    }

    @Override
    protected Object parser(JSONObject object) throws Exception
    {
        // TOAST is set before success is checked, so a failure message is kept too.
        TOAST = object.optString("msg");
        if(object.optBoolean("success"))
        {
            return "";
        }
        return null;
    }
}
