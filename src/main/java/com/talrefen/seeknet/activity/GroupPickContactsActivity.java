/*
 * Loads the current user's friends from GetSelectFriends into a multiple-choice list, titled from
 * the "groupName" extra. On confirm it returns the ids of the checked friends as a String array
 * under "newmembers" with RESULT_OK. The back button finishes without setting a result.
 */
package com.talrefen.seeknet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetSelectFriends;
import com.talrefen.seeknet.model.FriendItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员（我的好友）
 */
public class GroupPickContactsActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(isClick = true, value = R.id.right_tv)
    private TextView rightTv;
    @BoundView(R.id.list)
    private ListView listView;

    private ArrayAdapter<FriendItem> adapter;

    /**
     * Each success replaces the whole list; adapter already exists because execute is only called
     * after onCreate creates it.
     */
    private GetSelectFriends getSelectFriends = new GetSelectFriends(new AsyCallBack<GetSelectFriends.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectFriends.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            adapter.clear();
            adapter.addAll(info.list);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pick_contacts);
        titleTv.setText(getIntent().getStringExtra("groupName"));
        rightTv.setText("确定");
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The built-in checkable row is a single TextView, so the override replaces the default
        // toString text with the nickname.
        adapter = new ArrayAdapter<FriendItem>(this, android.R.layout.simple_list_item_multiple_choice) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setText(getItem(position).nickname);
                return tv;
            }
        };
        listView.setAdapter(adapter);
        getSelectFriends.userId = BaseApplication.BasePreferences.readUID();
        getSelectFriends.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right_tv:
                List<String> members = new ArrayList<>();
                // Keys are adapter positions; positions that were never checked read as false.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Example: with three friends and positions 0 and 2 checked, the result holds
                // those two ids in list order.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (checked.get(i)) {
                        members.add(adapter.getItem(i).id);
                    }
                }
                // If nothing is checked, the extra is an empty array, not null.
                setResult(RESULT_OK, new Intent().putExtra("newmembers", members.toArray(new String[0])));
                finish();
                break;
        }
    }
}
