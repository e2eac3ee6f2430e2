/*
 * Lets the user report an item, whose id arrives in the intent extra "id", by choosing a reason
 * from a list loaded from the server, with a free-text box for the 其他原因 reason. The reason list is
 * fetched once at creation and shown in reportView. Tapping a reason stores its title, which
 * decides at submit time what content is sent. A successful report refreshes the square list if
 * one exists and closes the screen.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetReportReason;
import com.talrefen.seeknet.conn.GetUserReportInsert;
import com.talrefen.seeknet.fragment.SquareFragment;
import com.talrefen.seeknet.model.ReportItem;
import com.talrefen.seeknet.view.HotLayout;
import com.talrefen.seeknet.view.ReportView;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.report_view)
    private ReportView reportView;
    @BoundView(R.id.text_lenght_tv)
    private TextView textLenghtTv;
    @BoundView(isClick = true, value = R.id.submit_tv)
    private TextView submitTv;

    private List<ReportItem> list = new ArrayList<>();
    @BoundView(R.id.report_content_et)
    private EditText reportContentEt;
    @BoundView(R.id.report_content_rl)
    private RelativeLayout reportContentRl;

    /**
     * Id from the launching intent, sent as sid with the report.
     */
    private String id = "";
    /**
     * Title of the last tapped reason; it stays empty until a reason is tapped, and submit then
     * shows the hint.
     */
    private String title = "";
    private GetReportReason getReportReason = new GetReportReason(new AsyCallBack<GetReportReason.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetReportReason.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The list is replaced rather than appended to before it is handed to reportView.
            list.clear();
            list.addAll(info.list);
            reportView.setItemlist(list);
            for (int i = 0; i < list.size(); i++) {
                // Items the server flags as isChooice are marked on the child view at the same
                // index, which relies on the children being in list order.
                if (list.get(i).isChooice) reportView.setSelect(reportView.getChildAt(i), false);
            }
        }
    });
    private GetUserReportInsert getUserReportInsert = new GetUserReportInsert(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // squareF is a static reference that may be null; when present it is refreshed, and
            // then the screen closes.
            if(SquareFragment.squareF!=null)
            {
                SquareFragment.squareF.refreshData();
            }
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            // Shows the message the report request ended with.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        id = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    private void initData() {
        getReportReason.execute();
    }

    private void initView() {
        titleTv.setText("举报");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        reportView.setOnItemClickListener(new HotLayout.OnItemClickListener<ReportItem>() {
            @Override
            public void onItemClick(View view, boolean isSelected, ReportItem data) {
                title = data.title;
                // Only 其他原因 shows the text box; other choices hide it again, but any typed text
                // stays in the field.
                if (title.equals("其他原因")) {
                    reportContentRl.setVisibility(View.VISIBLE);
                } else {
                    reportContentRl.setVisibility(View.GONE);
                }
            }
        });
        reportContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = reportContentEt.getText().toString().trim();
                // Shows the trimmed length against 200; for example "  ab " shows 2/200, and the
                // count is only displayed here, not enforced.
                textLenghtTv.setText(content.length()+"/200");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.submit_tv:
                String data = "";
                // "其他原因" requires non-empty text. Any other reason sends its title as the content.
                // If no reason was tapped, the one drawn as chosen is sent; with none, nothing is sent.
                if (title.equals("其他原因")) {
                    data = reportContentEt.getText().toString().trim();
                    if(data.equals(""))
                    {
                        UtilToast.show(getResources().getString(R.string.report_hint));
                        return;
                    }
                }else if (title.equals("")) {
                    UtilToast.show(getResources().getString(R.string.report_hint));
                    return;
                }else {
                    data = title;
                }
                // The reported id, the current user's id and the chosen content go in one request.
                getUserReportInsert.sid = id;
                getUserReportInsert.uid = BaseApplication.BasePreferences.readUID();
                getUserReportInsert.content = data;
                getUserReportInsert.execute();
                break;
        }
    }
}
