// Stand-in for the host app's object storage: an upload copies the file into a local folder and
// answers its file URL; a file that can't be read fails.
package com.yy.appbase.service.oos;

import com.yy.appbase.service.IOOSService;
import com.yy.base.taskexecutor.YYTaskExecutor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class LocalOOSService implements IOOSService {
    private final File folder;

    public LocalOOSService(File folder) {
        this.folder = folder;
    }

    @Override
    public void uploadFile(String objectKey, String filePath, IUploadObjectCallBack callBack) {
        YYTaskExecutor.execute(() -> {
            UploadObjectRequest request = new UploadObjectRequest();
            File target = new File(folder, objectKey);
            try {
                target.getParentFile().mkdirs();
                Files.copy(new File(filePath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                request.mUrl = target.toURI().toString();
                callBack.onSuccess(request);
            } catch (IOException e) {
                callBack.onFailure(request, 1, e);
            }
        });
    }
}
