/*
 * Full-screen gallery over the image list held in BaseApplication.list, opening at the "position"
 * extra. initView builds one zoomable photo view per entry up front, loads each image with Glide
 * using the same placeholder for loading and errors, and feeds those views to a ViewPager through
 * an adapter that reuses them, while the title follows the selected page. A tap on an image closes
 * the screen, and a long press opens a dialog whose single button saves that image on a background
 * thread, with the outcome reported through ImageDownloadListener.
 */
package com.talrefen.seeknet.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.dialog.CheckDialog;
import com.talrefen.seeknet.model.Icon;
import com.talrefen.seeknet.util.AndroidDownloadManager;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;

import java.util.ArrayList;
import java.util.List;

public class BigIconActivity extends BaseActivity {
    private TextView title;
    /**
     * Holds one view per entry of iconList at the same index; the adapter's positions and the
     * views' tags both rely on that alignment.
     */
    private List<ImageView> images = new ArrayList<>();
    private ViewPager viewpager;
    private ViewPagerAdapter adapter;
    private List<Icon> iconList = new ArrayList<>();
    private int position = 0;
    private Bitmap bitmap;
    private CheckDialog dialog;
    /**
     * URL of the image last long-pressed, read by the reused dialog's button when it is pressed.
     */
    private String saveStr;
    /**
     * Set by ImageDownloadListener when a save finishes either way, which is why it is
     * package-visible.
     */
    boolean downloadEnded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_icon);
        // This is the same list object as BaseApplication.list, not a copy, so views and titles
        // come from whatever it holds at this moment.
        iconList = BaseApplication.list;
        position = getIntent().getIntExtra("position", 0);
        initView();
    }

    private void initView() {
        for (int i = 0; i < iconList.size(); i++) {
            EasePhotoView easeImageView = new EasePhotoView(this);
            Glide.with(context).load(iconList.get(i).img)
                    .error(context.getResources().getDrawable(R.mipmap.zwt_d))
                    .placeholder(R.mipmap.zwt_d)
                    .transform()
                    .into(easeImageView);
            // The tag stores the index so the shared long-click logic knows which entry was
            // pressed: for the third image the tag is 2 and iconList.get(2).img is offered for
            // saving.
            easeImageView.setTag(i);
            easeImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int tag = (int) v.getTag();
                    String imgStr = iconList.get(tag).img;

                    showSave(imgStr);

                    return true;
                }
            });
            images.add(easeImageView);

        }
        Log.e("图片集合", iconList.size() + "");
        Log.e("ImageView数", images.size() + "");
        title = findViewById(R.id.title);
        viewpager = findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter();
        viewpager.setAdapter(adapter);
        // Must come after setAdapter so the page exists; ViewPager clamps an out-of-range value,
        // so position 5 with three images opens page 2.
        viewpager.setCurrentItem(position);
        // Guarded so an empty list leaves the title unset instead of failing on get().
        if (iconList.size() > 0) {
            title.setText(iconList.get(viewpager.getCurrentItem()).title);
        }
        // Only onPageSelected does work, replacing the title with the selected entry's title.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                title.setText(iconList.get(position).title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (images == null) {
                return 0;
            }
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for each page is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The removed view stays in images, so it can be added back when the pager returns to
            // that page.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The tap listener is set again on each instantiation, replacing an identical one.
            images.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BigIconActivity.this.finish();
                }
            });
            container.addView(images.get(position));
            return images.get(position);
        }
    }

    private void showSave(String imgStr) {
        if (dialog == null) {
            dialog = new CheckDialog(this) {
                @Override
                protected void TopButton() {

                }

                @Override
                protected void BottomButton() {
                    // Reads saveStr rather than a captured argument because this dialog, built on
                    // the first long press, serves every later one.
                    downLoadImage(saveStr);
                    cancel();
                }
            };
        }
        // The dialog is created once and reused; it saves the image last pressed, and only its
        // bottom button is shown.
        saveStr = imgStr;
        dialog.setTopVisiable(View.GONE);
        dialog.setBottomText("保存到相册");
        dialog.show();
    }

    private void downLoadImage(String path) {
        // The download runs on a new thread so it does not block the UI thread.
        new Thread(() ->
                new AndroidDownloadManager(BigIconActivity.this, path)
                        .setListener(new ImageDownloadListener(BigIconActivity.this))
                        .download()
        ).start();
    }
}
