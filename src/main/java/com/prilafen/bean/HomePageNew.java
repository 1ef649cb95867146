package com.prilafen.bean;

/**
 * Entity mapped to table "HOME_PAGE_NEW" (greenDAO). Cached home feed (a v4 DataBean as JSON).
 */
public class HomePageNew {

    private Long id;
    private String homenewjson;

    public HomePageNew(Long id, String homenewjson) {
        this.id = id;
        this.homenewjson = homenewjson;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomenewjson() {
        return this.homenewjson;
    }

    public void setHomenewjson(String homenewjson) {
        this.homenewjson = homenewjson;
    }
}
