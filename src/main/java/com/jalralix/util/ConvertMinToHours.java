/*
 * Formats a count of seconds as hours and whole minutes, dropping any leftover seconds.
 */
package com.jalralix.util;

public class ConvertMinToHours {

    /**
    * 将秒数转换成分钟字符串
     * @param seconds 秒数
     * @return 返回字符串
    */
    public static String Converto(int seconds){
        int hour,m;
        hour=seconds/60/60;
        // For 3725 seconds, hour is 1 and m is (3725-3600)/60 = 2, giving 1小时2分.
        m=(seconds-(((hour*60)*60)))/60;
        return (hour!=0)? new StringBuilder().append(hour).append("小时").append(m).append("分").toString():new StringBuilder().append(m).append("分").toString();
    }

}
