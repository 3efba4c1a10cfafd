// Stand-in for the host app's upload request: the URL the object can be read from.
package com.yy.appbase.service.oos;

public class UploadObjectRequest {
    public String mUrl;
}
