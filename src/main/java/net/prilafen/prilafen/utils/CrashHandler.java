/*
 * Installs a singleton as the process-wide uncaught exception handler: init stores the context and
 * the previous handler, then registers this one. A crash starts a logging thread, waits one
 * second, logs the throwable, kills the process and exits. Only a null throwable, with a previous
 * handler present, is passed on instead. restartApp relaunches SplashActivity in a new task and
 * kills the process, using the context from init.
 */
package net.prilafen.prilafen.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import net.prilafen.prilafen.ui.geek.activity.SplashActivity;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private Context context;
    private static CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashHandler() {
    }
    public static CrashHandler getInstance() {
        return INSTANCE;
    }
    public void init(Context context) {
        this.context = context;
        // The previous default is kept so that a null throwable can still be passed to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            Log.e(TAG, "if_error : ");
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            Log.e(TAG, "else_error : ", ex);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            // The thread prepares a Looper, logs, then stays in Looper.loop(); the caller does not
            // wait for it.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Log.e(TAG, "else_error : 崩溃");
                    Looper.loop();
                }
            }.start();
            return true;
        }
    }
    /**
     * 重启当前应用
     */
    public void restartApp() {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
