/*
 * Groups Retrofit service interfaces as nested types of an otherwise empty holder class, and
 * callers create implementations from the retrofit field of HttpHelper. Every method except
 * download is a form-encoded POST relative to the base URL. Its fields are then folded by
 * BasicParamsInterceptor into one encrypted data field with a sign and a token. Replies arrive as
 * RxJava Observables that Gson fills as BaseBean, or as VersionCheckBean for the version check.
 */
package cn.vallarix.piecework.android.service;

import cn.vallarix.piecework.android.bean.BaseBean;
import cn.vallarix.piecework.android.bean.VersionCheckBean;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public class ApiService {

    public interface Login {
        @FormUrlEncoded
        @POST("app/appAuth")
        Observable<BaseBean> appAuth(@Field("appId") String appId, @Field("appSecret") String appSecret,
                                     @Field("appType") String appType, @Field("deviceInfo") String deviceInfo,
                                     @Field("clientKey") String clientKey, @Field("appName") String appName,
                                     @Field("appVersion") String appVersion);

        @FormUrlEncoded
        @POST("user/sendMsg")
        Observable<BaseBean> sendMsg(@Field("phone") String phone);

        @GET
        @Streaming
        Observable<ResponseBody> download(@Url String url);

        @FormUrlEncoded
        @POST("user/userLogin")
        Observable<BaseBean> userLogin(@Field("phone") String phone, @Field("smsCode") String smsCode);

        /**
         * The single field has an empty name, and the interceptor skips empty-named fields when it
         * builds data, so the server gets the common parameters with data built from "{}". The
         * same pattern recurs in the other methods that take one unnamed field.
         */
        @FormUrlEncoded
        @POST("user/queryUserInfo")
        Observable<BaseBean> querUserInfo(@Field("") String s);

        @FormUrlEncoded
        @POST("user/userDeviceSave")
        Observable<BaseBean> managerDeviceSave(@Field("device") String device, @Field("regId") String regId);

        @FormUrlEncoded
        @POST("user/userLogout")
        Observable<BaseBean> managerLogout(@Field("") String s);

        /**
         * Gson maps this reply into VersionCheckBean instead of BaseBean, so that class must match
         * the reply's shape.
         */
        @FormUrlEncoded
        @POST("version/check")
        Observable<VersionCheckBean> versionCheck(@Field("deviceId") String deviceId, @Field("appType") String appType,
                                                  @Field("version") String version);

    }

    /**
     * Calls that report a position send it as a single location string, which the caller formats;
     * list-valued fields such as commentImgList are likewise single strings serialized by the
     * caller.
     */
    public interface Center {
        //获取消息列表
        @FormUrlEncoded
        @POST("message/queryUserMessageList")
        Observable<BaseBean> queryUserMessageList(@Field("perPage") String perPage, @Field("currentPage") String currentPage);

        //标记已读
        @FormUrlEncoded
        @POST("message/messageRead")
        Observable<BaseBean> messageRead(@Field("messageId") String messageId);

        /**
         * perPage, currentPage and the other numeric-looking values are passed as text and end up
         * as string values inside the JSON data.
         */
        @FormUrlEncoded
        @POST("piecework/queryUserPieceworkList")
        Observable<BaseBean> queryUserPieceworkList(@Field("workState") String workState, @Field("perPage") String perPage, @Field("currentPage") String currentPage);

        @FormUrlEncoded
        @POST("piecework/queryUserAllowReceiptList")
        Observable<BaseBean> queryUserAllowReceiptList(@Field("modelCode") String modelCode, @Field("perPage") String perPage, @Field("currentPage") String currentPage);

        /**
         * Detail queries use two id kinds: userPieceworkId here, storePieceworkId for the shop
         * detail, receipt and grab calls. Nothing on the client stops one being passed for the
         * other.
         */
        @FormUrlEncoded
        @POST("piecework/queryUserPieceworkDetail")
        Observable<BaseBean> queryUserPieceworkDetail(@Field("userPieceworkId") String userPieceworkId);

        //评价标签
        @FormUrlEncoded
        @POST("common/queryModelTagList")
        Observable<BaseBean> queryModelTagList(@Field("pieceworkModelCode") String pieceworkModelCode);

        @FormUrlEncoded
        @POST("piecework/queryShopPieceworkDetail")
        Observable<BaseBean> queryShopPieceworkDetail(@Field("storePieceworkId") String storePieceworkId);

        //接单
        @FormUrlEncoded
        @POST("piecework/pieceworkReceipt")
        Observable<BaseBean> pieceworkReceipt(@Field("storePieceworkId") String storePieceworkId, @Field("location") String location);

        @FormUrlEncoded
        @POST("piecework/pieceworkGrab")
        Observable<BaseBean> pieceworkGrab(@Field("storePieceworkId") String id, @Field("location") String location);

        //开始
        @FormUrlEncoded
        @POST("piecework/pieceworkBegin")
        Observable<BaseBean> pieceworkBegin(@Field("userPieceworkId") String userPieceworkId, @Field("location") String location);

        //结束
        @FormUrlEncoded
        @POST("piecework/pieceworkFinish")
        Observable<BaseBean> pieceworkFinish(@Field("userPieceworkId") String userPieceworkId, @Field("description") String description,
                                             @Field("commentImgList") String commentImgList, @Field("commentTagList") String commentTagList,
                                             @Field("location") String location);

        //离岗
        @FormUrlEncoded
        @POST("piecework/pieceworkLeave")
        Observable<BaseBean> pieceworkLeave(@Field("userPieceworkId") String userPieceworkId);

        //获取详情评论
        @FormUrlEncoded
        @POST("comment/queryUserComment")
        Observable<BaseBean> queryUserComment(@Field("userPieceworkId") String userPieceworkId, @Field("commentType") String s);

        //查询首页模块列表
        @FormUrlEncoded
        @POST("app/queryAppModelList")
        Observable<BaseBean> queryAppModelList(@Field("appId") String appId);

        //轮播图
        @FormUrlEncoded
        @POST("app/queryBannerList")
        Observable<BaseBean> queryBannerList(@Field("appId") String appId);

        /**
         * Keyed by commentId, not by userPieceworkId as queryUserComment is.
         */
        @FormUrlEncoded
        @POST("comment/queryManagerComment")
        Observable<BaseBean> queryManagerComment(@Field("commentId") String commentId);

        //统计消息状态
        @FormUrlEncoded
        @POST("message/countUnreadMessage")
        Observable<BaseBean> countUnreadMessage(@Field("") String s);
    }

    /**
     * Image and file content travels as base64 text in ordinary form fields, so it is encrypted
     * along with every other field and makes the body about a third larger than the raw bytes.
     */
    public interface UserMsgCommit {
        @FormUrlEncoded
        @POST("userAuth/saveUserPersonal")
        Observable<BaseBean> saveUserPersonal(@Field("cardName") String cardName, @Field("general") String general,
                                              @Field("cardNo") String cardNo, @Field("cardDate") String cardDate,
                                              @Field("backSideUrl") String backSideUrl, @Field("frontSideUrl") String frontSideUrl);

        @FormUrlEncoded
        @POST("userAuth/saveUserHealth")
        Observable<BaseBean> saveUserHealth(@Field("workType") String workType, @Field("workNo") String workNo,
                                            @Field("workDate") String workDate, @Field("backSideUrl") String backSideUrl,
                                            @Field("frontSideUrl") String frontSideUrl);

        /**
         * The Java names month and base64 differ from the wire names contractDate and
         * contractList, and only the annotation names are sent.
         */
        @FormUrlEncoded
        @POST("userAuth/saveUserContractInfo")
        Observable<BaseBean> saveUserContractInfo(@Field("contractDate") String month, @Field("contractList") String base64);

        @FormUrlEncoded
        @POST("common/uploadFile")
        Observable<BaseBean> uploadFile(@Field("base64Img") String base64);
    }

    /**
     * Each call takes one unnamed field, handled as in querUserInfo.
     */
    public interface UserMsgDetails {
        @FormUrlEncoded
        @POST("user/queryUserPersonal")
        Observable<BaseBean> queryUserPersonal(@Field("") String s);

        @FormUrlEncoded
        @POST("user/queryUserHealth")
        Observable<BaseBean> queryUserHealth(@Field("") String s);

        @FormUrlEncoded
        @POST("user/queryUserContract")
        Observable<BaseBean> queryUserContract(@Field("") String s);
    }

    public interface income {
        @FormUrlEncoded
        @POST("user/queryUserIncomeList")
        Observable<BaseBean> userIncomeList(@Field("incomeMonth") String incomeMonth);
    }

    public interface BankCard {
        @FormUrlEncoded
        @POST("userAuth/queryBankInfo")
        Observable<BaseBean> queryBankInfo(@Field("") String s);

        /**
         * card and bank are sent as cardNum and bankName.
         */
        @FormUrlEncoded
        @POST("userAuth/saveBankInfo")
        Observable<BaseBean> saveBankInfo(@Field("name") String name, @Field("cardNum") String card,
                                          @Field("bankName") String bank, @Field("phone") String phone, @Field("smsCode") String smsCode);

        @FormUrlEncoded
        @POST("userAuth/bankMsg")
        Observable<BaseBean> bankMsg(@Field("phone") String phone);
    }
}
