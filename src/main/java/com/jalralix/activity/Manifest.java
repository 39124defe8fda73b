/*
 * Holds one permission name string as a constant for this package.
 */
package com.jalralix.activity;

/**
 * 此类是Activity清单文件
 */
public final class Manifest {
    public static final class permission {
        public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
