/*
 * Lists stored friend-invitation messages in reverse of the order the DAO returns them, and resets
 * the stored unread invitation count to zero each time the screen is created.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.NewFriendsMsgAdapter;
import com.talrefen.seeknet.chat.InviteMessage;
import com.talrefen.seeknet.db.InviteMessgeDao;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.Collections;
import java.util.List;

public class NewFriendsMsgActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    @BoundView(R.id.list)
    private ListView listView;
    private NewFriendsMsgAdapter adapter;
    private InviteMessgeDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends_msg);
        initView();
    }

    private void initView() {
        titleTv.setText("新朋友");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0,
                BaseApplication.getstatusBarHeight());

        dao = new InviteMessgeDao(this);
        List<InviteMessage> msgs = dao.getMessagesList();
        // The reversal happens in place on the list that the adapter then receives, so the adapter
        // sees the reversed order.
        Collections.reverse(msgs); // 倒序排列
        adapter = new NewFriendsMsgAdapter(this, 1, msgs);
        listView.setAdapter(adapter);

        // The count is reset once, after the list is built. It is not updated again while the
        // screen stays open.
        dao.saveUnreadMessageCount(0);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()){
            case R.id.left_ll:
                finish();
        }
    }
}
