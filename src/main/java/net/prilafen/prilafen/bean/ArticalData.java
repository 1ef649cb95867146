/*
 * Wraps a list of AllArticle items under data; the list is null until it is set.
 */
package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * 文章类请求数据包裹
 */
public class ArticalData {

    private List<AllArticle> data;

    public List<AllArticle> getData() {
        return data;
    }

    public void setData(List<AllArticle> data) {
        this.data = data;
    }
}
