/*
 * Wraps the app's HTTP API in methods that turn plain arguments into request objects or multipart
 * bodies, pass them to an ApiService obtained from ServiceGenerator.createService, and return the
 * RxJava Single that service gives back. The class keeps no state beyond one constant media type,
 * so its methods can be called in any order and from any instance. Most methods only build a
 * request and forward it. A few pick between two endpoints from a flag, rewrite an argument before
 * sending, or assemble multipart uploads through the shared getUploadBody helper. Work done in a
 * method body, such as image compression, runs when the method is called, not when the returned
 * Single is subscribed.
 */
package com.fennerel.baozhi.data.remote;

import android.graphics.Bitmap;

import com.fennerel.baozhi.api.ApiService;
import com.fennerel.baozhi.api.ServiceGenerator;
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
import com.fennerel.baozhi.api.request.ResetPasswordRequest;
import com.fennerel.baozhi.api.request.ScoreRequest;
import com.fennerel.baozhi.api.request.SendSmsRequest;
import com.fennerel.baozhi.api.request.SmsServiceRequest;
import com.fennerel.baozhi.api.request.TestRequest;
import com.fennerel.baozhi.api.request.VersionRequest;
import com.fennerel.baozhi.api.response.AliPayResponse;
import com.fennerel.baozhi.api.response.EmptyResponse;
import com.fennerel.baozhi.api.response.LoginResponse;
import com.fennerel.baozhi.api.response.WechatPayResponse;
import com.fennerel.baozhi.app.App;
import com.fennerel.baozhi.helper.FileRequestBody;
import com.fennerel.baozhi.model.AddContactsEntity;
import com.fennerel.baozhi.model.CategoryEntity;
import com.fennerel.baozhi.model.CoinEntity;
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
import com.fennerel.baozhi.model.ScoreEntity;
import com.fennerel.baozhi.model.TasksEntity;
import com.fennerel.baozhi.model.TestEntity;
import com.fennerel.baozhi.model.TrainsEntity;
import com.fennerel.baozhi.model.UploadEntity;
import com.fennerel.baozhi.model.User;
import com.fennerel.baozhi.model.VersionEntity;
import com.nanchen.compresshelper.CompressHelper;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class RemoteRepo {
    /**
     * Content type for every file part built in this class, whether wrapped in FileRequestBody
     * (uploadImages, getUploadBody) or in the plain RequestBody used by uploadRecord.
     */
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("multipart/form-data");

    public Single<LoginResponse> login(String phone, String password) {
        LoginRequest request = new LoginRequest(phone, password);

        // Each method asks ServiceGenerator.createService for its ApiService on every call rather
        // than keeping one in a field, so no method depends on another having run first.
        return ServiceGenerator.createService(ApiService.class)
                .login(request);
    }

    public Single<AddContactsEntity> addContacts(List<AddContactsRequest.AddContacts> addContacts) {
        AddContactsRequest request = new AddContactsRequest(addContacts);
        return ServiceGenerator.createService(ApiService.class)
                .addContacts(request);
    }

    public Single<EditCommonEntity> deleteContacts(List<Integer> ids) {
        IdsRequest request = new IdsRequest(ids);
        return ServiceGenerator.createService(ApiService.class)
                .deleteContacts(request);
    }

    /**
     * The group id goes to the service as its own argument and only the contact ids go in the
     * body; deleteContacts sends the same IdsRequest shape with no group.
     */
    public Single<EditCommonEntity> detachContacts(List<Integer> ids, int groupId) {
        IdsRequest request = new IdsRequest(ids);
        return ServiceGenerator.createService(ApiService.class)
                .detachContacts(groupId, request);
    }

    public Single<EditCommonEntity> deleteGroups(List<Integer> ids) {
        IdsRequest request = new IdsRequest(ids);
        return ServiceGenerator.createService(ApiService.class)
                .deleteGroups(request);
    }

    public Single<EditCommonEntity> addGroup(String name, List<Integer> ids) {
        AddGroupsRequest request = new AddGroupsRequest(name, ids);
        return ServiceGenerator.createService(ApiService.class)
                .addGroup(request);
    }

    public Single<EditSingleEntity> addContact(String name, String phone) {
        AddContactRequest request = new AddContactRequest(name, phone);
        return ServiceGenerator.createService(ApiService.class)
                .addContact(request);
    }

    /**
     * As with detachContacts, the target group travels outside the body and the body carries only
     * the list of contact ids.
     */
    public Single<EditCommonEntity> addGroupContacts(int groupId, List<Integer> ids) {
        AddGroupContactsRequest request = new AddGroupContactsRequest(ids);
        return ServiceGenerator.createService(ApiService.class)
                .addGroupContacts(groupId, request);
    }

    /**
     * Editing reuses AddContactRequest to carry the new name and phone, while the contact being
     * changed is identified by id outside the body.
     */
    public Single<EditSingleEntity> editContact(int id, String name, String phone) {
        AddContactRequest request = new AddContactRequest(name, phone);
        return ServiceGenerator.createService(ApiService.class)
                .editContact(id, request);
    }

    public Single<EmptyResponse> sendSms(String phone) {
        SendSmsRequest request = new SendSmsRequest(phone);

        return ServiceGenerator.createService(ApiService.class)
                .sendSms(request);
    }

    public Single<LoginResponse> register(int type, String nickName, String phone, String email, String password,
                                     String code, String recommendPhone) {
        if (type == 1) {
            phone = email;
        }

        RegisterRequest request = new RegisterRequest(type, nickName, phone, email, password, code, recommendPhone);

        return ServiceGenerator.createService(ApiService.class)
                .register(request);
    }

    public Single<EmptyResponse> forgotPassword(int type, String email,
                                           String phone, String code, String password) {
        // Unlike register, no field is rewritten here for any type; email and phone are both
        // passed through exactly as given.
        ForgotPasswordRequest request = new ForgotPasswordRequest(type, email, phone, code, password);

        return ServiceGenerator.createService(ApiService.class)
                .forgotPassword(request);
    }

    public Single<PasswordEntity> resetPassword(String currentPassword, String newPassword, String confirmPassword) {
        ResetPasswordRequest request = new ResetPasswordRequest(currentPassword, newPassword, confirmPassword);

        return ServiceGenerator.createService(ApiService.class)
                .resetPassword(request);
    }

    public Single<User> getUser(int id) {
        return ServiceGenerator.createService(ApiService.class)
                .getUser(id);
    }

    public Single<EditNameEntity> editName(String nickName) {
        EditNameRequest request = new EditNameRequest(nickName);

        return ServiceGenerator.createService(ApiService.class)
                .editName(request);
    }

    public Single<JoinVipEntity> joinVip() {
        // The request is built with no arguments, so the call carries nothing from the caller.
        JoinVipRequest request = new JoinVipRequest();

        return ServiceGenerator.createService(ApiService.class)
                .joinVip(request);
    }

    public Single<CoinEntity> recharge(long changeAmount) {
        // recharge, wechatPay and aliPay all build the same RechargeRequest from changeAmount and
        // differ only in the endpoint they call and the response type they return.
        RechargeRequest request = new RechargeRequest(changeAmount);

        return ServiceGenerator.createService(ApiService.class)
                .recharge(request);
    }

    public Single<WechatPayResponse> wechatPay(long changeAmount) {
        RechargeRequest request = new RechargeRequest(changeAmount);

        return ServiceGenerator.createService(ApiService.class)
                .wxPay(request);
    }

    public Single<AliPayResponse> aliPay(long changeAmount) {
        RechargeRequest request = new RechargeRequest(changeAmount);

        return ServiceGenerator.createService(ApiService.class)
                .aliPay(request);
    }

    public Single<CoinEntity> payResult(int orderId) {
        PayResultRequest request = new PayResultRequest(orderId);

        return ServiceGenerator.createService(ApiService.class)
                .payResult(request);
    }

    public Single<UploadEntity> uploadImages(List<String> imagePaths, FileRequestBody.ProgressListener listener) {
        // The part array is sized to the path list, so an empty list still produces a request,
        // just with zero parts.
        MultipartBody.Part[] parts = new MultipartBody.Part[imagePaths.size()];

        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            File origin = new File(path);
            // Compression runs here on the calling thread as soon as uploadImages is invoked,
            // before any subscription; each image is scaled to fit within 1280 by 1280 at quality
            // 75, and the compressed file, not the original, is what gets uploaded.
            File compressed = new CompressHelper.Builder(App.getAppContext())
                    .setMaxWidth(1280.0f)
                    .setMaxHeight(1280.0f)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 这里的压缩格式是JPEG格式
                    .build()
                    .compressToFile(origin);
            // The one listener is shared by every part, and nothing here tells it which image a
            // given progress callback belongs to.
            FileRequestBody requestBody = new FileRequestBody(MEDIA_TYPE_FILE, compressed, listener);

            // Form field names are the list positions as strings, so three images go out as fields
            // "0", "1" and "2", in the same order as imagePaths.
            MultipartBody.Part part = MultipartBody.Part.createFormData(String.valueOf(i),
                    compressed.getName(), requestBody);

            parts[i] = part;
        }

        return ServiceGenerator.createService(ApiService.class)
                .uploadImage(parts);
    }

    /**
     * uploadPdf and uploadExcel share getUploadBody and differ only in endpoint and response type;
     * unlike uploadImages, the file is sent uncompressed.
     */
    public Single<UploadEntity> uploadPdf(String path, FileRequestBody.ProgressListener listener) {
        return ServiceGenerator.createService(ApiService.class)
                .uploadPDF(getUploadBody(path, listener));
    }

    public Single<AddContactsEntity> uploadExcel(String path, FileRequestBody.ProgressListener listener) {
        return ServiceGenerator.createService(ApiService.class)
                .uploadExcel(getUploadBody(path, listener));
    }

    /**
     * Builds a form with two parts, an extension field taken from the path and the file itself
     * wrapped in FileRequestBody so the listener sees upload progress.
     */
    private MultipartBody getUploadBody(String path, FileRequestBody.ProgressListener listener) {

        // Takes everything after the last dot, so "docs/report.pdf" gives "pdf"; if the path has
        // no dot, lastIndexOf returns -1, the substring starts at 0, and the whole path becomes
        // the extension.
        String suffix = path.substring(path.lastIndexOf(".") + 1);

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("extension", String.valueOf(suffix));

        File file = new File(path);
        FileRequestBody bodyFile = new FileRequestBody(MEDIA_TYPE_FILE, file, listener);
        // The part is named "file" and carries the file's own name, without its directory, as the
        // filename.
        builder.addFormDataPart("file", file.getName(), bodyFile);

        return builder.build();
    }

    public Single<ResponseBody> downloadFile(String path) {
        // Returns the raw ResponseBody rather than a parsed entity, so the caller reads the bytes
        // itself and, as OkHttp requires, must close the body when done.
        return ServiceGenerator.createService(ApiService.class)
                .downloadFile(path);
    }

    public Single<RecordEntity> uploadRecord(String path, int type, int needSaveRecord,
                                        long duration, String time) {
        // Unlike the shared upload helper, this builds its own form, because most of its fields
        // are plain values and the file is optional.
        ApiService apiService = ServiceGenerator.createService(ApiService.class);

        // type fills the field named "id" and time fills "remarks"; these four fields are sent on
        // every call, with or without a file.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("id", String.valueOf(type))
                .addFormDataPart("needSaveRecord", String.valueOf(needSaveRecord))
                .addFormDataPart("duration", String.valueOf(duration))
                .addFormDataPart("remarks", time);

        // The recording is attached only when needSaveRecord is 1 and duration is positive; for
        // example, needSaveRecord 1 with duration 0 sends just the four fields, and path is never
        // read.
        if (needSaveRecord == 1 && duration > 0) {
            File file = new File(path);
            // This part uses a plain RequestBody rather than FileRequestBody, so no progress is
            // reported for the recording upload.
            RequestBody body = RequestBody.create(MEDIA_TYPE_FILE, file);
            builder.addFormDataPart("file", file.getName(), body);
        }

        return apiService.uploadRecord(builder.build());
    }

    public Single<EditQuestionEntity> editQuestion(int isEdit, int questionBankId, String questionName,
                                              String optionA, String optionB, String optionC,
                                              String optionD, int rightSelectId) {
        EditQuestionRequest request = new EditQuestionRequest(questionBankId, questionName,
                optionA, optionB, optionC, optionD, rightSelectId);

        ApiService apiService = ServiceGenerator.createService(ApiService.class);

        // isEdit works as both flag and id: 0 sends a new question through addQuestion, while any
        // other value, say 42, is passed to editQuestion as the id of the question to change.
        if (isEdit == 0) {
            return apiService.addQuestion(request);
        } else {
            return apiService.editQuestion(isEdit, request);
        }
    }

    public Single<EditSpeechEntity> deleteSpeech(boolean isPage, List<Integer> ids) {
        IdsRequest request = new IdsRequest(ids);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);

        // The same id list is sent either way; isPage alone decides whether the ids are treated as
        // pages or as questions.
        if (isPage) {
            return apiService.deletePages(request);
        } else {
            return apiService.deleteQuestions(request);
        }
    }

    public Single<EditSpeechEntity> moveSpeech(boolean isPage, int id, int type) {
        MoveSpeechRequest request = new MoveSpeechRequest(id, type);
        ApiService apiService = ServiceGenerator.createService(ApiService.class);

        // As in deleteSpeech, isPage picks the page or question endpoint, while id and type go
        // into the same MoveSpeechRequest in both cases.
        if (isPage) {
            return apiService.movePages(request);
        } else {
            return apiService.moveQuestions(request);
        }
    }

    public Single<EmptyResponse> deleteTrains(int id) {
        return ServiceGenerator.createService(ApiService.class)
                .deleteTrains(id);
    }

    public Single<CoinEntity> payAndSendSms(int amount, int page, int questions, List<String> phones) {
        // Amount, page and question values and the recipient phone list all go in one request, and
        // the reply is a CoinEntity, the same type recharge and payResult return.
        SmsServiceRequest request = new SmsServiceRequest(amount, page, questions, phones);

        return ServiceGenerator.createService(ApiService.class)
                .payAndSendSms(request);
    }

    /*--------课程相关api--------*/
    public Single<CourseTabEntity> getCourseTab() {
        return ServiceGenerator.createService(ApiService.class)
                .getCourses();
    }

    public Single<CourseDetailsEntity> getCourseDetails(int id) {
        return ServiceGenerator.createService(ApiService.class)
                .getCourseDetails(id);
    }

    public Single<ProgressEntity> upProgress(int subjectId, int topId, int learnSeconds) {
        // All three values are forwarded unchanged; learnSeconds is not checked or converted here.
        ProgressRequest request = new ProgressRequest(subjectId, topId, learnSeconds);

        return ServiceGenerator.createService(ApiService.class)
                .upProgress(request);
    }

    public Single<RateEntity> upRate(int type, int id, int score) {
        RateRequest request = new RateRequest(type, id, score);

        return ServiceGenerator.createService(ApiService.class)
                .upRate(request);
    }

    public Single<TestEntity> test(int subjectId, int topId) {
        TestRequest request = new TestRequest(subjectId, topId);

        return ServiceGenerator.createService(ApiService.class)
                .test(request);
    }

    public Single<ScoreEntity> score(int subjectId, int topId, int rightNum) {
        ScoreRequest request = new ScoreRequest(subjectId, topId, rightNum);

        return ServiceGenerator.createService(ApiService.class)
                .score(request);
    }

    public Single<EmptyResponse> read(int subjectId) {
        return ServiceGenerator.createService(ApiService.class)
                .read(subjectId);
    }

    public Single<CategoryEntity> getCategory() {
        return ServiceGenerator.createService(ApiService.class)
                .getCategory();
    }

    public Single<TrainsEntity> searchTrainsBeans(String key, long lastPage) {
        // key and lastPage are passed to the service unchanged; this class keeps no paging state,
        // so the caller must carry lastPage from one search to the next, and searchTasksBeans
        // works the same way.
        return ServiceGenerator.createService(ApiService.class)
                .searchTrainsBeans(key, lastPage);
    }

    public Single<TasksEntity> searchTasksBeans(String key, long lastPage) {
        return ServiceGenerator.createService(ApiService.class)
                .searchTasksBeans(key, lastPage);
    }

    public Single<VersionEntity> checkVersion() {
        // The platform string is always "android", and the version code is read from App at the
        // moment of the call.
        VersionRequest request = new VersionRequest("android", App.getVersionCode());

        return ServiceGenerator.createService(ApiService.class)
                .checkVersion(request);
    }
}
