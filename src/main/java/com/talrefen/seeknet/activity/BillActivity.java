/*
 * Paged bill list for the signed-in user, filtered by year, month and a state chosen from a popup,
 * with the header showing the chosen month and filter label. initData copies the current filters
 * and page into the shared GetUserSelectByUserId request and runs it; the callback replaces the
 * rows on a first-page load (type 0) or appends them otherwise, and onEnd then stops both spinners
 * and toggles the no-data view. Pull to refresh and each filter change reload from page 1, while
 * load more advances only while page is below the server's total_page. Year and month start at the
 * current date and state starts at "1".
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.BillAdapter;
import com.talrefen.seeknet.conn.GetUserSelectByUserId;
import com.talrefen.seeknet.dialog.TimePickDialog;
import com.talrefen.seeknet.model.BillItem;
import com.talrefen.seeknet.view.ScreenPopwindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.time_tv)
    private TextView timeTv;
    @BoundView(R.id.screen_tv)
    private TextView screenTv;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.bill_xr)
    private XRecyclerView billXr;
    @BoundView(value = R.id.screen_ll, isClick = true)
    private LinearLayout screenLl;
    @BoundView(value = R.id.time_ll, isClick = true)
    private LinearLayout timeLl;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.nodata_ll)
    private LinearLayout nodataLl;
    private ScreenPopwindow popwindow;
    private TimePickDialog dialog;
    private BillAdapter adapter;
    private List<BillItem> list = new ArrayList<>();
    /**
     * Last successful response; onLoadMore reads its total_page and, while it is still null,
     * treats the list as having no further pages.
     */
    private GetUserSelectByUserId.Info info;
    /**
     * Number of the last requested page, starting at 1.
     */
    private int page = 1;
    private String state = "1";
    /**
     * One request object serves every load; its fields are overwritten before each execute, so
     * only the latest filters are sent. The callbacks treat type 0 as a first-page load, matching
     * actionId 0 in initData.
     */
    private GetUserSelectByUserId getUserSelectByUserId = new GetUserSelectByUserId(new AsyCallBack<GetUserSelectByUserId.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetUserSelectByUserId.Info billInfo) throws Exception {
            super.onSuccess(toast, type, billInfo);
            info = billInfo;
            // A first-page load drops the old rows before adding the new page; otherwise rows
            // append, so 20 rows plus a 20-row second page gives 40.
            if (type == 0) {
                list.clear();
                adapter.clear();
            }
            list.addAll(billInfo.list);
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // A failed first page empties the list, so the no-data view appears in onEnd; a
            // failed load-more keeps the bills and steps page back.
            if (type == 0) {
                list.clear();
                adapter.clear();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            } else {
                page--;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Both completion calls run whichever gesture started the load, so neither spinner
            // stays visible; the no-data check then uses the final list.
            billXr.refreshComplete();
            billXr.loadMoreComplete();
            IsNoData();
        }

    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        initView();
        // The first load shows a loading dialog; refresh and load more pass false because the list
        // shows its own spinner.
        initData(true, 0);
    }

    private void IsNoData() {
        if (list.size() > 0) {
            nodataLl.setVisibility(View.GONE);
        } else {
            nodataLl.setVisibility(View.VISIBLE);
        }
    }

    private String year = "";
    private String month = "";
    private String typeStr = "";

    /**
     * isDialog is passed straight to execute. actionId 0 resets page to 1 and replaces the list; 1
     * keeps the current page. For example, after two load-mores page is 3, and a pull refresh then
     * sends pageNo 1.
     */
    private void initData(boolean isDialog, int actionId) {
        if (actionId == 0) {
            page = 1;
        }
        // The user id is read from preferences on every call rather than kept in a field.
        getUserSelectByUserId.userId = BaseApplication.BasePreferences.readUID();
        getUserSelectByUserId.pageNo = page;
        getUserSelectByUserId.year = year;
        getUserSelectByUserId.month = month;
        getUserSelectByUserId.type = typeStr;
        getUserSelectByUserId.state = state;
        getUserSelectByUserId.execute(isDialog, actionId);
    }

    private void initView() {
        titleTv.setText(getResources().getString(R.string.bill));
        screenLl.setVisibility(View.VISIBLE);
        screenTv.setText("现金");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR) + "";
        // Calendar months count from 0, so January reads as 0 and is sent and shown as "1".
        month = (calendar.get(Calendar.MONTH) + 1) + "";
        timeTv.setText(year + "年" + month + "月");
        billXr.setLayoutManager(new LinearLayoutManager(this));
        billXr.setPullRefreshEnabled(true);
        billXr.setLoadingMoreEnabled(true);
        billXr.setRefreshProgressStyle(22);
        billXr.setLoadingMoreProgressStyle(7);
        adapter = new BillAdapter(BillActivity.this);
        billXr.setAdapter(adapter);
        billXr.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData(false, 0);
            }

            @Override
            public void onLoadMore() {
                // Stops before requesting past the last page: with total_page 3 and page 3 it only
                // shows a toast, while with page 2 it moves to 3 and loads. Both spinners are
                // finished here because no request runs to reach onEnd.
                if (info == null || page >= info.total_page) {
                    UtilToast.show("暂无更多数据");
                    billXr.refreshComplete();
                    billXr.loadMoreComplete();
                    return;
                }
                // page is raised before the request, and onFail lowers it again, so the next load
                // more asks for the same page.
                page++;
                initData(false, 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.screen_ll://筛选
                showScreen();
                break;
            case R.id.time_ll:
                showData();
                break;
        }
    }

    private void showScreen() {
        if (popwindow == null) {
            // Built once and anchored to the title bar; choosing a filter stores its state, shows
            // its label and reloads from page 1 with the loading dialog.
            popwindow = new ScreenPopwindow(BillActivity.this, findViewById(R.id.titlebar_rl)) {
                @Override
                protected void setMsg(String state, String label) {
                    BillActivity.this.state = state;
                    screenTv.setText(label);
                    BillActivity.this.initData(true, 0);
                }

                @Override
                protected void close() {
                    dismiss();
                }
            };
        }
        popwindow.show(findViewById(R.id.titlebar_rl));

    }

    private void showData() {
        if (dialog == null) {
            // Created once; a chosen year and month replace the date filter, update the header and
            // reload from page 1 with the loading dialog.
            dialog = new TimePickDialog(this);
            dialog.setTimePickListener(new TimePickDialog.TimePickListener() {
                @Override
                public void choseTime(String y, String m) {
                    year = y;
                    month = m;
                    timeTv.setText(year + "年" + m + "月");
                    initData(true, 0);
                }
            });
        }
        dialog.show();
    }
}
