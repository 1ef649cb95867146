/*
 * Static regex checks for form input: mobile number, password, nickname, username, email and
 * letters-only names. There is also a null-or-empty test that treats the text null as empty.
 */
package net.prilafen.prilafen.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtils {
    public static boolean isMobileNumber(String str) {
        // matches() must cover the whole string: 1 plus ten digits, 11 in all. 12345678901 passes;
        // 123456789012 fails.
        String regExp = "1[0-9]{10}";
        //定义验证规则
        Pattern p = Pattern.compile(regExp);//正则表达式
        Matcher m = p.matcher(str);
        return m.matches();
    }

    public static boolean isNullOrEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }


    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Needs 6 to 20 characters with either a digit and a non-digit, or a letter and a
        // non-letter: abc123 passes, while abcdef and 123456 fail. ^ follows the lookaheads, so
        // find() can only match from the start.
        String regExp="((?=.*\\d)(?=.*\\D)|(?=.*[a-zA-Z])(?=.*[^a-zA-Z]))^.{6,20}$";
        Pattern p = Pattern.compile(regExp);//正则表达式
        Matcher m = p.matcher(password);
        return m.find();
    }

    public static boolean isValidNickname(String nickname) {
        // One to ten CJK ideographs, ASCII letters or whitespace characters; any digit fails.
        String regExp = "[\\u4e00-\\u9fa5A-Za-z\\s]{1,10}";
        //定义验证规则
        Pattern p = Pattern.compile(regExp);//正则表达式
        Matcher m = p.matcher(nickname);
        return m.matches();
    }

    public static boolean isValidUsername(String username) {
        String regExp = "[\\u4e00-\\u9fa5A-Za-z0-9]{1,10}";
        Pattern p = Pattern.compile(regExp);//正则表达式
        Matcher m = p.matcher(username);
        return m.matches();
    }

    public static boolean isValidEmail(String email) {
        if (email == null || "".equals(email)) return false;
        else {
            Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");//复杂匹配
            Matcher m = p.matcher(email);
            return m.matches();
        }

    }

    public static boolean isChineseOrEnglish(String name) {
        // One or more ideographs U+4E00–U+9FA5 or ASCII letters, nothing else. A null input
        // returns false.
        if (name == null) return false;
        String regExp = "[\\u4e00-\\u9fa5A-Za-z]+";
        Pattern p = Pattern.compile(regExp);//正则表达式
        Matcher m = p.matcher(name);
        return m.matches();
    }
}
