/*
 * Favorite request pairing the caller's user_id with otherUserId, a numeric type and a favorite
 * flag, with accessors generated by Lombok.
 */
package app.feature.user.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class FavoriteRequest {

    public String user_id;
    public int type;
    public boolean favorite; //是否被收藏
    public String otherUserId;//用户id

    /**
     * The boolean favorite is read through Lombok's isFavorite getter, not a getFavorite method.
     */
    @Override
    public String toString() {
        return "FavoriteReq(" +
                "user_id=" + getUser_id() +
                ", type=" + getType() +
                ", favorite=" + isFavorite() +
                ", otherUserId=" + getOtherUserId() +
                ')';
    }
}
