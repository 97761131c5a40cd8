/*
 * Network data for a post: title, text, user name and two lists of image strings.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

@NetData
public class PostContent {
	public String title;
	public String content;

	public String userName;

	public List<String> imgs;
	public List<String> imgUrls;
}
