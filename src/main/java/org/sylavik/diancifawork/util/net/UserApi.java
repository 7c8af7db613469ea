/*
 * Declares the app server's Retrofit endpoints as relative paths resolved against the base URL of
 * the Retrofit instance that creates this interface. Each method returns a Call that the caller
 * executes or enqueues. The result is a BaseResponse or ChatBaseInfo wrapper, a bare model, or a
 * raw ResponseBody that the caller parses.
 */
package org.sylavik.diancifawork.util.net;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.sylavik.diancifawork.base.BaseResponse;
import org.sylavik.diancifawork.bean.BannerBean;
import org.sylavik.diancifawork.bean.DataBean;
import org.sylavik.diancifawork.bean.DataItemBean;
import org.sylavik.diancifawork.bean.DynamicBean;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatBaseInfo;
import org.sylavik.diancifawork.home.contact.perfectCouple.ChatDataInfo;
import org.sylavik.diancifawork.model.CartShopInfo;
import org.sylavik.diancifawork.model.GoodInfo;
import org.sylavik.diancifawork.model.GoodTabInfo;
import org.sylavik.diancifawork.model.UserInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface UserApi {

    /**
     * 获取banner
     */
    @GET("api/Home/banner")
    Call<BaseResponse<List<BannerBean>>> banner();

    /**
     * 获取分类数据
     */
    @GET("api/Yddatabase/classification")
    Call<BaseResponse<List<DataBean>>> classification();

    /**
     * 获取数据列表
     */
    @GET("api/Yddatabase/database/{classId}")
    Call<BaseResponse<List<DataItemBean>>> querydata(@Path(value = "classId") String classId);

    /**
     * Both arguments fill path segments, and Retrofit percent-encodes them by default, so a
     * userName containing a slash stays one segment.
     */
    @GET("api/login/code/{userName}/{type}")
    Call<ResponseBody> code(@Path(value = "userName")String userName,
                            @Path(value = "type")String type);


    /**
     * A raw ResponseBody must be read and closed by the caller, and its stream can be consumed
     * only once.
     */
    @POST("api/login/UserUpd")
    Call<ResponseBody> userUpd(@Body RequestBody body);

    @POST("api/login/wantUpd")
    Call<ResponseBody> wantUpd(@Body RequestBody body);

    /**
     * Unlike the list endpoints, the response is parsed straight into UserInfo with no
     * BaseResponse wrapper.
     */
    @POST("api/login/login")
    Call<UserInfo> login(@Body RequestBody body);

    @POST("api/login/save")
    Call<UserInfo> save(@Body RequestBody body);

    @GET("api/Shopping/GoodsClassify")
    Call<BaseResponse<List<GoodTabInfo>>> goodsClassify();

    @GET("api/Shopping/banner")
    Call<BaseResponse<List<BannerBean>>> shopBanner();

    @GET("api/Shopping/HotGoods")
    Call<BaseResponse<List<GoodInfo>>> hotGoods();

    @GET("api/AndroidAPK/getAndroidAPK")
    Call<ResponseBody> getAndroidAPK();

    /**
     * Every input travels in the path, so this POST sends an empty body.
     */
    @POST("api/chat/ScoketSelects/{username}/{genre}")
    Call<ResponseBody> scoketSelects(@Path(value = "username")String username,
                                     @Path(value = "genre")String genre);

    @POST("api/chat/HomeDel/{id}")
    Call<ResponseBody> homeDel(@Path(value = "id")String id);

    /**
     * type is an int, written into the path as its decimal text, e.g. 2 gives the segment "2".
     */
    @POST("api/chat/emptyChat/{userid}/{accept_Id}/{type}")
    Call<ResponseBody> emptyChat(@Path(value = "userid")String userid,
                                 @Path(value = "accept_Id")String accept_Id,
                                 @Path(value = "type")int type);

    /**
     * Overloaded with the next method, and Java picks by argument types: this one applies when the
     * fourth argument is an int limit, e.g. queryChat(u, a, 1, 20, 100L).
     */
    @POST("api/chat/QueryChat/{userid}/{accept_Id}/{type}/{limit}/{id}")
    Call<ChatBaseInfo<List<ChatDataInfo>>> queryChat(@Path(value = "userid")String userid,
                                                     @Path(value = "accept_Id")String accept_Id,
                                                     @Path(value = "type")int type,
                                                     @Path(value = "limit")int limit,
                                                     @Path(value = "id")long id);

    /**
     * Applies when the fourth argument is a String genre; the same path prefix then takes six
     * segments, with limit last.
     */
    @POST("api/chat/QueryChat/{userid}/{accept_Id}/{type}/{genre}/{recordId}/{limit}")
    Call<ChatBaseInfo<List<ChatDataInfo>>> queryChat(@Path(value = "userid")String userid,
                                                     @Path(value = "accept_Id")String accept_Id,
                                                     @Path(value = "type")int type,
                                                     @Path(value = "genre")String genre,
                                                     @Path(value = "recordId")int recordId,
                                                     @Path(value = "limit")int limit);

    @POST("api/personal/updateUser")
    Call<ResponseBody> updateUser(@Body RequestBody body);

    /**
     * The id is sent as text, so "3" produces api/Shopping/goodByList/3.
     */
    @GET("api/Shopping/goodByList/{GoodsClassifyId}")
    Call<BaseResponse<List<GoodInfo>>> goodByList(@Path(value = "GoodsClassifyId")String GoodsClassifyId);

    @GET("api/Shopping/goodsCarById/{userName}")
    Call<BaseResponse<List<CartShopInfo>>> goodsCarById(@Path(value = "userName")String userName);

    /**
     * The annotation has no part name, so each MultipartBody.Part in the list must carry its own
     * name and headers, e.g. built with MultipartBody.Part.createFormData.
     */
    @Multipart
    @POST("file/upload")
    Call<ResponseBody> uploadPic(@Part List<MultipartBody.Part> files);

    @GET("api/Home/dynamic")
    Call<BaseResponse<List<DynamicBean>>> dynamic();
}
