// Stand-in for the LinkedME Android SDK
// (com.microquation.linkedme.android.indexing.LMUniversalObject), which no registry serves: the
// shared content object handed over in the "lmUniversalObject" extra (the app reads none of it).
package com.microquation.linkedme.android.indexing;

import android.os.Parcel;
import android.os.Parcelable;

public class LMUniversalObject implements Parcelable {

    public LMUniversalObject() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<LMUniversalObject> CREATOR = new Creator<LMUniversalObject>() {
        @Override
        public LMUniversalObject createFromParcel(Parcel source) {
            return new LMUniversalObject();
        }

        @Override
        public LMUniversalObject[] newArray(int size) {
            return new LMUniversalObject[size];
        }
    };
}
