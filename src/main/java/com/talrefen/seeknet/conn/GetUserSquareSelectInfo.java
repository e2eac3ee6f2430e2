/*
 * Parses a single post's detail page. It reads the paging counts, copies the post itself from obj
 * into Info's own fields, then reads one page of comments from data. Each comment holds all its
 * replies in list and only the first reply in lessList, and every reply records the index of its
 * comment. A false or missing success returns null, and a missing obj leaves the post fields at
 * Info's initial values.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.CommentItem;
import com.talrefen.seeknet.model.Icon;
import com.talrefen.seeknet.model.ReplyItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USERSQUARE_SELECTINFO)
public class GetUserSquareSelectInfo extends BaseAsyPost<GetUserSquareSelectInfo.Info> {

	public int pageNo;
	public String id;
	public String userId;

	public GetUserSquareSelectInfo(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject job) throws Exception {
		if (!job.optBoolean("success"))
			return null;
		Info info = new Info();
		info.current_page = job.optInt("pageNum");
		info.total = job.optInt("total");
		info.per_page = job.optInt("pageSize");
		// Ceiling division as in the list parsers: total 7 with pageSize 5 gives 6 / 5 + 1 = 2
		// pages.
		info.total_page = (info.total - 1) / info.per_page + 1;
		JSONObject obj = job.optJSONObject("obj");
		if (obj != null) {
			info.userId = obj.optString("userId");
			// isFriend starts as "1" in Info but becomes an empty string when obj exists without
			// the key.
			info.isFriend = obj.optString("isFriend");
			info.content = obj.optString("content");
			info.createTime = obj.optString("createTime");
			info.userNickName = obj.optString("userNickName");
			info.userIconImg = obj.optString("userIconImg");
			info.grade = obj.optInt("grade", 0);
			info.isGreat = obj.optInt("isGreat", 1);
			info.isReport = obj.optInt("isReport", 1);
			info.fansType = obj.optInt("fansType", 0);
			// The int num takes zanNum and the string zanNum takes num, matching the list parsers.
			info.num = obj.optInt("zanNum", 0);
			info.zanNum = obj.optString("num");
			info.cnum = obj.optString("cnum");
			info.video = obj.optString("video");
			if (!obj.optString("img").equals("")) {
				String[] imgs = obj.optString("img").split(",");
				if (imgs != null) {
					for (int j = 0; j < imgs.length; j++) {
						Icon icon = new Icon();
						icon.img = imgs[j];
						info.list.add(icon);
					}
				} else {
					Icon icon = new Icon();
					icon.img = obj.optString("img");
					info.list.add(icon);
				}
			}
		}
		JSONArray array = job.optJSONArray("data");
		if (array != null) {
			for (int i = 0, z = array.length(); i < z; i++) {
				JSONObject comment = array.optJSONObject(i);
				CommentItem item = new CommentItem();
				item.cid = comment.optString("cid");
				item.cname = comment.optString("cname");
				item.cimg = comment.optString("cimg");
				item.content = comment.optString("content");
				item.createtime = comment.optString("createtime");
				item.grade = comment.optInt("grade", 0);
				// indexPo, and each reply's topPosition below, hold i. That is the comment's
				// position within this page's data array, not across pages.
				item.indexPo = i;
				item.isOpen = false;
				JSONArray comments = comment.optJSONArray("comments");
				if (comments != null) {
					for (int j = 0, k = comments.length(); j < k; j++) {
						JSONObject reply = comments.optJSONObject(j);
						ReplyItem replyItem = new ReplyItem();
						replyItem.topPosition = i;
						replyItem.cid = reply.optString("cid");
						replyItem.cname = reply.optString("cname");
						replyItem.cimg = reply.optString("cimg");
						replyItem.aid = reply.optString("aid");
						replyItem.aname = reply.optString("aname");
						replyItem.aimg = reply.optString("aimg");
						replyItem.content = reply.optString("content");
						replyItem.createtime = reply.optString("createtime");
						// lessList gets only the first reply (j == 0), while list gets every
						// reply, so a comment with 3 replies has 1 and 3 entries. isOpen starts
						// false.
						if (j == 0) {
							item.lessList.add(replyItem);
						}
						item.list.add(replyItem);
					}
				}
				info.commentItemList.add(item);
			}
		}
		return info;
	}

	public class Info {
		public int current_page;
		public int per_page;
		public int total;
		public int total_page;

		public String userId;
		/**
		 * These initial values remain only when obj is missing; when obj is present, every post
		 * field below is overwritten by the opt calls.
		 */
		public String isFriend = "1";
		public String content;
		public String createTime;
		public String userNickName;
		public String userIconImg;
		public int grade= 0;
		public int isGreat;
		public int isReport= 1;
		public int num;
		public int fansType = 0;
		public String zanNum;
		public String cnum;
		public String video;
		public ArrayList<Icon> list = new ArrayList<Icon>();
		public List<CommentItem> commentItemList = new ArrayList<CommentItem>();
	}
}
