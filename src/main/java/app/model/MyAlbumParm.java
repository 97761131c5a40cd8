/*
 * Network payload selecting a user's files by a fileType code; Lombok supplies accessors.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import lombok.Data;

@NetData
@Data
public class MyAlbumParm {
	public Integer fileType;      // FilesType 1:用户相册,2:私密照片,3:我的聊币,4:约友风采,5:我的收益
	public String userId;  //用户ID
}
