/*
 * Masking helpers that hide parts of card numbers, phone numbers and other text.
 */
package app.util;

public class MaskUtils {
    //对银行卡号进行掩码
    public static String maskCardNumber(String text) {
        try {
            if (text == null) {
                return "未绑定";
            }
            int cardLength = text.length();
            // Only strings longer than four characters are masked. For example, "1234567890123456"
            // becomes "1234 **** **** 3456", while shorter strings are returned as they are.
            if (cardLength > 4) {
                text = text.substring(0, 4) + " **** **** " + text.substring(cardLength - 4, cardLength);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
    //对除第一位之外所有字符替换成'*'
    public static String maskExceptFirst(String text){
        // Input must be non-empty; for example, "abc" yields "a**".
        String ft = text.substring(0, 1);
        int textLength = text.length();
        int  starCount = textLength - 1;
        String stars = "";
        for (int i = 0; i < starCount; i++) {
            stars += "*";
        }

       return ft + stars;
    }
    //对手机号中间4位进行掩码
    public static String maskPhoneNumber(String text){
        // Every run of eleven digits is masked, so "12345678901" becomes "123****8901".
        text = text.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        return text;
    }
}
