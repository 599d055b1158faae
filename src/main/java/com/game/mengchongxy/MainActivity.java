/*
 * Hosts an H5 game page in a full-screen X5WebView and connects it to the QYManager SDK. onCreate
 * builds the view, loads the page URL with a time-based version query, asks for camera, microphone
 * and storage permissions, and then initialises the SDK with mListener. The SDK answers through
 * mListener: a successful init starts login, and a successful login pushes the account data into
 * the page as a JSON string via rspLogin. Each lifecycle callback is forwarded to QYManager, pause
 * and restart also notify the page, and Back starts the SDK exit flow, which can end the process.
 */
package com.game.mengchongxy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.game.mengchongxy.bug.AndroidBug5497Workaround;
import com.game.mengchongxy.customwebview.x5webview.X5WebView;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.utils.LogUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.CookieManager;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";

    /**
     * Base page address; onCreate appends the version query to this field once, so from then on it
     * holds the full URL.
     */
    private String LoginUrl = "https://h5.example/game/index.html";


    private X5WebView mX5WebView;
    private FrameLayout center_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_x5webview);

        // Version parameter so the page is not served from cache
        Date date = new Date();
        // Date.getYear counts from 1900 and getMonth counts from zero, and the parts are joined
        // without padding or separators. The value only needs to change between launches to avoid
        // a cached page, and it changes at most once a minute.
        String dateStr = String.valueOf(date.getYear())+String.valueOf(date.getMonth())+String.valueOf(date.getDate())+String.valueOf(date.getHours())+String.valueOf(date.getMinutes());


        LoginUrl=LoginUrl+"?v="+dateStr;

        Log.d("[微端][安卓]sdk:", LoginUrl);


        // initViews must run first, because initDatas loads the URL into mX5WebView, which
        // initViews creates. The URL already carries the version query at this point.
        initViews();
        initDatas();
        onePermission();


        /**
         * SDK相关配置
         */
        SdkInitInfo info = new SdkInitInfo();
        info.setmCtx(this);
        // The result is reported to mListener.onInit, which is where login starts. mListener is an
        // instance field, so it is already set when onCreate runs.
        QYManager.getInstace().init(info, mListener);


    }



    @Override
    protected void onStart() {
        super.onStart();
        QYManager.getInstace().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QYManager.getInstace().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QYManager.getInstace().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QYManager.getInstace().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the SDK exit flow and to the web view together, and the process is killed
        // only if the SDK later reports onExit with code 0. The web view's onKeyDown result is
        // returned, so super never handles Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /**
             *  SDK退出
             */
            QYManager.getInstace().sdkExit();
            return mX5WebView.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QYManager.getInstace().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Calls a global function that the page must define. onRestart only follows onStop, so a
        // pause that never reaches onStop sends rspStop with no matching rspReStart.
        mX5WebView.loadUrl("javascript:rspReStart()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        QYManager.getInstace().onPause(this);
        mX5WebView.loadUrl("javascript:rspStop()");
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initViews ran. Cookies and cache are
        // wiped so the next launch starts with no session, and then the view is detached and
        // destroyed before super runs.
        if (mX5WebView != null) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
            mX5WebView.clearCache(true);
            mX5WebView.removeAllViews();
            mX5WebView.destroy();
        }
        super.onDestroy();
    }

    private void initViews() {
        center_layout = findViewById(R.id.center_layout);


        // Created in code rather than in the layout and sized to fill center_layout; the null
        // attribute set gives default styling.
        mX5WebView = new X5WebView(this, null);

        center_layout.addView(mX5WebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        AndroidBug5497Workaround.assistActivity (this);
    }

    private void initDatas() {
        mX5WebView.loadUrl(LoginUrl);
    }

    /**
     * Turns any text into a quoted JS string literal for use in a javascript: URL.
     * JSONObject.quote adds the quotes and escapes quotes, backslashes and control characters.
     * Each % becomes backslash-u0025 so that loading the URL cannot read it as a percent escape.
     * Example: a desc of 50% arrives in the script as "50" plus that escape, which the script
     * engine evaluates back to 50%.
     */
    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }




    /**
     * SDK监听类，处理SDK相关接口回调
     */
    SDKListener mListener = new SDKListener() {
        @Override
        public void onInit(int code) {
            // Code 0 means success, and login is requested only in that case, so a failed init
            // means the page never gets an rspLogin call.
            if (code == 0) {
                Log.d("[微端][安卓]sdk:", "初始化成功");
                /**
                 * 游戏初始化成功后，开始登录；
                 */
                QYManager.getInstace().login();
            } else {
                Log.d("[微端][安卓]sdk:", "初始化失败");
            }
        }

        @Override
        public void onLogin(Object obj, int code) {
            // obj is cast to CallbackInfo only when code is 0. The page gets one argument: the
            // JSON object serialised and then quoted, so it receives a string and has to parse it.
            // The key names, spelling included, are the same ones X5WebViewJSInterface builds for
            // rspLogin.
            if (code == 0) {
                /**
                 * 登录成功后，把登录信息传给页面；
                 */
                CallbackInfo callbackInfo = (CallbackInfo) obj;
                Log.d("[微端][安卓]sdk:登陆成功:", callbackInfo.toString());

                Map map = new HashMap();
                map.put("userId", callbackInfo.userId);
                map.put("platfortUserId", callbackInfo.platformUserId);
                map.put("platfromId", callbackInfo.platfromId);
                map.put("desc", callbackInfo.desc);
                map.put("timestamp", callbackInfo.timestamp);
                map.put("sign", callbackInfo.sign);
                String jsonStr = new JSONObject(map).toString();

                mX5WebView.loadUrl("javascript:rspLogin(" + toJsStringLiteral(jsonStr) + ")");

            } else {
                Log.d("[微端][安卓]sdk:", "登陆失败");
            }
        }

        @Override
        public void onLogout(int code) {
            if (code == 0) {
                Log.d("[微端][安卓]sdk:", "注销成功");
            }
        }

        @Override
        public void onPay(int code) {
            // Only logs; nothing here tells the page the payment outcome.
            if (code == 0) {
                Log.d("[微端][安卓]sdk:", "支付流程完成");
            } else {
                Log.d("[微端][安卓]sdk:", "支付失败或者退出支付页面");
            }
        }

        @Override
        public void onExit(int code) {
            LogUtil.log("exitcode:" + code);
            // Only code 0 ends the app. The SDK is destroyed first and then the process is killed,
            // so later lifecycle callbacks such as onDestroy do not run.
            if (code == 0) {
                /**
                 * SDK相关退出处理
                 */
                QYManager.getInstace().sdkDestroy();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

    };


    /**
     * Requests all three permissions in one flow. RxPermissions' request emits a single Boolean
     * that is true only when every one of them is granted, and the toast reflects that value. The
     * error and completion handlers only log. Nothing in the activity waits for this result, so
     * the page loads either way.
     */
    private void onePermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    Log.e(TAG, "{accept}granted=" + aBoolean);
                                    if (aBoolean) {
                                        Toast.makeText(MainActivity.this, "已经获取权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(MainActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e(TAG, "{accept}");
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e(TAG, "{run}");
                            }
                        });
    }
}
