/*
 * Keeps one static token slot per channel 5 through 10 and looks them up by channel number. Any
 * other channel, or an unset slot, yields null from both lookups, so hasToken is false for them.
 */
package app.push;

import app.push.model.PushTokenInfo;

public class PushTokenRegistry {
    public static PushTokenInfo firstToken;
    public static PushTokenInfo secondToken;
    public static PushTokenInfo thirdToken;
    public static PushTokenInfo fourthToken;
    public static PushTokenInfo fifthToken;
    public static PushTokenInfo sixthToken;

    /**
     * True only when the slot for this channel has been assigned.
     */
    public static boolean hasToken(int channel) {
        return getToken(channel) != null;
    }

    public static PushTokenInfo getToken(int channel) {
        switch (channel) {
            case 5:
                return firstToken;
            case 6:
                return secondToken;
            case 7:
                return thirdToken;
            case 8:
                return fourthToken;
            case 9:
                return fifthToken;
            case 10:
                return sixthToken;
            default:
                return null;
        }
    }

    /**
     * Same channel-to-slot mapping as getToken, returning only the slot's token string; e.g.
     * channel 7 returns thirdToken.token, or null if thirdToken is unset.
     */
    public static String getTokenName(int channel) {
        PushTokenInfo token;
        switch (channel) {
            case 5:
                token = firstToken;
                break;
            case 6:
                token = secondToken;
                break;
            case 7:
                token = thirdToken;
                break;
            case 8:
                token = fourthToken;
                break;
            case 9:
                token = fifthToken;
                break;
            case 10:
                token = sixthToken;
                break;
            default:
                return null;
        }
        return token != null ? token.token : null;
    }
}
