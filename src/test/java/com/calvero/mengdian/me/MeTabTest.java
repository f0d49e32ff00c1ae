/*
 * Exercises the me tab and the screens it reaches (coupons, sharing, balance and recharge, and
 * several title-bar screens) under Robolectric against the test server. openMeTab taps the tab in
 * a started MainActivity, drops the intents the start queued, and returns the MengCenterFrag view
 * that later assertions read. tapOpens and rows wrap the tap-then-read-intent and
 * lay-out-then-read steps. Most tests compare what a screen shows with what the user, share and
 * pay APIs return. The last four serve error pages, non-JSON bodies, error codes, or replies that
 * land after a view, fragment or dialog is gone.
 */
package com.calvero.mengdian.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calvero.mengdian.AppTest;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.BannerDetailActivity;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.act.MainActivity;
import com.calvero.mengdian.frag.DuihuanDialog;
import com.calvero.mengdian.frag.MengCenterFrag;
import com.calvero.mengdian.frag.home.TianTiActivity;
import com.calvero.mengdian.frag.home.encourage.EncourageActivity;
import com.calvero.mengdian.frag.mengcenter.MyHeadImageActivity;
import com.calvero.mengdian.frag.mengcenter.cydzgl.CommonlyUsedAddressActivity;
import com.calvero.mengdian.frag.mengcenter.fxmd.ShareActivity;
import com.calvero.mengdian.frag.mengcenter.gymz.AboutMzActivity;
import com.calvero.mengdian.frag.mengcenter.jzgl.PartTimeJobActivity;
import com.calvero.mengdian.frag.mengcenter.lxxm.AboutXMActivity;
import com.calvero.mengdian.frag.mengcenter.lxxm.LianxiXMActivity;
import com.calvero.mengdian.frag.mengcenter.mengdou.BalanceActivity;
import com.calvero.mengdian.frag.mengcenter.mengdou.Main2Activity;
import com.calvero.mengdian.frag.mengcenter.mengdou.RechargeActivity;
import com.calvero.mengdian.frag.mengcenter.mq.MdCouponAcitivty;
import com.calvero.mengdian.frag.mengcenter.mrwls.MdTaskAcitivity;
import com.calvero.mengdian.task.act.PublishTaskActivity;
import com.calvero.sdk.MdApp;
import com.calvero.mengdian.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class MeTabTest extends AppTest {

    /** Taps the me tab of a started MainActivity and returns the tab's view. */
    private static View openMeTab(MainActivity main) {
        later(1100);
        main.findViewById(R.id.ll_four).performClick();
        settle();
        // Pops started intents until none remain, so a later nextStarted sees only what the test's
        // own taps start.
        while (nextStarted(main) != null) {
            // what the start itself opened is not under test here
        }
        // The tab's content is found by type among the attached fragments. If no MengCenterFrag is
        // attached, the test fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MengCenterFrag) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    private static JsonObject user(String token) {
        // The data object of queryUser is the server-side record that screen values are compared
        // against, such as head image, background and balance.
        return post("/api/user/queryUser", token).getAsJsonObject("data");
    }

    private static String tapOpens(Activity activity, View view) {
        later(1100);
        view.performClick();
        Intent next = nextStarted(activity);
        // A tap that starts nothing fails here, before the class name is read.
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    private static RecyclerView rows(View list) {
        // The cast fails if the view is not a RecyclerView. Laying out first creates the children
        // that getChildAt reads.
        RecyclerView rv = (RecyclerView) list;
        layout(rv);
        return rv;
    }

    @Test
    public void meTabShowsSummaryPartTimeEntryAndOpensEachEntry() {
        String phone = registerAccount();
        String token = signIn(phone);
        // The nickname carries the phone's characters from index 9 onward, and the wait below
        // matches that exact text.
        post("/api/user/editInfo", token, "userNickname", "小萌" + phone.substring(9));
        // The controller is kept so pause and resume can be driven later, making the tab reload
        // after the server-side change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View tab = openMeTab(main);
        waitFor(() -> ("小萌" + phone.substring(9)).equals(text(tab.findViewById(R.id.ussername)))
                && ((ImageView) tab.findViewById(R.id.headimage)).getDrawable() != null);
        assertEquals("余额:0", text(tab.findViewById(R.id.usermoney)));
        assertEquals("激励金:0", text(tab.findViewById(R.id.usermbmoney)));
        assertEquals(View.GONE, tab.findViewById(R.id.my2_jzgl).getVisibility());

        // Setting userPartTime to "1" on the server, then resuming, is what makes the part-time
        // entry visible.
        post("/api/user/editInfo", token, "userNickname", "小萌", "userPartTime", "1");
        controller.pause().resume();
        waitFor(() -> tab.findViewById(R.id.my2_jzgl).getVisibility() == View.VISIBLE);

        // entries and screens are paired by index. yue_ll and mengdoull both open BalanceActivity.
        int[] entries = {R.id.menuicon, R.id.my2_jzgl, R.id.my3_cydzgl, R.id.my4_mrwls, R.id.my5_mq, R.id.my6_fxmd,
                R.id.my7_lxxm, R.id.my10_gymd, R.id.yue_ll, R.id.mengdoull};
        Class<?>[] screens = {AboutMzActivity.class, PartTimeJobActivity.class, CommonlyUsedAddressActivity.class,
                MdTaskAcitivity.class, MdCouponAcitivty.class, ShareActivity.class, LianxiXMActivity.class,
                AboutXMActivity.class, BalanceActivity.class, BalanceActivity.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), tapOpens(main, tab.findViewById(entries[i])));
        }
        tab.findViewById(R.id.headimage).performClick();
        Intent head = nextStarted(main);
        assertEquals(MyHeadImageActivity.class.getName(), head.getComponent().getClassName());
        // The head image tap passes the server's current userHeadImg as the url extra.
        assertEquals(user(token).get("userHeadImg").getAsString(), head.getStringExtra("url"));
    }

    @Test
    public void pickedBackgroundIsCompressedUploadedAndShown() throws IOException {
        String token = signIn(registerAccount());
        MainActivity main = start(MainActivity.class);
        View tab = openMeTab(main);
        waitFor(() -> !text(tab.findViewById(R.id.usermoney)).equals("余额:"));
        // A fresh account has no background image, so the later non-null value comes from this
        // upload.
        assertNull(user(token).get("userHeadBackImg"));

        tab.findViewById(R.id.ll_bg).performClick();
        // The background tap starts an ACTION_PICK for a result. The test answers it with a
        // 600x300 RGB PNG written into the cache dir.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bg_pick.png");
        picked.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        waitFor(() -> ((ImageView) tab.findViewById(R.id.iv_bg)).getDrawable() != null);
        // The stored URL must open and decode as an image, which shows the uploaded file is a
        // readable picture.
        String url = user(token).get("userHeadBackImg").getAsString();
        try (InputStream in = new URL(url).openStream()) {
            assertNotNull("the uploaded image", ImageIO.read(in));
        }
    }

    @Test
    public void couponTabsListCouponsAndTaskCouponOpensPublishWithItsDiscount() {
        signIn(registerAccount());
        MdCouponAcitivty coupons = start(MdCouponAcitivty.class);
        TabLayout tabLayout = coupons.findViewById(R.id.tab_layout);
        // Three tabs, the third titled 任务券. The fragments are read by index in that same order
        // below.
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("任务券", tabLayout.getTabAt(2).getText());
        List<Fragment> tabs = coupons.getSupportFragmentManager().getFragments();
        // The first and third tabs each lay out two coupon rows for a new account. The second tab
        // is checked after settling, as having either no adapter or zero items.
        waitFor(() -> tabs.size() == 3 && rows(tabs.get(0).getView().findViewById(R.id.a_fragment_rec)).getChildCount() == 2
                && rows(tabs.get(2).getView().findViewById(R.id.a_fragment_rec)).getChildCount() == 2);
        RecyclerView unused = rows(tabs.get(0).getView().findViewById(R.id.a_fragment_rec));
        assertEquals("3元", text(unused.getChildAt(0).findViewById(R.id.couponmoney)));
        assertEquals("满10可用", text(unused.getChildAt(1).findViewById(R.id.zhekouquan)));
        settle();
        RecyclerView used = (RecyclerView) tabs.get(1).getView().findViewById(R.id.a_fragment_rec);
        assertTrue(used.getAdapter() == null || used.getAdapter().getItemCount() == 0);

        RecyclerView task = rows(tabs.get(2).getView().findViewById(R.id.a_fragment_rec));
        // The second task coupon's click area opens PublishTaskActivity with money "2" and
        // moneyshang 0, and that screen shows "-2元".
        task.getChildAt(1).findViewById(R.id.dabuju).performClick();
        Intent publish = nextStarted(coupons);
        assertEquals(PublishTaskActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("2", publish.getStringExtra("money"));
        assertEquals(0, publish.getIntExtra("moneyshang", -1));
        PublishTaskActivity screen = start(PublishTaskActivity.class, publish);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.money_jian).getVisibility());
        assertEquals("-2元", text(screen, R.id.money_jian));

        // the publish screen's own coupon list (AFRecAdapter) also takes 2 off for "满10减2"
        waitFor(() -> "3".equals(text(screen, R.id.commission_tv2)));
        screen.findViewById(R.id.startyhq2).performClick();
        // The coupon label gets its listener only after the coupons load, so the test waits for
        // both before tapping.
        waitFor(() -> screen.findViewById(R.id.startyhq).hasOnClickListeners() && "有萌券可用".equals(text(screen, R.id.startyhq)));
        screen.findViewById(R.id.startyhq).performClick();
        // The coupon list opens in a PopupWindow, taken as the latest one the application shadow
        // recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> rows(popup.getContentView().findViewById(R.id.a_fragment_rec)).getChildCount() == 2);
        rows(popup.getContentView().findViewById(R.id.a_fragment_rec)).getChildAt(1).performClick();
        assertEquals("-2", text(screen, R.id.money_jian));
    }

    @Test
    public void shareShowsBonusAndQrSavesItAndOpensShareSheet() {
        String token = signIn(registerAccount());
        ShareActivity share = start(ShareActivity.class);
        ImageView qr = share.findViewById(R.id.iv_ewm);
        // Both the QR bitmap and the share button's listener arrive after the share info loads, so
        // the test waits for both.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable && share.findViewById(R.id.sharebtn).hasOnClickListeners());
        assertEquals("0", text(share, R.id.bonusamount));
        assertEquals("0", text(share, R.id.translatenum));

        // A long press on the QR saves it under the public Pictures directory, which must then
        // hold at least one file.
        qr.performLongClick();
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved != null && saved.length > 0);

        share.findViewById(R.id.sharebtn).performClick();
        // The share button starts a chooser. Its EXTRA_INTENT holds the ACTION_SEND intent whose
        // subject and text come from shareAppInfo.
        Intent sent = nextStarted(share).getParcelableExtra(Intent.EXTRA_INTENT);
        JsonObject info = post("/api/userShare/shareAppInfo", token).getAsJsonObject("data");
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(info.get("title").getAsString(), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the content and the URL joined by a newline.
        assertEquals(info.get("content").getAsString() + "\n" + info.get("url").getAsString(),
                sent.getStringExtra(Intent.EXTRA_TEXT));

        // An invalid token put into the app component makes the next share screen show the
        // expired-login toast and start LoginActivity.
        MdApp.getMdComponent().getUserInfo().setToken("stale-token");
        ShareActivity stale = start(ShareActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertEquals(LoginActivity.class.getName(), nextStarted(stale).getComponent().getClassName());
    }

    @Test
    public void balanceOpensRechargeWhoseAlipayOrderStaysUnpaid() throws Exception {
        String token = signIn(registerAccount());
        ActivityController<BalanceActivity> controller = Robolectric.buildActivity(BalanceActivity.class).setup();
        BalanceActivity balance = controller.get();
        waitFor(() -> "0".equals(text(balance, R.id.tv_balance)));
        balance.findViewById(R.id.tv_recharge).performClick();
        Intent next = nextStarted(balance);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());

        RechargeActivity recharge = start(RechargeActivity.class, next);
        ((EditText) recharge.findViewById(R.id.money_num)).setText("20");
        // WeChat is tapped first and Alipay last. The test then follows the Alipay path through
        // the "---ali" log tag.
        recharge.findViewById(R.id.wechat_ll).performClick();
        recharge.findViewById(R.id.zhifubao_ll).performClick();
        // The log is cleared so only this payment's lines are matched.
        ShadowLog.clear();
        recharge.findViewById(R.id.queren_tv).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("---ali").size() > 0);
        assertEquals("支付失败", ShadowLog.getLogsForTag("---ali").get(0).msg);
        assertTrue(!recharge.isFinishing());

        // The logged order string is URL-decoded. The regex takes out_trade_no digits as group 1
        // and total_amount as group 2; the entered "20" appears as "20.00".
        String order = URLDecoder.decode(ShadowLog.getLogsForTag("---ordString").get(0).msg, "UTF-8");
        Matcher m = Pattern.compile("\"out_trade_no\":\"(\\d+)\",\"total_amount\":\"([0-9.]+)\"").matcher(order);
        assertTrue(order, m.find());
        assertEquals("20.00", m.group(2));
        // The server reports tradeStatus 0 for that order number, and after a resume the balance
        // stays 0 both on screen and on the server.
        assertEquals(0, post("/api/pay/checkAliPay", token, "outTradeNo", m.group(1))
                .getAsJsonObject("data").get("tradeStatus").getAsInt());
        controller.pause().resume();
        settle();
        assertEquals("0", text(balance, R.id.tv_balance));
        assertEquals("0", user(token).get("userBalance").getAsString());

        // The WeChat pay result screen takes the intents it is handed (none is a pay reply here).
        ActivityController<WXPayEntryActivity> wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        wx.newIntent(new Intent());
        assertFalse(wx.get().isFinishing());
    }

    /** The plain screens the me tab's menu (and recharge) and the home tab open. */
    @Test
    public void plainScreensShowTitleAndGoBack() {
        signIn(registerAccount());
        // screens and titles are paired by index, eight of each. Every screen must show its title
        // in tiantitext and finish on the back arrow.
        Class<?>[] screens = {PartTimeJobActivity.class, MdTaskAcitivity.class, LianxiXMActivity.class,
                AboutXMActivity.class, Main2Activity.class, BannerDetailActivity.class, EncourageActivity.class,
                TianTiActivity.class};
        String[] titles = {"兼职管理", "我的任务", "联系我们", "关于我们", "明细", "详情", "每日鸡汤", "天梯"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass narrows each class to an Activity type for start, failing at once if one
            // is not an Activity.
            Activity screen = start(screens[i].asSubclass(Activity.class));
            assertEquals(titles[i], text(screen, R.id.tiantitext));
            screen.findViewById(R.id.iv_left).performClick();
            assertTrue(screen.isFinishing());
        }
        RechargeActivity recharge = start(RechargeActivity.class);
        recharge.findViewById(R.id.rightbtn).performClick();
        assertEquals(Main2Activity.class.getName(), nextStarted(recharge).getComponent().getClassName());
        // The right button starts exactly one screen, Main2Activity, with nothing queued after it.
        assertNull(nextStarted(recharge));
    }

    @Test
    public void meTabLeavesBadRepliesAndRepliesAfterItsViewOrItIsGone() {
        signIn(registerAccount());
        MainActivity main = start(MainActivity.class);
        openMeTab(main);
        MengCenterFrag me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last MengCenterFrag found; it stays null if none is attached.
            me = f instanceof MengCenterFrag ? (MengCenterFrag) f : me;
        }
        MengCenterFrag tab = me;
        // The HTML error page is served at 500, and the empty body and the code-1 JSON at 200.
        // Both loaders are called directly under each.
        for (String body : new String[] {"<html>error</html>", "", "{\"code\":1,\"msg\":\"x\"}"}) {
            withServerAnswering(body.startsWith("<") ? 500 : 200, body, () -> {
                tab.getMoney();
                tab.getOpenMengDou();
            });
        }
        // Detaching destroys the tab's view but keeps the fragment, so this reply arrives with no
        // view to fill.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getMoney();
        settle();
        // After removal, a code-101 reply to either loader must still lead MainActivity to start
        // LoginActivity.
        main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        withServerAnswering(200, "{\"code\":101,\"msg\":\"请重新登录\"}", () -> {
            tab.getMoney();
            tab.getOpenMengDou();
        });
        started(main, LoginActivity.class);
    }

    @Test
    public void couponTabsLeaveBadOrLateRepliesAndReportTheDiscountShown() {
        signIn(registerAccount());
        // Four bad replies, the last a JSON error code, each while a fresh coupon screen starts.
        for (String body : new String[] {"<html>error</html>", "", "系统维护中", "{\"code\":1,\"msg\":\"x\"}"}) {
            withServerAnswering(body.startsWith("<") ? 500 : 200, body, () -> start(MdCouponAcitivty.class));
        }
        // One discount coupon: purpose 1, discount 8, deduction 3. The task tab shows "8折" and
        // passes "8" as money, the discount and not the deduction.
        String discount = "{\"code\":0,\"msg\":\"\",\"data\":{\"list\":[{\"couponId\":\"9\",\"couponName\":\"八折券\","
                + "\"couponPurpose\":1,\"discount\":8,\"deduction\":3,\"scope\":\"全部任务\"}]}}";
        FragmentManager left = start(MdCouponAcitivty.class).getSupportFragmentManager();
        settle();
        withServerAnswering(200, discount, () -> {
            // Each fragment is detached, reattached and removed while the discount reply is being
            // served.
            for (Fragment f : left.getFragments()) {
                // the tab's view made again sends its request; the tab is gone before the reply
                left.beginTransaction().detach(f).commitNow();
                left.beginTransaction().attach(f).commitNow();
                left.beginTransaction().remove(f).commitNow();
            }
        });
        // A one-element array lets the lambda hand the started activity back out.
        MdCouponAcitivty[] coupons = new MdCouponAcitivty[1];
        withServerAnswering(200, discount, () -> coupons[0] = start(MdCouponAcitivty.class));
        // Fragment index 2 is the task coupon tab, whose first row is the discount coupon.
        RecyclerView task = rows(coupons[0].getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.a_fragment_rec));
        assertEquals("8折", text(task.getChildAt(0).findViewById(R.id.couponmoney)));
        task.getChildAt(0).findViewById(R.id.dabuju).performClick();
        assertEquals("8", nextStarted(coupons[0]).getStringExtra("money"));
    }

    @Test
    public void shareLeavesAnErrorPageAndALongPressBeforeTheQrLoads() {
        signIn(registerAccount());
        // Only an error page is served, so the share screen starts without share info.
        withServerAnswering(500, "<html>error</html>", () -> start(ShareActivity.class));
        ShareActivity[] share = new ShareActivity[1];
        // The QR URL points at localhost port 1, and the test expects the drawable still null
        // after the long press. The long-click listener is attached before the image loads.
        withServerAnswering(200, "{\"code\":0,\"msg\":\"\",\"data\":{\"url\":\"http://localhost:1/qr.png\"}}",
                () -> share[0] = start(ShareActivity.class));
        ImageView qr = share[0].findViewById(R.id.iv_ewm);
        assertNotNull(shadowOf(qr).getOnLongClickListener());
        qr.performLongClick();
        assertNull(qr.getDrawable());
    }

    @Test
    public void bonusDialogLeavesAnErrorPageAndAReplyAfterItIsClosed() {
        signIn(registerAccount());
        // A bare FragmentActivity hosts the dialog, with a do-nothing selection listener.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        withServerAnswering(500, "<html>error</html>", () -> new DuihuanDialog().show(host.getSupportFragmentManager(), id -> { }));
        // The dialog is dismissed straight after show, so the empty-list reply arrives after it
        // has closed.
        withServerAnswering(200, "{\"code\":0,\"msg\":\"\",\"data\":{\"list\":[]}}", () -> {
            DuihuanDialog dialog = new DuihuanDialog();
            dialog.show(host.getSupportFragmentManager(), id -> { });
            dialog.dismiss();
        });
    }
}
