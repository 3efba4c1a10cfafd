// Stand-in for the host app's object storage upload service; LocalOOSService implements it.
package com.yy.appbase.service;

import com.yy.appbase.service.oos.IUploadObjectCallBack;

public interface IOOSService {
    void uploadFile(String objectKey, String filePath, IUploadObjectCallBack callBack);
}
