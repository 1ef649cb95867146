/*
 * Declares the Retrofit endpoints of the account host for captcha, verification codes,
 * passwordless login, registration, password reset and changes to the nickname and primary
 * contact. Each method returns a cold RxJava Observable that sends its request only when
 * subscribed. The reply is wrapped in Response, so a non-2xx reply still arrives as a value whose
 * code and error body the caller must check. Sending a code needs a captcha answer and its key,
 * and registration and reset need the code that was sent, so those calls have to happen in that
 * order.
 */
package net.prilafen.prilafen.api;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface AccountService {

    /**
     * Returns the raw body as ResponseBody, with no converter involved, so the bytes reach the
     * caller unchanged; the caller must close it after reading.
     */
    @GET("/api/v1/captcha")
    Observable<Response<ResponseBody>> getCaptcha();

    /**
     * Shares its endpoint with sendResetCodeMobile and both email variants; they differ only in
     * sending mobile or email, plus reset_password. Retrofit leaves out any query parameter whose
     * value is null, so a null mobile sends the request without it.
     */
    @POST("/api/v1/send_verify_code")
    Observable<Response<String>> sendVerifyCodeMobile(@Query("captcha") String captcha, @Query("captcha_key") String captchaKey,
                                               @Query("mobile") String mobile, @Query("type") String type);

    @POST("/api/v1/passwordless_login")
    Observable<Response<String>> requestPasswordlessLogin(@Query("mobile") String mobile);

    /**
     * The mobile number and the code it received are both sent as query values on a GET.
     */
    @GET("/api/v1/check_verify_code")
    Observable<Response<String>> checkMobileVerifyCode(
            @Query("mobile") String mobile, @Query("verify_code") String verifyCode);

    /**
     * Adds client_id to the mobile and code, so the server can tie the passwordless login to a
     * client.
     */
    @GET("/api/v1/passwordless_login/check")
    Observable<Response<String>> checkPasswordlessLogin(@Query("mobile") String mobile,
            @Query("verify_code") String code, @Query("client_id") String clientId);

    /**
     * Checks a captcha answer against its key without sending any code.
     */
    @GET("/api/v1/verify_rucaptcha")
    Observable<Response<String>> verifyRucaptcha(
            @Query("captcha") String captcha, @Query("captcha_key") String captchaKey);

    /**
     * The boolean is written as text, so passing true adds reset_password=true to the query
     * string.
     */
    @POST("/api/v1/send_verify_code")
    Observable<Response<String>> sendResetCodeMobile(@Query("captcha") String captcha, @Query("captcha_key") String captchaKey,
                                              @Query("mobile") String mobile, @Query("type") String type, @Query("reset_password") boolean isReset);

    /**
     * The fixed User-Agent replaces the client's default for this request only. All six values go
     * in the form-encoded body, and the caller must compute signature and timestamp and pass them
     * as strings.
     */
    @FormUrlEncoded
    @Headers({"User-Agent: NewsReader/125 CFNetwork/808.3 Darwin/16.3.0"})
    @POST("/api/v1/register")
    Observable<Response<String>> registerByMobile(
            @Field("client_id") String clientId,
            @Field("verify_code") String verifyCode,
            @Field("user[mobile]") String mobile,
            @Field("user[password]") String password,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp);

    @POST("/api/v1/send_verify_code")
    Observable<Response<String>> sendVerifyCodeEmail(@Query("captcha") String captcha, @Query("captcha_key") String captchaKey,
                                              @Query("email") String email, @Query("type") String type);

    @GET("/api/v1/check_verify_code")
    Observable<Response<String>> checkEmailVerifyCode(
            @Query("email") String email, @Query("verify_code") String verifyCode);

    /**
     * Unlike registerByMobile, client_id and verify_code go in the URL query string here, while
     * email, password, signature and timestamp go in the form body.
     */
    @FormUrlEncoded
    @Headers({"User-Agent: NewsReader/125 CFNetwork/808.3 Darwin/16.3.0"})
    @POST("/api/v1/register")
    Observable<Response<String>> registerByEmail(
            @Query("client_id") String clientId,
            @Query("verify_code") String verifyCode,
            @Field("user[email]") String email,
            @Field("user[password]") String password,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp);

    @POST("/api/v1/send_verify_code")
    Observable<Response<String>> sendResetCodeEmail(@Query("captcha") String captcha, @Query("captcha_key") String captchaKey,
                                             @Query("email") String email, @Query("type") String type, @Query("reset_password") boolean isReset);

    /**
     * Here the code is sent under user[verify_code], while registration sends it as a top-level
     * verify_code field.
     */
    @FormUrlEncoded
    @Headers({"User-Agent: NewsReader/125 CFNetwork/808.3 Darwin/16.3.0"})
    @POST("/api/v1/reset_password")
    Observable<Response<String>> resetPasswordByMobile(
            @Field("client_id") String clientId,
            @Field("user[verify_code]") String verifyCode,
            @Field("user[mobile]") String mobile,
            @Field("user[password]") String password,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp);

    /**
     * The token and the new nickname are both query parameters on a PATCH that has no body.
     */
    @PATCH("/api/v1/user")
    Observable<Response<String>> updateNickname(
            @Query("access_token") String token,
            @Query("nickname") String nickname);

    /**
     * The path begins with / and is not under /api/v1, so it resolves against the root of the
     * account host, whatever path the base URL has.
     */
    @GET("/check_exist")
    Observable<Response<String>> checkMobileExists(@Query("user[mobile]") String mobile,
                                            @Query("access_token") String token);

    @POST("/send_verify_code")
    Observable<Response<String>> sendVerifyCodeByAccessToken(
            @Query("type") String type,
            @Query("mobile") String mobile,
            @Query("access_token") String token);

    /**
     * A GET whose four query values carry the contact type, the new mobile, its verification code
     * and the token.
     */
    @GET("/api/v1/settings/update_primary")
    Observable<Response<String>> updatePrimaryContact(
            @Query("type") String type,
            @Query("mobile") String mobile,
            @Query("verify_code") String verifyCode,
            @Query("access_token") String token);

    /**
     * Email counterpart of resetPasswordByMobile, with the same field layout.
     */
    @FormUrlEncoded
    @Headers({"User-Agent: NewsReader/125 CFNetwork/808.3 Darwin/16.3.0"})
    @POST("/api/v1/reset_password")
    Observable<Response<String>> resetPasswordByEmail(
            @Field("client_id") String clientId,
            @Field("user[verify_code]") String verifyCode,
            @Field("user[email]") String email,
            @Field("user[password]") String password,
            @Field("signature") String signature,
            @Field("timestamp") String timestamp);
}
