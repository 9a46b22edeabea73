/*
 * Exercises wallet, payment and account screens under Robolectric against the backend held by
 * AppTest's server, reading balances and SMS codes for user 1001 and others from it. Before each
 * test MainActivity is launched after ClickUtils' last click time is reset. Screens the app asks
 * to start are taken from the shadow application's started-activity queue, checked by class and
 * built with Robolectric from that intent. tap() moves the paused main looper a second forward
 * before each click so the screens' 500 ms tap filter never drops it, then runs what the click
 * posted. Tests that change balances, server config or Platform.clientValid put them back.
 */
package com.talvevex.yzz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreImpl;
import com.pelridor.xchat_core.user.bean.HomeAnchorPrice;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.yzz.room.VideoRoomActivity;
import com.talvevex.yzz.ui.MainActivity;
import com.talvevex.yzz.ui.common.widget.anchorcall.AnchorPriceDialog;
import com.talvevex.yzz.ui.login.activity.ForgetPwdActivity;
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity;
import com.talvevex.yzz.ui.me.wallet.activity.ChargeActivity;
import com.talvevex.yzz.ui.me.wallet.activity.ConfirmPhoneActivity;
import com.talvevex.yzz.ui.me.wallet.activity.SetPasswordActivity;
import com.talvevex.yzz.ui.me.wallet.activity.WxVipActivity;
import com.talvevex.yzz.ui.other.JTestActivity;
import com.talvevex.yzz.ui.other.grio.GiroActivity;
import com.talvevex.yzz.ui.web.PayWebViewActivity;
import com.talvevex.yzz.utils.ClickUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTest {
    /**
     * Launched anew before each test; tests start screens from it or show dialogs in its fragment
     * manager.
     */
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        // A new start of the app: the last tap of an earlier test is not a tap of this one.
        java.lang.reflect.Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        // lastClickTime is static, so it is set with a null receiver; without the reset a tap in
        // one test could fall within the filter window of the last tap of another.
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs the whole start, through resume, before any test body.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** The screen the app asked to start last, created as the system would. */
    private static <T extends Activity> T started(Class<T> type) {
        // Building from the started intent passes its extras, such as the uid to show, to the new
        // screen.
        return Robolectric.buildActivity(type, startedIntent(type)).setup().get();
    }

    private static Intent startedIntent(Class<? extends Activity> type) {
        // peek leaves the intent in the queue and get removes it, so each start is read once; the
        // class assertion fails if some other screen was started first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A tap a second after the last one (the screens drop taps within 500 ms), then what it posted. */
    private static void tap(View view) {
        // One second is more than the 500 ms window, so the click below is never dropped as too
        // soon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns true only when a click listener is set, so tapping a view without
        // one fails here.
        assertTrue(view.performClick());
        // Runs only tasks already due, such as a dialog show or a toast the click posted, without
        // moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag) {
        // The cast is unchecked and takes the caller's type; a missing tag gives null, which the
        // price dialog test relies on.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The membership products' dialog, as WxVipActivity opens it on a tap of the first product. */
    private static DialogFragment payMemberDialog() {
        WxVipActivity vip = Robolectric.buildActivity(WxVipActivity.class).setup().get();
        // The list must hold exactly one product line, the monthly one, before its first child is
        // tapped.
        waitFor(() -> texts(vip.findViewById(R.id.ll_products)).equals(Arrays.asList("月度会员  ¥30")));
        tap(((ViewGroup) vip.findViewById(R.id.ll_products)).getChildAt(0));
        // The member dialog lives in the child fragment manager of the activity's first fragment,
        // not in the activity's own.
        return (DialogFragment) vip.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("PayMemberDialog");
    }

    @Test
    public void priceDialogShowsThePricesSendsTheCallAboveThePriceAndCancelCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Opens the profile of user 2001, whose prices the dialog then shows.
        UserInfoMHActivity.Companion.launch(main, 2001);
        UserInfoMHActivity profile = started(UserInfoMHActivity.class);
        tap(profile, R.id.tv_user_info_invite);
        waitFor(() -> dialog(profile, "dialog") != null);
        View view = dialog(profile, "dialog").getView();
        // Exact texts in order: no free tries left, video at 20, audio at 10, then cancel.
        assertEquals(Arrays.asList("你今日还剩0次免费试聊", "视频通话（20蓝钻/分钟）", "语音通话（10蓝钻/分钟）", "取消"), texts(view));
        tap(view.findViewById(com.pelridor.erban.R.id.llt_video));
        // Choosing video closes the dialog and starts the room with the anchor's uid 2001.
        waitFor(() -> dialog(profile, "dialog") == null);
        assertEquals(2001, startedIntent(VideoRoomActivity.class).getLongExtra("ROOM_UID", 0));

        tap(profile, R.id.tv_user_info_invite);
        waitFor(() -> dialog(profile, "dialog") != null);
        tap(dialog(profile, "dialog").getView().findViewById(com.pelridor.erban.R.id.tv_home_anchor_cancel));
        // The tap's idle already ran the dismissal, so no wait is needed before the null check.
        assertNull(dialog(profile, "dialog"));
    }

    @Test
    public void priceDialogAsksToRechargeAtABalanceEqualToThePriceAndSendsFreeTriesAtOnce() {
        // The dialogs are built directly around the caller's balance: video costs exactly the
        // balance and audio one less.
        long balance = server.backend().gold(1001);
        List<Integer> sent = new ArrayList<>();
        // Gson's fromJson on a string parses leniently, so the unquoted keys are accepted.
        AnchorPriceDialog equal = AnchorPriceDialog.Factory.newInstance(new Gson().fromJson(
                "{videoPrice:" + balance + ",audioPrice:" + (balance - 1) + "}", HomeAnchorPrice.class));
        equal.setSendOnclick(sent::add);
        equal.show(main.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        tap(equal.getView().findViewById(com.pelridor.erban.R.id.llt_video));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A price equal to the balance still brings the recharge prompt, and the send callback
        // receives nothing.
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("余额不足，请前往充值！"));
        assertTrue(sent.isEmpty());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The prompt's positive button starts the charge screen.
        startedIntent(ChargeActivity.class);

        // Both prices exceed the balance, yet one free try lets the call go out.
        AnchorPriceDialog free = AnchorPriceDialog.Factory.newInstance(new Gson().fromJson(
                "{videoPrice:" + (balance + 1) + ",audioPrice:" + (balance + 1) + ",freeTimes:1}", HomeAnchorPrice.class));
        free.setSendOnclick(sent::add);
        free.show(main.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你今日还剩1次免费试聊", text(free.getView().findViewById(com.pelridor.erban.R.id.tv_home_anchor_free_num)));
        // A plain click with no looper run: the callback fires at once and receives 2 for audio.
        free.getView().findViewById(com.pelridor.erban.R.id.tv_home_anchor_audio).performClick();
        assertEquals(Arrays.asList(2), sent);
    }

    @Test
    public void chargeShowsBalanceAndProductsAndAlipayReachesPingppWhichAnswersUnpaid() {
        // Tab 5 holds the recharge button used next.
        main.selectTab(5);
        tap(main, R.id.tv_me_recharge);
        ChargeActivity charge = started(ChargeActivity.class);
        View content = charge.findViewById(android.R.id.content);
        // The balance is printed as a double, so a balance of 100 reads as 100.0.
        waitFor(() -> texts(content).containsAll(Arrays.asList("蓝钻余额：" + (double) server.backend().gold(1001),
                "60蓝钻  ¥6", "300蓝钻  ¥30")));
        tap(charge, R.id.tv_charge_pay);
        // Paying with no product chosen only asks for an amount.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        // The second product, 300 for 30, is chosen.
        tap(((ViewGroup) charge.findViewById(R.id.ll_products)).getChildAt(1));
        tap(charge, R.id.tv_charge_pay);
        // With a product chosen, the pay type in use before any choice goes to WeChat, which is
        // not installed here.
        assertEquals("未安装微信APP", ShadowToast.getTextOfLatestToast());
        tap(charge, R.id.tv_pay_ali);
        tap(charge, R.id.tv_charge_pay);
        // After switching to Alipay, the pay ends in the failure toast from the backend's answer.
        waitForToast("支付失败！");
    }

    @Test
    public void wxVipShowsTheMembershipAndPaysThroughTheMemberDialog() {
        DialogFragment dialog = payMemberDialog();
        // Confirming with the dialog's first pay type ends in the WeChat-not-installed toast.
        tap(dialog.getView().findViewById(R.id.dt_confirm));
        assertEquals("未安装微信APP", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payMemberDialogShowsTheAmountTogglesThePayTypeAndConfirmPays() {
        View view = payMemberDialog().getView();
        Spanned value = (Spanned) ((TextView) view.findViewById(R.id.tv_value)).getText();
        assertEquals("30  元", value.toString());
        // Only the first two characters, the amount 30, carry a 40 size span; the unit keeps the
        // normal size.
        AbsoluteSizeSpan large = value.getSpans(0, 2, AbsoluteSizeSpan.class)[0];
        assertEquals(40, large.getSize());
        assertEquals(2, value.getSpanEnd(large));
        tap(view.findViewById(R.id.v_ali_pay_bg));
        // Choosing Alipay shows its tick, hides WeChat's and swaps the two background shapes.
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_ali_pay).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iv_wx_pay).getVisibility());
        assertEquals(R.drawable.shape_7550ff_r9, shadowOf(view.findViewById(R.id.v_ali_pay_bg).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_e8e8e8_r9, shadowOf(view.findViewById(R.id.v_wx_pay_bg).getBackground()).getCreatedFromResId());
        tap(view.findViewById(R.id.dt_confirm));
        // Confirming with Alipay ends in the failure toast.
        waitForToast("支付失败！");
    }

    @Test
    public void giroShowsTheReceiverRefusesBadAmountsAndTransfers() {
        // Opens the transfer screen for receiver 2001, whose nick is shown once loaded.
        GiroActivity.Launcher.start(2001);
        GiroActivity giro = started(GiroActivity.class);
        waitFor(() -> text(giro.findViewById(R.id.tv_giro_username)).equals("小美"));
        // Both balances are read first so the final check can require an exact move of 5.
        long mine = server.backend().gold(1001), theirs = server.backend().gold(2001);
        type(giro, R.id.et_giro_input_value, "99999999999");
        ((EditText) giro.findViewById(R.id.et_giro_input_value)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        assertEquals("请输入有效的蓝钻数额", ShadowToast.getTextOfLatestToast());
        // Empty, zero and too large values are refused locally, each with its own toast and no
        // backend call.
        type(giro, R.id.et_giro_input_value, "");
        tap(giro, R.id.tv_confirm);
        assertEquals("请输入蓝钻", ShadowToast.getTextOfLatestToast());
        type(giro, R.id.et_giro_input_value, "0");
        tap(giro, R.id.tv_confirm);
        assertEquals("请输入有效的蓝钻数额", ShadowToast.getTextOfLatestToast());
        // One more than the balance passes the local checks, and the backend refuses it.
        type(giro, R.id.et_giro_input_value, String.valueOf(mine + 1));
        tap(giro, R.id.tv_confirm);
        waitForToast("蓝钻不足");
        type(giro, R.id.et_giro_input_value, "99999999999");
        tap(giro, R.id.tv_confirm);
        assertEquals("请输入有效的蓝钻数额", ShadowToast.getTextOfLatestToast());
        type(giro, R.id.et_giro_input_value, "5");
        tap(giro, R.id.tv_confirm);
        // A valid amount of 5 finishes the screen and moves exactly 5 from 1001 to 2001.
        waitFor(giro::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        assertEquals(mine - 5, server.backend().gold(1001));
        assertEquals(theirs + 5, server.backend().gold(2001));
        // Sends the 5 back from 2001 to 1001 through purse/transfer, restoring both balances.
        server.backend().call("purse/transfer", Map.of("uid", "2001", "ticket", server.backend().ticket(2001), "recvUid", "1001", "goldNum", "5"));
    }

    @Test
    public void forgetPwdRequestsTheCodeTogglesThePasswordAndResets() {
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(screen, R.id.et_phone, "13800001002");
        tap(screen, R.id.tv_get_code);
        TextView getCode = screen.findViewById(R.id.tv_get_code);
        // Requesting a code starts a 60 s countdown with the button disabled; after 60 s of looper
        // time it is enabled again with the retry text.
        assertEquals("60s", text(getCode));
        assertFalse(getCode.isEnabled());
        waitFor(() -> server.backend().smsCode("13800001002") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", text(getCode));
        assertTrue(getCode.isEnabled());

        EditText pwd = screen.findViewById(R.id.et_pwd);
        // The eye toggles between plain and password text, and a second tap restores the mask.
        tap(screen, R.id.iv_is_show);
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(screen, R.id.iv_is_show);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // A wrong code passes the local checks and the backend refuses it; the code the backend
        // recorded for the phone then resets the password.
        type(screen, R.id.et_code, "x");
        type(screen, R.id.et_pwd, "abcdef");
        type(screen, R.id.et_repeat_pwd, "abcdef");
        tap(screen, R.id.tv_confirm);
        waitForToast("验证码错误");
        type(screen, R.id.et_code, server.backend().smsCode("13800001002"));
        tap(screen, R.id.tv_confirm);
        waitFor(screen::isFinishing);
        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgetPwdValidatesPhoneCodeEmptyLengthThenSameness() {
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // Columns are phone, code, password, repeat and expected toast; each row passes the
        // earlier checks and fails the next, so a 10-digit phone fails first, and a 5-character
        // password fails on length even though the repeat also differs.
        String[][] cases = {
                {"1380000100", "", "", "", "请输入手机号"},
                {"13800001002", "", "abc", "", "请输入验证码"},
                {"13800001002", "1", "abcdef", "", "请输入密码"},
                {"13800001002", "1", "abc12", "abcdeg", "密码位数有误，请输入6-16位的密码"},
                {"13800001002", "1", "abcdef", "abcdeg", "密码不一致，请重新输入"}};
        for (String[] c : cases) {
            type(screen, R.id.et_phone, c[0]);
            type(screen, R.id.et_code, c[1]);
            type(screen, R.id.et_pwd, c[2]);
            type(screen, R.id.et_repeat_pwd, c[3]);
            tap(screen, R.id.tv_confirm);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void confirmPhoneShowsThePhoneAndARightCodeOpensSetPassword() {
        // The cached login user must be loaded first, since the screen shows that user's phone.
        waitFor(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        ConfirmPhoneActivity.Companion.start(main);
        ConfirmPhoneActivity screen = started(ConfirmPhoneActivity.class);
        assertEquals("13800001001", text(screen.findViewById(R.id.tv_phone)));
        tap(screen, R.id.tv_get_sms_code);
        waitFor(() -> server.backend().smsCode("13800001001") != null);
        type(screen, R.id.et_sms_code, "x");
        tap(screen, R.id.btn_confirm);
        // A wrong code is refused by the backend; the recorded one finishes the screen and starts
        // SetPasswordActivity.
        waitForToast("验证码错误");
        type(screen, R.id.et_sms_code, server.backend().smsCode("13800001001"));
        tap(screen, R.id.btn_confirm);
        waitFor(screen::isFinishing);
        startedIntent(SetPasswordActivity.class);
    }

    @Test
    public void jtestButtonSetsZeros() {
        JTestActivity screen = Robolectric.buildActivity(JTestActivity.class).setup().get();
        tap(screen, R.id.b1);
        // The button sets the text to five zeros.
        assertEquals("00000", text(screen.findViewById(R.id.text)));
    }

    /** The server's config as the app reads it at start, then a pay with the given pay type. */
    private static void pay(ChargeActivity charge, int payTypeView, String key, int value) {
        // Sets the key on the backend, then registers a fresh VersionsCoreImpl so the config is
        // loaded again, as at app start, and waits until the new value is read.
        server.backend().config(key, value);
        CoreManager.registerCore(VersionsCore.class, new VersionsCoreImpl());
        waitFor(() -> CoreManager.getCore(VersionsCore.class).getConfigData().getInt(key) == value);
        // Logs are cleared so the WeChat check below only sees this pay's request.
        ShadowLog.clear();
        tap(charge, payTypeView);
        tap(charge, R.id.tv_charge_pay);
    }

    private static void waitForWeChatLaunch() {
        // The WeChat SDK logs sendReq under this tag when it sends a request, which stands for a
        // launch here.
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
    }

    @Test
    public void payPathsFollowTheServerConfig() {
        waitFor(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) charge.findViewById(R.id.ll_products)).getChildCount() > 0);
        // The first product, whose id p6 appears in the expected Alipay URL.
        tap(((ViewGroup) charge.findViewById(R.id.ll_products)).getChildAt(0));
        try {
            // aliSwitch 3 ends in the IPayNow failure toast, 4 opens the web pay page for the user
            // and product, and 2 ends in the parameter error toast.
            pay(charge, R.id.tv_pay_ali, "aliSwitch", 3);
            waitForToast("onIpaynowTransResult:交易状态:失败\n错误码:unavailable原因:no payment service here");
            pay(charge, R.id.tv_pay_ali, "aliSwitch", 4);
            assertEquals("https://api.webapp.example/front/payJump/index.html?userNo=801001&chargeProdId=p6&payChannel=sand_alipay_h5",
                    startedIntent(PayWebViewActivity.class).getStringExtra("url"));
            pay(charge, R.id.tv_pay_ali, "aliSwitch", 2);
            assertEquals("参数异常", ShadowToast.getTextOfLatestToast());

            // Set true for the payChannel cases; the finally block sets it back to false.
            Platform.clientValid = true;
            // payChannel 1 ends in the failure toast, 2 and 3 send a WeChat request, and 4 opens
            // the web pay page with a numbered order.
            pay(charge, R.id.tv_pay_wx, "payChannel", 1);
            waitForToast("支付失败！");
            pay(charge, R.id.tv_pay_wx, "payChannel", 2);
            waitForWeChatLaunch();
            pay(charge, R.id.tv_pay_wx, "payChannel", 3);
            waitForWeChatLaunch();
            pay(charge, R.id.tv_pay_wx, "payChannel", 4);
            assertTrue(startedIntent(PayWebViewActivity.class).getStringExtra("url").matches("https://h5\\.example\\.invalid/pay/wx\\?orderNo=NO\\d+&userNo=801001"));
            // With the cached number cleared, the URL still ends with 801001, so the number is
            // fetched before the page opens.
            CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().setErbanNo(0); // the number is fetched first
            pay(charge, R.id.tv_pay_wx, "payChannel", 4);
            assertTrue(startedIntent(PayWebViewActivity.class).getStringExtra("url").endsWith("&userNo=801001"));
        } finally {
            // Runs even when a check fails, putting back the flag and both config keys at 1.
            Platform.clientValid = false;
            server.backend().config("aliSwitch", 1);
            server.backend().config("payChannel", 1);
        }
    }
}
