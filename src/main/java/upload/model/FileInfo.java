/*
 * Carries two integers, fileType and mtype, as network data marked by the NetData annotation.
 */
package upload.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class FileInfo {
    public int fileType;
    public int mtype;
}
