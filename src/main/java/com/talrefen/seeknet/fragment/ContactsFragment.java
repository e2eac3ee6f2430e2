/*
 * Sets up the contacts screen's title bar, which hides the left area, shows the contacts title and
 * shows an add icon on the right. Tapping the right area opens AddContactActivity.
 */
package com.talrefen.seeknet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.AddContactActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.fragment.AppV4Fragment;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public class ContactsFragment extends AppV4Fragment implements View.OnClickListener {
    public ContactsFragment() {
    }
    @BoundView(R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.right_iv)
    private ImageView rightIv;
    @BoundView(value = R.id.right_ll, isClick = true)
    private LinearLayout rightLl;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;



    @Override
    protected int layoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // View setup runs here, once the fragment's view exists, not in the constructor.
        initView();
    }

    private void initView() {
        leftLl.setVisibility(View.GONE);
        titleTv.setText(getResources().getString(R.string.mail_list));
        // Makes titlebarLine as tall as the status bar, so the title content sits below it.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
        rightIv.setImageResource(R.mipmap.em_add);
        // The add icon is given a fixed scaled size of 40 by 40.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(rightIv,40,40);

    }

    @Override
    public void onClick(View view) {
        // Only right_ll is handled, and any other id does nothing.
        switch (view.getId()){
            case R.id.right_ll:
                startActivity(new Intent(getActivity(),AddContactActivity.class));
                break;
        }
    }
}
