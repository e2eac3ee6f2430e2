/*
 * Shows a consent dialog whose agreement links open an in-app web page, and reports the user's
 * choice through two abstract callbacks. The constructor parses the HTML text. getClickableHtml
 * then uses setLinkClickable to swap each URLSpan for a ClickableSpan, so a tap is handled in code
 * instead of being opened as a URL. Cancel calls oncancel and Submit calls onSubmit, and each then
 * dismisses the dialog.
 */
package com.talrefen.seeknet.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.activity.BannerWebActivity;

public  abstract   class TipsDialog extends BaseDialog1 {
    private TextView tv_name;
    private   Context context;
    public TipsDialog(final Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        this.context=context;
        tv_name=findViewById(R.id.tv_name);
        tv_name.setText(Html.fromHtml("请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#fccf3b'><a href='服务协议'>《服务协议》</a></font>和<font color='#fccf3b'><a href='隐私协议'>《隐私协议》</a></font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"));
        tv_name.setMovementMethod(LinkMovementMethod.getInstance());//不写这行代码不能响应点击事件
        // The href values are plain keys, not URLs. The spans built here match them in onClick
        // against exactly "服务协议" or "隐私协议".
        tv_name.setText(getClickableHtml("请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#fccf3b'><a href='服务协议'>《服务协议》</a></font>和<font color='#fccf3b'><a href='隐私协议'>《隐私协议》</a></font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"));

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so a subclass still sees the dialog showing
                // when it reacts.
                oncancel();
                dismiss();
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onSubmit();
                dismiss();
            }
        });
    }

    /**
     * Replaces the given URLSpan with a ClickableSpan over the same range and flags, so taps on
     * exactly that link text reach onClick.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) //参数（传入设置超链接的内容 和 设置超链接的span）
    {
        // Range and flags are read before removeSpan, because once the span is removed the builder
        // no longer reports its position.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                String url = urlSpan.getURL();
                Intent intent = new Intent(context, BannerWebActivity.class);
                // An href that matches neither key starts nothing, so the tap is ignored.
                if(url.equals("服务协议")){
                    // Each branch starts the activity itself, which leaves an unmatched key with
                    // no activity launched.
                    intent.putExtra("linkurl","http://203.0.113.10:8081/app/fuwuxieyi.html");
                    intent.putExtra("title", "服务协议");
                    context.startActivity(intent);
                }else if(url.equals("隐私协议")){
                    intent.putExtra("linkurl","http://203.0.113.10:8081/app/xieyi.html");
                    intent.putExtra("title","隐私协议");
                    context.startActivity(intent);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); // 去除超链接的下划线
            }
        };
        // The old span is removed first, so the link text carries only the new span and a tap
        // triggers only this onClick.
        clickableHtmlBuilder.removeSpan(urlSpan);
        // Reusing the original flags keeps the new span's growth behaviour the same as the URLSpan
        // it replaces.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private CharSequence getClickableHtml(String html) { //参数（string类型的原文本）

        Spanned spannedHtml = Html.fromHtml(html);

        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);

        // Text without anchors gives an empty array. The builder then comes back unchanged, with
        // its font colour spans still in place.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);

        for (final URLSpan span : urls) {

            setLinkClickable(clickableHtmlBuilder, span);

        }
        // The font colour spans stay in the builder, so the link text keeps its colour while only
        // the click handling changes.
        return clickableHtmlBuilder;

    }

    /**
     * Called when Submit is tapped, before the dialog closes.
     */
    public abstract void onSubmit();

    public abstract void oncancel();
}
