package com.prilafen.bean;

/**
 * Entity mapped to table "HOME_PAGE" (greenDAO). Cached home page of the old API (JSON). Kept for the schema; the app no longer writes it.
 */
public class HomePage {

    private Long id;
    private String homejson;

    public HomePage(Long id, String homejson) {
        this.id = id;
        this.homejson = homejson;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomejson() {
        return this.homejson;
    }

    public void setHomejson(String homejson) {
        this.homejson = homejson;
    }
}
