/*
 * Holds a face image URL and an auth_id string in two public fields.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

@NetData
public class FaceAuth {
    public String faceImageUrl;
    public String auth_id;
}
