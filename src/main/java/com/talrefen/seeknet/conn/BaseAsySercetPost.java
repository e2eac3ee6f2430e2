/*
 * Base for form POST requests whose constructor installs an RSA helper for both the request and
 * the response side, so subclasses such as GetBalancePay add only an HttpInlet path, their fields
 * and a parser.
 */
package com.talrefen.seeknet.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpSecret;
import com.zcx.helper.http.note.HttpServer;
import com.zcx.helper.secret.SecretRSA;

/**
 * 请求与响应均经 RSA 加解密
 */
@HttpSecret(key = "param")
@HttpServer(Conn.SERVICE)
public class BaseAsySercetPost<T> extends AsyPostForm<T>
{
    public BaseAsySercetPost(AsyCallBack<T> asyCallBack)
    {
        super(asyCallBack);
        // The chained assignment stores the same SecretRSA object in both fields; it is built from
        // two key files named by path, a public key and a PKCS#8 private key.
        SECRET_REQUEST = SECRET_RESPONSE = new SecretRSA("rsa_public_key.pem","pkcs8_rsa_private_key.pem");
    }
}
