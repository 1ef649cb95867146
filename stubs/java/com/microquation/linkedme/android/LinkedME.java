// Stand-in for the LinkedME Android SDK (com.microquation.linkedme.android.LinkedME), which no
// registry serves. No LinkedME server is asked: when an activity of the app is opened by a
// LinkedME deep link (an ACTION_VIEW intent whose scheme starts with "lkme", or whose host is
// "linkedme" or ends with "lkme.cc"), the link's query parameters become the control parameters
// of a LinkProperties, which is handed to the activity named by setHandleActivity in the extras
// "lmLinkProperties" and "lmUniversalObject".
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

public class LinkedME {

    private static final String LM_LINKPROPERTIES = "lmLinkProperties";
    private static final String LM_UNIVERSALOBJECT = "lmUniversalObject";
    private static final String HANDLED = "lmHandled";

    private static LinkedME instance;

    private final Application application;

    private String handleActivity;

    private LinkedME(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                readLink(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                readLink(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Starts watching the app's activities for links. The key names the app to LinkedME's
     * server, which is not asked here.
     */
    public static synchronized LinkedME getInstance(Context context, String key) {
        // one per application object (a host that makes a new Application gets a new watcher)
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new LinkedME((Application) context.getApplicationContext());
        }
        return instance;
    }

    public LinkedME setHandleActivity(String className) {
        this.handleActivity = className;
        return this;
    }

    private static boolean isLink(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        return scheme.startsWith("lkme") || host.equals("linkedme") || host.endsWith("lkme.cc");
    }

    private void readLink(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())
                || intent.getBooleanExtra(HANDLED, false) || !isLink(intent.getData())) {
            return;
        }
        intent.putExtra(HANDLED, true);
        Uri uri = intent.getData();
        LinkProperties properties = new LinkProperties();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                properties.addControlParameter(name, uri.getQueryParameter(name));
            }
        }
        deliver(activity, properties);
    }

    /**
     * Gives the link to the handle activity: into the intent of the activity being
     * created when that is the handle activity itself, else by starting the handle activity.
     */
    private void deliver(Activity from, LinkProperties properties) {
        if (handleActivity == null) {
            return;
        }
        if (from.getClass().getName().equals(handleActivity)
                && !from.getIntent().hasExtra(LM_LINKPROPERTIES)) {
            from.getIntent().putExtra(LM_LINKPROPERTIES, properties);
            from.getIntent().putExtra(LM_UNIVERSALOBJECT, new LMUniversalObject());
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(from, handleActivity);
        intent.putExtra(LM_LINKPROPERTIES, properties);
        intent.putExtra(LM_UNIVERSALOBJECT, new LMUniversalObject());
        from.startActivity(intent);
    }
}
