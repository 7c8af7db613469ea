/*
 * Throttles clicks with one static timestamp shared by every caller, so an accepted click anywhere
 * blocks all callers for the interval.
 */
package org.sylavik.diancifawork.util;

/**
 * 防止按钮被重复点击
 */
public class CheckClickUtil {
    private static long timeInterval = 1000; //设置多少时间内不可重复点击
    private static long mLastClickTime = 0;  //最后一次点击时间

    /**
     * 检查是否重复点击
     *
     * @return 是否能点击
     */
    public static boolean checkClick() {
        //获取当前时间
        long nowTime = System.currentTimeMillis();
        //当前和最后一次点击时间做比较，获取比较后的时间
        if (nowTime - mLastClickTime > timeInterval) {
            mLastClickTime = nowTime;//记录本次点击时间

            return true;
        }

        // Rejected clicks leave mLastClickTime unchanged; after an accepted click at T, a click at
        // T+1000 ms is refused and one at T+1001 ms is accepted.
        return false;
    }
}
