/*
 * Request payload pairing an int face type with an image URL string.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class FaceTypeRequest {
    public int face_type;
    public String img_url;
}
