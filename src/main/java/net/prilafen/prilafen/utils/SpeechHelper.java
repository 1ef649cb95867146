/*
 * A single shared speech player that reads text aloud through a synthesizer and updates a
 * play/pause image button. speak stores the text, splits it into 50-character segments and starts
 * the first one. Each onCompleted callback then starts the next segment from text, segmentIndex
 * and segmentCount until the text runs out. The idle flag decides whether toggleSpeech starts new
 * speech or switches between pause and resume. The view and context that onCompleted updates are
 * saved by toggleSpeech.
 */
package net.prilafen.prilafen.utils;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;

public class SpeechHelper implements InitListener, SynthesizerListener {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SpeechHelper instance = null;
    private boolean initialized = false;
    private int bufferProgress = 0;
    private int speakProgress = 0;
    private SpeechSynthesizer synthesizer;
    private Toast toast;
    private String text;
    private String segment;
    private int segmentLength = 50;
    private int segmentIndex;
    private int segmentCount;
    private boolean idle = true;
    private ImageView imageView;
    private  Context context;
    public static SpeechHelper getInstance(){
        if (instance == null)  //instance 为空才进行同步
        {
            synchronized (SpeechHelper.class)
            {
                // Checked again inside the lock, because another thread may have created the
                // instance while this one waited.
                if (instance == null)
                {
                    instance = new SpeechHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the synthesizer with the application context and registers this object as its init
     * listener; onInit sets initialized once the code reports success.
     */
    public void initSynthesizer(){
        toast = Toast.makeText(PrilaFenApp.getContext(), "", Toast.LENGTH_SHORT);
        synthesizer = SpeechSynthesizer.createSynthesizer(PrilaFenApp.getContext(), this);
        // 清空参数
        synthesizer.setParameter("params",null);
        // 根据合成引擎设置相应参数
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("ent", "x");
        synthesizer.setParameter("voice_name", "xiaopei");
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("pitch", "50");
        synthesizer.setParameter("volume", "100");
        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");
    }

    public void speak(String string){
        text = string;
        segmentIndex = 0;
        segmentCount = 0;
        // Example: 120 characters gives segmentCount 2 and segmentIndex 1, and characters 0 to 49
        // are spoken first. Text shorter than 50 keeps segmentIndex 0, so onCompleted treats it as
        // finished.
        if(text.length() >= segmentLength) {
            segmentIndex = 1;
            segmentCount = text.length() / segmentLength;
            segment = string.substring(0, segmentLength);
        } else {
            segment = string;
        }


        if(initialized){
            if(synthesizer.isSpeaking()) {
                stop();
            }
        } else {
            // The synthesizer is created here until onInit reports success, and again after
            // release clears the flag.
            initSynthesizer();
        }

        int code = synthesizer.startSpeaking(segment, this);
        // A non-zero start code means speaking did not begin, so idle is reset and the next toggle
        // starts over.
        if (code != 0) {
            idle = true;
        }
    }

    public boolean isSpeaking() {
        return synthesizer.isSpeaking();
    }

    public void stop() {
        synthesizer.stopSpeaking();
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {
        // 会话ID事件
        if (20001 == i) {
            String sid = bundle.getString("session_id");
        }
    }

    @Override
    public void onInit(int i) {
        // Zero is the success code; any other result leaves initialized false.
        if (i == 0) {
            initialized = true;
        }
    }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        bufferProgress = percent;
    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        speakProgress = percent;
    }

    @Override
    public void onCompleted(SpeechError speechError) {

        // Reached after a single-segment text or after an error, so the button returns to the
        // paused image.
        if (segmentIndex == 0 || speechError != null) {
            idle = true;
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.speekpause));
        } else if (segmentIndex * segmentLength >= text.length()){
            idle = true;
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.speekpause));
        }


        if(speechError == null ) {
            if(segmentIndex > 0) {
                if(segmentIndex < segmentCount) {
                    // Speaks one full segment. With 120 characters, segmentIndex 1 speaks
                    // characters 50 to 99.
                    segment = text.substring(segmentIndex * segmentLength, (segmentIndex + 1) * segmentLength);
                    synthesizer.startSpeaking(segment, this);
                } else if(segmentIndex == segmentCount) {
                    // The remainder is spoken only when the length is not an exact multiple. With
                    // 120 characters, characters 100 to 119 are spoken; with 100 characters
                    // nothing more is spoken.
                    if (text.length() > segmentCount * segmentLength) {
                        segment = text.substring(segmentCount * segmentLength, text.length());
                        synthesizer.startSpeaking(segment, this);
                    }
                }

                // Moves on after each callback, so the next onCompleted checks the following
                // segment.
                segmentIndex ++;
            }
        }
    }

    public void pause() {
        synthesizer.pauseSpeaking();
    }

    public void resume() {
        synthesizer.resumeSpeaking();
    }

    /**
     * Clears the segment state and initialized before destroying the synthesizer, so the next
     * speak builds a new one.
     */
    public void release(){
        if(synthesizer != null){
            segmentCount = 0;
            segmentIndex = 0;
            idle = true;
            initialized = false;
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }
    }

    private void showToast(String string){
        toast.setText(string);
        toast.show();
    }

    public void toggleSpeech(Context context, String text, ImageView button){
        imageView = button;
        this.context = context;

        // Starts fresh speech and shows the playing image. The "speekstart" tag records that audio
        // is playing, because idle alone cannot tell paused from playing.
        if(idle) {
            idle = false;
            speak(text);
            button.setImageDrawable(context.getResources().getDrawable(R.drawable.speekstart));
            button.setTag("speekstart");
        } else {
            // The tag decides the action: "speekstart" pauses and "speekpause" resumes, and both
            // flip the image and the tag.
            if(button.getTag().equals("speekstart")) {
                pause();
                button.setImageDrawable(context.getResources().getDrawable(R.drawable.speekpause));
                button.setTag("speekpause");
            } else {
                resume();
                button.setImageDrawable(context.getResources().getDrawable(R.drawable.speekstart));
                button.setTag("speekstart");
            }
        }
    }
}
