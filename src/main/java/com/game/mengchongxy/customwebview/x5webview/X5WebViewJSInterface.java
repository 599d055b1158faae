/*
 * Exposes page-callable entry points that turn JSON strings from the game page into QYManager
 * calls for payment and role-data reporting. It also pushes data back to the page by loading
 * javascript: URLs into the bound X5WebView. One shared instance holds the context and web view
 * from the latest getInstance call. Each entry point parses its argument with opt getters, logs
 * every field, copies the fields into the SDK's entity object and hands it over. Parse errors are
 * caught and printed, so a malformed call does nothing else.
 */
package com.game.mengchongxy.customwebview.x5webview;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class X5WebViewJSInterface {

    public static String mCurrentPhotoPath;
    private static X5WebViewJSInterface instance;
    private Context context;
    private X5WebView x5WebView;



    /**
     * Creates the single instance lazily and rebinds the context and web view on every call.
     * callJs therefore always targets the most recently passed view, even through a reference
     * handed out earlier.
     */
    public static X5WebViewJSInterface getInstance(Context context, X5WebView x5WebView) {
        if (instance == null) {
            instance = new X5WebViewJSInterface();
        }
        instance.context = context;
        instance.x5WebView = x5WebView;
        return instance;
    }

    private  void rspLogin(){
        Map map = new HashMap();

        map.put("userId", "1");
        map.put("platfortUserId", "exin");
        map.put("platfromId", "a123");
        map.put("desc", "suc");
        map.put("timestamp", "95120411");
        map.put("sign", "SClsfj1234adfe");


        callJs("rspLogin", map);
    }
    @JavascriptInterface
    public void reqPay(String jobj) {
        try {
            JSONObject jsonObj = new JSONObject(jobj);

            String cpOrderId= jsonObj.optString("cpOrderId");
            String roleId= jsonObj.optString("roleId");
            String roleName= jsonObj.optString("roleName");
            String callBackStr= jsonObj.optString("callBackStr");
            int money= jsonObj.optInt("money");
            String noticeUrl= jsonObj.optString("noticeUrl");
            String productName= jsonObj.optString("productName");
            int rate= jsonObj.optInt("rate");
            String gameGold= jsonObj.optString("gameGold");
            Log.d("[微端][安卓]reqPay: ","===================");
            Log.d("[微端][安卓]cpOrderId: ",cpOrderId);
            Log.d("[微端][安卓]roleId: ",roleId);
            Log.d("[微端][安卓]roleName: ",roleName);
            Log.d("[微端][安卓]callBackStr: ",callBackStr);
            Log.d("[微端][安卓]money: ",String.valueOf(money));
            Log.d("[微端][安卓]noticeUrl: ",noticeUrl);
            Log.d("[微端][安卓]productName: ",productName);
            Log.d("[微端][安卓]rate: ",String.valueOf(rate));
            Log.d("[微端][安卓]gameGold: ",gameGold);


            QYPayInfo payInfo = new QYPayInfo();

            payInfo.setCpOrderId(cpOrderId);
            payInfo.setRoleId(roleId);
            payInfo.setRoleName(roleName);
            payInfo.setCallBackStr(callBackStr);
            payInfo.setMoney(money);
            payInfo.setNoticeUrl(noticeUrl);
            payInfo.setProductName(productName);
            payInfo.setRate(rate);
            payInfo.setGameGold(gameGold);




            /**
             * 调用SDK支付，支付结果通过onPay回调返回；
             */
            QYManager.getInstace().pay(payInfo);
            Log.d("[微端][安卓]支付: ","调用sdk支付");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public void reqUpInfo(String jobj){
        try {
            JSONObject jsonObj = new JSONObject(jobj);
            int infoType = jsonObj.optInt("infoType");
            String roleName = jsonObj.optString("roleName");
            String roleId = jsonObj.optString("roleId");
            String roleLevel = jsonObj.optString("roleLevel");
            String serverName = jsonObj.optString("serverName");
            String serverId = jsonObj.optString("serverId");
            String createRoleTime = jsonObj.optString("createRoleTime");
            String roleUpLevelTime = jsonObj.optString("roleUpLevelTime");
            String partyName = jsonObj.optString("partyName");
            String vip = jsonObj.optString("vip");
            String balance = jsonObj.optString("balance");
            Log.d("[微端][安卓]reqUpInfo: ","===================");
            Log.d("[微端][安卓]infoType: ",String.valueOf(infoType));
            Log.d("[微端][安卓]roleName: ", roleName);
            Log.d("[微端][安卓]roleId: ", roleId);
            Log.d("[微端][安卓]roleLevel: ", roleLevel);
            Log.d("[微端][安卓]serverName: ", serverName);
            Log.d("[微端][安卓]serverId: ", serverId);
            Log.d("[微端][安卓]RoleTime: ", createRoleTime);
            Log.d("[微端][安卓]LevelTime: ", roleUpLevelTime);
            Log.d("[微端][安卓]partyName: ", partyName);
            Log.d("[微端][安卓]vip: ", vip);
            Log.d("[微端][安卓]balance: ", balance);

            RoleInfos infos = new RoleInfos();
            infos.setInfoType(infoType);
            infos.setRoleName(roleName);
            infos.setRoleId(roleId);
            infos.setRoleLevel(roleLevel);
            infos.setServerName(serverName);
            infos.setServerId(serverId);
            infos.setCreateRoleTime(createRoleTime);
            infos.setRoleUpLevelTime(roleUpLevelTime);
            infos.setPartyName(partyName);
            infos.setVip(vip);
            infos.setBalance(balance);
            /**
             * 角色扩展数据上报
             */
            QYManager.getInstace().sdkRoleInfo(infos);
            Log.d("[微端][安卓]上报: ","调用sdk数据上报");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Builds the JSON text first and passes it as one quoted string literal, so the page function
     * receives a string, not an object. It requires that getInstance bound a non-null web view.
     */
    private void callJs(String methodName, Map map) {
        String jsonStr = new JSONObject(map).toString();
        x5WebView.loadUrl("javascript:"+methodName+"(" + toJsStringLiteral(jsonStr) + ")");

    }

    /**
     * Uses the same escaping as MainActivity.toJsStringLiteral. Keep the two identical so data
     * reaches the page the same way on either path.
     */
    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }
    /**
     * No-argument variant. methodName is inserted as raw script text, so it has to be a plain
     * function name.
     */
    private void callJs(String methodName) {
        x5WebView.loadUrl("javascript:"+methodName+"()");

    }
}
