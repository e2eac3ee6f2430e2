/*
 * Posts an id and parses the reply into a name, an image and a grade, plus a list of GradeItem
 * entries built from the obj array. A missing obj array leaves that list empty. A reply without
 * success yields null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.GradeItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.MENBER_SELECTALL)
public class GetMenberSelectAll extends BaseAsyPost<GetMenberSelectAll.Info> {
	public String id;

	public GetMenberSelectAll(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if (jsonObject.optBoolean("success")) {
			Info info = new Info();
			info.name = jsonObject.optString("name");
			info.img = jsonObject.optString("img");
			// A missing top-level grade stays 0.
			info.grade = jsonObject.optInt("grade",0);
			JSONArray jsonArray = jsonObject.optJSONArray("obj");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = jsonArray.optJSONObject(i);
					GradeItem gradeItem = new GradeItem();
					// Each entry's numeric grade is read from the title key, defaulting to 0,
					// while its text comes from content.
					gradeItem.grade = item.optInt("title",0);
					gradeItem.content = item.optString("content");
					info.list.add(gradeItem);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public String name;
		public String img;
		public int grade = 0;
		public List<GradeItem> list = new ArrayList<>();
	}
}
