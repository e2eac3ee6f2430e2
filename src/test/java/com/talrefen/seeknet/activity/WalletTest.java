/*
 * Exercises wallet screens against the stub server, whose Store and WalletArea state is static and
 * grows with each order. Helpers set up money without the UI. paidRecharge inserts a recharge
 * order and marks the newest order complete, and coinsToCash turns coins into cash balance. enter
 * types digits on the pay-password pad, and setPayPwd finishes SetPayPwdActivity and hands its
 * result back to the caller. The numbers in the tests fit 1 yuan = 100 coins: a 6 yuan recharge
 * gives 600 coins, and turning 3 yuan of them into cash leaves 300. Balances are compared with
 * BigDecimal.compareTo, because equals also compares scale (2.5 vs 2.50).
 */
package com.talrefen.seeknet.activity;

import static com.talrefen.seeknet.activity.PostData.afterDrop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.conn.GetBalanceTubiPay;
import com.talrefen.seeknet.conn.GetOrderInsert;
import com.talrefen.server.Store;
import com.talrefen.server.StubServer;
import com.talrefen.server.WalletArea;
import com.zcx.helper.activity.AppV4Activity;
import com.zcx.helper.http.AsyCallBack;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Calendar;

public class WalletTest extends AppTest {

    /**
     * Coins for a recharge order that the test alone marks paid, as the pay services never do here.
     */
    static void paidRecharge(String uid, String yuan) {
        // The empty callback ignores the reply. settle() lets the request finish so the new order
        // is the last one in WalletArea.orders.
        GetOrderInsert insert = new GetOrderInsert(new AsyCallBack<GetOrderInsert.Info>());
        insert.userId = uid;
        insert.money = yuan;
        insert.execute(false);
        settle();
        // Completes the newest order, which is the one just inserted only if nothing else adds
        // orders in between.
        WalletArea.complete(WalletArea.orders.get(WalletArea.orders.size() - 1));
    }

    static void coinsToCash(String uid, String yuan) {
        AppV4Activity.app = BaseApplication.INSTANCE;
        // Spends coins for cash. For example, "3" after a 600-coin recharge leaves 300 coins and a
        // 3.00 balance.
        GetBalanceTubiPay pay = new GetBalanceTubiPay(new AsyCallBack<Object>());
        pay.userId = uid;
        pay.totalFee = yuan;
        pay.execute(false);
        settle();
    }

    static void item(Activity a, int id, int position) {
        AdapterView<?> grid = a.findViewById(id);
        // The position doubles as the id, and no row view is passed.
        grid.performItemClick(null, position, position);
        settle();
    }

    /**
     * Digits 1 to 9 sit at grid positions 0 to 8 (c - '1'), and 0 has its own button. "246810"
     * taps positions 1, 3, 5, 7, 0 and then the zero button.
     */
    static void enter(Dialog pad, String digits) {
        AdapterView<?> keys = pad.findViewById(R.id.pay_num_gv);
        for (char c : digits.toCharArray()) {
            if (c == '0') {
                pad.findViewById(R.id.pay_zero_tv).performClick();
            } else {
                keys.performItemClick(null, c - '1', 0);
            }
        }
        settle();
    }

    /**
     * Joins the texts of the password boxes, so "" means every box is empty.
     */
    static String shown(Dialog pad) {
        LinearLayout boxes = pad.findViewById(R.id.pay_pass_ll);
        String s = "";
        for (int i = 0; i < boxes.getChildCount(); i++) {
            s += ((TextView) boxes.getChildAt(i)).getText();
        }
        return s;
    }

    /**
     * The caller must already have started SetPayPwdActivity. The SMS code is read from StubServer
     * for the signed-in user's phone. The finished activity's result code and intent are then
     * passed to the caller by hand, which lets its result handler run.
     */
    static void setPayPwd(Activity from, String pwd) {
        SetPayPwdActivity set = next(from, SetPayPwdActivity.class);
        click(set, R.id.setPayPwd_get_code);
        type(set, R.id.verification_code_et, StubServer.smsCode(Store.userById(BaseApplication.BasePreferences.readUID()).tel));
        type(set, R.id.pay_pwd_et, pwd);
        click(set, R.id.confrim_tv);
        assertTrue(set.isFinishing());
        shadowOf(from).receiveResult(new Intent(from, SetPayPwdActivity.class), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        settle();
    }

    @Test
    public void coinsToCashWithinCap() {
        String uid = signUp("小钱");
        paidRecharge(uid, "6");
        TQToBalanceActivity tq = launch(TQToBalanceActivity.class);
        // A 6 yuan recharge shows 600 coins.
        assertEquals("600", text(tq, R.id.now_tq_tv));
        type(tq, R.id.money_et, "6.01");
        click(tq, R.id.tq_exchange_tv);
        // 6.01 is over the 6.00 yuan those coins can buy.
        assertEquals("最多可兑换6.00元可提现金额", toast());
        click(tq, R.id.all_tq_tv);
        assertEquals("6.00", text(tq, R.id.money_et));
        type(tq, R.id.money_et, "2.5");
        click(tq, R.id.tq_exchange_tv);
        assertEquals("兑换成功", toast());
        assertTrue(tq.isFinishing());
        // 2.5 yuan costs 250 coins: 600 - 250 = 350, and the balance becomes 2.5.
        assertEquals(350, Store.userById(uid).tubi);
        assertEquals(0, new BigDecimal("2.5").compareTo(Store.userById(uid).money));
        click(tq, R.id.tq_exchange_notes_tv);
        assertEquals("知道了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn)).getText().toString());
    }

    @Test
    public void balanceToCoinsWithPayPassword() {
        String uid = signUp("小兑");
        BalanceToTQActivity ex = launch(BalanceToTQActivity.class);
        type(ex, R.id.tubi_et, "100");
        click(ex, R.id.balance_exchange_tv);
        // With no balance the cap is 0 coins.
        assertEquals("最多可兑换0图币", toast());
        paidRecharge(uid, "6");
        coinsToCash(uid, "3");
        ex = launch(BalanceToTQActivity.class);
        assertEquals("当前余额￥3.00", text(ex, R.id.now_balance_tv));
        click(ex, R.id.all_balance_tv);
        // A 3.00 balance buys at most 300 coins.
        assertEquals("300", text(ex, R.id.tubi_et));
        type(ex, R.id.tubi_et, "150");
        click(ex, R.id.balance_exchange_tv);
        // With no pay password yet, the exchange leads to SetPayPwdActivity first, and the pad
        // dialog follows.
        setPayPwd(ex, "246810");
        Dialog pad = ShadowDialog.getLatestDialog();
        enter(pad, "111111");
        assertEquals("支付密码错误", toast());
        // A wrong password clears the boxes and leaves the balance untouched.
        assertEquals("", shown(pad));
        assertEquals(0, new BigDecimal("3").compareTo(Store.userById(uid).money));
        enter(pad, "246810");
        assertEquals("支付成功", toast());
        assertTrue(ex.isFinishing());
        assertEquals(0, new BigDecimal("1.5").compareTo(Store.userById(uid).money));
        // 150 coins cost 1.5 yuan: the balance goes 3 - 1.5 = 1.5, and coins go 300 + 150 = 450.
        assertEquals(450, Store.userById(uid).tubi);
    }

    static String rows(BillActivity bill) {
        RecyclerView list = bill.findViewById(R.id.bill_xr);
        // A fixed 750 × 5000 measure and layout makes the RecyclerView create child views for its
        // rows. Rows with no price view add nothing, and prices are joined by spaces.
        list.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 750, 5000);
        String s = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView price = list.getChildAt(i).findViewById(R.id.item_bill_price_tv);
            s += price == null ? "" : price.getText() + " ";
        }
        return s.trim();
    }

    @Test
    public void billsOfTheMonthFilteredByKind() {
        String uid = signUp("小账");
        paidRecharge(uid, "6");
        coinsToCash(uid, "2");
        BillActivity bill = launch(BillActivity.class);
        // The default list shows the 2 yuan cash credit only.
        assertEquals("+2.00", rows(bill));
        click(bill, R.id.screen_ll);
        ListView kinds = shadowOf(bill.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_screen_listview);
        kinds.performItemClick(null, 0, 0);
        settle();
        assertEquals("图币", text(bill, R.id.screen_tv));
        // The coin kind shows the 200 coins spent and the 600 recharged.
        assertEquals("-200 +600", rows(bill));
        click(bill, R.id.time_ll);
        Dialog pick = ShadowDialog.getLatestDialog();
        View month = pick.findViewById(R.id.epv_month);
        long t = SystemClock.uptimeMillis();
        // Dragging from half to a sixth of the month wheel's height and confirming should give the
        // previous month, shown as year, 年, two-digit month, 月; month 3 prints as "03".
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, month.getHeight() / 2f, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, month.getHeight() / 6f, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, month.getHeight() / 6f, 0));
        click(pick.findViewById(R.id.tv_yes));
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        assertEquals(c.get(Calendar.YEAR) + "年" + String.format("%02d", c.get(Calendar.MONTH) + 1) + "月", text(bill, R.id.time_tv));
        assertEquals("", rows(bill));
        // That month has no bills, so the empty view shows.
        assertEquals(View.VISIBLE, bill.findViewById(R.id.nodata_ll).getVisibility());
    }

    @Test
    public void billsStayWhenMoreFailsToLoad() {
        String uid = signUp("小账本");
        paidRecharge(uid, "2");
        // Eleven conversions of 0.1 yuan use 10 coins each, 110 of the 200.
        for (int i = 0; i < 11; i++) {
            coinsToCash(uid, "0.1");
        }
        assertEquals("10 11", afterDrop(launch(BillActivity.class).findViewById(R.id.bill_xr)));
    }

    @Test
    public void changePayPassword() {
        String uid = signUp("小改");
        // The old password is written straight into the store.
        Store.userById(uid).payPwd = "135790";
        UpdatePayPwdActivity up = launch(UpdatePayPwdActivity.class);
        type(up, R.id.old_payPwd_et, "135790");
        type(up, R.id.new_payPwd_et, "246810");
        type(up, R.id.again_payPwd_et, "246811");
        click(up, R.id.confrim_tv);
        assertEquals("密码不一致，请确认密码", toast());
        type(up, R.id.old_payPwd_et, "000000");
        type(up, R.id.again_payPwd_et, "246810");
        click(up, R.id.confrim_tv);
        assertEquals("原支付密码错误", toast());
        type(up, R.id.old_payPwd_et, "135790");
        click(up, R.id.confrim_tv);
        assertEquals("支付密码修改成功", toast());
        assertTrue(up.isFinishing());
        assertEquals("246810", Store.userById(uid).payPwd);
    }

    @Test
    public void withdrawalRefusedWithoutPaySignIn() {
        String uid = signUp("小提");
        paidRecharge(uid, "30");
        coinsToCash(uid, "20");
        ImmediateWithdrawalActivity w = launch(ImmediateWithdrawalActivity.class);
        // A 30 yuan recharge, 20 of it turned into cash, shows 20.00 to withdraw.
        assertEquals("20.00", text(w, R.id.withdrawal_amount_tv));
        click(w, R.id.immediate_withdrawal_tv);
        assertEquals("请选择提现金额", toast());
        item(w, R.id.withdrawal_gv, 1);
        click(w, R.id.immediate_withdrawal_tv);
        // Amount 1 is over the balance; amount 0 goes on to the pay dialog.
        assertEquals("您的提现金额不足", toast());
        item(w, R.id.withdrawal_gv, 0);
        click(w, R.id.immediate_withdrawal_tv);
        Dialog pay = ShadowDialog.getLatestDialog();
        click(pay.findViewById(R.id.zfb_rl));
        click(pay.findViewById(R.id.confirm_pay_tv));
        // The Alipay path fails authorisation, and the WeChat path leaves the balance at 20.
        assertEquals("授权失败", toast());
        click(w, R.id.immediate_withdrawal_tv);
        click(pay.findViewById(R.id.wx_rl));
        click(pay.findViewById(R.id.confirm_pay_tv));
        assertEquals(0, new BigDecimal("20").compareTo(Store.userById(uid).money));
    }

    @Test
    public void membershipLevel() {
        String uid = signUp("小级");
        MembershipLevelActivity lv = launch(MembershipLevelActivity.class);
        assertEquals("小级", text(lv, R.id.level_username_tv));
        assertEquals(View.GONE, lv.findViewById(R.id.level_tv).getVisibility());
        // The level list has 11 rows. Grade 0 hides the level label, and grade 3 shows "Lv 3" with
        // its icon.
        assertEquals(11, ((AdapterView<?>) lv.findViewById(R.id.level_lv)).getAdapter().getCount());
        Store.userById(uid).grade = 3;
        lv = launch(MembershipLevelActivity.class);
        assertEquals("Lv 3", text(lv, R.id.level_tv));
        assertEquals(View.VISIBLE, lv.findViewById(R.id.level_iv).getVisibility());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a TextView's text from a dialog instead of an activity.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void newWalletRechargeStaysUnpaid() {
        String uid = signUp("小新");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tab_mine_tv);
        item(main, R.id.mine_lv, 0);
        MyWalletActivity wallet = next(main, MyWalletActivity.class);
        assertEquals("0", text(wallet, R.id.tq_tv));
        assertEquals("0.00", text(wallet, R.id.amount_tv));
        item(wallet, R.id.cz_cash_gv, 0);
        // Preset 0 costs 6 yuan.
        assertEquals("￥6", text(dialog(), R.id.dialog_pay_price_tv));
        click(dialog().findViewById(R.id.confirm_pay_tv));
        assertEquals("未安装微信，支付未完成", toast());
        item(wallet, R.id.cz_cash_gv, 1);
        click(dialog().findViewById(R.id.zfb_rl));
        click(dialog().findViewById(R.id.confirm_pay_tv));
        assertEquals("取消支付", toast());
        WalletArea.Order wx = WalletArea.orders.get(WalletArea.orders.size() - 2), ali = WalletArea.orders.get(WalletArea.orders.size() - 1);
        // Both orders stay UNPAID on their channels, and no coins are added.
        assertEquals("weixin " + WalletArea.UNPAID + " alipay " + WalletArea.UNPAID, wx.channel + " " + wx.status + " " + ali.channel + " " + ali.status);
        assertEquals(0, Store.userById(uid).tubi);
        WalletArea.complete(ali);
        // Completing the Alipay order for preset 1 gives 3000 coins, so that preset is 30 yuan at
        // 100 coins per yuan.
        assertEquals("3000", text(launch(MyWalletActivity.class), R.id.tq_tv));
    }

    @Test
    public void otherAmountMinimumAndCap() {
        signUp("小额");
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        // Position 6 opens the custom-amount dialog.
        item(wallet, R.id.cz_cash_gv, 6);
        Dialog other = dialog();
        AdapterView<?> keys = other.findViewById(R.id.dialog_gridview);
        keys.performItemClick(null, 4, 4);
        click(other.findViewById(R.id.dialog_recharge_tv));
        // Key 4 enters an amount under 6 yuan, which is refused, and the dialog stays open.
        assertEquals("充值金额最少6元", text(other, R.id.amount_to_tubi_tv));
        assertTrue(other.isShowing());
        for (int i = 0; i < 6; i++) {
            click(other.findViewById(R.id.dialog_zero_tv));
        }
        assertEquals("50000", text(other, R.id.amount_et));
        // Only four of the six zero taps take effect, keeping five digits; 50000 yuan shows as
        // 5000000 coins (×100).
        assertEquals("5000000图币", text(other, R.id.amount_to_tubi_tv));
        ((AdapterView<?>) other.findViewById(R.id.amount_hlistview)).performItemClick(null, 0, 0);
        // Choosing the first quick amount replaces the entry with 10, which the pay dialog shows
        // as 1000 coins.
        assertEquals("10", text(other, R.id.amount_et));
        click(other.findViewById(R.id.dialog_recharge_tv));
        assertEquals("￥10", text(dialog(), R.id.dialog_pay_price_tv));
        assertEquals("1000图币", text(dialog(), R.id.dialog_tqNum_tv));
    }

    @Test
    public void presetExchangeFromWallet() {
        String uid = signUp("小换");
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        item(wallet, R.id.cz_balance_gv, 0);
        click(dialog().findViewById(R.id.dialog_right_tv));
        // With no balance, the preset exchange is refused.
        assertEquals("您的余额不足", toast());
        paidRecharge(uid, "6");
        coinsToCash(uid, "3");
        wallet = launch(MyWalletActivity.class);
        assertEquals("3.00", text(wallet, R.id.amount_tv));
        item(wallet, R.id.cz_balance_gv, 0);
        click(dialog().findViewById(R.id.dialog_right_tv));
        setPayPwd(wallet, "246810");
        enter(dialog(), "246810");
        assertEquals("支付成功", toast());
        assertEquals("2.00", text(wallet, R.id.amount_tv));
        // The preset spends 1 yuan for 100 coins: 3.00 becomes 2.00, and 300 becomes 400.
        assertEquals("400", text(wallet, R.id.tq_tv));
        item(wallet, R.id.cz_balance_gv, 0);
        click(dialog().findViewById(R.id.dialog_right_tv));
        // The forgotten-password link opens SetPayPwdActivity.
        click(dialog().findViewById(R.id.pay_forget_tv));
        next(wallet, SetPayPwdActivity.class);
        TextView explain = wallet.findViewById(R.id.explain_tv);
        ((Spanned) explain.getText()).getSpans(0, explain.length(), ClickableSpan.class)[0].onClick(explain);
        // The first clickable span in the explanation opens a dialog that starts with the exchange
        // rate.
        settle();
        assertTrue(text(dialog(), R.id.tv_name).startsWith("1元=100图币"));
        click(wallet, R.id.cz_xieyi_tv);
        // The recharge agreement opens with its title passed as an extra.
        assertEquals("充值协议", shadowOf(wallet).getNextStartedActivity().getStringExtra("title"));
    }
}
