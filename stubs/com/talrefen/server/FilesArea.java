// Stands in for the app's backend, which can't be had: uploads, kept and served back by URL.
package com.talrefen.server;

import org.json.JSONObject;

import java.util.List;

public class FilesArea {

    public static void register() {
        StubServer.route("files/upload", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                List<StubServer.Upload> files = r.files("files");
                if (files.isEmpty()) {
                    return StubServer.fail("请选择图片");
                }
                StringBuilder urls = new StringBuilder();
                for (StubServer.Upload u : files) {
                    urls.append(urls.length() == 0 ? "" : ",").append(StubServer.saveFile(u));
                }
                return StubServer.ok("上传成功").put("data", urls.toString());
            }
        });
        StubServer.route("files/uploadVideo", new StubServer.Handler() {
            @Override
            public JSONObject handle(StubServer.Req r) throws Exception {
                List<StubServer.Upload> files = r.files("multipartFile");
                if (files.isEmpty()) {
                    return StubServer.fail("请选择视频");
                }
                return StubServer.ok("上传成功").put("data", StubServer.saveFile(files.get(0)));
            }
        });
    }
}
