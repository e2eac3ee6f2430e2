/*
 * Binds each InviteMessage in the list to a row with an avatar, a name and a message text. For
 * pending friend requests, group applications and group invitations, the row also shows agree and
 * refuse buttons. The status picks the texts: pending statuses keep the reason or a default
 * prompt, while the long else-if chain in getView picks a formatted string and either the sender
 * or the group name. Agree and refuse run acceptInvitation or refuseInvitation. Each first sends a
 * GetAddFriends request; its success callback calls EMClient, sets the new status, saves its
 * ordinal through InviteMessgeDao and updates the row's buttons on the UI thread.
 */
package com.talrefen.seeknet.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.chat.InviteMessage;
import com.talrefen.seeknet.chat.InviteMessage.InviteMessageStatus;
import com.talrefen.seeknet.conn.GetAddFriends;
import com.talrefen.seeknet.db.InviteMessgeDao;
import com.hyphenate.chat.EMClient;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.List;

/**
 * Each row is rebuilt from its message's status on every getView call, while the click callbacks
 * change the bound buttons directly without re-running getView.
 */
public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {
    /**
     * Used to inflate rows, read strings and load images with Glide, and cast to Activity in the
     * click callbacks to reach runOnUiThread; a context that is not an Activity makes those casts
     * throw ClassCastException.
     */
    private Context context;
    /**
     * Created once per adapter and shared by both click paths, which write the new status of a
     * handled message through it.
     */
    private InviteMessgeDao messgeDao; // 数据库

    /**
     * textViewResourceId goes only to ArrayAdapter; getView inflates its own layout and does not
     * use it.
     */
    public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        messgeDao = new InviteMessgeDao(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; the holder saved as its tag
        // lets later calls skip the view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.em_row_invite_msg, null);
            // Applied only to freshly inflated rows, so a recycled row is not passed through the
            // scaler a second time.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) convertView);
            holder.avator = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.agreeBtn = (Button) convertView.findViewById(R.id.agree);
            holder.refuseBtn = (Button) convertView.findViewById(R.id.refuse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InviteMessage msg = getItem(position);
        // Only a non-null item is bound; otherwise the view is returned as it came in.
        if (msg != null) {
            // Both buttons are hidden first because a recycled row may still show them from an
            // earlier pending message; only the pending branch makes them visible again.
            holder.agreeBtn.setVisibility(View.GONE);
            holder.refuseBtn.setVisibility(View.GONE);
            // Reason and sender are defaults that the status branches below may overwrite.
            holder.message.setText(msg.getReason());
            holder.name.setText(msg.getFrom());
            // Loads the sender avatar circle-cropped, with R.mipmap.touxiang as fallback on
            // failure; the catch-all branch below starts a second load into the same view with a
            // different fallback.
            Glide.with(context).load(msg.getIconImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(holder.avator);

            // 设置接受邀请、拒绝邀请的点击事件
            if (msg.getStatus() == InviteMessageStatus.BEAGREED) {
                // Nothing is left to act on here: the buttons stay hidden and the reason is
                // replaced by R.string.Has_agreed_to_your_friend_request.
                holder.agreeBtn.setVisibility(View.GONE);
                holder.refuseBtn.setVisibility(View.GONE);
                holder.message.setText(context.getResources().getString(R.string.Has_agreed_to_your_friend_request));
            } else if (msg.getStatus() == InviteMessageStatus.BEINVITEED || msg.getStatus() == InviteMessageStatus.BEAPPLYED
                    || msg.getStatus() == InviteMessageStatus.GROUPINVITATION) { // 接到对方的好友添加申请，显示同意、拒绝按钮
                holder.agreeBtn.setVisibility(View.VISIBLE);
                holder.refuseBtn.setVisibility(View.VISIBLE);
                if (msg.getStatus() == InviteMessageStatus.BEINVITEED) {
                    // Only a null reason gets the default prompt, and an empty string is shown as
                    // it is; the two group branches below test with TextUtils.isEmpty, so they
                    // replace both null and empty reasons.
                    if (msg.getReason() == null) {
                        // 如果没写理由
                        holder.message.setText(context.getResources().getString(R.string.Request_to_add_you_as_a_friend));
                    }
                } else if (msg.getStatus() == InviteMessageStatus.BEAPPLYED) { // 申请加入群聊
                    // For group applications and invitations the name line shows the group name
                    // instead of the sender.
                    holder.name.setText(msg.getGroupName());
                    if (TextUtils.isEmpty(msg.getReason())) {
                        // The default text is the resource string with the group name appended
                        // directly; no separator is added here.
                        holder.message.setText(context.getResources().getString(R.string.Apply_to_the_group_of) + msg.getGroupName());
                    }
                } else if (msg.getStatus() == InviteMessageStatus.GROUPINVITATION) { // 邀请加入群聊
                    holder.name.setText(msg.getGroupName());
                    if (TextUtils.isEmpty(msg.getReason())) {
                        holder.message.setText(context.getResources().getString(R.string.invite_join_group) + msg.getGroupName());
                    }
                }

                // Listeners are set on every bind so they capture this row's holder and msg;
                // otherwise the listener left on a recycled row would act on a different message.
                holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        acceptInvitation(holder.agreeBtn, holder.refuseBtn, msg);
                    }
                });
                holder.refuseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refuseInvitation(holder.agreeBtn, holder.refuseBtn, msg);
                    }
                });
            } else {
                // Every other status lands here; str and name start empty, so a status that
                // matches none of the cases below shows a blank name and message.
                String str = "";
                String name = "";
                // 获取申请状态
                InviteMessage.InviteMessageStatus status = msg.getStatus();
                // 已同意
                if (status == InviteMessage.InviteMessageStatus.AGREED) {
                    str = context.getResources().getString(R.string.Has_agreed_to);
                    // AGREED and REFUSED show the sender as the name; every other status in this
                    // chain shows the group name.
                    name = msg.getFrom();
                } else if (status == InviteMessage.InviteMessageStatus.REFUSED) {
                    // 已拒绝
                    str = context.getResources().getString(R.string.Has_refused_to);
                    name = msg.getFrom();
                } else if (status == InviteMessage.InviteMessageStatus.GROUPINVITATION_ACCEPTED) {
                    // 用户自己接受群邀请
                    str = String.format(context.getResources().getString(R.string.accept_join_group), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.GROUPINVITATION_DECLINED) {
                    // 用户自己拒绝群邀请
                    str = String.format(context.getResources().getString(R.string.refuse_join_group), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_ADD) {
                    // 其他设备添加好友
                    str = String.format(context.getResources().getString(R.string.multi_device_contact_add), msg.getFrom());
                    // The contact-sync statuses also take the name from getGroupName, not from the
                    // sender.
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_BAN) {
                    // 其他设备屏蔽好友
                    str = String.format(context.getResources().getString(R.string.multi_device_contact_ban), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_ALLOW) {
                    // 其他设备取消屏蔽好友
                    str = String.format(context.getResources().getString(R.string.multi_device_contact_allow), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_ACCEPT) {
                    // 其他设备同意好友邀请。
                    str = String.format(context.getResources().getString(R.string.multi_device_contact_accept), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_CONTACT_DECLINE) {
                    // 其他设备拒绝好友邀请。
                    str = String.format(context.getResources().getString(R.string.multi_device_contact_decline), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_CREATE) {
                    // 其他设备创建群事件同步到本设备。
                    str = context.getResources().getString(R.string.multi_device_group_create);
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_DESTROY) {
                    // 其他设备销毁群事件同步到本设备。
                    str = context.getResources().getString(R.string.multi_device_group_destroy);
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_JOIN) {
                    // 其他设备加群事件同步到本设备。
                    str = context.getResources().getString(R.string.multi_device_group_join);
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_LEAVE) {
                    // 其他设备退群事件同步到本设备。
                    str = context.getResources().getString(R.string.multi_device_group_leave);
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY) {
                    // 其他设备申请入群事件同步到本设备。
                    str = context.getResources().getString(R.string.multi_device_group_apply);
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY_ACCEPT) {
                    // 其他设备同意入群申请事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_apply_accept), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_APPLY_DECLINE) {
                    // 其他设备拒绝入群申请事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_apply_decline), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE) {
                    // 其他设备邀请加群事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_invite), msg.getGroupInviter());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_ACCEPT) {
                    // 其他设备同意加群事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_invite_accept), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_INVITE_DECLINE) {
                    // 其他设备拒绝加群事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_invite_decline), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_KICK) {
                    // 其他设备删除群成员事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_kick), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_BAN) {
                    // 其他设备禁言成员事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_ban), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ALLOW) {
                    // 其他设备取消禁言事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_allow), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_BLOCK) {
                    // 其他设备群屏蔽消息事件同步到本设备。
                    str = context.getResources().getString(R.string.multi_device_group_block);
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_UNBLOCK) {
                    // 其他设备取消群屏蔽事件同步到本设备。
                    str = context.getResources().getString(R.string.multi_device_group_unblock);
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ASSIGN_OWNER) {
                    // 其他设备群主变更事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_assign_owner), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ADD_ADMIN) {
                    // 其他设备群成员设置管理员事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_add_admin), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_REMOVE_ADMIN) {
                    // 其他设备群成员移除管理员事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_remove_admin), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_ADD_MUTE) {
                    // 其他设备群禁言事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_add_mute), msg.getFrom());
                    name = msg.getGroupName();
                } else if (status == InviteMessage.InviteMessageStatus.MULTI_DEVICE_GROUP_REMOVE_MUTE) {
                    // 其他设备群解除禁言事件同步到本设备。
                    str = String.format(context.getResources().getString(R.string.multi_device_group_remove_mute), msg.getFrom());
                    name = msg.getGroupName();
                }

                // Written after the chain so the chosen pair replaces the defaults set at the top
                // of getView.
                holder.message.setText(str);
                holder.name.setText(name);
                // Restarts the avatar load with R.mipmap.em_create_group as fallback, replacing
                // the request made above for this view.
                Glide.with(context).load(msg.getIconImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.em_create_group).into(holder.avator);


            }
        }
        return convertView;
    }


    /**
     * 同意好友邀请
     */
    private void acceptInvitation(final Button buttonAgree, final Button buttonRefuse, final InviteMessage msg) {
        // Read before the request starts so the callback can use it as a final local.
        final String agreedText = context.getResources().getString(R.string.Has_agreed_to);
        // The GetAddFriends request goes out first with status "0". The accept on EMClient, the
        // status change and the button update all run only inside its onSuccess, so nothing
        // changes locally unless onSuccess is reached.
        GetAddFriends getAddFriends = new GetAddFriends(new AsyCallBack<Object>() {

            @Override
            public void onSuccess(String toast, int what, Object o) throws Exception {
                super.onSuccess(toast, what, o);
                // The branch is chosen from the status before it is overwritten at the end of this
                // callback; with setStatus moved above this check, the message would match none of
                // the three cases.
                if (msg.getStatus() == InviteMessageStatus.BEINVITEED) {
                    // 同意好友请求
                    EMClient.getInstance().contactManager().acceptInvitation(msg.getUserid());
                } else {
                    // 接受加群申请
                    if (msg.getStatus() == InviteMessageStatus.BEAPPLYED) {
                        // Group applications pass the applicant (getFrom) and the group id;
                        // invitations pass the group id and the inviter.
                        EMClient.getInstance().groupManager().acceptApplication(msg.getFrom(), msg.getGroupId());
                    } else if (msg.getStatus() == InviteMessageStatus.GROUPINVITATION) {
                        EMClient.getInstance().groupManager().acceptInvitation(msg.getGroupId(), msg.getGroupInviter());
                    }
                }

                // Reached only if the EMClient call above returned normally; an exception from it
                // skips the status change, the database write and the button update, and the
                // message keeps its pending status.
                msg.setStatus(InviteMessageStatus.AGREED);
                // 更新db
                ContentValues values = new ContentValues();
                // The status column stores the enum ordinal, i.e. AGREED's position in
                // InviteMessageStatus; reordering that enum would change how existing rows read
                // back.
                values.put("status", msg.getStatus().ordinal());
                // Updates the stored message keyed by its id; the in-memory msg is already AGREED,
                // so the next getView for it takes the catch-all branch and shows Has_agreed_to.
                messgeDao.updateMessage(msg.getId(), values);
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Inside runOnUiThread, so these view changes run on the UI thread
                        // whichever thread delivers onSuccess.
                        buttonAgree.setText(agreedText);
                        buttonAgree.setBackground(null);
                        buttonAgree.setEnabled(false);
                        // INVISIBLE rather than GONE keeps the refuse button's slot in the layout.
                        buttonRefuse.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onEnd(String successMsg, int responseCode) throws Exception {
                super.onEnd(successMsg, responseCode);
                // Shows whatever message text onEnd receives from the request.
                UtilToast.show(successMsg);
            }
        });
        // The request carries the stored uid as userId and the message's getUserid as friendId,
        // group messages included; all fields must be set before execute().
        getAddFriends.userId = BaseApplication.BasePreferences.readUID();
        getAddFriends.friendId = msg.getUserid();
        // Acceptance sends "0"; refuseInvitation sends "2" through the same request class.
        getAddFriends.status = "0";
        getAddFriends.execute();
    }


    /**
     * 拒绝好友请求
     */
    private void refuseInvitation(final Button buttonAgree, final Button buttonRefuse, final InviteMessage msg) {
        // Same flow as acceptInvitation, but with the decline calls, the REFUSED status and
        // request status "2"; here the refuse button is relabelled and disabled, and the agree
        // button is hidden.
        final String refusedText = context.getResources().getString(R.string.Has_refused_to);
        GetAddFriends getAddFriends = new GetAddFriends(new AsyCallBack<Object>() {

            @Override
            public void onSuccess(String toast, int what, Object o) throws Exception {
                super.onSuccess(toast, what, o);
                // 拒绝好友或者群申请
                if (msg.getStatus() == InviteMessageStatus.BEINVITEED) {
                    // Chosen from the still-pending status; setStatus below must stay after this
                    // chain for the same reason as in acceptInvitation.
                    EMClient.getInstance().contactManager().declineInvitation(msg.getUserid());
                } else if (msg.getStatus() == InviteMessageStatus.BEAPPLYED) {
                    // The decline calls pass an empty string as the reason.
                    EMClient.getInstance().groupManager().declineApplication(msg.getFrom(), msg.getGroupId(), "");
                } else if (msg.getStatus() == InviteMessageStatus.GROUPINVITATION) {
                    EMClient.getInstance().groupManager().declineInvitation(msg.getGroupId(), msg.getGroupInviter(), "");
                }

                msg.setStatus(InviteMessageStatus.REFUSED);
                // 更新db
                ContentValues values = new ContentValues();
                // Saved as the ordinal of REFUSED, which the next getView shows through the
                // catch-all branch as Has_refused_to.
                values.put("status", msg.getStatus().ordinal());
                messgeDao.updateMessage(msg.getId(), values);
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        buttonRefuse.setText(refusedText);
                        buttonRefuse.setBackground(null);
                        buttonRefuse.setEnabled(false);
                        buttonAgree.setVisibility(View.INVISIBLE);
                    }
                });
            }

            @Override
            public void onEnd(String successMsg, int responseCode) throws Exception {
                super.onEnd(successMsg, responseCode);
                // Shows whatever message text onEnd receives from the request.
                UtilToast.show(successMsg);
            }
        });
        getAddFriends.userId = BaseApplication.BasePreferences.readUID();
        getAddFriends.friendId = msg.getUserid();
        getAddFriends.status = "2";
        getAddFriends.execute();
    }


    /**
     * Caches the five row views; attached as the row tag on inflation and read back when the row
     * is recycled.
     */
    private static class ViewHolder {
        ImageView avator;
        TextView name;
        TextView message;
        Button agreeBtn;
        Button refuseBtn;
    }

}
