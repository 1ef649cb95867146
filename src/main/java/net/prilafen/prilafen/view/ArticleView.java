/*
 * One callback showing an ArticalData bean together with an isRefresh flag.
 */
package net.prilafen.prilafen.view;

import net.prilafen.prilafen.bean.ArticalData;

public interface ArticleView {

    void showArticle(ArticalData articleBean, boolean isRefresh);
}
