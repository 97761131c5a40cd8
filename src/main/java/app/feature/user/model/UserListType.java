/*
 * Maps the integer codes of user list types to enum constants and back.
 */
package app.feature.user.model;

/**
 * 用户列表类型
 */

public enum UserListType {
    USER_LIST_TYPE_NONE(0),
    USER_LIST_TYPE_NIKENAME_QUERY(1),
    USER_LIST_TYPE_CITY_CHECK(2),
    USER_LIST_TYPE_VIP(3),
    USER_LIST_TYPE_NEW_REGIST(4),
    USER_LIST_TYPE_GODDESS(5),
    USER_LIST_TYPE_PARK_MALE(6)
    ;

    public int value;

    UserListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans every constant in declaration order; an unmatched code such as 9 yields
     * USER_LIST_TYPE_NONE instead of null, the same as code 0.
     */
    public static UserListType fromValue(int intValue){
        for (UserListType type : UserListType.values()){
            if (type.getValue() == intValue) return type;
        }
        return USER_LIST_TYPE_NONE;
    }
}
