/*
 * Displays a group announcement passed in by the caller. The leader's avatar, the leader's name
 * and the announcement text all come from Intent extras read in onCreate, and initView puts them
 * on screen once. Nothing is loaded from the network except the avatar image. Leaving through the
 * back button reports RESULT_OK to the caller.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/*
 *
 *  group_announcement
 *  群公告
 * */
public class GroupAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;                          //描述
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;                       //返回
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;                     //辅助线
    @BoundView(R.id.group_announcement_leader_iv)
    private ImageView groupAnnouncementLeaderIv;       //群主头像
    @BoundView(R.id.group_announcement_leaderName_tv)
    private TextView groupAnnouncementLeaderNameTv;    //群主姓名
    @BoundView(R.id.group_announcement_tv)
    private TextView groupAnnouncementTv;              //群公告内容

    /**
     * These empty defaults are replaced in onCreate by getStringExtra, which returns null when the
     * caller left out an extra.
     */
    private String img = "";
    private String name = "";
    private String announcement = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_announcement);

        img = getIntent().getStringExtra("img");
        name = getIntent().getStringExtra("name");
        announcement = getIntent().getStringExtra("announcement");

        // initView must run after the extras are read, because it copies these fields into the
        // views.
        initView();
    }


    private void initView() {

        titleTv.setText("群公告");//初始化顶部标题栏
        //布局的横向和纵向大小控制
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());


        groupAnnouncementLeaderNameTv.setText(name);
        // Glide crops the avatar to a circle and falls back to the default avatar drawable if
        // loading fails.
        Glide.with(context).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.touxiang).into(groupAnnouncementLeaderIv);
        groupAnnouncementTv.setText(announcement);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:      //返回

                // RESULT_OK is set before finishing, so a caller that started this screen for a
                // result sees the back button as a normal exit.
                setResult(RESULT_OK);
                finish();
                break;

        }
    }

}
