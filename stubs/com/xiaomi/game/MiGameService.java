package com.xiaomi.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Xiaomi's game service (sign-in, payment, exit), which can't be had here.
 * Payments always answer unpaid (-2).
 */
public class MiGameService {

    public interface Listener {
        void onResult(int code);
    }

    public interface LoginListener {
        void onLogin(int code, String accountId, String session, long time);
    }

    public static boolean paid;
    public static String lastRole;
    private static Context context;
    private static Listener logoutListener;

    public static void init(Context ctx, String appId, String appKey, Listener onLogout) {
        context = ctx.getApplicationContext();
        logoutListener = onLogout;
    }

    public static void login(LoginListener listener) {
        if (context == null) {
            listener.onLogin(-1, null, null, 0);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("mi_game_service", Context.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("account", account).apply();
        }
        listener.onLogin(0, account, UUID.randomUUID().toString(), System.currentTimeMillis());
    }

    public static void pay(String orderId, String productName, int money, Listener listener) {
        listener.onResult(paid ? 0 : -2);
    }

    public static void exit(Listener listener) {
        listener.onResult(0);
    }

    /** The player logging out in the service's own UI. */
    public static void logout() {
        logoutListener.onResult(0);
    }

    public static void reportRole(String role) {
        lastRole = role;
    }
}
