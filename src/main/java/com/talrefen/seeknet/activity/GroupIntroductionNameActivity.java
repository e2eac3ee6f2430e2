/*
 * Shows a group's introduction, or another text passed as "data", under a title supplied by the
 * caller, either read-only or editable. The "type" extra picks the mode in initView: 0 shows the
 * plain text view and hides the save button, and any other value shows an edit box filled with the
 * same text. Saving hands the trimmed edit-box text back to the caller as the "data" extra with
 * RESULT_OK. The back button finishes without setting a result.
 */
package com.talrefen.seeknet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

/*
 *  group_introduction
 *  群介绍 群名称修改
 * */
public class GroupIntroductionNameActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;                    //描述
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;               //辅助线
    @BoundView(R.id.left_img)
    private ImageView leftImg;                   //返回按钮
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;                 //返回
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;                    //保存
    @BoundView(R.id.group_introduction_tv)
    private TextView groupIntroductionTv;        //群介绍浏览
    @BoundView(R.id.group_introduction_et)
    private EditText groupIntroductionEt;        //群介绍编写

    private ProgressDialog progressDialog;
    /**
     * Defaults to 0 (read-only) when the caller sends no "type" extra.
     */
    private int inType = 0;                   //0浏览，其他修改
    private String groupId = "";
    private String introduction = "";         //群资料
    private String title = "";                //群名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_introduction);

        inType = getIntent().getIntExtra("type", 0);
        introduction = getIntent().getStringExtra("data");
        title = getIntent().getStringExtra("title");
        groupId = getIntent().getStringExtra("groupId");
        initView();
    }

    private void initView() {

        titleTv.setText(title);//初始化顶部标题栏
        rightTv.setText("完成");
        rightTv.setBackgroundResource(R.drawable.bg_circle5_yellow_fccf3b);
        rightTv.setTextColor(getResources().getColor(R.color.gray_333));
        //布局的横向和纵向大小控制
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        // The screen-scaling helper resizes the save button, clears its padding and scales its
        // text to fit the title bar.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightTv, 87, 40);

        ScaleScreenHelperFactory.getInstance().loadViewPadding(rightTv, 0, 0, 0, 0);

        ScaleScreenHelperFactory.getInstance().loadViewSize(rightTv, 24);

        switch (inType) {
            case 0:

                rightTv.setVisibility(View.GONE);
                groupIntroductionEt.setVisibility(View.GONE);
                groupIntroductionTv.setVisibility(View.VISIBLE);
                break;

            default:

                rightTv.setVisibility(View.VISIBLE);
                groupIntroductionEt.setVisibility(View.VISIBLE);
                groupIntroductionTv.setVisibility(View.GONE);
                break;
        }
        // Both views get the text, so whichever one the mode shows is already filled. In edit mode
        // the user starts from the current value.
        groupIntroductionTv.setText(introduction);
        groupIntroductionEt.setText(introduction);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.left_ll:      //返回

                // No result is set, so a caller that started this screen for a result receives
                // RESULT_CANCELED.
                finish();
                break;

            case R.id.right_tv:      //保存

                // Trimming stops leading and trailing spaces from reaching the caller, so an entry
                // of only spaces comes back as an empty string.
                String name = groupIntroductionEt.getText().toString().trim();
                setResult(RESULT_OK, new Intent().putExtra("data", name));
                finish();
                break;
        }
    }

}
