package com.talrefen.seeknet.activity;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.conn.GetCommentInsert;
import com.talrefen.seeknet.conn.GetUserSquareInsert;
import com.talrefen.server.SquareArea;
import com.zcx.helper.http.AsyCallBack;

import java.lang.reflect.Field;

/**
 * Posts and comments made through the app's own requests, and rows of the screens' lists.
 */
class PostData {

    static String post(String uid, String content, String img, String video) {
        GetUserSquareInsert insert = new GetUserSquareInsert(new AsyCallBack<Object>());
        insert.userId = uid;
        insert.content = content;
        insert.img = img;
        insert.video = video;
        insert.execute(false);
        AppTest.settle();
        return SquareArea.squares.get(SquareArea.squares.size() - 1).id;
    }

    static void comment(String squareId, String cid, String aid, String content) {
        GetCommentInsert insert = new GetCommentInsert(new AsyCallBack<Object>());
        insert.squareId = squareId;
        insert.cid = cid;
        insert.aid = aid;
        insert.content = content;
        insert.execute(false);
        AppTest.settle();
    }

    static SquareArea.Comment lastComment() {
        return SquareArea.comments.get(SquareArea.comments.size() - 1);
    }

    /**
     * The view of list row {@code position} (after XRecyclerView's refresh row and headers), bound
     * by the screen's own adapter.
     */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        if (list instanceof XRecyclerView) {
            position += adapter.getItemCount() - ((RecyclerView.Adapter) field(list, "wrapAdapter", "inner")).getItemCount() - 1;
        }
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static int rows(XRecyclerView list) {
        return ((RecyclerView.Adapter) field(list, "wrapAdapter", "inner")).getItemCount();
    }

    static void loadMore(XRecyclerView list) {
        ((XRecyclerView.LoadingListener) field(list, "listener")).onLoadMore();
        AppTest.settle();
    }

    /**
     * Rows shown after a load-more that fails as a dropped network would, then after one that goes
     * through: "10 11" for 11 rows when the first page stays and the failed page is asked again.
     */
    static String afterDrop(XRecyclerView list) {
        AppTest.offline(() -> loadMore(list));
        int kept = rows(list);
        loadMore(list);
        return kept + " " + rows(list);
    }

    private static Object field(Object o, String... names) {
        try {
            for (String name : names) {
                Field f = o.getClass().getDeclaredField(name);
                f.setAccessible(true);
                o = f.get(o);
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
