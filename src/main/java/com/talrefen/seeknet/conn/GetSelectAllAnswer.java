/*
 * Fetches customer-service questions with a GET and builds an Info with a top-level img and one
 * KeFuQuestionItem per data entry. Each entry holds the id, question and answer strings. A reply
 * without success yields null.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.KeFuItem;
import com.talrefen.seeknet.model.KeFuQuestionItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.CUSTOMERMESSAGE_SELECTALL)
public class GetSelectAllAnswer extends BaseAsyGet<GetSelectAllAnswer.Info> {

	public String userId;

	public GetSelectAllAnswer(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if (jsonObject.optBoolean("success")) {
			Info info = new Info();
			// img sits at the top level beside data and becomes an empty string when absent.
			info.img = jsonObject.optString("img");
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if(jsonArray != null){
				for (int i=0;i<jsonArray.length();i++){
					JSONObject item = jsonArray.optJSONObject(i);
					KeFuQuestionItem keFuQuestionItem = new KeFuQuestionItem();
					keFuQuestionItem.id = item.optString("id");
					keFuQuestionItem.question = item.optString("question");
					keFuQuestionItem.answer = item.optString("answer");
					// Parsed entries go into itemList; this parser leaves the KeFuItem list empty.
					info.itemList.add(keFuQuestionItem);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public String img;
		public List<KeFuItem> list = new ArrayList<>();
		public List<KeFuQuestionItem> itemList = new ArrayList<>();
	}
}
