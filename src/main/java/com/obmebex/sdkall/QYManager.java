/*
 * Connects the game to MiGameService through one shared instance. init must run first: it stores
 * the listener and context and gives the service a logout callback. The service results from
 * login, pay and exit all go through mListener, which sdkDestroy clears. The activity lifecycle
 * hooks only log.
 */
package com.obmebex.sdkall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;
import com.obmebex.sdkall.sdk.helper.MiHelper;
import com.obmebex.sdkall.utils.LogUtil;
import com.xiaomi.game.MiGameService;

/** Joins the game to the Mi channel (settings in MiHelper). */
public class QYManager {

    /**
     * The instance is created eagerly, so every caller of getInstace shares the same listener and
     * context.
     */
    private static final QYManager instance = new QYManager();
    private SDKListener mListener;
    private Context mCtx;

    public static QYManager getInstace() {
        return instance;
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        mListener = listener;
        mCtx = info.getmCtx();
        // Without a context, init reports -1 and MiGameService is never initialised.
        if (mCtx == null) {
            listener.onInit(-1);
            return;
        }
        LogUtil.log("Mi SDK " + MiHelper.SDK_VERSION);
        // The lambda reads mListener when logout happens, so a later init's listener receives it.
        MiGameService.init(mCtx, MiHelper.appid, MiHelper.appkey, code -> mListener.onLogout(code));
        listener.onInit(0);
    }

    public void login() {
        MiGameService.login((code, accountId, session, time) -> {
            // Any non-zero code reaches the listener with null instead of a CallbackInfo.
            if (code != 0) {
                mListener.onLogin(null, code);
                return;
            }
            CallbackInfo info = new CallbackInfo();
            info.platformUserId = accountId;
            // The platform id is prefixed to the account: platform "000066" and account "abc" give
            // "000066abc".
            info.userId = MiHelper.PLATFORM_ID + accountId;
            info.platfromId = MiHelper.PLATFORM_ID;
            info.desc = "suc";
            // The service time is in milliseconds and is cut to whole seconds: 1234567890123
            // becomes "1234567890".
            info.timestamp = String.valueOf(time / 1000);
            info.sign = session;
            mListener.onLogin(info, 0);
        });
    }

    public void pay(QYPayInfo payInfo) {
        // Only the order id, product name and money reach the service; the result code goes
        // straight to onPay.
        MiGameService.pay(payInfo.getCpOrderId(), payInfo.getProductName(), payInfo.getMoney(), code -> mListener.onPay(code));
    }

    public void sdkRoleInfo(RoleInfos infos) {
        LogUtil.log("roleInfo:" + infos);
        // The role is sent as the text of RoleInfos.toString.
        MiGameService.reportRole(infos.toString());
    }

    public void sdkExit() {
        MiGameService.exit(code -> mListener.onExit(code));
    }

    public void sdkDestroy() {
        mListener = null;
        mCtx = null;
    }

    public void onStart(Activity activity) {
        LogUtil.log("onStart");
    }

    public void onResume(Activity activity) {
        LogUtil.log("onResume");
    }

    public void onPause(Activity activity) {
        LogUtil.log("onPause");
    }

    public void onStop(Activity activity) {
        LogUtil.log("onStop");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.log("onNewIntent:" + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.log("onActivityResult:" + requestCode + "," + resultCode);
    }
}
