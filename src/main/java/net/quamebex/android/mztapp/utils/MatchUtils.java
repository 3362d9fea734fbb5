/*
 * Validates password text in two stages. matchPassword attaches a watcher that trims an EditText
 * as the user types: it cuts the text to 16 characters, or strips CJK ideographs in U+4E00 to
 * U+9FA5 and whitespace. checkPassword tests a password and its confirmation before submission,
 * using isPasswordEasy. Each rejection shows a toast through ToastUtils.showBad, and the private
 * regex helpers serve only the watcher.
 */
package net.quamebex.android.mztapp.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 匹配工具
 */
public class MatchUtils {

    /**
     * 控制密码输入框的输入字符
     * 正则：[^\u4e00-\u9fa5\s]{0,16}  //只允许输入英文字符、数字、符号，如果超出提示
     *
     * @param etPassword 密码设置输入框
     */
    public static void matchPassword(Context context, EditText etPassword) {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                // Runs only when text exists past the change start, so deleting from the end skips
                // the checks.
                if (string.length() > start) {
                    if (string.length() > 16) {
                        //输入超出长度
                        ToastUtils.showBad(context, "请输入长度为8-16位的密码");
                        String subString = string.substring(0, 16);
                        // setText fires this listener again, but the cut text is 16 characters, so
                        // the rerun passes the length check; the selection is then put back at the
                        // end.
                        etPassword.setText(subString);
                        etPassword.setSelection(subString.length());
                    } else {
                        //判断是否是英文字符、数字或符号
                        if (!isMatches(s.toString(), "[^\\u4e00-\\u9fa5\\s]{0,16}")) {
                            ToastUtils.showBad(context, "请输入英文、数字或符号组成的密码");
                            // Joins every run of allowed characters and drops the rest; e.g. "ab
                            // 中c" matches "ab", then empty at the space and at 中, then "c", giving
                            // "abc".
                            String subString = getAllSatisfyStr(string, "[^\\u4e00-\\u9fa5\\s]{0,16}");
                            etPassword.setText(subString);
                            etPassword.setSelection(subString.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检测密码的合法性
     *
     * @param v1 密码
     * @param v2 确认密码
     */
    public static boolean checkPassword(Context context, String v1, String v2) {
        // Checks run in order and stop at the first failure with its own toast, so v1 is fully
        // checked before v2 is looked at, and equality is tested last.
        if (TextUtils.isEmpty(v1)) {
            ToastUtils.showBad(context, "请输入密码");
            return false;
        }
        if (isPasswordEasy(v1)) {
            ToastUtils.showBad(context, "请设置8-16位由英文、数字或符号组成的密码");
            return false;
        }
        if (TextUtils.isEmpty(v2)) {
            ToastUtils.showBad(context, "请输入确认密码");
            return false;
        }
        if (isPasswordEasy(v2)) {
            ToastUtils.showBad(context, "请设置8-16位由英文、数字或符号组成的确认密码");
            return false;
        }
        if (!v1.equals(v2)) {
            ToastUtils.showBad(context, "两次输入密码必须一致");
            return false;
        }
        return true;
    }

    /**
     * 密码是否设置的简单
     *
     * @param v 密码
     */
    public static boolean isPasswordEasy(String v) {
        // Counts as easy when empty, under 8 characters, only ASCII digits or only ASCII letters;
        // "12345678" is easy, "abcd1234" is not. No upper length limit is applied here; the 16 cap
        // lives in the watcher.
        if (TextUtils.isEmpty(v)) {
            return true;
        }
        //长度小于8
        if (v.length() < 8) {
            return true;
        }
        //全是数字
        if (v.matches("[0-9]+")) {
            return true;
        }
        //全是字母
        if (v.matches("[a-zA-Z]+")) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否符合正则表达式；
     **/
    private static boolean isMatches(String string, String pattern) {
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(string);
        return m.matches();
    }

    /**
     * 提取字符串中所有符合正则表达式的部分；
     **/
    private static String getAllSatisfyStr(String string, String regular) {
        // Null or empty input gives an empty string; a null or empty pattern returns the input
        // unchanged.
        if (string == null || string.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        if (regular == null || regular.isEmpty()) {
            return string;
        } else {
            Pattern p = Pattern.compile(regular);
            Matcher m = p.matcher(string);
            // find resumes after each match, so the pieces are appended in their original order.
            while (m.find()) {
                sb.append(m.group());
            }
        }

        return sb.toString();
    }

}
