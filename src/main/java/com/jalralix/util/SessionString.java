/*
 * Holds shared endpoint strings and two session identifiers as non-final statics that any caller
 * can read or reassign.
 */
package com.jalralix.util;

public class SessionString {
    public static String checkCodeUrl="http://211.140.14.22:8480/wxgj/checkCode.action";
    public static String codeImageUrl = "http://211.140.14.22:8480/wxgj/codeImage.action";
    public static String SessionLineId="1234";//实际使用时候需替换掉默认值
    public static String SessionMapId="12345";//实际使用时候需替换掉默认值

}
