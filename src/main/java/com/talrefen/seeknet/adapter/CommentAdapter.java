/*
 * Renders comments with an avatar, name, time, expandable text, an optional grade and a nested
 * list of replies that can be collapsed or expanded. Each bind stamps every reply with the
 * comment's position, builds a fresh ReplyAdapter and picks the full or shortened reply list from
 * the item's isOpen flag. Toggling writes isOpen back onto the CommentItem, so the chosen state
 * survives when the row is bound again. Taps on the comment body and on replies go to the
 * adapter's listener as onReply and onBottomReply.
 */
package com.talrefen.seeknet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.model.CommentItem;
import com.talrefen.seeknet.model.ReplyItem;
import com.talrefen.seeknet.view.ExpandableTextView;
import com.zcx.helper.adapter.AppRecyclerAdapter;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.view.AppAdaptRecycler;

public class CommentAdapter extends AppRecyclerAdapter {

    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onReply gets the comment's position. onBottomReply gets the owning comment's position
     * together with the reply position that ReplyAdapter reports.
     */
    public interface OnItemClickListener {
        void onReply(int po);

        void onBottomReply(int topPo, int pos);
    }


    public CommentAdapter(Context context) {
        super(context);

        addItemHolder(CommentItem.class, Holder.class);
    }

    public static class Holder extends AppRecyclerAdapter.ViewHolder<CommentItem> {
        @BoundView(R.id.item_comment_iv)
        private ImageView itemCommentIv;
        @BoundView(R.id.item_comment_name_tv)
        private TextView itemCommentNameTv;
        @BoundView(R.id.item_comment_time_tv)
        private TextView itemCommentTimeTv;
        @BoundView(R.id.item_comment_content_tv)
        private ExpandableTextView itemCommentContentTv;
        @BoundView(R.id.item_comment_reply_rv)
        private AppAdaptRecycler itemCommentReplyRv;
        @BoundView(R.id.item_comment_open_iv)
        private ImageView itemCommentOpenIv;
        @BoundView(R.id.item_comment_open_tv)
        private TextView itemCommentOpenTv;
        @BoundView(R.id.item_comment_open_ll)
        private LinearLayout itemCommentOpenLl;
        @BoundView(R.id.item_comment_grade_tv)
        private TextView itemCommentGradeTv;
        @BoundView(R.id.item_comment_grade_ll)
        private LinearLayout itemCommentGradeLl;
        @BoundView(R.id.item_comment_ll)
        private LinearLayout itemCommentLl;

        public Holder(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);

        }

        @Override
        public int resourceId() {
            return R.layout.item_comment;
        }

        @Override
        public boolean reuse() {
            return true;
        }

        /**
         * The listener identifies a comment and its replies by the adapter position po.
         */
        @Override
        public void load(int po, final CommentItem item) {
            final OnItemClickListener onItemClickListener = ((CommentAdapter) adapter).onItemClickListener;

            Glide.with(context).load(item.cimg)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.mipmap.touxiang)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(itemCommentIv);

            itemCommentNameTv.setText(item.cname);
            itemCommentTimeTv.setText(item.createtime);
            itemCommentContentTv.setText(context, item.content);

            // A new LinearLayoutManager is set on every bind, which gives the replies a vertical
            // list.
            itemCommentReplyRv.setLayoutManager(new LinearLayoutManager(context));
            // A new ReplyAdapter is made on every bind and starts from the list that isOpen
            // names. The toggle below swaps its list between lessList and the full list.
            final ReplyAdapter replyAdapter = new ReplyAdapter(context);
            // Only the replies in item.list are stamped with topPosition = po; this lets
            // ReplyAdapter report which comment a tapped reply belongs to.
            for (ReplyItem reply : item.list) {
                reply.topPosition = po;
            }
            replyAdapter.setList(item.isOpen ? item.list : item.lessList);
            itemCommentReplyRv.setAdapter(replyAdapter);

            // The label and arrow follow isOpen: expanded shows "收起" with comment_sjt, and
            // collapsed shows the reply count with comment_xjt, e.g. 4 replies give "4条回复".
            if (item.isOpen) {
                itemCommentOpenTv.setText("收起");
                itemCommentOpenIv.setImageResource(R.mipmap.comment_sjt);
            } else {
                itemCommentOpenTv.setText(item.list.size() + "条回复");
                itemCommentOpenIv.setImageResource(R.mipmap.comment_xjt);
            }

            // The toggle row is shown only for two or more replies; with 0 or 1 reply it is GONE
            // and isOpen cannot be changed from the UI.
            if (item.list.size() > 1) {
                itemCommentOpenLl.setVisibility(View.VISIBLE);
            } else {
                itemCommentOpenLl.setVisibility(View.GONE);
            }

            // The grade row appears only for a positive grade; zero or a negative value hides it.
            if (item.grade > 0) {
                itemCommentGradeLl.setVisibility(View.VISIBLE);
                itemCommentGradeTv.setText(item.grade + "");
            } else {
                itemCommentGradeLl.setVisibility(View.GONE);
            }


            // The handler captures this bind's replyAdapter and item. It flips isOpen, swaps the
            // list and refreshes only the nested list, without rebinding the comment row.
            itemCommentOpenLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.isOpen) {
                        replyAdapter.setList(item.lessList);
                        item.isOpen = false;
                        itemCommentOpenTv.setText(item.list.size() + "条回复");
                        itemCommentOpenIv.setImageResource(R.mipmap.comment_xjt);
                    } else {
                        replyAdapter.setList(item.list);
                        item.isOpen = true;
                        itemCommentOpenTv.setText("收起");
                        itemCommentOpenIv.setImageResource(R.mipmap.comment_sjt);
                    }


                    replyAdapter.notifyDataSetChanged();

                }
            });


            // With no listener, neither reply taps nor body taps are wired, while the open/close
            // toggle above still works.
            if (onItemClickListener != null) {
                replyAdapter.setOnItemClickListener(new ReplyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int topPo, int po) {

                        onItemClickListener.onBottomReply(topPo, po);

                    }
                });

                // Tapping the comment body starts a reply to this comment, reported by its
                // position.
                itemCommentLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onReply(po);
                    }
                });
            }


        }
    }


}
