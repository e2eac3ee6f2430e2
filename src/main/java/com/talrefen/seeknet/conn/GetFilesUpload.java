/*
 * Form POST carrying a list of files. On success the parser keeps the raw data string and also
 * splits it on commas into Info.list, one entry for each returned name; otherwise it returns null.
 * TOAST always receives msg first.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 文件上传
 */
@HttpInlet(Conn.FILES_UPLOAD)
public class GetFilesUpload extends BaseAsyPost<GetFilesUpload.Info>
{
    /**
     * Caller-set list of local files for the request.
     */
    public List<File> files;

    public GetFilesUpload(AsyCallBack<Info> back)
    {
        super(back);

    }

    @Override
    protected Info parser(JSONObject object) throws Exception
    {
        TOAST = object.optString("msg");
        if(object.optBoolean("success"))
        {
            Info info = new Info();
            info.data = object.optString("data");

            // For "x.png,y.png" the list gets two entries. An empty data string splits to a
            // one-element array holding an empty string, so the list is never empty after a
            // successful parse.
            String[] split = object.optString("data").split(",");
            if(split!=null)
            {
                for(int i=0;i<split.length;i++)
                {
                    info.list.add(split[i]);
                }
            }
            else
            {
                info.list.add(object.optString("data"));
            }

            return info;
        }
        return null;
    }

    public class Info
    {
        /**
         * Holds the split pieces of data in order; data keeps the unsplit string.
         */
        public List<String> list = new ArrayList();
        public String data;
    }
}
