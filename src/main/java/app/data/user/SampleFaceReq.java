/*
 * Request body for addSampleFace, holding one sample photo URL.
 */
package app.data.user;

import com.milavia.yehou.annotation.NetData;

@NetData
public class SampleFaceReq {
    public String face_url;
}
