/*
 * Fetches a list of profiles with a GET and builds one SlideBean for each element of the data
 * array. Each SlideBean gets its image URLs, a cover image, and its profile fields with defaults.
 * A reply without success yields null, and a missing data array yields an Info with an empty list.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.SlideBean;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.MAKINGFRIENDS)
public class GetMakingFriends extends BaseAsyGet<GetMakingFriends.Info> {

	public GetMakingFriends(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if (jsonObject.optBoolean("success")) {
			Info info = new Info();
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					SlideBean slideBean = new SlideBean();
					slideBean.setId(item.optString("id"));
					// img holds comma-separated URLs, and trim removes only the outer whitespace.
					// So "a.jpg,b.jpg" adds two entries, while " a.jpg, b.jpg" keeps " b.jpg" with
					// its inner space.
					String[] imgs = item.optString("img").trim().split(",");
					if(imgs!=null){
						for (int j = 0; j < imgs.length; j++) {
							slideBean.list.add(imgs[j]);
						}
					}else{
						String img = item.optString("img");
						slideBean.list.add(img);
					}
					// The first URL becomes the cover. For an absent img, split returns one empty
					// string, so the cover is "".
					if(slideBean.list.size()>0){
						slideBean.setImg(slideBean.list.get(0));
					}
					slideBean.setNickname(item.optString("nickname"));
					slideBean.setAge(item.optString("age"));
					// A missing gender defaults to 1, and missing realName and realPicture flags
					// default to 0.
					slideBean.setGender(item.optInt("gender",1));
					slideBean.setRealName(item.optInt("realName",0));
					slideBean.setRealPicture(item.optInt("realPicture",0));
					slideBean.setInfo(item.optString("info"));
					slideBean.setLastTime(item.optString("lastTime"));
					info.list.add(slideBean);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public List<SlideBean> list = new ArrayList<>();
	}
}
