/*
 * Builds one Retrofit proxy for each service interface and hands them out through getters, using
 * an enum singleton whose fields are all set up the first time INSTANCE is touched. The base URLs
 * come from system properties read at that moment, with built-in defaults, so setting a property
 * later has no effect. Main and talk share the main URL; account, OAuth and user share the account
 * URL; digest has its own. Each builder gets its own OkHttpClient and registers the string
 * converter before Gson, and Retrofit uses the first converter factory that accepts a type.
 */
package net.prilafen.prilafen.api;

import net.prilafen.prilafen.utils.StringConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public enum ApiManager {
    INSTANCE;

    /**
     * Field initialisers run in declaration order inside the enum constructor. Calling the
     * instance method createHttpClient here works because it reads no other field.
     */
    private PrilaFenService mainService = new Retrofit.Builder().baseUrl(System.getProperty("prilafen.main.url", "https://main.service.example"))
            .client(createHttpClient())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(new StringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(PrilaFenService.class);

    private IFTalkService talkService = new Retrofit.Builder().baseUrl(System.getProperty("prilafen.main.url", "https://main.service.example"))
            .client(createHttpClient())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(new StringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(IFTalkService.class);

    /**
     * No Gson converter is registered here, so a bean return type would have a converter only if
     * the string factory accepted it; AccountService and OAuthService declare only String and
     * ResponseBody bodies.
     */
    private AccountService accountService = new Retrofit.Builder().baseUrl(System.getProperty("prilafen.account.url", "https://account.service.example"))
            .client(createHttpClient())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(new StringConverterFactory())
            .build().create(AccountService.class);

    private OAuthService oauthService = new Retrofit.Builder().baseUrl(System.getProperty("prilafen.account.url", "https://account.service.example"))
            .client(createHttpClient())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(new StringConverterFactory())
            .build().create(OAuthService.class);

    private UserService userService = new Retrofit.Builder().baseUrl(System.getProperty("prilafen.account.url", "https://account.service.example"))
            .client(createHttpClient())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(new StringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(UserService.class);

    /**
     * The digest host gets Gson because DigestService returns the ArticalData bean directly.
     */
    private DigestService digestService = new Retrofit.Builder().baseUrl(System.getProperty("prilafen.digest.url", "https://digest.service.example"))
            .client(createHttpClient())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(new StringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(DigestService.class);

    /**
     * At Level.NONE the logging interceptor passes each call through and writes nothing. At BODY
     * it would log whole requests and responses, including the tokens and passwords these services
     * put in query strings.
     */
    private OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient().newBuilder()
                .addInterceptor(logging)
                .build();
    }

    /**
     * Getters only return the proxies built at startup; every caller shares the same instance.
     */
    public PrilaFenService getMainService() { return mainService; }

    public IFTalkService getTalkService() {
        return talkService;
    }

    public OAuthService getOAuthService() { return oauthService; }

    public AccountService getAccountService() { return accountService; }

    public UserService getUserService() { return userService; }

    public DigestService getDigestService() { return digestService; }
}
