/*
 * Robolectric tests of MainActivity with MiGameService behind QYManager. setUp gives each test a
 * fresh activity and resets the paid flag. The assertions read ShadowLog messages, the inner
 * WebView's last loaded URL, toasts and the service's static fields, with help from AppStart.
 */
package com.game.mengchongxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.sdk.helper.MiHelper;
import com.obmebex.sdkall.utils.LogUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.xiaomi.game.MiGameService;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // paid is static, so it is reset before each test; payFromPageAnswersUnpaidUnlessPaid then
        // starts unpaid whatever order the tests run in.
        MiGameService.paid = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static boolean logged(String msg) {
        // Matches a message exactly, under any tag.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals(msg));
    }

    private String lastUrl() {
        return shadowOf(AppStart.webView(activity)).getLastLoadedUrl();
    }

    @Test
    public void startLoadsPageAndSendsSignInToIt() throws Exception {
        // The first message under this tag must be the game page address with a numeric v
        // parameter.
        assertTrue(ShadowLog.getLogsForTag("[微端][安卓]sdk:").get(0).msg.matches("https://h5\\.example/game/index\\.html\\?v=\\d+"));
        String url = lastUrl();
        assertTrue(url, url.startsWith("javascript:rspLogin(\"") && url.endsWith("\")"));
        // "javascript:rspLogin(" is 20 characters, so the substring is the quoted JSON string
        // argument. nextValue unescapes it, and the result is parsed again as an object. For
        // example, rspLogin("{\"a\":1}") yields {"a":1}.
        JSONObject login = new JSONObject((String) new JSONTokener(url.substring(20, url.length() - 1)).nextValue());
        assertEquals("000066", login.getString("platfromId"));
        // The key names are as the page receives them; userId must be the platform id followed by
        // that account, as QYManager builds it.
        assertEquals("000066" + login.getString("platfortUserId"), login.getString("userId"));
        assertEquals("suc", login.getString("desc"));
        // Ten digits means seconds, matching QYManager's division of milliseconds by 1000.
        assertTrue(login.getString("timestamp").matches("\\d{10}"));
    }

    @Test
    public void initWithoutContextFails() {
        // A fresh SdkInitInfo has no context, so init reports -1 and the activity's listener logs
        // its failure message.
        QYManager.getInstace().init(new SdkInitInfo(), activity.mListener);
        assertTrue(logged("初始化失败"));
    }

    @Test
    public void payFromPageAnswersUnpaidUnlessPaid() {
        // Text that isn't JSON must never reach pay, so neither result message may appear.
        AppStart.bridge(activity).reqPay("{not json");
        assertFalse(logged("支付失败或者退出支付页面") || logged("支付流程完成"));
        String order = "{\"cpOrderId\":\"o1\",\"money\":6,\"productName\":\"gems\"}";
        AppStart.bridge(activity).reqPay(order);
        // The service answers -2 while paid is false, so the failure message is logged.
        assertTrue(logged("支付失败或者退出支付页面"));
        MiGameService.paid = true;
        AppStart.bridge(activity).reqPay(order);
        // Logs accumulate, so only the new success message is checked.
        assertTrue(logged("支付流程完成"));
    }

    @Test
    public void roleReportReachesService() {
        AppStart.bridge(activity).reqUpInfo("{\"infoType\":2,\"roleId\":\"r7\",\"roleLevel\":\"9\"}");
        // roleName shows as empty although the JSON lacks it. This means missing keys reach
        // RoleInfos as empty strings, listed in the order the setters run.
        assertTrue(MiGameService.lastRole, MiGameService.lastRole.contains("infoType=2, roleName=, roleId=r7, roleLevel=9"));
    }

    @Test
    public void backExitsAndKillsProcess() {
        AppStart.back(activity);
        // The exit callback must log code 0, and the process must be recorded as killed.
        assertTrue(logged("exitcode:0"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logoutInServiceReachesGame() {
        MiGameService.logout();
        // The logout callback set in init must reach the activity's listener and log its success
        // message.
        assertTrue(logged("注销成功"));
    }

    @Test
    public void logWritesOnlyWhileBuildConfigIsDebug() {
        // With no BuildConfig in this package, the reflection lookup fails and nothing is logged.
        MiHelper.pack = "com.game.none";
        LogUtil.log("unseen");
        // pack is static, so it is set back before the test ends. This package's BuildConfig must
        // have DEBUG true for "seen" to appear.
        MiHelper.pack = "com.game.mengchongxy.mi";
        LogUtil.log("seen");
        assertFalse(logged("unseen"));
        assertTrue(logged("seen"));
    }

    @Test
    public void lifecycleReachesSdkAndPageThenDestroyClearsAll() {
        // Pausing must both log through QYManager and call rspStop in the page.
        controller.pause();
        assertTrue(logged("onPause"));
        assertEquals("javascript:rspStop()", lastUrl());
        // restart runs onRestart and onStart, which must load rspReStart.
        controller.stop().restart();
        assertEquals("javascript:rspReStart()", lastUrl());
        CookieManager.getInstance().setCookie("http://h5.example", "session=1");
        // pause and stop come before destroy, to keep the lifecycle order. Destroy must clear
        // cookies and destroy the inner web view.
        controller.pause().stop().destroy();
        assertNull(CookieManager.getInstance().getCookie("http://h5.example"));
        assertTrue(shadowOf(AppStart.webView(activity)).wasDestroyCalled());
    }

    @Test
    public void keyboardShrinksContentAndGoes() {
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int screen = content.getRootView().getHeight();
        // Halving the display height halves the visible frame under Robolectric. With screen 800,
        // visible is 400, and 800 − 400 = 400 exceeds 200, so height becomes 400.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screen / 2);
        // The listener runs only on a global layout, so one is dispatched by hand.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(screen / 2, content.getLayoutParams().height);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(screen);
        // With full height the difference is 0, so the view goes back to MATCH_PARENT.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
    }

    @Test
    public void permissionAnswerIsToasted() {
        // Denying the request must toast the refusal message.
        AppStart.answerPermissions(activity, false);
        assertEquals("您没有授权该权限，请在设置中打开授权", ShadowToast.getTextOfLatestToast());
        // The first request was consumed by answerPermissions, so a second activity is set up to
        // have a new request pending for the grant answer.
        AppStart.answerPermissions(Robolectric.buildActivity(MainActivity.class).setup().get(), true);
        assertEquals("已经获取权限", ShadowToast.getTextOfLatestToast());
    }
}
