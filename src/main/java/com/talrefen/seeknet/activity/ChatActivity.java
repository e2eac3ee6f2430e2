/*
 * Hosts one chat fragment for a single peer user or group. onCreate reads the peer's id, name,
 * avatar, chat type and a message id to forward from the launch intent, adds the app's gift list,
 * the `BaseApplication.data` value and the current user's icon and name, and hands all of it to a
 * new ChatFragment as arguments. The static `activityInstance` points at this page from onCreate
 * until onDestroy. onNewIntent keeps one page per peer, and back presses go to the fragment first.
 */
package com.talrefen.seeknet.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.fragment.ChatFragment;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.EasyUtils;
import com.zcx.helper.permission.PermissionsManager;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionGen;

/*
环信聊天界面 跳转过来的Activity
 */
public class ChatActivity extends BaseActivity {

  /**
   * Set in onCreate and cleared in onDestroy, so it is null whenever no chat page is alive.
   */
  public static ChatActivity activityInstance;

  private EaseChatFragment chatFragment;
  String toChatUsername;
  String nickName = "";// 昵称
  String avatar = "";// 头像
  private int chatType;// 聊天类型
  private int position;
  private String forward_msg_id = "";// 需要转发的消息ID

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat);

    // Asks for phone-state, storage and camera access under request code 100 before the chat UI is
    // built; the results are forwarded to PermissionsManager below.
    PermissionGen.with(ChatActivity.this)
        .addRequestCode(100)
        .permissions(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        ).request();

    activityInstance = this;
    // get user id or group id
    toChatUsername = getIntent().getExtras().getString("to_user_id");
    // `getString` without a default yields null when the extra is missing, unlike the forward id
    // below.
    nickName = getIntent().getExtras().getString("to_username");
    avatar = getIntent().getExtras().getString("to_headportrait");
    chatType = getIntent().getExtras().getInt("chatType");
    // The "" default means the fragment always gets a non-null forward id; empty means there is
    // nothing to forward.
    forward_msg_id = getIntent().getExtras().getString("forward_msg_id", ""); // 获取转发消息的id

    Bundle bundle = new Bundle();
    // The cast needs `BaseApplication.giftList` to actually be an ArrayList of Parcelable items,
    // or this line throws.
    bundle.putParcelableArrayList("gift", (ArrayList<? extends Parcelable>) BaseApplication.giftList);
    bundle.putString("user_tubi", BaseApplication.data);
    bundle.putString("to_user_id", toChatUsername);
    bundle.putString("to_username", nickName);
    bundle.putString("to_headportrait", avatar);
    bundle.putString("myAvatar", BaseApplication.BasePreferences.readUserIcon());
    bundle.putString("myName", BaseApplication.BasePreferences.readUserName());
    bundle.putInt("chatType", chatType);
    bundle.putString("forward_msg_id", forward_msg_id);
    chatFragment = new ChatFragment();
    chatFragment.setArguments(bundle);
    // The fragment is added into `R.id.container` on each onCreate.
    getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    activityInstance = null;
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // 点击notification bar进入聊天页面，保证只有一个聊天页面
    String username = intent.getStringExtra("to_user_id");
    String nickName = intent.getStringExtra("to_username");
    // A matching user or group id reuses this page. Any other id finishes it and starts a fresh one
    // with the new intent, so only one chat page is ever open.
    if (toChatUsername.equals(username)) {
      // A same-peer intent only goes to the superclass; the fields read in onCreate are not
      // re-read.
      super.onNewIntent(intent);
    } else {
      finish();
      startActivity(intent);
    }
  }

  @Override
  public void onBackPressed() {
    // The superclass back handling is not called, so closing the page is left to the fragment.
    chatFragment.onBackPressed();
    // When this is the only activity in the task, MainActivity is started so back does not leave
    // the app.
    if (EasyUtils.isSingleActivity(this)) {
      Intent intent = new Intent(ChatActivity.this, MainActivity.class);
      startActivity(intent);
    }
  }

  public String getToChatUsername() {
    return toChatUsername;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Forwards grant results, including those of the request above, to PermissionsManager.
    PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
  }


}
