/*
 * Retrofit endpoints on the main host for talks: lists, free talks, details, related talks,
 * messages, listen and click counts, and the member's own talks. Gson maps most replies into
 * beans. A call that returns a bean fails its Observable with an HttpException on a non-2xx code,
 * while a Response-wrapped call delivers every code as a value.
 */
package net.prilafen.prilafen.api;

import net.prilafen.prilafen.bean.IFTalkDetail;
import net.prilafen.prilafen.bean.IFTalkList;
import net.prilafen.prilafen.bean.IFTalkMessage;
import net.prilafen.prilafen.bean.Member;
import net.prilafen.prilafen.bean.UserIFTalk;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

public interface IFTalkService {

    @GET("/api/v1/if_talks/{id}/related")
    Observable<IFTalkList> getRelatedTalks(@Path("id") int id);

    @GET("/api/v1/if_talks/{id}/messages")
    Observable<IFTalkMessage> getTalkMessages(@Path("id") int id, @Query("page") int page);

    /**
     * The token is a String query value, so null leaves it out and the detail is requested without
     * it.
     */
    @GET("/api/v1/if_talks/{id}")
    Observable<IFTalkDetail> getTalkDetail(@Path("id") int id, @Query("token") String token);

    /**
     * The message text goes in the query string of a POST that has no body.
     */
    @POST("/api/v1/if_talks/{id}/messages")
    Observable<Response<String>> postTalkMessage(@Path("id") int id, @Query("token") String token, @Query("content")String content);

    /**
     * The trailing slash is kept, so the request goes to /api/v1/members/information/, not to the
     * path without the slash that PrilaFenService.getMemberRights uses.
     */
    @GET("/api/v1/members/information/")
    Observable<Member> getMemberInformation(@Query("token") String token);

    @GET("/api/v1/my_talks/")
    Observable<UserIFTalk> getMyTalks(@Query("token")String token, @Query("page") int page);

    /**
     * A PATCH with only the path id, no token and no body.
     */
    @PATCH("/api/v1/if_talks/{id}/listen")
    Observable<Response<String>> listenTalk(@Path("id") int id);

    @GET("/api/v1/if_talks/{id}/click")
    Observable<Response<String>> clickTalk(@Path("id") int id, @Query("type") String type);

    /**
     * An absolute url replaces the base URL entirely; a relative one is resolved against the main
     * host.
     */
    @GET
    Observable<ResponseBody> fetchUrl(@Url String url);

    @GET("/api/v1/if_talks/")
    Observable<IFTalkList> getTalks(@Query("token") String token, @Query("page") int page);

    @GET("/api/v1/if_talks/free")
    Observable<IFTalkList> getFreeTalks(@Query("token") String token, @Query("page") int page);
}
