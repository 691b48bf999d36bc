/*
 * Runs two background jobs for the screens that share this model: a version check whose result is
 * posted to version, and a file download that streams the response body to disk while posting
 * percentage progress. downloadFile stores the target path in filePath first. saveResponse then
 * runs on the IO scheduler and reads the path back from that field rather than taking it as an
 * argument. Each subscription is added to the inherited disposables container. Download failures
 * are only logged, and a successful download produces no output.
 */
package com.fennerel.baozhi.modules;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.fennerel.baozhi.common.base.BaseViewActionModel;
import com.fennerel.baozhi.data.remote.RemoteRepo;
import com.fennerel.baozhi.helper.FileUtil;
import com.fennerel.baozhi.helper.Logger;
import com.fennerel.baozhi.model.VersionEntity;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 统一管理一些简单的事件
 */
public class CommonActionModel extends BaseViewActionModel {

    /**
     * Destination path for the current download; downloadFile sets it and saveResponse reads it on
     * a background thread.
     */
    public ObservableField<String> filePath = new ObservableField<>();
    /**
     * Download percentage from 0 to 100, posted from the IO thread.
     */
    public MutableLiveData<Integer> progress = new MutableLiveData<>();
    public MutableLiveData<VersionEntity> version = new MutableLiveData<>();
    private RemoteRepo repo = new RemoteRepo();

    public void checkVersion() {
        // Both subscribe and observe run on IO, so the result arrives off the main thread, which
        // is why onSuccess uses postValue rather than setValue.
        repo.checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<VersionEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(VersionEntity versionEntity) {
                        version.postValue(versionEntity);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }

    public void downloadFile(String fileName, String filePath) {
        // This must happen before the request, so that saveResponse finds the path when the body
        // arrives.
        this.filePath.set(filePath);
        // The body is written to disk inside map, still on the IO scheduler, and only the
        // resulting DownloadResult moves to the main thread. If saveResponse returns null because
        // the path is empty, RxJava 2's map turns that into a NullPointerException that reaches
        // onError and is logged.
        repo.downloadFile(fileName)
                .subscribeOn(Schedulers.io())
                .map(responseBody -> saveResponse(responseBody))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<DownloadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(DownloadResult downloadResult) {
                        // An IOException during writing or closing arrives here as a failed
                        // result, not through onError.
                        if (!downloadResult.isSuccess()) {
                            Logger.log(downloadResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log(String.valueOf(e));
                    }
                });
    }


    /**
     * 保存返回内容
     */
    private DownloadResult saveResponse(ResponseBody
                                                response) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        DownloadResult result = new DownloadResult();

        String destFilePath = filePath.get();
        // 文件地址为空，返回
        if (TextUtils.isEmpty(destFilePath)) {
            return null;
        }
        File file = new File(destFilePath);
        try {
            final int BUFF_SIZE = 1024 * 4;
            byte[] buff = new byte[BUFF_SIZE];
            long len = 0;
            int length;
            // OkHttp reports -1 when the length is unknown; the totalLen > 0 check below then
            // skips all progress posts.
            long totalLen = response.contentLength();
            //控制进度的间隔
            long step = totalLen / 20;
            // index starts at 0, so when the length is known the first chunk read posts a progress value.
            int index = 0;
            inputStream = response.byteStream();
            outputStream = new FileOutputStream(file);
            while ((length = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, length);
                len += length;
                //当读取的长度大于 step * 对应的次数，则发出下载进度消息
                if (totalLen > 0 && len >= step * index) {
                    // Example: totalLen 100000 gives a step of 5000. The first 4096-byte chunk
                    // posts 4 and sets index to 1. The next threshold of 5000 is reached at 8192,
                    // which posts 8, and 10000 is reached at 12288, which posts 12, so updates
                    // come about every 5%. With totalLen under 20, step is 0 and every chunk
                    // posts. The 100L keeps the multiplication in long.
                    progress.postValue((int) (100L * len / totalLen));
                    index++;
                }
                Logger.log("file download: " + len + " of " + totalLen);
            }
            result.succeed();
            return result;
        } catch (IOException e) {
            // The partial file is removed, so a failed write leaves nothing at the destination.
            FileUtil.deleteFile(file);
            result.fail(e.getMessage());
            return result;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // result is the same object that the try or catch already returned, so a close
                // failure still turns it into a failure, replacing either the success state or the
                // write error message.
                result.fail(e.getMessage());
            }
        }
    }

    /**
     * Outcome of saveResponse: the message is empty after succeed, holds the exception message
     * after fail, and is null before either is called.
     */
    private static class DownloadResult {
        private boolean success;
        private String message;

        public void fail(String message) {
            this.success = false;
            this.message = message;
        }

        public void succeed() {
            this.success = true;
            this.message = "";
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }
}
