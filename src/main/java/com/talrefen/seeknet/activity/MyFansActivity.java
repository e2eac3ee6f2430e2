/*
 * Lists the signed-in user's fans in a paged pull-to-refresh list with a follow toggle on each
 * row. onCreate loads page one, pull-to-refresh reloads it, and load-more asks for the next page
 * with type 1. The list callback replaces or appends the rows of the shared list. A follow tap
 * sends an insert or a delete depending on the row's fansType, with the row index as the type. The
 * matching callback then sets fansType to the new state and redraws only that row.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.MyFansAdapter;
import com.talrefen.seeknet.conn.GetFansDelete;
import com.talrefen.seeknet.conn.GetFansInsert;
import com.talrefen.seeknet.conn.GetSelectByFansId;
import com.talrefen.seeknet.model.MyFansItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity implements View.OnClickListener{

	@BoundView(R.id.titlebar_line)
	private TextView titlebarLine;
	@BoundView(value = R.id.left_ll,isClick = true)
	private LinearLayout leftLl;
	@BoundView(R.id.title_tv)
	private TextView titleTv;
	@BoundView(R.id.my_fans_xr)
	private XRecyclerView myFansXr;
	private MyFansAdapter adapter;
	@BoundView(R.id.noData_ll)
	private LinearLayout noDataLl;
	/**
	 * The rows the adapter shows; every position from the adapter's click listener is an index
	 * into this list.
	 */
	public List<MyFansItem> list = new ArrayList<>();

	/**
	 * The page number sent as pageNo. It is reset to 1 for type 0, raised before a load-more, and
	 * lowered again when that load-more fails.
	 */
	private int page = 1;

	/**
	 * The last successful response, whose total_page limits load-more; it is null until the first
	 * page arrives.
	 */
	private GetSelectByFansId.Info info;

	private void isShowNo(){
		if (list.size()>0){
			noDataLl.setVisibility(View.GONE);
		}else {
			noDataLl.setVisibility(View.VISIBLE);
		}
	}

	private GetSelectByFansId getSelectByFansId = new GetSelectByFansId(new AsyCallBack<GetSelectByFansId.Info>() {
		@Override
		public void onSuccess(String toast, int type, GetSelectByFansId.Info fansInfo) throws Exception {
			super.onSuccess(toast, type, fansInfo);
			info = fansInfo;
			// Type 0 replaces the rows and type 1 appends them, so two pages of 10 leave 20 rows.
			if (type ==0){
				list.clear();
				adapter.clear();
			}
			list.addAll(fansInfo.list);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}

		// A failed first page clears the list; a failed load-more keeps the rows and steps page
		// back.
		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			if (type ==0){
				list.clear();
				adapter.clear();
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}else {
				page--;
			}
			isShowNo();
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			super.onEnd(toast, type);
			myFansXr.refreshComplete();
			myFansXr.loadMoreComplete();
			isShowNo();
		}
	});
	private GetFansDelete getFansDelete = new GetFansDelete(new AsyCallBack<Object>() {
		@Override
		public void onSuccess(String toast, int type, Object o) throws Exception {
			super.onSuccess(toast, type, o);
			// type is the row onItemFollow passed to execute, so each response updates the row
			// that was tapped. A fansType of "0" makes the next tap send an insert.
			if (type < list.size()){
				list.get(type).fansType = "0";
				// +1 skips the XRecyclerView refresh header row
				adapter.notifyItemChanged(type+1);
			}
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			super.onEnd(toast, type);
			UtilToast.show(toast);
		}
	});

	private GetFansInsert getFansInsert = new GetFansInsert(new AsyCallBack<Object>() {
		@Override
		public void onSuccess(String toast, int type, Object o) throws Exception {
			super.onSuccess(toast, type, o);
			// This mirrors the delete callback: "1" makes the next tap send a delete, and the same
			// bounds check drops responses for rows that a refresh removed.
			if (type < list.size()){
				list.get(type).fansType = "1";
				adapter.notifyItemChanged(type+1);
			}
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			super.onEnd(toast, type);
			UtilToast.show(toast);
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_fans);
		initView();
		// The only automatic load; coming back to this screen does not reload it, only
		// pull-to-refresh does.
		initData(false,0);
	}

	private void initData(boolean flag,int type) {
		if (type ==0){
			page = 1;
		}
		// The signed-in user's id is sent as fansId.
		getSelectByFansId.fansId = BaseApplication.BasePreferences.readUID();
		getSelectByFansId.pageNo = page;
		getSelectByFansId.execute(flag,type);
	}

	private void initView() {
		titleTv.setText("我的粉丝");
		ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
		myFansXr.setLayoutManager(new LinearLayoutManager(this));
		myFansXr.setPullRefreshEnabled(true);
		myFansXr.setLoadingMoreEnabled(true);
		myFansXr.setRefreshProgressStyle(22);
		myFansXr.setLoadingMoreProgressStyle(7);
		adapter = new MyFansAdapter(this);
		myFansXr.setAdapter(adapter);
		myFansXr.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				initData(false,0);
			}

			@Override
			public void onLoadMore() {
				// With no response yet, or on the last page, no request is sent, so the spinners
				// are stopped here because no onEnd will follow.
				if (info != null &&page < info.total_page){
					page++;
					initData(false,1);
				}else {
					UtilToast.show("暂无更多数据");
					myFansXr.refreshComplete();
					myFansXr.loadMoreComplete();
				}
			}
		});
		adapter.setOnItemClickListener(new MyFansAdapter.OnItemClickListener() {
			@Override
			public void onItemFollow(int position) {
				// A fansType of "0" sends an insert and any other value sends a delete; the row
				// index is passed as the type so that the callback updates this row.
				if (list.get(position).fansType.equals("0")){
					getFansInsert.userId = BaseApplication.BasePreferences.readUID();
					getFansInsert.fansId = list.get(position).id;
					getFansInsert.execute(true,position);
				}else {
					getFansDelete.userId = BaseApplication.BasePreferences.readUID();
					getFansDelete.fansId = list.get(position).id;
					getFansDelete.execute(true,position);
				}
			}

			@Override
			public void onItemDetail(int position) {
				// Opens DetailActivity for the tapped fan's id, with a type extra of 1.
				startActivity(new Intent(context,DetailActivity.class).putExtra("type",1).putExtra("id",list.get(position).id));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.left_ll:
				finish();
				break;
		}
	}
}
