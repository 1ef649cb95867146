// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), which no registry
// serves. No push server is contacted: init() "registers" this install by making a registration
// id here, kept in the app's preferences so it stays the same for the install, as JPush's does.
// Until init() has run the registration id is "", as it is before JPush's registration ends.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class JPushInterface {

    private static final String PREFS = "jpush_stub";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_UDID = "udid";

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_REGISTRATION_ID, null) == null) {
            // JPush ids are 19 hex digits.
            String id = randomHex(19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * The device id JPush reports; made once per install.
     */
    public static String getUdid(Context context) {
        SharedPreferences prefs = prefs(context);
        String udid = prefs.getString(KEY_UDID, null);
        if (udid == null) {
            udid = randomHex(32);
            prefs.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String randomHex(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }
}
