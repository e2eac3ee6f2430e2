/*
 * Chat-style help screen. It loads the answered questions and shows them, followed by an extra
 * incoming entry that carries the question menu. Tapping a menu question appends the question as
 * an outgoing bubble and its answer as an incoming bubble with the server-supplied avatar, so the
 * conversation grows with each tap.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.KeFuAdapter;
import com.talrefen.seeknet.conn.GetSelectAllAnswer;
import com.talrefen.seeknet.model.KeFuItem;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class KeFuActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.kefu_rv)
    private RecyclerView kefuRv;
    private KeFuAdapter adapter;
    private List<KeFuItem> list = new ArrayList<>();
    /**
     * Avatar image from the response, used on each appended answer bubble.
     */
    private String img = "";
    /**
     * The server history replaces the list. The menu entry (direction 0, status 1, no text or
     * image) is appended last, and its nested list holds info.itemList for the adapter to render
     * as tappable questions.
     */
    private GetSelectAllAnswer getSelectAllAnswer = new GetSelectAllAnswer(new AsyCallBack<GetSelectAllAnswer.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetSelectAllAnswer.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            list.clear();
            list.addAll(info.list);
            img = info.img;
            KeFuItem keFuItem = new KeFuItem();
            keFuItem.direction = 0;
            keFuItem.status = 1;
            keFuItem.content = "";
            keFuItem.img = "";
            keFuItem.list.addAll(info.itemList);
            list.add(keFuItem);
            // The adapter gets the list again before the refresh so it draws the current contents.
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        initView();
        initData();
    }

    private void initData() {
        getSelectAllAnswer.userId = BaseApplication.BasePreferences.readUID();
        getSelectAllAnswer.execute();
    }

    private void initView() {
        titleTv.setText("客服");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0,
                BaseApplication.getstatusBarHeight());
        kefuRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new KeFuAdapter(this);
        kefuRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new KeFuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Question and answer text come from the nested list of the first entry at the
                // tapped position. Direction 1 marks the user's bubble; direction 0 with img marks
                // the reply.
                KeFuItem questionItem = new KeFuItem();
                questionItem.direction = 1;
                questionItem.status = 0;
                questionItem.img = "";
                questionItem.content = list.get(0).list.get(position).question;
                list.add(questionItem);

                KeFuItem answerItem = new KeFuItem();
                answerItem.direction = 0;
                answerItem.status = 0;
                answerItem.img = img;
                answerItem.content = list.get(0).list.get(position).answer;
                list.add(answerItem);

                // Both new entries are added before a single refresh, so the pair appears
                // together.
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
