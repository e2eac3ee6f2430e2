/*
 * Holds the string constants the HTTP layer binds to. SERVICE is the server named by the
 * HttpServer annotation on the three base request classes, and each endpoint path below is named
 * by a request class's HttpInlet annotation, for example Conn.ADDFRIENDS on GetAddFriends. The
 * three .html names and the boolean SUCCESS sit beside the paths. As interface fields they are
 * implicitly public static final compile-time constants, which is what lets them appear as
 * annotation arguments. Changing a value here changes every class that refers to it at once, so a
 * renamed server path needs only one edit.
 */
package com.talrefen.seeknet.conn;

/**
 * Declares no methods and is used only as a constant holder, with members read as Conn.NAME.
 */
public interface Conn
{
    /**
     * Shared server base for BaseAsyGet, BaseAsyPost and BaseAsySercetPost. It ends with a slash
     * while the endpoint paths below start without one, so the two fit together end to end; keep
     * that pairing if either side is edited.
     */
    String SERVICE = "http://203.0.113.1:8081/Tantujiaoyou/";
    /**
     * Static HTML page names rather than endpoint paths: each carries a .html suffix and has no
     * directory part, unlike the slash-separated endpoint constants further down.
     */
    String CHONGZHIXIEYI = "chongzhixieyi.html";
    String FUWUXIEYI = "fuwuxieyi.html";
    /**
     * The value's file name does not follow the constant's name, unlike the two lines above, so
     * search by the value, not the constant name, when the page file is renamed.
     */
    String YINSIZHENGCE = "xieyi.html";
    /**
     * 实名
     */
    String USER_REALNAME = "user/realName";
    /**
     * 地址
     */
    String USER_UPDATEADDRESS = "user/updateAddress";
    /**
     * openId
     */
    String USER_UPDATEOPENID = "user/updateOpenId";
    /**
     * 修改照片
     */
    String USER_UPDATEIMG = "makePicture/updateImg";
    /**
     * 推荐给好友
     */
    String USER_SELECTRECOMMENDATION = "user/selectRecommendation";
    /**
     * 提币/兑换
     */
    String USER_TRANSFER2 = "user/transfer2";
    /**
     * 资产兑换
     */
    String BALANCE_EXCHANGE = "balance/exchange";
    /**
     * 资产-支付宝充值
     */
    String ALIPAY_RECHARGEALIAPY = "alipay/rechargeAliapy";
    /**
     * 支付宝第三方登录
     */
    String ALIPAY_GETAUTHCODE = "alipay/getAuthCode";
    /**
     * 资产-微信充值
     */
    String WEIXIN_RECHARGE = "weixin/recharge";
    /**
     * 资产-提币
     */
    String USER_TRANSFER = "user/transfer";
    /**
     * 查询二维码
     */
    String USER_SELECTQRCODE = "user/selectQRcode";
    /**
     * 好友动态
     */
    String COMMENT_SELECTNEWS = "comment/selectNews";
    /**
     * 未读评论变成已读
     */
    String COMMENT_UPDATENEWS = "comment/updateNews";
    /**
     * 评论动态
     */
    String COMMENT_INSERT = "comment/insert";
    /**
     * 清除所有动态通知
     */
    String COMMENT_DELETENEWSALL = "comment/deleteNewsAll";
    /**
     * 用户举报原因
     */
    String USERREPORT_REPORTREASON = "userReport/reportReason";
    /**
     * 用户举报
     */
    String USERREPORT_INSERT = "userReport/insert";
    /**
     * 帮助与反馈
     */
    String FEEDBACK_INSERT = "feedback/insert";
    /**
     * 资产支付
     */
    String BALANCE_BALANCEPAY = "balance/balancePay";
    /**
     * 资产-转让
     */
    String BALANCE_TUBIPAY = "balance/tubiPay";
    /**
     * 检查版本
     */
    String GETVERSION = "version/selectVersion";
    /**
     * 接当前权限后的置顶好友
     */
    String MAKINGFRIENDS = "makingFriends/selectAll";
    /**
     * 添加好友
     */
    String ADDFRIENDS = "friends/addFriends";
    /**
     * 申请添加好友
     */
    String APPLYFRIENDS = "friends/applyFriends";
    /**
     * 群成员
     */
    String MENBER_SELECTALL = "menber/selectAll";
    /**
     * 礼物排行
     */
    String SHARE_SELECT = "share/select";
    /**
     * 转账记录
     */
    String RECHARGE_SELECTALL = "recharge/selectAll";
    /**
     * 删除好友
     */
    String FRIENDS_DELETEFRIENDS = "friends/deleteFriends";
    /**
     * 移除黑名单
     */
    String USER_REMOVEBLACK = "user/removeBlack";
    /**
     * 获取好友列表
     */
    String SELECTFRIENDS = "fans/selectByUserIdList";
    /**
     * 添加黑名单
     */
    String USER_ADDBLACK = "user/addBlack";
    /**
     * 黑名单列表
     */
    String USER_GETBLACKLIST = "user/getBlackList";
    /**
     * 视频上传规则
     */
    String FILES_VIDEORULE = "files/videoRule";
    /**
     * 视频图片上传
     */
    String FILES_UPLOADVIDEO = "files/uploadVideo";
    /**
     * 文件上传
     */
    String FILES_UPLOAD = "files/upload";
    /**
     * 删除
     */
    String FANS_DELETE = "fans/delete";
    /**
     * 更新关注
     */
    String FANS_UPDATE = "fans/update";
    /**
     * 根据userId查找关注
     */
    String FANS_SELECTBYUSERID = "fans/selectByUserId";
    /**
     * 根据fansId查找
     */
    String FANS_SELECTBYFANSID = "fans/selectByFansId";
    /**
     * 关注
     */
    String FANS_INSERT = "fans/insert";
    /**
     * 根据ID删除
     */
    String MAKEPICTURE_DELETE = "makePicture/delete";
    /**
     * 详情获取图片
     */
    String USER_SELECTIMG = "makePicture/selectImg";
    /**
     * 添加照片
     */
    String MAKEPICTURE_INSERT = "makePicture/insert";
    /**
     * 订单
     */
    String ORDER_INSERT = "order/insert";
    /**
     * 礼物
     */
    String GIFT_SELECTLIST = "gift/selectList";
    /**
     * 礼物（未登录礼物订单下单
     */
    String ORDERGIFT_INSERT = "orderGift/insert";
    /**
     * 获取支付配置
     */
    String SELECTBYPAYPWD = "user/selectByPayPwd";
    /**
     * 修改支付密码
     */
    String UPDATEPAYPWD = "user/updatePayPwd";
    /**
     * 设置支付密码
     */
    String SETPAYMENT = "user/setPayment";
    /**
     * 获取友币一句话
     */
    String USER_SELECTTUBI = "user/selectTubi";
    /**
     * 根据友币查询个人信息
     */
    String USER_SELECTBYCOVERCODE = "user/selectByCoverCode";
    /**
     * 客服消息
     */
    String CUSTOMERMESSAGE_SELECTALL = "customerMessage/selectAll";
    /**
     * 获取个人信息
     */
    String GETUSERINFO = "user/selectUserInfo";
    /**
     * 微信注册
     */
    String REGISTER = "user/register";
    /**
     * 个人动态
     */
    String USERSQUARE_SELECTALLBYUSERID = "userSquare/selectAllByUserId";
    /**
     * 动态定点查询
     */
    String USERSQUARE_SELECTINFO = "userSquare/selectInfo";
    /**
     * 修改个人信息
     */
    String UPDATEUSERINFO = "user/update";
    /**
     * 删除动态
     */
    String USERSQUARE_DELETE = "userSquare/delete";
    /**
     * 动态点赞
     */
    String USERSQUARE_GREAT = "userSquare/great";
    /**
     * 动态列表
     */
    String USERSQUARE_SELECTALL = "userSquare/selectAll";
    /**
     * 个人中心用户数据
     */
    String USER_SELECTTUBIANDBALANCE = "user/selectTubiAndBalance";
    /**
     * 获取查询成员
     */
    String SELECTLISTBUUSERID = "user/selectListBuUserId";
    /**
     * 群信息
     */
    String GETCHATGROUPLIST = "user/getChatgroupList";
    /**
     * 发布动态
     */
    String USERSQUARE_INSERT = "userSquare/insert";
    /**
     * 找回密码
     */
    String FORGET = "user/forget";
    /**
     * 获取验证码
     */
    String SENDSMS = "user/sendSms";
    /**
     * 搜索手机号
     */
    String USER_SEARCHTEL = "user/searchTel";
    /**
     * 拉群举报
     */
    String GROUPREPORT_INSERT = "groupReport/insert";

    /**
     * SUCCESS
     */
    boolean SUCCESS = true;

    /**
     * 发短信
     */
    String SEND_SMS = "send/sms";
    /**
     * 登录
     */
    String LOGIN = "user/login";
    /**
     * 微信验证码注册
     */
    String SEND_SMSBYUSERID = "send/smsByUserId";

    /**
     * 余额
     */
    String USER_SELECTBALANCE = "user/selectBalance";

    /**
     * 友币余额
     */
    String USER_SELECTCODE = "user/selectCode";

    /**
     * userId查用户
     */
    String USER_SELECTBYUSERID = "user/selectByUserId";

    /**
     * 用户列表
     */
    String USER_SELECTALL = "user/selectAll";

    /**
     * 设置账号
     */
    String USER_SETINFO = "user/setInfo";

}
