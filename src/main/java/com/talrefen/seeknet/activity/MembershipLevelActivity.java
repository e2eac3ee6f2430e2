/*
 * Shows the member-grade screen: the user's circular avatar, name and grade badge above a list of
 * grade items. onCreate builds the title bar and attaches the adapter to the shared list, then
 * sends GetMenberSelectAll with the user id from preferences. The success callback refills the
 * list and sets the header views.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.LevelAdapter;
import com.talrefen.seeknet.conn.GetMenberSelectAll;
import com.talrefen.seeknet.model.GradeItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 会员等级
 */
public class MembershipLevelActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    private LevelAdapter adapter;
    /**
     * The adapter keeps this same list, so results are swapped in place with clear and addAll
     * rather than by assigning a new list.
     */
    private List<GradeItem> list = new ArrayList<>();
    @BoundView(value = R.id.level_lv)
    private ListView levelLv;
    @BoundView(value = R.id.level_tv)
    private TextView levelTv;
    @BoundView(value = R.id.level_icon_iv)
    private ImageView levelIconIv;
    @BoundView(value = R.id.level_username_tv)
    private TextView levelUsernameTv;
    @BoundView(value = R.id.level_iv)
    private ImageView levelIv;

    /**
     * Badge images indexed by grade minus one: grade 1 uses lv1 and grade 11 uses lv11. Only
     * grades 1 to 11 have an entry.
     */
    private int[] imgIcon = new int[]{R.mipmap.lv1, R.mipmap.lv2, R.mipmap.lv3, R.mipmap.lv4, R.mipmap.lv5, R.mipmap.lv6, R.mipmap.lv7, R.mipmap.lv8, R.mipmap.lv9, R.mipmap.lv10, R.mipmap.lv11};

    private GetMenberSelectAll getMenberSelectAll = new GetMenberSelectAll(new AsyCallBack<GetMenberSelectAll.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetMenberSelectAll.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            adapter.notifyDataSetChanged();
            // The avatar is circle-cropped, and R.mipmap.touxiang is shown if the image fails to
            // load.
            Glide.with(MembershipLevelActivity.this).load(info.img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(levelIconIv);
            levelUsernameTv.setText(info.name);
            // A grade of 0 or below hides both the badge and the label. A grade of 3, for example,
            // shows imgIcon[2], which is lv3, with the text "Lv 3".
            if (info.grade > 0) {
                levelIv.setVisibility(View.VISIBLE);
                levelTv.setVisibility(View.VISIBLE);
                levelIv.setImageResource(imgIcon[info.grade - 1]);
                levelTv.setText("Lv " + info.grade);
            } else {
                levelIv.setVisibility(View.GONE);
                levelTv.setVisibility(View.GONE);
            }

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_level);
        // initView must run before initData, because the request callback calls
        // adapter.notifyDataSetChanged().
        initView();
        initData();

    }

    private void initData() {
        getMenberSelectAll.id = BaseApplication.BasePreferences.readUID();
        getMenberSelectAll.execute();
    }

    private void initView() {
        titleTv.setText(getResources().getString(R.string.membership_level));
        // Sizes the title bar spacer to the status bar height.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        adapter = new LevelAdapter(this, list);
        levelLv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
