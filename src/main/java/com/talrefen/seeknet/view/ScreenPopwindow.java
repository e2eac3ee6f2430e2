/*
 * Builds a popup listing two payment types below an anchor view and reports the user's pick
 * through setMsg, calling close when the cancel text is tapped. The constructor inflates the
 * content, wires the list and cancel handlers and shows the popup at once. show and cancel later
 * re-show or dismiss that same window. The window on screen is the popWindow field rather than
 * this object.
 */
package com.talrefen.seeknet.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.adapter.ScreenAdapter;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

public abstract class ScreenPopwindow extends PopupWindow {

    private ListView pop_screen_listview;
    /**
     * The tapped position in this array decides both the code and the text passed to setMsg.
     */
    private String[] payTypes={"图币","现金"};
    private ScreenAdapter adapter;
    private Context context;
    PopupWindow popWindow;
    View popView;
    private TextView cancel_tv;

    public  ScreenPopwindow(Context context, View needScreenView) {
        this.context = context;
        if (popWindow == null) {
            popWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popView = View.inflate(context, R.layout.pop_screen_layout, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popView);

            popWindow.setContentView(popView);
            pop_screen_listview = popView.findViewById(R.id.pop_screen_listview);

            adapter = new ScreenAdapter(context , payTypes);
            pop_screen_listview.setAdapter(adapter);
            cancel_tv = popView.findViewById(R.id.cancel_tv);
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // close runs before dismiss, so a subclass can react while the popup is still
                    // showing.
                    close();
                    popWindow.dismiss();
                }
            });

            pop_screen_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The entry equal to "现金" maps to code "1" and every other entry to "2", so
                    // the first entry gives "2" and the second "1".
                    String  resultType = payTypes[position].equals("现金")?"1":"2" ;

                    String showText = payTypes[position] ;

                    setMsg(resultType,showText);

                    // A pick only dismisses; close is called just on the cancel path.
                    popWindow.dismiss();
                }
            });

            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setFocusable(false);// 设置弹框是否能获取到焦点
            popWindow.setTouchable(true);// 设置弹框中的View是否可以点击到
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 软键盘弹出时调整布局大小
            popWindow.setBackgroundDrawable(new BitmapDrawable());

            // show pop
            showAtAnchor(needScreenView);

        } else {
            // show pop
            showAtAnchor(needScreenView);

        }

    }

    /**
     * On API 24 and up the height is cut to the space below the anchor's visible bottom, e.g. a
     * display 1920 pixels tall and an anchor ending at 300 give 1620. Older versions keep the
     * match-parent height.
     */
    private void showAtAnchor(View needScreenView) {
        // 兼容7.0 弹出窗口
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            needScreenView.getGlobalVisibleRect(visibleFrame);
            int height = needScreenView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            popWindow.setHeight(height);
            popWindow.showAsDropDown(needScreenView);
        }else{
            popWindow.showAsDropDown(needScreenView);
        }
    }

    /**
     * Reuses the window built in the constructor, so it can be shown again after a dismiss.
     */
    public void show( View needScreenView ){
        showAtAnchor(needScreenView);
    }

    public void cancel(){
        popWindow.dismiss();
    }

    protected abstract void close() ;

    /**
     * result is "1" or "2" as mapped in the list handler, and desmess is the chosen entry's text.
     */
    protected abstract void setMsg(String result,String desmess);
}
