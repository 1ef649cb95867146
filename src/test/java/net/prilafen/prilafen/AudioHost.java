package net.prilafen.prilafen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.ParcelableListBinder;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's audio side for the tests (AppCase gives each test a fresh player and binds the app's
 * MusicService): a decoder for the media player, and Android's media session service.
 *
 * Robolectric has no session service: its MediaSessionManager hands sessions dead proxies and its
 * MediaController keeps state of its own, so the app's session and its controllers never meet. With
 * the shadows {@code @Config(shadows = {AudioHost.Manager.class, AudioHost.Controller.class})} the real
 * framework classes run on both sides and this class plays the system's part in between: what a
 * session publishes (metadata, playback state, queue, extras) reaches the controllers of its token,
 * and their transport controls reach the session's callback, as on a device.
 */
public final class AudioHost {
    /** Every playable source lasts an hour (the player reads no file). */
    public static final int DURATION_MS = 3600000;

    private AudioHost() {
    }

    /** Call in @Before (after AppCase's start): a source the server serves or a file on disk plays for an hour. */
    public static void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> readable(ReflectionHelpers.getField(source, "dataSource"))
                ? new ShadowMediaPlayer.MediaInfo(DURATION_MS, 200) : null);
    }

    private static boolean readable(String source) {
        if (!source.startsWith("http")) {
            return new File(source).isFile();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            try {
                return connection.getResponseCode() == 200;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** The session's metadata and state as a controller of the activity sees them. */
    public static MediaControllerCompat controller(Activity activity) {
        return MediaControllerCompat.getMediaController(activity);
    }

    /** Waits until the activity's controller reports the state (PlaybackStateCompat.STATE_...). */
    public static void waitForState(Activity activity, int state) {
        AppDriver.waitFor(() -> controller(activity) != null && controller(activity).getPlaybackState() != null
                && controller(activity).getPlaybackState().getState() == state, 10000);
    }

    /** The row (list item view) of a shown list that holds a text view with this text, or null. */
    public static View row(View root, String text) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.shows(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the row showing this text in the activity's lists. */
    public static View waitForRow(Activity activity, String text) {
        View[] found = new View[1];
        AppDriver.waitFor(() -> (found[0] = row(activity.getWindow().getDecorView(), text)) != null, 15000);
        return found[0];
    }

    /** Plays a talk from a list of the screen, as a person taps its play button. */
    public static void play(Activity host, String title, int button) {
        waitForRow(host, title).findViewById(button).performClick();
        waitForState(host, PlaybackStateCompat.STATE_PLAYING);
    }

    /** The media id the session is playing, or null. */
    public static String mediaId(Activity activity) {
        MediaControllerCompat c = controller(activity);
        return c == null || c.getMetadata() == null ? null : c.getMetadata().getDescription().getMediaId();
    }

    /** Robolectric's session manager, with the in-process session service behind it. */
    @Implements(MediaSessionManager.class)
    public static class Manager extends ShadowMediaSessionManager {
        @RealObject
        private MediaSessionManager manager;

        @Override
        @Implementation
        protected void __constructor__(Context context) {
            super.__constructor__(context);
            ReflectionHelpers.setField(manager, "mService", proxy(ISessionManager.class, (method, args) ->
                    method.getName().equals("createSession")
                            ? new Session((String) args[0], (ISessionCallback) args[1]).session : null));
        }
    }

    /** The real MediaController (no shadow state): it talks to its session through the token. */
    @Implements(MediaController.class)
    public static class Controller {
    }

    /** Controller calls and the session callbacks they become (the others: the same name with "on"). */
    private static final Map<String, String> CALLS = new HashMap<>();

    static {
        CALLS.put("skipToQueueItem", "onSkipToTrack");
        CALLS.put("sendCustomAction", "onCustomAction");
        CALLS.put("sendCommand", "onCommand");
        CALLS.put("setPlaybackSpeed", "onSetPlaybackSpeed");
    }

    /** One session as the system keeps it: what it published, and the controllers listening. */
    private static final class Session {
        final String packageName;
        final ISessionCallback callback;
        final List<ISessionControllerCallback> listeners = new CopyOnWriteArrayList<>();
        final Binder sessionBinder = new Binder();
        final Binder controllerBinder = new Binder();
        final Map<String, Object> published = new HashMap<>();
        final ISession session = proxy(ISession.class, this::onSession);
        final ISessionController controller = proxy(ISessionController.class, this::onController);

        Session(String packageName, ISessionCallback callback) {
            this.packageName = packageName;
            this.callback = callback;
        }

        /** Keeps a published value for the controllers' getX() and tells their onXChanged(value), if any. */
        private void publish(String name, Object value) throws Exception {
            published.put("get" + name, value);
            for (Method m : ISessionControllerCallback.class.getMethods()) {
                if (m.getName().equals("on" + name + "Changed")) {
                    for (ISessionControllerCallback l : listeners) m.invoke(l, value);
                }
            }
        }

        private Object onSession(Method method, Object[] args) throws Exception {
            String name = method.getName();
            switch (name) {
                case "asBinder":
                    return sessionBinder;
                case "getController":
                    return controller;
                case "getBinderForSetQueue":
                    return new ParcelableListBinder<>(MediaSession.QueueItem.class, queue -> {
                        try {
                            publish("Queue", new ParceledListSlice<>(queue));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    });
                case "setFlags":
                    published.put("getFlags", (long) (Integer) args[0]);
                    return null;
                case "destroySession":
                    for (ISessionControllerCallback l : listeners) l.onSessionDestroyed();
                    return null;
                default:
                    if (name.startsWith("set") && args.length == 1) publish(name.substring(3), args[0]);
                    if (name.equals("setMetadata")) publish("Metadata", args[0]);
                    return null;
            }
        }

        private Object onController(Method method, Object[] args) throws Exception {
            String name = method.getName();
            switch (name) {
                case "asBinder":
                    return controllerBinder;
                case "getPackageName":
                    return packageName;
                case "getTag":
                    return "session";
                case "getSessionInfo":
                    return new Bundle();
                case "registerCallback":
                    listeners.add((ISessionControllerCallback) args[1]);
                    return null;
                case "unregisterCallback":
                    for (ISessionControllerCallback l : listeners) {
                        if (l.asBinder() == ((ISessionControllerCallback) args[0]).asBinder()) listeners.remove(l);
                    }
                    return null;
                case "sendMediaButton":
                    callback.onMediaButtonFromController((String) args[0], Process.myPid(), Process.myUid(),
                            new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]));
                    return true;
                default:
                    break;
            }
            if (name.startsWith("get")) {
                Object value = published.get(name);
                if (value == null && method.getReturnType() == long.class) return 0L;
                if (value == null && method.getReturnType() == int.class) return 0;
                return value;
            }
            // A transport control: the session's callback hears it with the caller's package, pid and uid.
            String target = CALLS.containsKey(name) ? CALLS.get(name)
                    : "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            Object[] callArgs = new Object[args.length + 2];
            callArgs[0] = args[0];
            callArgs[1] = Process.myPid();
            callArgs[2] = Process.myUid();
            System.arraycopy(args, 1, callArgs, 3, args.length - 1);
            for (Method m : ISessionCallback.class.getMethods()) {
                if (m.getName().equals(target) && m.getParameterCount() == callArgs.length) {
                    return m.invoke(callback, callArgs);
                }
            }
            return null;
        }
    }

    private interface Handler {
        Object call(Method method, Object[] args) throws Exception;
    }

    private static <T> T proxy(Class<T> type, Handler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return p == args[0];
                    case "hashCode":
                        return System.identityHashCode(p);
                    default:
                        return type.getSimpleName();
                }
            }
            try {
                return handler.call(method, args == null ? new Object[0] : args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }
}
