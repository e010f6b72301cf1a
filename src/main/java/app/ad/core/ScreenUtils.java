/*
 * Integer platform codes: 0 means none, -1 unknown, and each value from 1 to 9 names one distinct
 * platform.
 */
package app.ad.core;

public interface ScreenUtils {
    int PLATFORM_NONE = 0;
    int PLATFORM_KS = 1;
    int PLATFORM_TX = 2;
    int PLATFORM_BD = 4;
    int PLATFORM_JLYM = 6;
    int PLATFORM_BEIZI = 7;
    int PLATFORM_JIAJI = 8;
    int PLATFORM_OCTOPUS = 9;
    int PLATFORM_UNKNOWN = -1;
    int PLATFORM_CSJ = 3;
    int PLATFORM_SIGMOB = 5;
}
