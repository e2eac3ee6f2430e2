// Stands in for the EaseUI kit's chat page: a plain chat with one user or group over the IM stand-in
// (message list, text input with the emoji menu, send). Subclasses add views to extendContainer.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.Arrays;
import java.util.List;

public class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    protected int chatType;
    protected EMConversation conversation;
    protected LinearLayout extendContainer;
    protected ListView listView;
    protected EditText inputEt;
    protected EaseEmojiconMenu emojiconMenu;
    private ArrayAdapter<EMMessage> adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_chat, container, false);
        toChatUsername = getArguments().getString("to_user_id");
        chatType = getArguments().getInt("chatType", 1);
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("to_username"));
        extendContainer = view.findViewById(R.id.extend_container);
        listView = view.findViewById(R.id.list);
        inputEt = view.findViewById(R.id.et_sendmessage);
        emojiconMenu = (EaseEmojiconMenu) inflater.inflate(R.layout.ease_layout_emojicon_menu, null);
        emojiconMenu.setVisibility(View.GONE);
        ((ViewGroup) view.findViewById(R.id.emojicon_menu_container)).addView(emojiconMenu);
        emojiconMenu.init(Arrays.asList(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData()))));
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Emojis go in as plain Unicode text. EaseUI's own menu inserts emoji codes, which
                // EaseSmileUtils turns into image spans.
                inputEt.append(EaseSmileUtils.getSmiledText(getActivity(), emojicon.getEmojiText()));
            }

            @Override
            public void onDeleteImageClicked() {
                Editable text = inputEt.getText();
                if (text.length() > 0) {
                    text.delete(text.length() - Character.charCount(Character.codePointBefore(text, text.length())), text.length());
                }
            }
        });
        view.findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view.findViewById(R.id.btn_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiconMenu.setVisibility(emojiconMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEt.getText().toString();
                if (content.trim().length() > 0) {
                    sendTextMessage(content);
                    inputEt.setText("");
                }
            }
        });
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, chatType == 2
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        adapter = new ArrayAdapter<EMMessage>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                EMMessage m = getItem(position);
                tv.setText(getNickName(m) + "：");
                // The cast means only text messages can be shown, whereas the EaseUI kit's chat
                // page also renders image, voice, video and file messages.
                tv.append(EaseSmileUtils.getSmiledText(getContext(), ((EMTextMessageBody) m.getBody()).getMessage()));
                return tv;
            }
        };
        listView.setAdapter(adapter);
        setUpView();
        ScaleScreenHelperFactory.getInstance().loadView(view);
        refresh();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        return view;
    }

    protected void setUpView() {
    }

    protected String getNickName(EMMessage message) {
        return message.getFrom();
    }

    protected void onSetMessageAttributes(EMMessage message) {
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    protected void refresh() {
        conversation.markAllMessagesAsRead();
        adapter.clear();
        adapter.addAll(conversation.getAllMessages());
        listView.setSelection(adapter.getCount() - 1);
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroyView();
    }
}
