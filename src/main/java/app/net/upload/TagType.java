package app.net.upload;

public enum  TagType {
    TYPE_NONE(0),
    TYPE_HEAD(1),//头像
    TYPE_ALBUM_IMG(21),//相册照片内容
    TYPE_ALBUM_VIDEO(22),//相册视频内容
    TYPE_ALBUM_VIDEO_THUMB(23),//相册视频缩略图
    TYPE_ALBUM_APPLY_IMG(24),//相册申请图
    TYPE_CHANNEL_IMG(31),//内容管理-图片内容
    TYPE_CHANNEL_VIDEO(32),//内容管理-视频内容
    TYPE_CHANNEL_VIDEO_THUMB(33),//内容管理-视频缩略图
    TYPE_TREND_IMG(41),//动态-图片内容
    TYPE_TREND_VIDEO(42),//动态-视频内容
    TYPE_TREND_VIDEO_THUMB(43),//动态-视频缩略图
    TYPE_COMPLAIN_IMG(6);//投诉图片

    public int value;

    TagType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
