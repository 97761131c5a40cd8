package app.model;

import com.milavia.yehou.annotation.NetData;

/**
 * authface/getSampleFace: face is 0 while the user has no sample face.
 */
@NetData
public class FaceResult {
    public int face;
}
