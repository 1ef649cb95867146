/*
 * Retrofit endpoints on the account host that get or refresh OAuth tokens. Each one POSTs its
 * credentials as query parameters with no body and returns the raw reply text for the caller to
 * parse.
 */
package net.prilafen.prilafen.api;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface OAuthService {

    /**
     * The caller passes the grant type with each call, together with the refresh token.
     */
    @POST("/oauth2/token")
    Observable<Response<String>> refreshToken(@Query("grant_type") String grantType,
                                       @Query("refresh_token") String refreshToken);

    @POST("/oauth2/token")
    Observable<Response<String>> loginWithPassword(@Query("username") String username,
                                            @Query("password") String password,
                                            @Query("grant_type") String grantType,
                                            @Query("client_id") String clientId,
                                            @Query("client_secret") String clientSecret);

    /**
     * The same token request as loginWithPassword, with otp_code added.
     */
    @POST("/oauth2/token")
    Observable<Response<String>> loginWithOtp(@Query("username") String username,
                                       @Query("password") String password,
                                       @Query("otp_code") String otpCode,
                                       @Query("grant_type") String grantType,
                                       @Query("client_id") String clientId,
                                       @Query("client_secret") String clientSecret);

    /**
     * The type value fills a path segment that selects the login endpoint. A null type, or a null
     * key or value in map, makes Retrofit throw IllegalArgumentException when the call is built.
     */
    @POST("/api/v1/user/{type}/login")
    Observable<Response<String>> loginByType(@Path("type") String type,
                                       @QueryMap Map<String, String> map);
}
