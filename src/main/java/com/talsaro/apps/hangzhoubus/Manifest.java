/*
 * Holds the name of a custom location permission as a string constant.
 */
package com.talsaro.apps.hangzhoubus;

public final class Manifest {
    public static final class permission {
        /**
         * 用来访问GPS定位
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
