/*
 * Carries the metadata of one uploaded file, such as extension, checksum, size and URL, as a
 * serializable holder of public fields with no behavior.
 */
package app.net.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
public class UploadFile implements Serializable {
    public String ext;                    // 文件名后缀
    public boolean force_upload;        // 是否强制上传
    public int h;                        // 图片高度
    public String md5;                    // 文件 md5
    public String name;                    // 上传文件名称
    public String sen;
    public long size;                    // 文件大小
    public String url;                    // 文件url
    public int w;
}
