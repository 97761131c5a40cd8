package app.core.common.bean;

import com.milavia.yehou.annotation.NetData;

import java.util.List;

import app.model.DynamicImage;

/**
 * A date program as PublishProgramActivity sends it to aqs/uapi/radio/radio/add.
 */
@NetData
public class PublishRequest {
    public String content;
    public String date; // yyyy-MM-dd
    public List<DynamicImage> programImageAddDtos;
    public int programmeId; // the program's type, 1 to 8
    public int time; // the time section, from 1
    public int remarked; // 1 lets others comment
}
