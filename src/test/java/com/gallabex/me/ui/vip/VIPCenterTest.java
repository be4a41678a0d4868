package com.gallabex.me.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.gallabex.me.AppDriver;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.Learningpath.LearningPathTest;
import com.gallabex.me.ui.TestWebView;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VIPCenterTest {

    /** The order number a pay screen got from the server and polls. */
    public static long orderId(Activity payScreen) throws Exception {
        Field f = payScreen.getClass().getDeclaredField("out_trad_no");
        f.setAccessible(true);
        return Long.parseLong(((String) f.get(payScreen)).substring(2));
    }

    /** The payment app was on top and the user comes back to the pay screen. */
    public static void backFromPaymentApp(AppDriver app) {
        app.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        app.back();
        app.waitFor(1500);
    }

    static String vipType() {
        return UserApi.getUserInfo(Personalization.get().getAuthInfo().getId(), false).toBlocking().first().vip.type;
    }

    /** A plan chosen on 我的 → 会员特权's page opens the pay screen; paying there leaves the user without VIP until the server confirms the order. */
    @Test
    public void vipIsBoughtOnlyOnceTheServerConfirmsTheOrder() throws Exception {
        AppDriver app = LearningPathTest.launchSignedIn("carol@example.com", "carol123");
        app.click("我的");
        app.click("会员中心");
        app.waitFor(1000);
        assertTrue(app.on(VIPCenterActivity.class));
        app.back();
        app.click("我的红包");
        app.waitFor(1000);
        assertTrue(app.on(RedPackageListActivity.class));
        app.back();

        // 会员特权 opens the plans page; its plans are the server's VIP products, each tier opening the app's pay screen on it
        app.click("会员特权");
        assertTrue(app.on(WebViewActivity.class));
        WebView page = (WebView) app.find("web_view");
        assertEquals(Arrays.asList("VIP：VIP 1个月 ¥30，VIP 12个月 ¥198", "SVIP：SVIP 12个月 ¥398"), TestWebView.links(page));
        TestWebView.tap(app, page, "SVIP：");
        assertTrue(app.on(SVipPayActivity2.class));
        assertTrue(app.until(() -> "立即支付￥398.00".equals(app.text("pay_bt"))));
        app.back();
        TestWebView.tap(app, page, "VIP 1个月");
        assertTrue(app.on(SVipPayActivity2.class));
        app.click("VIP 1个月");
        assertEquals("立即支付￥30.00", app.text("pay_bt"));
        app.click("支付宝支付");
        app.click("pay_bt");
        app.waitFor(1500);
        long order = orderId(app.top());
        backFromPaymentApp(app);
        assertTrue(app.on(SVipPayActivity2.class));
        assertEquals("no_vip", vipType());

        AppDriver.server().markOrderPaid(order);
        backFromPaymentApp(app);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.off(SVipPayActivity2.class));
        assertEquals("new_vip", vipType());
    }

    /** A study plan bought from its pay page: the member centre tells how long it lasts only once the order is paid. */
    @Test
    public void memberCentreShowsTheDaysOfAPaidPlan() throws Exception {
        AppDriver app = LearningPathTest.launchSignedIn("alice@example.com", "alice123");
        DispatcherActivityUtils.startActivityForData(app.top(), "{\"action\":\"bought_plan\",\"data\":{}}");
        app.waitFor(1500);
        LearningPathTest.open(app, "学习计划 90天");
        app.click("支付宝支付");
        LearningPathTest.open(app, "pay_bt");
        long order = orderId(app.top());
        backFromPaymentApp(app);
        for (int i = 0; i < 6 && !(app.top() instanceof com.gallabex.me.ui.home.HomeActivity); i++) {
            app.back();
        }
        app.click("我的");
        app.click("会员中心");
        app.waitFor(1500);
        assertEquals("", app.text("days"));

        AppDriver.server().markOrderPaid(order);
        app.back();
        app.waitFor(1500);
        app.click("会员中心");
        app.waitFor(1500);
        assertEquals("剩余90天", app.text("days"));
    }

    /** A visitor's 我的 → 会员特权 lists the VIP plans, with nothing to buy them, and 等级说明 shows the levels page. */
    @Test
    public void aVisitorSeesThePlansAndTheLevels() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        app.click("我的");
        app.click("会员特权");
        assertTrue(app.on(WebViewActivity.class));
        assertEquals(Arrays.asList("text \"开通会员\"", "text \"VIP：VIP 1个月 ¥30，VIP 12个月 ¥198\"", "text \"SVIP：SVIP 12个月 ¥398\""),
                TestWebView.shown((WebView) app.find("web_view")));
        app.back();
        app.click("等级说明");
        assertTrue(app.on(WebViewActivity.class));
        assertTrue(app.until(() -> "等级积分详情".equals(((WebView) app.find("web_view")).getTitle())));
    }
}
