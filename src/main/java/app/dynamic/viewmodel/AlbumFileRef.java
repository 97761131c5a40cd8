/*
 * Pairs an album id string with an int fileType in two public fields.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

@NetData
public class AlbumFileRef {
    public String albumId;
    public int fileType;
}
