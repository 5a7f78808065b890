/*
 * Declares the HTTP endpoints the app calls, as a Retrofit service interface. A Retrofit instance
 * built elsewhere turns it into a working implementation, and each method returns a Call that does
 * nothing until the caller executes or enqueues it. Relative paths resolve against that instance's
 * base URL, while methods with an @Url parameter take their address at call time. Account, coin
 * and store calls send form or multipart fields, the template and asset calls send one shared
 * TemplateApiRequest body, and the photo calls use GET with query parameters.
 */
package com.ixvavan.instazz.retrofit;

import com.ixvavan.instazz.activities.blanding.model.BlandModel;
import com.ixvavan.instazz.activities.general.GlobalMessage;
import com.ixvavan.instazz.activities.general.register.Register;
import com.ixvavan.instazz.activities.reward.Reward;
import com.ixvavan.instazz.activities.reward.RewardGlobal;
import com.ixvavan.instazz.activities.transaction.model.TransList;
import com.ixvavan.instazz.activities.transaction.model.Transaction;
import com.ixvavan.instazz.background.model.BackgroundModel;
import com.ixvavan.instazz.filter.model.FilterApiPojo;
import com.ixvavan.instazz.font.fontmodel.FontPojoList;
import com.ixvavan.instazz.fragment.profile.store.model.Sticker;
import com.ixvavan.instazz.fragment.profile.store.model.StickerGloblal;
import com.ixvavan.instazz.fragment.profile.store.model.Store;
import com.ixvavan.instazz.home.BannerPojo;
import com.ixvavan.instazz.home.NewMaterial;
import com.ixvavan.instazz.home.model.TrendingTempate;
import com.ixvavan.instazz.model.search.ResponsePhotoBySearch;
import com.ixvavan.instazz.model.search.ResponsePhotoList;
import com.ixvavan.instazz.model.stickremodel.StickerModel;
import com.ixvavan.instazz.template.TemplateApiRequest;
import com.ixvavan.instazz.template.TemplateNew;
import com.ixvavan.instazz.template.templatemodel.TemplateComponent;
import com.ixvavan.instazz.template.templatemodel.TemplatePojo;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * Sends both credentials as form fields in the POST body; the reply is parsed into the same
     * Register type that signUp and updateProfile return.
     */
    @FormUrlEncoded
    @POST("login")
    Call<Register> signIn(
            @Field("userEmail") String email, @Field("userPassword") String password);

    /**
     * Each RequestBody becomes a part under its annotation name, so callers must wrap plain
     * strings in a RequestBody first. The image part has no name in its annotation, so the
     * MultipartBody.Part passed in must carry its own form name and file name.
     */
    @Multipart
    @POST("Signup")
    Call<Register> signUp(
            @Part("userEmail") RequestBody userEmail,
            @Part("userPassword") RequestBody userPassword,
            @Part("timeZone") RequestBody timeZone,
            @Part("app_version") RequestBody app_version,
            @Part("deviceType") RequestBody deviceType,
            @Part("userName") RequestBody userName,
            @Part MultipartBody.Part imageFile);

    @FormUrlEncoded
    @POST("forgotpassword")
    Call<GlobalMessage> forgotPassword(
            @Field("userEmail") String email
    );

    /**
     * Same multipart shape as signUp, with userID sent alongside the name and email.
     */
    @Multipart
    @POST("updateProfile")
    Call<Register> updateProfile(
            @Part("userName") RequestBody userName,
            @Part("userEmail") RequestBody userEmail,
            @Part("userID") RequestBody userID,
            @Part MultipartBody.Part imageFile);

    /**
     * The os, version and versionNo fields recur on the reward, coin, transaction and store calls,
     * and callers pass all of them as strings on every request.
     */
    @FormUrlEncoded
    @POST("getAvailableReward")
    Call<Reward> getAvailableReward(
            @Field("os") String os,
            @Field("version") String version,
            @Field("versionNo") String versionNo,
            @Field("userID") String userID);

    /**
     * earn_type is passed through as a string with no checking in this interface.
     */
    @FormUrlEncoded
    @POST("earnCoins")
    Call<RewardGlobal> earnCoins(
            @Field("os") String os,
            @Field("version") String version,
            @Field("versionNo") String versionNo,
            @Field("userID") String userID,
            @Field("earn_type") String earn_type);

    /**
     * Takes the same fields as getTransaction and differs only in path and in being parsed into
     * TransList rather than Transaction. skip and total are strings, so callers convert any
     * numeric paging values themselves.
     */
    @FormUrlEncoded
    @POST("getTransactionAndroid")
    Call<TransList> getTransactionAndroid(
            @Field("os") String os,
            @Field("version") String version,
            @Field("versionNo") String versionNo,
            @Field("userID") String userID,
            @Field("skip") String skip,
            @Field("total") String total);

    @FormUrlEncoded
    @POST("getTransaction")
    Call<Transaction> getTransaction(
            @Field("os") String os,
            @Field("version") String version,
            @Field("versionNo") String versionNo,
            @Field("userID") String userID,
            @Field("skip") String skip,
            @Field("total") String total);

    @FormUrlEncoded
    @POST("getStore")
    Call<Store> getStore(
            @Field("os") String os,
            @Field("version") String version,
            @Field("versionNo") String versionNo);

    /**
     * The path comes from the url argument, so one form-encoded request shape can reach any
     * endpoint whose reply parses as a Sticker; an absolute url bypasses the base URL.
     */
    @FormUrlEncoded
    @POST
    Call<Sticker> getComman(
            @Url String url,
            @Field("os") String os,
            @Field("version") String version,
            @Field("versionNo") String versionNo
            );
    @FormUrlEncoded
    @POST("spendCoins")
    Call<StickerGloblal> spendCoins(
            @Field("os") String os,
            @Field("version") String version,
            @Field("versionNo") String versionNo,
            @Field("userID") String userID,
            @Field("spend_type") String spend_type,
            @Field("item_id") String item_id);


    @GET
    Call<ArrayList<ResponsePhotoList>> getAllPhotos(@Url String url,
                                                    @Query("client_id") String access_key,
                                                    @Query("page") String page,
                                                    @Query("per_page") String postPerPage);

    /**
     * Same GET shape as getAllPhotos plus a query parameter, but the reply is parsed as one object
     * rather than an array.
     */
    @GET
    Call<ResponsePhotoBySearch> getPhotoBySearch(@Url String url,@Query("client_id") String access_key, @Query("query") String query, @Query("page") String page, @Query("per_page") String postPerPage);

    @GET
    @Streaming
    Call<ResponseBody> downloadImage(@Url String fileUrl);

    /**
     * Each call from here down sends a single TemplateApiRequest as the body, serialized by the
     * converter the Retrofit instance was built with. The calls differ only in path and in the
     * response type they parse.
     */
    @POST("getTemplateCategory")
    Call<TemplatePojo> getTemplateCategory(@Body TemplateApiRequest request);

    @POST("getTemplate")
    Call<TemplatePojo> templateList(@Body TemplateApiRequest request);

    @POST("getTemplateFromCategoryID")
    Call<TemplateNew> getTemplateFromCategoryID(@Body TemplateApiRequest request);

    @POST("getTemplateFromCategory")
    Call<TemplateNew> getTemplateFromCategory(@Body TemplateApiRequest request);

    @POST("getTemplateResults")
    Call<TemplatePojo> templateListDynamic(@Body TemplateApiRequest request);

    @POST("getTrendingTemplate")
    Call<TemplateNew> getTrendingTemplate(@Body TemplateApiRequest request);
    @POST("getNewMaterial")
    Call<NewMaterial> getNewMaterial(@Body TemplateApiRequest request);

    @POST("searchTemplate")
    Call<TemplateNew> searchTemplate(@Body TemplateApiRequest request);
    @POST("getAllTemplate")
    Call<TemplateNew> getAllTemplate(@Body TemplateApiRequest request);

    @POST("getTemplateListById")
    Call<TemplateComponent> getTemplateListById(@Body TemplateApiRequest request);

    @POST("getBanner")
    Call<BannerPojo> getBannerList(@Body TemplateApiRequest request);

    @POST("getTrendingTemplateCategory")
    Call<TrendingTempate> getTrendingTemplateCategory(@Body TemplateApiRequest request);

    /**
     * The filter, overlay, font, background and sticker lists also reuse TemplateApiRequest as
     * their body.
     */
    @POST("getFilter")
    Call<FilterApiPojo> getFilterList(@Body TemplateApiRequest request);

    @POST("getOverlay")
    Call<BlandModel> getBlandList(@Body TemplateApiRequest request);

    @POST("getFont")
    Call<FontPojoList> getFontList(@Body TemplateApiRequest request);

    @POST("getBackground")
    Call<BackgroundModel> getBackgroundList(@Body TemplateApiRequest request);

    @POST("getSticker")
    Call<StickerModel> getStickerList(@Body TemplateApiRequest request);

}
