// Stand-in for the Umeng social share SDK 6.x (com.umeng.socialize.media.BaseMediaObject), which no
// registry serves: the title, thumbnail and description every share medium carries.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    protected String mText;
    private String title;
    private String description;
    private UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{text=" + mText + ", title=" + title
                + ", description=" + description + ", thumb=" + thumb + "}";
    }
}
