/*
 * Produces random action sequences by shuffling a shared static pool of the values 1 to 4 in place
 * and then copying a prefix of it; getIntString formats such an array as text.
 */
package net.quamebex.android.sdkface.utils;

import java.util.Random;

/**
 * 功能：活体随机数
 */
public class RandomFaceUtils {
    public static int[] faceType = new int[]{1, 2, 3, 4};

    /**
     * 功能：把数字打乱
     *
     * @param local
     */
    public static void shuffle(Random local) {
        // Fisher–Yates walk from the last index down: each position swaps with a random index in
        // [0, i], so i = 0 always swaps with itself.
        for (int i = faceType.length - 1; i >= 0; i--) {
            swap(faceType, i, local.nextInt(i + 1));
        }
    }
    /**
     * 功能：交换换位置
     *
     * @param x
     * @param src
     * @param dst
     */
    public static void swap(int[] x, int src, int dst) {
        int temp = x[src];
        x[src] = x[dst];
        x[dst] = temp;
    }

    /**
     * 功能：打乱后取出指定数量的动作，数量不超过faceType.length
     *
     * @param maxMINS 检测次数
     * @return 动作序列
     */
    public static int[] getActionSequence(int maxMINS) {
        shuffle(new Random());
        int[] actionSequences;
        // Counts of 1 to 4 copy that many leading values; 0 or less still yields one action;
        // counts above 4, such as 9, return the shared pool itself with all four values.
        if (maxMINS > 0 && maxMINS <= faceType.length) {
            actionSequences = new int[maxMINS];
            for (int i = 0; i < maxMINS; i++) {
                actionSequences[i] = faceType[i];
            }
        } else if (maxMINS <= 0) {
            actionSequences = new int[1];
            actionSequences[0] = faceType[0];
        } else {
            actionSequences = faceType;
        }
        return actionSequences;
    }

    /**
     * int数组转换字符串
     *
     * @param int_arr
     * @return
     */
    public static String getIntString(int[] int_arr) {
        StringBuffer result = new StringBuffer();
        result.append("[");
        for (int i = 0; i < int_arr.length; i++) {
            result.append(int_arr[i] + ",");
        }
        // Removes the trailing comma, so {3,1} becomes "[3,1]" and an empty array becomes "[]".
        if (int_arr.length > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        result.append("]");
        return result.toString();
    }
}
