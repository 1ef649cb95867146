/*
 * Retrofit endpoints of the digest host that fetch article data, either whole or one page at a
 * time by count and a last marker.
 */
package net.prilafen.prilafen.api;

import net.prilafen.prilafen.bean.ArticalData;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface DigestService {
    @GET("/v1/articles")
    Observable<ArticalData> getArticles();

    @GET("/api/v1/articles")
    Observable<ArticalData> getArticlesPage(@Query("count") int count,@Query("last") String last);
}
