/*
 * An album media entry with URLs for its image variants, status flags and optional pricing.
 * Identity rests on id alone. The explicit equals and hashCode replace the ones Lombok @Data would
 * generate, so collections treat two entries with the same id as one.
 */
package app.model;

import android.view.TextureView;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

@NetData
@lombok.Data

public class ImageItem implements Serializable{
    public long id;//图集id
    public int fileType;
    public int fire;//火花
    public int fired;
    public boolean markOwner;//是否为自己图集
    public boolean red;//是否红包
    public boolean payRed;
    public String oriImageUrl;//原始图片
    public String thumImageUrl;//缩略图
    public String blurImageUrl;//模糊图片
    public String videoUrl;//视频
    public int auditStatus;//审核状态
    public VipProduct redPricing;
    public int collectStatus;
    public String albumId;
    public String userId;
    /**
     * Because this field is transient, Java serialization skips it, and a deserialized item has it
     * null.
     */
    public transient TextureView mTextureView;


    @Override
    public int hashCode() {

        // Equals (int)(id ^ (id >>> 32)), so id 5 hashes to 5. This stays consistent with equals,
        // which also looks only at id.
        return new Long(id).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        //通过id 比较是否相等
        if (obj instanceof ImageItem) {
            ImageItem imageItem = (ImageItem) obj;
            boolean equals = imageItem.id == id;
            return equals;
        }

        return super.equals(obj);

    }

    @Override
    public String toString() {
        return "AlbumBean(id=" + getId() + ", fileType=" + getFileType() + ", fire=" + getFire() + ", fired="
                + getFired() + ", markOwner=" + isMarkOwner() + ", red=" + isRed() + ", payRed=" + isPayRed()
                + ", oriImageUrl=" + getOriImageUrl() + ", thumImageUrl=" + getThumImageUrl() + ", blurImageUrl="
                + getBlurImageUrl() + ", videoUrl=" + getVideoUrl() + ", auditStatus=" + getAuditStatus()
                + ", redPricing=" + getRedPricing() + ", collectStatus=" + getCollectStatus() + ", albumId="
                + getAlbumId() + ", userId=" + getUserId() + ", mTextureView=" + getMTextureView() + ")";
    }
}
