package net.prilafen.prilafen.bean;

import com.google.a.a.c_2;

public class NewsDetail {

    /**
     * 'new' is a reserved word in Java, so the field is newX and the annotation carries "new".
     */
    @c_2(a = "new")
    private NewsEntity newX;

    public NewsEntity getNewX() {
        return newX;
    }

    public void setNewX(NewsEntity newX) {
        this.newX = newX;
    }
}
