/*
 * One user entry in a like list, holding age, birthday, gender, authentication and goddess flags,
 * avatar URLs in two sizes, IM account ids, a nickname, a profession, a time string, an online
 * flag and a nature string. Every field is public and set directly, with no accessors.
 */
package app.model;

import com.milavia.yehou.annotation.NetData;

@NetData
public class LikeUser {
    public int age;
    public String birthday;
    public int faceAuth;
    public int gender;
    public int goddess;
    public String headImgOri;
    public String headImgThum;
    public int height;
    public String imuserId;
    public String nickName;
    public String nimAccid;
    public String profession;//!职业
    public String time;
    public int online;
    public String nature;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers printed bare. A null nickName
        // therefore appears as 'null' inside the quotes.
        return "IlikeInfo{" +
                "age=" + age +
                ", birthday='" + birthday + '\'' +
                ", faceAuth=" + faceAuth +
                ", gender=" + gender +
                ", goddess=" + goddess +
                ", headImgOri='" + headImgOri + '\'' +
                ", headImgThum='" + headImgThum + '\'' +
                ", height=" + height +
                ", imuserId='" + imuserId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", nimAccid='" + nimAccid + '\'' +
                ", profession='" + profession + '\'' +
                ", time='" + time + '\'' +
                ", online=" + online +
                ", nature='" + nature + '\'' +
                '}';
    }
}
