/*
 * Base for form POST requests: each subclass supplies an HttpInlet path from Conn and a parser,
 * and inherits Conn.SERVICE as its server.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyPost<T> extends AsyPostForm<T>
{
    public BaseAsyPost(AsyCallBack<T> asyCallBack)
    {
        super(asyCallBack);
    }
}
