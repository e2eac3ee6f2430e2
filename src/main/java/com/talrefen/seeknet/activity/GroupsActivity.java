/*
 * Lists the groups the signed-in user belongs to, as held by the Hyphenate chat client, with a
 * count in the header, and opens a group chat when a row is tapped. refresh rebuilds the list from
 * the client's local group cache. It runs on every onResume, and also when a local
 * "action_group_changed" broadcast arrives while this screen is on top. Pull-to-refresh first
 * fetches joined groups from the server on a background thread, then posts to the main-thread
 * handler, which stops the spinner and either calls refresh or shows a failure toast. The receiver
 * is registered in initView and unregistered in onDestroy.
 */
package com.talrefen.seeknet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.GroupAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * 群
 *
 */
public class GroupsActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG="GroupsActivity";
    protected List<EMGroup> grouplist;

    @BoundView(R.id.title_tv)
    private TextView titleTv;                //描述
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;           //辅助线
    @BoundView(isClick = true, value = R.id.new_group_ll)
    private LinearLayout newGroupLl;         //添加群
    @BoundView(R.id.groups_num_tv)
    private TextView groupsNumTv;            //群数量
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;             //返回

    private ListView groupListView;
    private GroupAdapter groupAdapter;
    private InputMethodManager inputMethodManager;

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy so it does not
     * point at a destroyed activity.
     */
    public static GroupsActivity instance;
    private SwipeRefreshLayout swipeRefreshLayout;

    private View progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actviity_groups);
        instance = this;

        initView();


    }

    private void initView() {

        titleTv.setText("群聊");//初始化顶部标题栏
        //布局的横向和纵向大小控制
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());


        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Reads the client's locally cached groups; the server is queried only on pull-to-refresh.
        grouplist = EMClient.getInstance().groupManager().getAllGroups();
        groupsNumTv.setText("我的群组"+"("+grouplist.size()+")");


        groupListView = findViewById(R.id.list);
        groupAdapter = new GroupAdapter(this, 1, grouplist);
        groupListView.setAdapter(groupAdapter);
        swipeRefreshLayout = findViewById(R.id.swipe_layout);

        swipeRefreshLayout.setColorSchemeResources(R.color.mainBgColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                            // The server call blocks, so it runs off the main thread and reports
                            // back through the handler: message 0 on success, or 1 when the client
                            // throws.
                            handler.sendEmptyMessage(0);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(1);
                        }
                    }
                }.start();

            }

        });

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(GroupsActivity.this, ChatActivity.class);
                // chatType 2, with the group id passed as both userId and to_user_id, opens the
                // chat screen in group mode. No avatar is passed.
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", groupAdapter.getItem(position).getGroupId());
                intent.putExtra("to_headportrait", "");
                intent.putExtra("to_username", groupAdapter.getItem(position).getGroupName());
                intent.putExtra("to_user_id", groupAdapter.getItem(position).getGroupId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 0);
            }

        });

        groupListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the soft keyboard unless the window's soft input mode is
                // already the hidden state. Returning false lets the list still scroll and handle
                // clicks.
                if (GroupsActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (GroupsActivity.this.getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(GroupsActivity.this.getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        registerGroupChangeReceiver();
    }


    /**
     * Runs on the main thread, so it can touch views after the background fetch. The spinner is
     * stopped for both outcomes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 0:
                    refresh();
                    break;
                case 1:
                    Toast.makeText(GroupsActivity.this, R.string.Failed_to_get_group_chat_information, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver broadcastReceiver;

    void registerGroupChangeReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_group_changed");

        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(action.equals("action_group_changed")){
                    // The list is refreshed only while this screen is the top activity; otherwise
                    // the next onResume picks up the change.
                    if (EaseCommonUtils.getTopActivity(GroupsActivity.this).equals(GroupsActivity.class.getName())) {
                        GroupsActivity.this.refresh();
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Refreshing on every resume means groups changed in the chat or new-group screens show up
        // on return.
        refresh();
        super.onResume();
    }

    private void refresh() {
        grouplist = EMClient.getInstance().groupManager().getAllGroups();
        groupsNumTv.setText("我的群组"+"("+grouplist.size()+")");
        // A new adapter is built from the list just read each time, rather than updating the old
        // one, because grouplist now points to a new list.
        groupAdapter = new GroupAdapter(GroupsActivity.this, 1, grouplist);
        groupListView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Unregisters the receiver registered in initView, so no broadcast reaches a destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }


    /**
     * Finishes the screen. Its View parameter matches the signature Android uses for onClick
     * handlers declared in layout XML.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.new_group_ll:

                // Opens the new-group screen; onResume reloads the group list when it returns.
                startActivityForResult(new Intent(this, NewGroupActivity.class), 0);
                break;
            case R.id.left_ll:     //返回

                finish();
                break;
        }

    }

}
