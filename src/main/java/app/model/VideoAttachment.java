/*
 * Network data describing a video attachment: extension, width, height, URL, size, md5, duration,
 * a scene key and an upload flag.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class VideoAttachment {

	public String extension;
	public int width;
	public int height;
	public String url;
	public int size;
	public String md5;
	public int duration;
	public String nosTokenSceneKey;
	public boolean forceUpload;
}
