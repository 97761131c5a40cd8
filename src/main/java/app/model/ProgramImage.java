/*
 * Serializable media entry: an int image type with original, thumbnail and video URL strings.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.io.Serializable;

import lombok.Data;

@Data
@NetData
public class ProgramImage implements Serializable {
    public int imageType;
    public String oriImageUrl;
    public String thumImageUrl;
    public String videoUrl;

    /**
     * Hand-written, so Lombok keeps it; labelled ProgramImageVosInfo, and new fields must be
     * appended here by hand.
     */
    @Override
    public String toString() {
        return "ProgramImageVosInfo(imageType=" + imageType + ", oriImageUrl=" + oriImageUrl
                + ", thumImageUrl=" + thumImageUrl + ", videoUrl=" + videoUrl + ")";
    }
}
