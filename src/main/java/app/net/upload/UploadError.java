package app.net.upload;

public enum UploadError {
    ERR_SRC_NOT_EXIST,//原文件不存在，上传无法进行
    ERR_NET_INTEREPT,//在上传过程中网络异常中断
    ERR_GET_UPLOADINFO,//上传前获取上传信息接口错误
    ERR_UPLOAD_TO_SERVER,//上传文件到服务器报错
    ERR_END;
}
