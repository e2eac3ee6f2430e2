/*
 * Robolectric tests for three account screens: real-name verification, feedback and customer
 * service. Each test signs a user up and drives a screen with the click, type, toast and row
 * helpers inherited through ProfileTest. It then checks the toast shown and the data kept in Store
 * or MiscArea. Only the first test starts from MainActivity; the others launch their screen
 * directly.
 */
package com.talrefen.seeknet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrefen.seeknet.R;
import com.talrefen.seeknet.dialog.RealNameDialog;
import com.talrefen.server.MiscArea;
import com.talrefen.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MineServiceTest extends ProfileTest {

    @Test
    public void realNameIsSubmittedAndThePromptGoes() {
        String uid = signUp("小明");
        MainActivity main = launch(MainActivity.class);
        // Goes through every dialog shown so far and keeps the last RealNameDialog among them, so
        // the prompt is found even if other dialogs were shown after it.
        Dialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            prompt = d instanceof RealNameDialog ? d : prompt;
        }
        assertTrue(prompt.isShowing());
        click(prompt.findViewById(R.id.dialog_authentication_tv));
        RealNameAuthenticationActivity real = next(main, RealNameAuthenticationActivity.class);
        type(real, R.id.realName_et, "张三");
        type(real, R.id.id_number_et, "110101199001011234");
        click(real, R.id.submit_tv);
        assertEquals("认证成功", toast());
        assertTrue(real.isFinishing());
        // A successful submit finishes the form and also dismisses the prompt still open over
        // MainActivity. It sets the user's numberStatus to 0.
        assertFalse(prompt.isShowing());
        assertEquals(0, Store.userById(uid).numberStatus);
    }

    @Test
    public void feedbackNeedsAGoodPhoneAndContent() {
        signUp("小明");
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        // The phone is checked before the content: the five-digit number gets the first toast, and
        // a valid number with empty content gets the second.
        type(feedback, R.id.phone_et, "12345");
        click(feedback, R.id.submit_tv);
        assertEquals("请输入正确的手机号", toast());
        type(feedback, R.id.phone_et, "13912345678");
        click(feedback, R.id.submit_tv);
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.content_et, "希望增加夜间模式");
        click(feedback, R.id.submit_tv);
        assertTrue(feedback.isFinishing());
        // The submitted feedback is the newest entry in MiscArea.feedbacks.
        MiscArea.Feedback sent = MiscArea.feedbacks.get(MiscArea.feedbacks.size() - 1);
        assertEquals("13912345678", sent.tel);
        assertEquals("希望增加夜间模式", sent.content);
    }

    @Test
    public void customerServiceAnswersTheTappedQuestion() {
        signUp("小明");
        KeFuActivity kefu = launch(KeFuActivity.class);
        RecyclerView chat = kefu.findViewById(R.id.kefu_rv);
        // Row 0 is the opening bubble whose ListView holds the questions; tapping item 1 asks FAQ
        // entry 1.
        ListView questions = row(chat, 0).findViewById(R.id.item_kefu_left_lv);
        questions.performItemClick(null, 1, 1);
        settle();
        // The chat grows from one row to three: the question echoed on the right at row 1 and its
        // answer on the left at row 2. So FAQ[i] holds a question and its answer.
        assertEquals(3, chat.getAdapter().getItemCount());
        assertEquals(MiscArea.FAQ[1][0], ((TextView) row(chat, 1).findViewById(R.id.item_kefu_right_tv)).getText().toString());
        assertEquals(MiscArea.FAQ[1][1], ((TextView) row(chat, 2).findViewById(R.id.item_kefu_left_tv)).getText().toString());
    }
}
