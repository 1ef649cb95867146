// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechSynthesizer), which no registry
// serves. No audio is made: each startSpeaking "speaks" for a time that grows with the text
// (about 5 characters a second at speed 50, "speed" scales it), reporting onSpeakBegin, buffer
// and speak progress, then onCompleted(null), all on the main looper. Pause holds the remaining
// time, resume goes on with it; stop and a new startSpeaking drop the current text without
// onCompleted.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private static final long MS_PER_CHAR_AT_50 = 200;

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener listener;
    private int textLength;
    private boolean speaking;
    private boolean paused;
    private long remaining;
    private long resumedAt;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            SynthesizerListener done = listener;
            speaking = false;
            paused = false;
            listener = null;
            if (done != null) {
                done.onSpeakProgress(100, 0, textLength);
                done.onCompleted(null);
            }
        }
    };

    private SpeechSynthesizer() {
    }

    /**
     * The one synthesizer; the InitListener is told 0 (success) on the main looper.
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        if (listener != null) {
            instance.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return instance;
    }

    /**
     * key "params" with a null value clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener synthesizerListener) {
        if (text == null || text.isEmpty()) {
            return 20009;
        }
        cancel();
        listener = synthesizerListener;
        textLength = text.length();
        speaking = true;
        paused = false;
        remaining = duration(text.length());
        resumedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == synthesizerListener && synthesizerListener != null) {
                    synthesizerListener.onSpeakBegin();
                    synthesizerListener.onBufferProgress(100, 0, textLength, null);
                }
            }
        });
        handler.postDelayed(complete, remaining);
        return 0;
    }

    private long duration(int length) {
        int speed = 50;
        try {
            speed = Math.max(1, Math.min(100, Integer.parseInt(params.get("speed"))));
        } catch (NumberFormatException e) {
            // no or bad "speed": the default 50
        }
        return Math.max(1, length * MS_PER_CHAR_AT_50 * 50 / speed);
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void pauseSpeaking() {
        if (!speaking || paused) {
            return;
        }
        handler.removeCallbacks(complete);
        remaining = Math.max(1, remaining - (SystemClock.uptimeMillis() - resumedAt));
        paused = true;
        if (listener != null) {
            int percent = (int) (100 - remaining * 100 / Math.max(1, duration(textLength)));
            listener.onSpeakProgress(Math.max(0, percent), 0, textLength);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (!speaking || !paused) {
            return;
        }
        paused = false;
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, remaining);
        if (listener != null) {
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        cancel();
    }

    private void cancel() {
        handler.removeCallbacks(complete);
        speaking = false;
        paused = false;
        listener = null;
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeechSynthesizer.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }
}
