/*
 * Carries one album entry: its id, owner userId, image and video URL strings, and int codes for
 * type, fileType, markOwner, redAmount, watch, auditStatus and collectStatus. Lombok's @Data adds
 * getters, setters, equals and hashCode over these public fields, and the class implements
 * Serializable.
 */
package app.dynamic.viewmodel;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

import lombok.Data;

@Data
@NetData
public class AlbumItem implements Serializable {
    public String albumId;
    public int fileType;
    public String imageUrlBlur;
    public String imageUrlOri;
    public String imageUrlThum;
    public int markOwner;
    public int redAmount;
    public int type;
    public String imageUrlThumBlur;
    public String userId;
    public String videoUrl;
    public int watch;
    public int auditStatus;
    public int collectStatus;

    /**
     * Written by hand, so Lombok does not generate its own. Each field is read through its getter
     * in declaration order, and the output is labelled AlbumListBean rather than AlbumItem. A new
     * field shows up here only if it is appended by hand.
     */
    @Override
    public String toString() {
        return "AlbumListBean(albumId=" + getAlbumId() + ", fileType=" + getFileType() + ", imageUrlBlur="
                + getImageUrlBlur() + ", imageUrlOri=" + getImageUrlOri() + ", imageUrlThum=" + getImageUrlThum()
                + ", markOwner=" + getMarkOwner() + ", redAmount=" + getRedAmount() + ", type=" + getType()
                + ", imageUrlThumBlur=" + getImageUrlThumBlur() + ", userId=" + getUserId() + ", videoUrl="
                + getVideoUrl() + ", watch=" + getWatch() + ", auditStatus=" + getAuditStatus() + ", collectStatus="
                + getCollectStatus() + ")";
    }
}
