/*
 * Form POST carrying one file in multipartFile. msg is stored in TOAST, and on success the data
 * string is returned inside an Info; on failure the result is null.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

/**
 * 视频图片上传
 */
@HttpInlet(Conn.FILES_UPLOADVIDEO)
public class GetFilesUploadVideo extends BaseAsyPost<GetFilesUploadVideo.Info>
{
    /**
     * Single file for the request. Unlike GetFilesUpload, the parser does not split the returned
     * data.
     */
    public File multipartFile;

    public GetFilesUploadVideo(AsyCallBack<Info> back)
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

            return info;
        }
        return null;
    }

    public class Info
    {
        public String data;
    }
}
