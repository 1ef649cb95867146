/*
 * Wraps one NewsEntity; the key new is a Java keyword, so @SerializedName maps it onto the field
 * newX.
 */
package net.prilafen.prilafen.bean;

import com.google.gson.annotations.SerializedName;

public class NewsDetail {

    @SerializedName("new")
    private NewsEntity newX;

    public NewsEntity getNewX() {
        return newX;
    }

    public void setNewX(NewsEntity newX) {
        this.newX = newX;
    }
}
