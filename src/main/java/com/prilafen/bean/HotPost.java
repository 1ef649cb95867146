package com.prilafen.bean;

/**
 * Entity mapped to table "HOT_POST" (greenDAO). Cached hot-posts list (a PostList as JSON).
 */
public class HotPost {

    private Long id;
    private String hotlistjson;

    public HotPost(Long id, String hotlistjson) {
        this.id = id;
        this.hotlistjson = hotlistjson;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHotlistjson() {
        return this.hotlistjson;
    }

    public void setHotlistjson(String hotlistjson) {
        this.hotlistjson = hotlistjson;
    }
}
