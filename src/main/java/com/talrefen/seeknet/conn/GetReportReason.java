/*
 * Fetches report reasons with a GET and wraps each string of the data array in a ReportItem,
 * preselecting the last one. A reply without success yields null, and a missing array yields an
 * empty list.
 */
package com.talrefen.seeknet.conn;

import com.talrefen.seeknet.model.ReportItem;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.USERREPORT_REPORTREASON)
public class GetReportReason extends BaseAsyGet<GetReportReason.Info> {

	public GetReportReason(AsyCallBack<Info> back) {
		super(back);
	}

	@Override
	protected Info parser(JSONObject jsonObject) throws Exception {
		if (jsonObject.optBoolean("success")) {
			Info info = new Info();
			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					ReportItem item =new ReportItem();
					// data holds plain strings, not objects, so each reason is read by index.
					item.title = jsonArray.optString(i);
					// With four reasons, only index 3 is true.
					if(i == (jsonArray.length()-1)){
						item.isChooice = true;
					}else{
						item.isChooice = false;
					}
					info.list.add(item);
				}
			}
			return info;
		}
		return null;
	}

	public class Info {
		public List<ReportItem> list = new ArrayList<>();
	}
}
