/*
 * Declares the Retrofit endpoints of the main content host: home and v4 feeds, posts, columns,
 * topics, questions and their comments and likes, news, ads, notifications, points, products,
 * orders, memberships and feedback. Most reads return Gson-mapped beans and fail with an
 * HttpException on a non-2xx code. Writes and comment lists return Response<String>, so the caller
 * reads the status and the raw JSON itself. Authentication is a token query parameter, and
 * Retrofit leaves out a null token, so the same method can send an anonymous request. Paging uses
 * page and, where present, per.
 */
package net.prilafen.prilafen.api;

import java.util.ArrayList;
import java.util.Map;

import net.prilafen.prilafen.bean.ABTest;
import net.prilafen.prilafen.bean.Ads;
import net.prilafen.prilafen.bean.Column;
import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.GeekAsk;
import net.prilafen.prilafen.bean.HomePage;
import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.bean.IntegrateGetBean;
import net.prilafen.prilafen.bean.IntegratePayBean;
import net.prilafen.prilafen.bean.InterateGoods;
import net.prilafen.prilafen.bean.InterateGoodsDetail;
import net.prilafen.prilafen.bean.Message;
import net.prilafen.prilafen.bean.News;
import net.prilafen.prilafen.bean.NewsDetail;
import net.prilafen.prilafen.bean.PickTicketBean;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostList;
import net.prilafen.prilafen.bean.QuestionsBean;
import net.prilafen.prilafen.bean.RightsBean;
import net.prilafen.prilafen.bean.TopicList;
import net.prilafen.prilafen.bean.Topics;
import net.prilafen.prilafen.bean.TopicsAds;
import net.prilafen.prilafen.bean.data4.DataBean;
import net.prilafen.prilafen.bean.data4.MorningListBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface PrilaFenService {

    @GET("/api/v1/posts/hot_in_week")
    Observable<PostList> getHotPostsInWeek();

    /**
     * The path keeps its trailing slash, and the page is appended, for example /api/v1/?page=3.
     */
    @GET("/api/v1/")
    Observable<HomePage> getHome(@Query("page") int page);

    @GET("/api/v1/columns/geeks_choice")
    Observable<PostList> getGeeksChoiceColumns(@Query("page") int page, @Query("per") int per);

    /**
     * The path id and both paging values are ints: column 12, page 1 and per 20 become
     * /api/v1/admin/columns/12?page=1&per=20.
     */
    @GET("/api/v1/admin/columns/{id}")
    Observable<Column> getAdminColumn(@Path("id") int id, @Query("page") int page, @Query("per") int per);

    /**
     * The two path ids name the comment under its post; unlikePostComment undoes the like with the
     * same arguments.
     */
    @POST("/api/v1/posts/{post_id}/comments/{id}/like")
    Observable<Response<String>> likePostComment(@Path("post_id") int postId, @Path("id") int commentId, @Query("token") String token);

    @GET("/api/v4/")
    Observable<DataBean> getDataV4(@Query("page") int page, @Query("token") String token);

    /**
     * Comments come back as raw JSON text, not a bean, so the caller parses the list itself.
     */
    @GET("/api/v1/posts/{id}/comments")
    Observable<Response<String>> getPostComments(@Path("id") int id, @Query("token") String token, @Query("page") int page, @Query("per") int per);

    @POST("/api/v1/posts/{id}/comments")
    Observable<Response<String>> postComment(@Path("id") int id, @Query("token") String token, @Query("content") String content, @Query("device") String devices);

    /**
     * Same endpoint as postComment; parent_id makes the new comment a reply. Because it is a
     * String, a null parent_id is left out and the call posts a plain comment.
     */
    @POST("/api/v1/posts/{id}/comments")
    Observable<Response<String>> replyToPostComment(@Path("id") int id, @Query("token") String token, @Query("content") String content, @Query("parent_id") String parent_id, @Query("device") String devices);

    @Multipart
    @POST("/api/v1/attachments")
    Observable<Response<String>> uploadAttachment(@Part MultipartBody.Part att);

    @GET("/api/v1/notifications/unread")
    Observable<Response<String>> getUnreadNotifications(@Query("token") String token);

    /**
     * Wrapping the bean in Response keeps the status and headers visible; body() is null when the
     * code is not 2xx.
     */
    @GET("/api/v1/reward_point_details")
    Observable<Response<IntegrateGetBean>> getRewardPointDetails(@Query("token") String token, @Query("page") int page);

    /**
     * Retrofit percent-encodes the tag before placing it in the path.
     */
    @GET("/api/v1/posts/by-tag/{tag}")
    Observable<PostList> getPostsByTag(@Path("tag") String tag, @Query("page") int page, @Query("per") int per);

    /**
     * The JSON Content-Type and Accept headers are fixed for this request; the caller builds the
     * RequestBody, and the token goes in the query string.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/v1/votes")
    Observable<Response<String>> postVotes(@Query("token") String token,@Body RequestBody body);

    /**
     * A path with no leading slash resolves relative to the base URL's path; with a host-only base
     * URL it reaches the same place as the slashed form.
     */
    @POST("api/v1/discounts")
    Observable<Response<String>> redeemDiscount(@Query("code") String code, @Query("token") String token);

    /**
     * The id is a String that fills the path, so a null id throws when the call is built, while a
     * null orderType or token is just left out.
     */
    @POST("api/v1/audios/{id}/orders")
    Observable<Response<String>> createAudioOrder(@Path("id") String id, @Query("order_type") String orderType, @Query("token") String token);

    @POST("api/v1/periodicals")
    Observable<Response<String>> createPeriodical(@Query("token") String token, @Query("contact") String contact, @Query("name") String name, @Query("address") String address);

    /**
     * Product and delivery details (address, name, contact) all travel as query parameters on this
     * POST.
     */
    @POST("/api/v1/consume_point_details")
    Observable<Response<String>> createConsumePointOrder(@Query("product_id") String product_id, @Query("token") String token,
                                                    @Query("address") String address, @Query("name") String name,
                                                    @Query("contact") String contact);

    /**
     * Each map entry becomes a query parameter using the value's toString(); a null key or value
     * makes Retrofit throw IllegalArgumentException.
     */
    @POST("/api/v1/feedback")
    Observable<Response<String>> postFeedback(@QueryMap Map<String, Object> feedbacks);

    @GET("/api/v1/ads")
    Observable<Ads> getAds();

    @GET("/api/v1/posts/{id}/related")
    Observable<PostList> getRelatedPosts(@Path("id") int id);

    @GET("/api/v1/topics")
    Observable<TopicList> getTopics(@Query("page") int page, @Query("per") int per);

    /**
     * The topic id is in the path, and page and per page through its contents.
     */
    @GET("/api/v1/topics/{id}")
    Observable<Topics> getTopicDetail(@Path("id") int id, @Query("page") int page, @Query("per") int per);

    @POST("/api/v1/posts/{post_id}/comments/{id}/unlike")
    Observable<Response<String>> unlikePostComment(@Path("post_id") int postId, @Path("id") int id, @Query("token") String token);

    @GET("/api/v1/posts/zaozhidao")
    Observable<MorningListBean> getMorningPosts(@Query("page") int page, @Query("token") String token);

    @GET("/api/v1/questions/{id}/comments")
    Observable<Response<String>> getQuestionComments(@Path("id") int id, @Query("token") String token, @Query("page") int page, @Query("per") int per);

    @POST("/api/v1/questions/{id}/comments")
    Observable<Response<String>> postQuestionComment(@Path("id") int id, @Query("token") String token, @Query("content") String content, @Query("device") String devices);

    @POST("/api/v1/questions/{id}/comments")
    Observable<Response<String>> replyToQuestionComment(@Path("id") int id, @Query("token") String token, @Query("content") String content, @Query("parent_id") String parent_id, @Query("device") String devices);

    /**
     * Sends only a device id, with no token, and maps the reply to ABTest.
     */
    @GET("/api/v1/relatives")
    Observable<ABTest> getRelatives(@Query("device_id") String deviceId);

    @GET("/api/v1/consume_point_details")
    Observable<Response<IntegratePayBean>> getPointDetails(@Query("token") String token, @Query("page") int page);

    /**
     * For example, query "ai", page 1 and per 10 give /api/v1/posts?query=ai&page=1&per=10.
     */
    @GET("/api/v1/posts")
    Observable<PostList> searchPosts(@Query("query") String query, @Query("page") int page, @Query("per") int per);

    /**
     * The Java parameter is named productId, but the server receives it as buy_type.
     */
    @POST("api/v1/members")
    Observable<Response<String>> buyMembership(@Query("buy_type") String productId,@Query("token") String token);
    /**
     * A null choice or token is left out, but id fills the path and must not be null.
     */
    @GET("api/v1/orders/{id}/pay_url")
    Observable<Response<String>> getOrderPayUrl(@Path("id")String id,@Query("choice")String choice,@Query("token")String token);

    /**
     * Uses the same map rules as postFeedback: values are sent through toString(), and nulls are
     * rejected.
     */
    @POST("/api/v1/points")
    Observable<Response<String>> postPoints(@QueryMap Map<String, Object> points);

    @GET("/api/v1/games/time")
    Observable<Response<String>> getGamesTime();

    /**
     * Same path as getCommentDetailAuth, but without its token.
     */
    @GET("/api/v1/comments/{id}")
    Observable<CommentDetail> getCommentDetail(@Path("id") int id);

    @GET("/api/v1/news")
    Observable<News> getNews(@Query("page") int page, @Query("per") int per);

    /**
     * Same path as getPostComments, but without the token.
     */
    @GET("/api/v1/posts/{id}/comments")
    Observable<Response<String>> getPostCommentsPage(@Path("id") int id, @Query("page") int page, @Query("per") int per);

    @POST("/api/v1/questions/{question_id}/comments/{id}/like")
    Observable<Response<String>> likeQuestionComment(@Path("question_id") int questionId, @Path("id") int id, @Query("token") String token);

    /**
     * Sends the same request as getDataV4, with the same parameters.
     */
    @GET("/api/v4/")
    Observable<DataBean> getDataV4Next(@Query("page") int page, @Query("token") String token);

    /**
     * Carries only the token; the POST has no body.
     */
    @POST("api/v1/orders/close_pending")
    Observable<Response<String>> closePendingOrders(@Query("token") String token);

    @GET("/api/v1/products")
    Observable<InterateGoods> getProducts(@Query("token") String token, @Query("page") int page);

    @GET("/api/v1/posts/favorite_posts")
    Observable<PostList> getFavoritePosts(@Query("token") String token, @Query("page") int page, @Query("per") int per);

    @GET("/api/v1/products/{id}")
    Observable<InterateGoodsDetail> getProductDetail(@Path("id") String id, @Query("token") String token);

    /**
     * topic_id is an int, so it is always sent, even when it is 0.
     */
    @GET("/api/v1/ads/topic_ad")
    Observable<TopicsAds> getTopicAd(@Query("topic_id") int id);

    @GET("/api/v1/questions")
    Observable<GeekAsk> getQuestions(@Query("page") int page, @Query("per") int per);

    @GET("/api/v1/questions/{id}/comments")
    Observable<Response<String>> getQuestionCommentsPage(@Path("id") int id, @Query("page") int page, @Query("per") int per);

    @POST("/api/v1/questions/{question_id}/comments/{id}/unlike")
    Observable<Response<String>> unlikeQuestionComment(@Path("question_id") int questionId, @Path("id") int id, @Query("token") String token);

    @GET("/api/v1/posts/{id}")
    Observable<Post> getPost(@Path("id") int id, @Query("token") String token);

    /**
     * The click is a GET with the id in the path and no token; the reply is raw text.
     */
    @GET("api/v1/daily_recommendations/{id}/click")
    Observable<Response<String>> clickDailyRecommendation(@Path("id") String id);

    @GET("/api/v1/posts/author/{id}")
    Observable<PostList> getAuthorPosts(@Path("id") String id, @Query("page") int page, @Query("per") int per);

    @GET("api/v1/news/{id}")
    Observable<NewsDetail> getNewsDetail(@Path("id") int id);

    @POST("/api/v1/posts/{id}/like")
    Observable<Response<String>> likePost(@Path("id") int id, @Query("token") String token);

    /**
     * Same information path as IFTalkService.getMemberInformation, but without the trailing slash
     * and wrapped in Response, so the status is visible.
     */
    @GET("api/v1/members/information")
    Observable<Response<RightsBean>> getMemberRights(@Query("token")String token);
    /**
     * Gson maps a top-level JSON array into the ArrayList; a JSON object reply fails the
     * Observable with a parse error.
     */
    @GET("/api/v1/notifications")
    Observable<ArrayList<Message>> getNotifications(@Query("token") String token, @Query("page") int page, @Query("per") int per);

    @POST("/api/v1/posts/{id}/unlike")
    Observable<Response<String>> unlikePost(@Path("id") int id, @Query("token") String token);

    /**
     * Wrapping the bean in Response lets the caller check the status before reading the periodical
     * data.
     */
    @GET("api/v1/periodicals")
    Observable<Response<PickTicketBean>> getPeriodicals(@Query("token") String token);

    @GET("/api/v1/comments/{id}")
    Observable<CommentDetail> getCommentDetailAuth(@Path("id") int id, @Query("token") String token);

    @GET("/api/v1/points")
    Observable<Response<IntegrateBean>> getPoints(@Query("token") String token);

    @GET("/api/v1/questions/{id}")
    Observable<QuestionsBean> getQuestion(@Path("id") int id, @Query("token") String token);

    /**
     * The type is a query value and is left out when null.
     */
    @GET("/api/v1/posts/{id}/click")
    Observable<Response<String>> clickPost(@Path("id") int id, @Query("type") String type);
}
