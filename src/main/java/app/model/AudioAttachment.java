/*
 * Network data describing an audio attachment by md5, size, URL, dur, sen, extension and an upload
 * flag.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class AudioAttachment {
	public String md5;
	public int size;
	public String url;
	public int dur;
	public String sen;
	public String ext;
	public boolean force_upload;
}
