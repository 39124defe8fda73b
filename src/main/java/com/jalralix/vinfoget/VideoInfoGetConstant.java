/*
 * Constants for the video lookup: region numbers with matching lowercase keys, the server host and
 * page paths, Handler message codes, and a few key names. VideoInfoGet joins SCHEME, HOST_NAME and
 * PATH with a page name or a stored path. It sends the region number under REQUEST_NAME.
 */
package com.jalralix.vinfoget;

public class  VideoInfoGetConstant {
    public  static final  String SCHEME = "http://";
    //region
    public  static final int HAI_SHU      = 1;
    /**
     * Region numbers run from 1 to 11 and are posted as the form value in a region request.
     */
    public  static final int JIANG_DONG   = 2;
    public  static final int JIANG_BEI    = 3;
    public  static final int YIN_ZHOU     = 4;
    public  static final int YU_YAO       = 5;
    public  static final int CI_XI        = 6;
    public  static final int ZHEN_HAI     = 7;
    public  static final int NING_HAI     = 8;
    public  static final int XIANG_SHAN   = 9;
    public  static final int BEI_LUN      = 10;
    public  static final int FENG_HUA     = 11;
    /**
     * Lowercase keys, one for each numbered region above.
     */
    public  static final String _HAI_SHU       = "haishu";
    public  static final String _JIANG_DONG    = "jiangdong";
    public  static final String _JIANG_BEI     = "jiangbei";
    public  static final String _YIN_ZHOU      = "yinzhou";
    public  static final String _YU_YAO        = "yuyao";
    public  static final String _CI_XI         =   "cixi";
    public  static final String _ZHEN_HAI      = "zhenhai";
    public  static final String _NING_HAI      = "ninghai";
    public  static final String _XIANG_SHAN    = "xiangshan";
    public  static final String _BEI_LUN       = "beilun";
    public  static final String _FENG_HUA      = "fenghua";


    /**
     * Read once when the class loads. If the system property is unset, the default is used. It
     * holds only the host, and SCHEME is prepended when URLs are built.
     */
    public  static  final String HOST_NAME = System.getProperty("jalralix.video.host", "221.131.216.23");
    public  static  final String PATH = "/wap/hw/lukuangxuan/";
    public  static  final  String PLACE_DETAIL_JSP = "info.jsp";
    /** 视频播放器 apk 的文件名 */
    public  static  final  String APK_NAME = "player.apk";
    /**
     * Message codes sent to the Handler; VideoInfoGet sends 101 after a parse and 102 when a fetch
     * fails.
     */
    public static  final  int PARSE_DATA_ENDED = 101;
    public static  final  int GET_REGION_DATA_ERROR = 102;
    public static  final  int GET_APK_ERROR = 103;
    public static  final  int GET_APK_END = 104;
    public static  final int VIDEO_URL_PARSE_ENDED = 105;

    public static  final String DETAIL_URL_PIOR = "images_new/";
    public static  final String DETAIL_URL_BACK = ".jpg";
    public static  final String VIDEO_JSP = "count.jsp";



    public static final String VIDEO_URL = "VIDEO_URL";
    /**
     * Form field name that carries the region number in the region request.
     */
    public static final String REQUEST_NAME = "quyu";

    public static final String LIST_MAP_FORM = "LIST_MAP_FORM";



}
