// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud.SpeechError), which no registry serves:
// an error code with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "SpeechError " + errorCode + ": " + getMessage();
    }
}
