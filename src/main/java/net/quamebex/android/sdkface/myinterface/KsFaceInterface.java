/*
 * Groups integer constants for liveness actions and face detection modes into nested interfaces;
 * the action values 1 to 4 equal the values in the pool that RandomFaceUtils shuffles into action
 * sequences.
 */
package net.quamebex.android.sdkface.myinterface;

/**
 * 功能：人脸类型接口
 * 
 */
public interface KsFaceInterface {
    interface LivessType extends KsFaceInterface
    {
        /**
         * 眨眼
         */
        int LIVESS_EYE = 1;
        /**
         * 张嘴
         */
        int LIVESS_MOUTH = 2;
        /**
         * 抬头
         */
        int LIVESS_HEAD = 3;
        /**
         * 点头抬头
         */
        int LIVESS_HEAD2 = 4;
    }
    /**
     * 功能：人脸类型值类型
     *
     */
    interface FaceType extends KsFaceInterface
    {
        /**
         * 静默
         */
        int FMP_WY = 1;

        /**
         * 动作
         */
        int ACTION_WY = 2;

        /**
         * 可见光
         */
        int FLASH_WY = 3;
    }
}
