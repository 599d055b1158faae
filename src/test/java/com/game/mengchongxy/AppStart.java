/*
 * Drives MainActivity from standard input. Each line names a command: a bridge call with JSON
 * text, a back key, a permission answer, a service logout or a lifecycle step. After each command,
 * the last URL loaded into the page and the latest toast are printed when they change. The static
 * helpers reach into the view tree and the Robolectric shadows, and MainActivityTest shares them.
 */
package com.game.mengchongxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.game.mengchongxy.customwebview.x5webview.X5WebView;
import com.game.mengchongxy.customwebview.x5webview.X5WebViewJSInterface;
import com.xiaomi.game.MiGameService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's start under Robolectric, its host here (see README); the test run skips it. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * This expects an X5WebView as the first child of center_layout. The cast needs getView() to
     * give an android.webkit.WebView so that shadowOf can reach its shadow.
     */
    static WebView webView(Activity activity) {
        ViewGroup center = activity.findViewById(R.id.center_layout);
        return (WebView) ((X5WebView) center.getChildAt(0)).getView();
    }

    static X5WebViewJSInterface bridge(Activity activity) {
        // Returns the object the shadow recorded under JS_NAME, the name X5WebView registers its
        // bridge with.
        return (X5WebViewJSInterface) shadowOf(webView(activity)).getJavascriptInterface(X5WebView.JS_NAME);
    }

    static void back(Activity activity) {
        // Only a key-down event is sent; MainActivityTest expects that alone to run the exit flow.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    static void answerPermissions(Activity activity, boolean grant) {
        // This takes, and consumes, the next intent started for a result, which must be a pending
        // permission request. With none pending it gives null, and the next line throws.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the answer as that request's result, with the names and results in the extras
        // the platform uses for permission replies.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void run() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the page is loaded before
        // any command is read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WebView web = webView(activity);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String url = null;
        CharSequence toast = null;
        // The loop starts with an empty line, so the first pass runs no command but prints the
        // state after setup. It ends when readLine returns null at end of input.
        for (String line = ""; line != null; line = in.readLine()) {
            // A limit of 2 keeps the rest of the line intact, so "reqPay {"a": 1}" gives the
            // command and the whole JSON. A reqPay or reqUpInfo line needs text after the space,
            // since words[1] is read directly.
            String[] words = line.trim().split(" ", 2);
            switch (words[0]) {
                case "reqPay": bridge(activity).reqPay(words[1]); break;
                case "reqUpInfo": bridge(activity).reqUpInfo(words[1]); break;
                case "back": back(activity); break;
                case "grant": answerPermissions(activity, true); break;
                case "deny": answerPermissions(activity, false); break;
                // This runs the logout callback that QYManager.init handed to the service.
                case "logout": MiGameService.logout(); break;
                // The lifecycle commands are passed to the controller as typed, with no check of
                // their order.
                case "pause": controller.pause(); break;
                case "stop": controller.stop(); break;
                case "restart": controller.restart(); break;
                case "start": controller.start(); break;
                case "resume": controller.resume(); break;
                case "destroy": controller.destroy(); break;
                case "": break;
                default: System.out.println("unknown: " + line);
            }
            // Objects.equals handles the null before anything loads, and only a changed URL is
            // printed.
            if (!Objects.equals(url, shadowOf(web).getLastLoadedUrl())) {
                url = shadowOf(web).getLastLoadedUrl();
                System.out.println("url: " + url);
            }
            // A new toast with the same text as the previous one prints nothing, since only a
            // change is reported.
            if (!Objects.equals(toast, ShadowToast.getTextOfLatestToast())) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("toast: " + toast);
            }
        }
        // Destroy runs here only if no destroy command already ran.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }
}
