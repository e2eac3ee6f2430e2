/*
 * Shows the signed-in user's own square posts in a paged pull-to-refresh list, and lets them
 * delete, like, share or open each post. onResume reloads page one and also fetches the share
 * text. Pull-to-refresh and a successful delete also reload page one, while load-more asks for the
 * next page with type 1. The list callback fills the shared list field, which the adapter draws,
 * and updates the title count and the message icon. Callbacks read the type passed to execute,
 * either to tell a reload (0) from a load-more (1) or to get the tapped row index for likes.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.MyDynamicAdapter;
import com.talrefen.seeknet.conn.GetShareSelect;
import com.talrefen.seeknet.conn.GetUserSquareDelete;
import com.talrefen.seeknet.conn.GetUserSquareGreat;
import com.talrefen.seeknet.conn.GetUserSquareSelectAllByUserId;
import com.talrefen.seeknet.dialog.EmptyDialog;
import com.talrefen.seeknet.dialog.ShareDialog;
import com.talrefen.seeknet.model.SquareItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicActivity extends BaseActivity implements View.OnClickListener {

	@BoundView(R.id.titlebar_line)
	private TextView titlebarLine;
	@BoundView(value = R.id.left_ll,isClick = true)
	private LinearLayout leftLl;
	@BoundView(R.id.title_tv)
	private TextView titleTv;
	@BoundView(value = R.id.my_dynamic_number_tv,isClick = true)
	private TextView myDynamicNumberTv;
	@BoundView(R.id.my_dynamic_xr)
	private XRecyclerView myDynamicXr;
	/**
	 * Created in initView; the request callbacks use it, so no request may start before initView
	 * has run.
	 */
	private MyDynamicAdapter adapter;
	@BoundView(R.id.noData_ll)
	private LinearLayout noDataLl;
	@BoundView(value = R.id.right_ll,isClick = true)
	private LinearLayout rightLl;
	@BoundView(R.id.right_iv)
	private ImageView rightIv;

	/**
	 * The activity's own copy of the rows, handed to the adapter with setList; every click
	 * position from the adapter is an index into this list.
	 */
	private List<SquareItem> list = new ArrayList<>();

	/**
	 * The page number sent as pageNo, starting at 1. It is reset to 1 for type 0, raised before a
	 * load-more, and lowered again if that load-more fails.
	 */
	private int page = 1;
	/**
	 * The last successful list response; it stays null until the first one arrives, so onLoadMore
	 * will not page before then.
	 */
	private GetUserSquareSelectAllByUserId.Info info;
	/**
	 * Called after every request ends, so the empty view always matches the list as it stands
	 * after the response.
	 */
	private void isShowNo(){
		if (list.size()>0){
			noDataLl.setVisibility(View.GONE);
		}else {
			noDataLl.setVisibility(View.VISIBLE);
		}
	}
	private GetUserSquareSelectAllByUserId getUserSquareSelectAllByUserId = new GetUserSquareSelectAllByUserId(new AsyCallBack<GetUserSquareSelectAllByUserId.Info>() {
		@Override
		public void onSuccess(String toast, int type, GetUserSquareSelectAllByUserId.Info squareInfo) throws Exception {
			super.onSuccess(toast, type, squareInfo);
			info = squareInfo;
			// Type 0 replaces the rows and anything else appends them; for example, two pages of
			// 10 rows leave 20 in the list.
			if (type == 0){
				list.clear();
				adapter.clear();
			}
			list.addAll(squareInfo.list);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			// The title shows the server's total in parentheses after the release label, not the
			// number of rows loaded so far.
			titleTv.setText(getResources().getString(R.string.my_release)+"("+info.total+")");
			newsNumber = info.newsNumber;
			// Any positive unread count switches the right icon to dynamic_msg1; zero puts back
			// the plain icon.
			if (newsNumber>0){
				rightIv.setImageResource(R.mipmap.dynamic_msg1);
			}else {
				rightIv.setImageResource(R.mipmap.dynamic_msg);
			}
		}

		// A failed refresh empties the list and shows the empty view; a failed load-more keeps
		// the rows and steps page back.
		@Override
		public void onFail(String toast, int type) throws Exception {
			super.onFail(toast, type);
			if (type == 0){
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
			// Both are stopped because onEnd cannot tell whether a pull or a load-more started the
			// request.
			myDynamicXr.refreshComplete();
			myDynamicXr.loadMoreComplete();
			isShowNo();
		}
	});
	private GetUserSquareDelete getUserSquareDelete = new GetUserSquareDelete(new AsyCallBack<Object>() {
		@Override
		public void onSuccess(String toast, int type, Object o) throws Exception {
			super.onSuccess(toast, type, o);
			// Reloads from page one instead of removing the row locally, so the positions and the
			// total come fresh from the server.
			initData(false,0);
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			super.onEnd(toast, type);
			// Runs whether the delete succeeded or failed, so the server message is always shown.
			UtilToast.show(toast);
		}
	});
	private GetUserSquareGreat getUserSquareGreat = new GetUserSquareGreat(new AsyCallBack<Object>() {
		@Override
		public void onSuccess(String toast, int type, Object o) throws Exception {
			super.onSuccess(toast, type, o);
			// type is the row onItemZanClick passed to execute, so each response updates the row
			// that was tapped.
			if (type >= list.size()){
				// A refresh that shrank the list since the tap can leave the index out of range,
				// so that response is dropped.
				return;
			}
			if (list.get(type).isGreat == 1){
				list.get(type).isGreat = 0;
				list.get(type).num = list.get(type).num+1;
			}else {
				list.get(type).isGreat = 1;
				list.get(type).num = list.get(type).num-1;
			}
			// +1 skips the XRecyclerView refresh header row
			adapter.notifyItemChanged(type+1);
		}

		@Override
		public void onEnd(String toast, int type) throws Exception {
			super.onEnd(toast, type);
			UtilToast.show(toast);
		}
	});
	private GetShareSelect getShareSelect = new GetShareSelect(new AsyCallBack<GetShareSelect.Info>() {
		@Override
		public void onSuccess(String toast, int type, GetShareSelect.Info info) throws Exception {
			super.onSuccess(toast, type, info);
			// These fields keep their initial values until the first response arrives; the share
			// dialog reads them at click time.
			title = info.title;
			desc = info.des;
			url = info.url;
			shareContent = info.content;
		}
	});
	private ShareDialog dialog;
	private String title ="";
	private String desc = "";
	private String shareContent = "";
	private String url = "";
	private int newsNumber = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_dynamic);
		initView();
	}

	/**
	 * flag is passed straight to execute; only onResume passes true. Type 0 resets page and
	 * fetches the share data again. Type 1 keeps the page that onLoadMore has already raised.
	 */
	private void initData(boolean flag,int type) {
		if (type ==0){
			page = 1;
			getShareSelect.id = "1";
			getShareSelect.userId = BaseApplication.BasePreferences.readUID();
			getShareSelect.execute();
		}
		getUserSquareSelectAllByUserId.userId = BaseApplication.BasePreferences.readUID();
		// Both the user and friend ids are set to the signed-in user's id.
		getUserSquareSelectAllByUserId.friendId = BaseApplication.BasePreferences.readUID();
		getUserSquareSelectAllByUserId.pageNo = page;
		getUserSquareSelectAllByUserId.execute(flag,type);
	}

	private void initView() {
		titleTv.setText(getResources().getString(R.string.my_release));
		// Gives the title bar spacer the height of the status bar.
		ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
		rightLl.setVisibility(View.VISIBLE);
		rightIv.setImageResource(R.mipmap.dynamic_msg);
		ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightIv,50,58);
		myDynamicXr.setLayoutManager(new LinearLayoutManager(this));
		myDynamicXr.setPullRefreshEnabled(true);
		myDynamicXr.setLoadingMoreEnabled(true);
		myDynamicXr.setRefreshProgressStyle(22);
		myDynamicXr.setLoadingMoreProgressStyle(7);
		adapter = new MyDynamicAdapter(this);
		myDynamicXr.setAdapter(adapter);
		myDynamicXr.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				initData(false,0);
			}

			@Override
			public void onLoadMore() {
				// For example, with page 3 and total_page 3 no request is sent, so the spinners
				// are stopped here because no onEnd will come.
				if (info != null && page < info.total_page){
					page++;
					initData(false,1);
				}else {
					UtilToast.show("暂无更多数据");
					myDynamicXr.refreshComplete();
					myDynamicXr.loadMoreComplete();
				}
			}
		});

		adapter.setOnItemClickListener(new MyDynamicAdapter.OnItemClickListener() {
			@Override
			public void onItemDelete(int position) {
				// The id is read at tap time and captured for the confirm button, so a reload
				// before the confirm still deletes the post that was chosen.
				String sqId = list.get(position).id;
				EmptyDialog dialog = new EmptyDialog(MyDynamicActivity.this){

					@Override
					protected void onRight() {
						dismiss();
						getUserSquareDelete.id = sqId;
						getUserSquareDelete.execute();
					}

					@Override
					protected void onLeft() {
						dismiss();
					}
				};
				dialog.setTitle("是否删除此条动态？");
				dialog.setLeftText("取消");
				dialog.setRightText("确定");
				dialog.show();
			}

			@Override
			public void onItemVideo(int position) {
				startActivity(new Intent(MyDynamicActivity.this,VideoPlaybackActivity.class)
				.putExtra("video",list.get(position).video));
			}

			@Override
			public void onItemZanClick(int position) {
				// An empty uid means nobody is signed in, so the user is sent to login instead.
				if (BaseApplication.BasePreferences.readUID().equals("")){
					startVerifyActivity(LoginActivity.class);
				}else {
					getUserSquareGreat.uid = BaseApplication.BasePreferences.readUID();
					getUserSquareGreat.sid = list.get(position).id;
					// The row position travels as the request type so that onSuccess can find the
					// row.
					getUserSquareGreat.execute(true,position);
				}
			}

			@Override
			public void onItemImgClick(int position) {
				// The image list is cloned into the static BaseApplication.list for
				// BigIconActivity to read; the row index goes along as the position extra.
				BaseApplication.list = (ArrayList) list.get(position).list.clone();
				startActivity(new Intent(MyDynamicActivity.this,BigIconActivity.class).putExtra("position",position));
			}

			@Override
			public void onDetail(int position) {
				startActivity(new Intent(MyDynamicActivity.this,CommentActivity.class).putExtra("id",list.get(position).id));
			}

			@Override
			public void onItemShare(int position) {
				// The dialog is built once and reused. Its handlers read title, desc and url when
				// clicked, so they pick up the latest share data.
				if (dialog == null){
					dialog = new ShareDialog(MyDynamicActivity.this) {
						@Override
						protected void weixin() {
							if (!BaseApplication.mWxApi.isWXAppInstalled()) {
								UtilToast.show("您还未安装微信客户端");
								return;
							}

							BaseApplication.wxShare.share(0, title, desc, url);
						}

						@Override
						protected void pengyouquan() {
							if (!BaseApplication.mWxApi.isWXAppInstalled()) {
								UtilToast.show("您还未安装微信客户端");
								return;
							}
							BaseApplication.wxShare.share(1, title, desc, url);
						}

						@Override
						protected void erweima() {

						}
					};

				}
				dialog.setType(1);
				dialog.setContent("");
				dialog.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is the first load, because onCreate starts none. Each return to the screen loads
		// page one again, so changes made in other screens show up.
		initData(true,0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.left_ll:
				finish();
				break;
			case R.id.right_ll:
				startVerifyActivity(DynamicMessageActivity.class);
				break;
		}
	}
}
