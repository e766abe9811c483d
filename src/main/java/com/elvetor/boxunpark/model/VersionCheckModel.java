/*
 * Asks the server for version info and acts on the answer without a presenter. A non-null
 * VersionInfo is broadcast as an OnUpdate event on the default EventBus. A response with no data
 * leads to deleting a leftover app.apk in the download folder under the app's SD path. The request
 * runs on the IO scheduler, and both branches run on the Android main thread.
 */
package com.elvetor.boxunpark.model;

import com.elvetor.boxunpark.core.app.MyApplication;
import com.elvetor.boxunpark.http.BaseObserver;
import com.elvetor.boxunpark.http.response.BaseResponse;
import com.elvetor.boxunpark.model.api.VersionCheckApi;
import com.elvetor.boxunpark.model.entity.VersionInfo;
import com.elvetor.boxunpark.model.entity.event.OnUpdate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 检查版本更新Model
 */
public class VersionCheckModel extends BaseModel<VersionCheckApi> {

    public VersionCheckModel() {
        super(VersionCheckApi.class);
    }

    public void checkVersion() {
        api.checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VersionInfo>() {
                    // Does nothing, so a failed check posts no event and leaves any downloaded
                    // file in place.
                    @Override
                    protected void onErr(int errCode, String message) {
                    }

                    @Override
                    protected void onSuccess(BaseResponse<VersionInfo> response) {
                        VersionInfo versionInfo = response.getData();
                        if (versionInfo != null) {
                            // The event carries the update content, force flag, download URL and
                            // version, in that order.
                            EventBus.getDefault().post(new OnUpdate(versionInfo.getUpdateContent(),
                                    versionInfo.getUpdateForce(),
                                    versionInfo.getDownloadUrl(),versionInfo.getVersion()));
                        } else {
                            //清理遗留安装包
                            File appFile = new File(MyApplication.getInstance().getSDPath()
                                    + File.separator + "download/app.apk");
                            if (appFile.exists()) {
                                appFile.delete();
                            }
                        }
                    }
                });
    }
}
