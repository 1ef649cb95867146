/*
 * Retrofit endpoints on the account host for the signed-in user: profile read and update, avatar
 * upload, device registration, reading notifications, logout and token refresh. They authenticate
 * with access_token, not the token parameter used on the main host.
 */
package net.prilafen.prilafen.api;

import java.util.Map;

import net.prilafen.prilafen.bean.User;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface UserService {

    /**
     * A multipart PATCH where the token is a named text part rather than a query value, and the
     * photo part supplies its own name and filename.
     */
    @Multipart
    @PATCH("/api/v1/user")
    Observable<Response<String>> updateUserAvatar(
            @Part("access_token") RequestBody token,
            @Part MultipartBody.Part photo);

    /**
     * Links the device id to a registration id under the given access token.
     */
    @POST("/api/v1/device")
    Observable<Response<String>> registerDevice(
            @Query("device_id") String deviceId,
            @Query("registration_id") String registrationId,
            @Query("access_token") String accessToken
    );

    /**
     * Takes the refresh token first and the grant type second, the reverse of
     * OAuthService.refreshToken.
     */
    @POST("/oauth2/token")
    Observable<Response<String>> refreshOAuthToken(
            @Query("refresh_token") String refreshToken,
            @Query("grant_type") String grantType
    );

    @GET("/api/v1/user")
    Observable<User> getUser(@Query("access_token") String token);

    /**
     * Each map entry becomes a query parameter on the PATCH; a null key or value is rejected when
     * the call is built.
     */
    @PATCH("/api/v1/user")
    Observable<Response<String>> updateUser(@QueryMap Map<String, String> mapArgs);

    @POST("/api/v1/notifications/read_all")
    Observable<Response<String>> markAllNotificationsRead(@Query("access_token") String accessToken);

    /**
     * Sends the device id along with the token, so the server can end that device's session.
     */
    @POST("/api/v1/user/logout")
    Observable<Response<String>> logout(@Query("device_id") String deviceId, @Query("access_token") String accessToken);
}
