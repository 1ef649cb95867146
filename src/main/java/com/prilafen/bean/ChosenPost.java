package com.prilafen.bean;

/**
 * Entity mapped to table "CHOSEN_POST" (greenDAO). Cached chosen-topics list (a TopicList as JSON).
 */
public class ChosenPost {

    private Long id;
    private String chosenlistjson;

    public ChosenPost(Long id, String chosenlistjson) {
        this.id = id;
        this.chosenlistjson = chosenlistjson;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChosenlistjson() {
        return this.chosenlistjson;
    }

    public void setChosenlistjson(String chosenlistjson) {
        this.chosenlistjson = chosenlistjson;
    }
}
