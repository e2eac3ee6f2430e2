/*
 * Seven strings whose names line up with the values WXPayUtils.WXPayBuilder puts into a PayReq.
 */
package com.talrefen.seeknet.model;

public class WeiXinInfo {
    public String appid;
    public String prepayid;
    public String partnerid;
    public String packages;
    public String noncestr;
    public String timeStamp;
    public String sign;
}
