/*
 * Declares the app's HTTP endpoints as a Retrofit interface, which ServiceGenerator.createService
 * turns into a working client. Each method returns an RxJava Single that emits one parsed response
 * or one error, and no request is sent until the Single is subscribed. Most calls send a request
 * object as the body, put ids in the path, and pass timestamp, newest or version values as query
 * parameters. Uploads send multipart bodies, and downloadFile streams a file from a
 * caller-supplied URL.
 */
package com.fennerel.baozhi.api;

import com.fennerel.baozhi.api.request.AddContactRequest;
import com.fennerel.baozhi.api.request.AddContactsRequest;
import com.fennerel.baozhi.api.request.AddGroupContactsRequest;
import com.fennerel.baozhi.api.request.AddGroupsRequest;
import com.fennerel.baozhi.api.request.EditNameRequest;
import com.fennerel.baozhi.api.request.EditQuestionRequest;
import com.fennerel.baozhi.api.request.ForgotPasswordRequest;
import com.fennerel.baozhi.api.request.IdsRequest;
import com.fennerel.baozhi.api.request.JoinVipRequest;
import com.fennerel.baozhi.api.request.LoginRequest;
import com.fennerel.baozhi.api.request.MoveSpeechRequest;
import com.fennerel.baozhi.api.request.PayResultRequest;
import com.fennerel.baozhi.api.request.ProgressRequest;
import com.fennerel.baozhi.api.request.RateRequest;
import com.fennerel.baozhi.api.request.RechargeRequest;
import com.fennerel.baozhi.api.request.RegisterRequest;
import com.fennerel.baozhi.api.request.ReleaseSpeechRequest;
import com.fennerel.baozhi.api.request.ResetPasswordRequest;
import com.fennerel.baozhi.api.request.ScoreRequest;
import com.fennerel.baozhi.api.request.SendSmsRequest;
import com.fennerel.baozhi.api.request.ShareReportRequest;
import com.fennerel.baozhi.api.request.SmsServiceRequest;
import com.fennerel.baozhi.api.request.TestRequest;
import com.fennerel.baozhi.api.request.VersionRequest;
import com.fennerel.baozhi.api.response.AliPayResponse;
import com.fennerel.baozhi.api.response.EmptyResponse;
import com.fennerel.baozhi.api.response.LoginResponse;
import com.fennerel.baozhi.api.response.WechatPayResponse;
import com.fennerel.baozhi.model.AddContactsEntity;
import com.fennerel.baozhi.model.CategoryEntity;
import com.fennerel.baozhi.model.CoinEntity;
import com.fennerel.baozhi.model.CoinLogEntity;
import com.fennerel.baozhi.model.ContactsEntity;
import com.fennerel.baozhi.model.CourseDetailsEntity;
import com.fennerel.baozhi.model.CourseTabEntity;
import com.fennerel.baozhi.model.EditCommonEntity;
import com.fennerel.baozhi.model.EditNameEntity;
import com.fennerel.baozhi.model.EditQuestionEntity;
import com.fennerel.baozhi.model.EditSingleEntity;
import com.fennerel.baozhi.model.EditSpeechEntity;
import com.fennerel.baozhi.model.JoinVipEntity;
import com.fennerel.baozhi.model.PasswordEntity;
import com.fennerel.baozhi.model.ProgressEntity;
import com.fennerel.baozhi.model.RateEntity;
import com.fennerel.baozhi.model.RecordEntity;
import com.fennerel.baozhi.model.Report;
import com.fennerel.baozhi.model.ScoreEntity;
import com.fennerel.baozhi.model.SpeechEntity;
import com.fennerel.baozhi.model.TasksEntity;
import com.fennerel.baozhi.model.TestEntity;
import com.fennerel.baozhi.model.TrainsEntity;
import com.fennerel.baozhi.model.UploadEntity;
import com.fennerel.baozhi.model.User;
import com.fennerel.baozhi.model.VersionEntity;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * No path starts with a slash, so Retrofit resolves each one against the base URL, keeping any
 * path the base URL already has; a leading slash would resolve from the host root instead. With
 * the RxJava adapter, a non-2xx status reaches the subscriber as an HttpException error rather
 * than as a body.
 */
public interface ApiService {

    /**
     * register and login both parse into LoginResponse, so callers can handle a new account and a
     * sign-in through one result type.
     */
    @POST("register")
    Single<LoginResponse> register(@Body RegisterRequest request);

    /**
     * The request object becomes the body through the Retrofit instance's converter; this
     * interface sets no headers of its own.
     */
    @POST("login")
    Single<LoginResponse> login(@Body LoginRequest request);

    /**
     * Like editName and resetPassword below, this posts under the users path, and each pairs its
     * own request type with its own result entity.
     */
    @POST("users/vip")
    Single<JoinVipEntity> joinVip(@Body JoinVipRequest request);

    /**
     * Sends only an EditNameRequest body; the user it applies to is not in the path, unlike
     * getUser, which takes an id.
     */
    @POST("users/rename")
    Single<EditNameEntity> editName(@Body EditNameRequest request);

    /**
     * Parses into RateEntity, unlike forgotPassword and sendSms below, which both return
     * EmptyResponse.
     */
    @POST("tasks/rate")
    Single<RateEntity> upRate(@Body RateRequest request);

    /**
     * Shares the EmptyResponse result type with sendSms and the task read and delete calls.
     */
    @POST("forgotpassword")
    Single<EmptyResponse> forgotPassword(@Body ForgotPasswordRequest request);

    /**
     * Posts to verifycode; payAndSendSms is a separate call to trains/sms that returns CoinEntity,
     * so the two can't stand in for each other.
     */
    @POST("verifycode")
    Single<EmptyResponse> sendSms(@Body SendSmsRequest request);

    /**
     * Posts to users/password and returns PasswordEntity, while forgotPassword posts to a
     * different path and returns EmptyResponse.
     */
    @POST("users/password")
    Single<PasswordEntity> resetPassword(@Body ResetPasswordRequest request);

    /*课程--Course--Tab*/
    @GET("courses")
    Single<CourseTabEntity> getCourses();

    /*课程--Categories*/
    @GET("courses/categories")
    Single<CategoryEntity> getCategory();

    /*课程--Course---Details*/
    @GET("courses/{id}")
    Single<CourseDetailsEntity> getCourseDetails(@Path("id") int id);

    /*任务 Filter*/
    @GET("tasks/search")
    Single<TasksEntity> searchTasksBeans(@Query("name") String search, @Query("timestamp") long timestamp);

    /*更新服务端试题进度*/
    @POST("tasks/progress")
    Single<ProgressEntity> upProgress(@Body ProgressRequest request);

    /*将该任务设置已读*/
    @POST("tasks/{id}/read")
    Single<EmptyResponse> read(@Path("id") int id);

    /*删除任务*/
    @DELETE("tasks/{id}")
    Single<EmptyResponse> deleteTask(@Path("id") int id);

    /*开始测试*/
    @POST("tasks/test")
    Single<TestEntity> test(@Body TestRequest request);

    /*上报分数*/
    @POST("tasks/score")
    Single<ScoreEntity> score(@Body ScoreRequest request);


    /*发布演讲*/
    @POST("trains")
    Single<Map<String, Object>> releaseSpeech(@Body ReleaseSpeechRequest request);
    /*演讲编辑*/
    @PUT("trains/{id}")
    Single<Map<String, Object>> editSpeech(@Path("id") int id, @Body ReleaseSpeechRequest request);
    /*结束演讲*/
    @DELETE("trains/{id}")
    Single<EmptyResponse> deleteTrains(@Path("id") int id);

    /*演讲 Filter*/
    @GET("trains/search")
    Single<TrainsEntity> searchTrainsBeans(@Query("name") String search, @Query("timestamp") long timestamp);


    /*下载文件*/
    @Streaming
    @GET
    Single<ResponseBody> downloadFile(@Url String url);

    /*查看演讲备稿*/
    @GET("speeches/{id}")
    Single<SpeechEntity> getSpeech(@Path("id") int id);

    /*录音文件上传*/
    @POST("speeches/record")
    Single<RecordEntity> uploadRecord(@Body MultipartBody file);

    /*分享报告*/
    @POST("trains/sharereport")
    Single<Map<String, Object>> shareReport(@Body ShareReportRequest request);

    @POST("speeches/photo")
    @Multipart
    Single<UploadEntity> uploadImage(
            @Part MultipartBody.Part[] file);

    /**
     * Reads from speeches/draft with a version query and parses into SpeechEntity, the same type
     * getSpeech returns for a speech fetched by id.
     */
    @GET("speeches/draft")
    Single<SpeechEntity> getUnSpeech(@Query("version") int version);

    /**
     * Sends MoveSpeechRequest to questions/num. movePages sends the same request type to
     * speeches/num, and both return EditSpeechEntity.
     */
    @POST("questions/num")
    Single<EditSpeechEntity> moveQuestions(@Body MoveSpeechRequest request);

    /**
     * The ids to delete travel in a POST body as an IdsRequest, the same type used to delete
     * pages, groups and contacts, not as a DELETE with a path id.
     */
    @POST("questions/delete")
    Single<EditSpeechEntity> deleteQuestions(@Body IdsRequest request);

    /**
     * Reorders speech pages with the same request and result types moveQuestions uses for
     * questions.
     */
    @POST("speeches/num")
    Single<EditSpeechEntity> movePages(@Body MoveSpeechRequest request);

    /*删除备稿页面*/
    @POST("speeches/delete")
    Single<EditSpeechEntity> deletePages(@Body IdsRequest request);

    /*添加问答*/
    @POST("questions")
    Single<EditQuestionEntity> addQuestion(@Body EditQuestionRequest request);
    /*编辑问答*/
    @PUT("questions/{id}")
    Single<EditQuestionEntity> editQuestion(@Path("id") int id, @Body EditQuestionRequest request);

    /**
     * The id is placed into users/{id}, so an id of 5 requests users/5.
     */
    @GET("users/{id}")
    Single<User> getUser(@Path("id") int id);


    /*获取演讲信息*/
    @GET("trains")
    Single<TrainsEntity> getTrainsBeans(@Query("timestamp") long timestamp, @Query("newest") int newest);

    /*获取任务信息*/
    @GET("tasks")
    Single<TasksEntity> getTasksBeans(@Query("timestamp") long timestamp, @Query("newest") int newest);


    /*添加分组*/
    @POST("groups")
    Single<EditCommonEntity> addGroup(@Body AddGroupsRequest request);
    /*删除分组*/
    @POST("groups/delete")
    Single<EditCommonEntity> deleteGroups(@Body IdsRequest request);
    /*从分组移除联系人*/
    @POST("groups/{id}/detach")
    Single<EditCommonEntity> detachContacts(@Path("id") int id, @Body IdsRequest request);


    /*添加联系人*/
    @POST("contacts")
    Single<EditSingleEntity> addContact(@Body AddContactRequest request);
    /*编辑联系人*/
    @PUT("contacts/{contactId}")
    Single<EditSingleEntity> editContact(@Path("contactId") int id, @Body AddContactRequest request);
    /*上传xls文件添加联系人*/
    @POST("contacts/xls")
    Single<AddContactsEntity> uploadExcel(@Body MultipartBody file);
    /*添加导入联系人*/
    @POST("contacts/import")
    Single<AddContactsEntity> addContacts(@Body AddContactsRequest request);
    /*删除联系人*/
    @POST("contacts/delete")
    Single<EditCommonEntity> deleteContacts(@Body IdsRequest request);
    /**
     * Passes version as a query parameter, as getUnSpeech does, and returns every contact as one
     * ContactsEntity.
     */
    @GET("contacts/all")
    Single<ContactsEntity> getContacts(@Query("version") int version);
    /*添加联系人到组*/
    @PUT("groups/{groupId}")
    Single<EditCommonEntity> addGroupContacts(@Path("groupId") int id, @Body AddGroupContactsRequest request);

    /*上传PDF*/
    @POST("speeches/pdf")
    Single<UploadEntity> uploadPDF(@Body MultipartBody file);

    /*检查app版本更新*/
    @POST("version")
    Single<VersionEntity> checkVersion(@Body VersionRequest request);
    /*发送短信*/
    @POST("trains/sms")
    Single<CoinEntity> payAndSendSms(@Body SmsServiceRequest request);

    /*支付宝支付*/
    @POST("coins/alipay")
    Single<AliPayResponse> aliPay(@Body RechargeRequest request);
    /*微信支付*/
    @POST("coins/wxpay")
    Single<WechatPayResponse> wxPay(@Body RechargeRequest request);
    /*支付成功之后的结果*/
    @POST("coins/payresult")
    Single<CoinEntity> payResult(@Body PayResultRequest request);

    /**
     * Takes the same RechargeRequest as aliPay and wxPay but posts to coins/test and answers with
     * CoinEntity directly, the type payResult also returns.
     */
    @POST("coins/test")
    Single<CoinEntity> recharge(@Body RechargeRequest request);

    /*获取金币记录*/
    @GET("coins/coinlogs")
    Single<CoinLogEntity> getCoinLogs(@Query("timestamp") long timestamp, @Query("newest") int newest);

    /*查看报告*/
    @POST("trains/{id}/report")
    Single<Report> getReport(@Path("id") int id);
}
