/*
 * Base for GET requests: each subclass adds an HttpInlet path from Conn and a parser, and inherits
 * Conn.SERVICE as its server.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyGet<T> extends AsyGet<T>
{
    public BaseAsyGet(AsyCallBack<T> asyCallBack)
    {
        super(asyCallBack);
    }
}
