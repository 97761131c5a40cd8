/*
 * Carries upload details received as network data: the upload and final URLs, request headers,
 * file name, and the integers mode and fire. toString prints all six fields.
 */
package upload.model;

import com.milavia.yehou.annotation.NetData;

import java.util.HashMap;

@NetData
public class UploadRes {
    public String finalUrl;
    public String uploadUrl;
    public int mode;
    public HashMap<String, String> headers;
    public String fileName;//文件名
    public int fire;

    @Override
    public String toString() {
        return "UploadRes{finalUrl='" + this.finalUrl + '\'' + ", uploadUrl='" + this.uploadUrl + '\'' + ", mode=" + this.mode + ", headers=" + this.headers + ", fileName='" + this.fileName + '\'' + ", fire=" + this.fire + '}';
    }
}
