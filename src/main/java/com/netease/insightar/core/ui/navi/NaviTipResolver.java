/*
 * Turns a navigation snapshot into an on-screen hint. resolveTipCode maps the angle to the path,
 * the distance, the user action and the cross state to one tip code. buildTip turns that code into
 * a TipInfo holding an icon, a text and an image file name. It returns null when the code is -2 or
 * when nothing has changed since the last shown tip. The caller must feed back the shown tip code
 * and distance through setTipType and setCrossState, because buildTip compares against those two
 * fields.
 */
package com.netease.insightar.core.ui.navi;

import com.netease.insightar.navig.CrossState;
import com.unity3d.player.R;

public class NaviTipResolver {
    /**
     * Code of the tip last shown. Starts at 0, which no resolved code equals, so the first real
     * tip always passes the duplicate check.
     */
    private int tipType = 0;
    /**
     * Despite its name, this holds the last distance the caller stored through setCrossState.
     * buildTip compares its distance argument against it.
     */
    private int crossState = 0;

    int getTipType(){
        return this.tipType;
    }
    /**
     * 按角度、距离、导航类型判断
     */
    int resolveTipCode(float quaternion, double distance, int userAction, int crossState) {
        // An angle strictly between 65 and 295 degrees counts as off route and takes priority over
        // the user action. For example, an angle of 100 gives OFF_ROUTE_LEFT (13).
        if (quaternion > 65 && quaternion < 295) {
            if (quaternion > 65 && quaternion < 135) {
                return OffRouteTips.OFF_ROUTE_LEFT;
            } else if (quaternion > 135 && quaternion < 225) {
                return OffRouteTips.OFF_ROUTE_BACK;
            } else if (quaternion > 225 && quaternion < 295) {
                return OffRouteTips.OFF_ROUTE_RIGHT;
            }
            // Reached only at exactly 135 or 225 degrees, where both neighbouring ranges exclude
            // the bound, so no tip is shown.
            return -2;
        } else if (crossState == CrossState.CROSS_ON_FLOOR.getValue() || crossState == CrossState.CROSS_ON_STAIR.getValue()) {
            // userAction values follow NavTipCodes: 0 locating, 1 straight, 2 and 3 turns, 4 and 5
            // stairs, 6 and 7 destination.
            switch (userAction) {
                case 0:
                    return -1;
                case 1:
                    return StraightAndTurnTips.STRAIGHT;
                case 2:
                    // Under 3 m gives the short "turn now" tip, and over 15 m gives nothing.
                    // Exactly 15 still counts as TURN_LEFT, while the stair cases below reject 15.
                    if (distance < 3.0d) {
                        return StraightAndTurnTips.LEFT_TURN_NEAR;
                    }
                    if (distance > 15.0d) {
                        return -2;
                    }
                    return StraightAndTurnTips.TURN_LEFT;
                case 3:
                    if (distance < 3.0d) {
                        return StraightAndTurnTips.RIGHT_TURN_NEAR;
                    }
                    if (distance > 15.0d) {
                        return -2;
                    }
                    return StraightAndTurnTips.TURN_RIGHT;
                case 4:
                    // The stair actions split at 3 m. Action 4 gives UP_STAIR from 3 up to but not
                    // including 15, and FAR_STAIR below 3; action 5 gives DOWN_STAIR and
                    // NEAR_STAIR on the same ranges.
                    if (distance >= 3.0d && distance < 15.0d) {
                        return FloorChangeTips.UP_STAIR;
                    }
                    if (distance < 3.0d) {
                        return FloorChangeTips.FAR_STAIR;
                    }
                    return -2;
                case 5:
                    if (distance >= 3.0d && distance < 15.0d) {
                        return FloorChangeTips.DOWN_STAIR;
                    }
                    if (distance < 3.0d) {
                        return FloorChangeTips.NEAR_STAIR;
                    }
                    return -2;
                case 6:
                    return DestinationTips.ARRIVING;
                case 7:
                    return DestinationTips.ARRIVED;
                default:
                    return -2;
            }
        } else if (crossState != CrossState.CROSS_MAY_REACH.getValue()) {
            return -2;
        }
        // CROSS_MAY_REACH with the heading on the path shows the locating tip.
        return -1;
    }

    /**
     * The distance is already truncated to whole metres and is inserted into the texts as-is. The
     * floor argument is only used by the two stair-approach tips.
     */
    TipInfo buildTip(int distance, int tipCode, String floor) {
        // Same tip and same distance as last time: null tells the caller to skip the redraw.
        if(tipType==tipCode && NaviTipResolver.this.crossState==distance){
            return null;
        }
        if(tipCode==-2){
            return null;
        }
        // A code that matches no case returns a TipInfo with icon 0 and null text and image path.
        TipInfo tipInfo = new TipInfo();
        switch (tipCode) {
            case OffRouteTips.OFF_ROUTE_LEFT: {
                tipInfo.setIconRes(R.drawable.nav_icon_left);
                tipInfo.setText("您已偏离路线，请左转");
                tipInfo.setImagePath("native_nav_icon_left.png");
                break;
            }
            case OffRouteTips.OFF_ROUTE_BACK: {
                tipInfo.setIconRes(R.drawable.nav_icon_back);
                tipInfo.setText("您已偏离路线，请掉头");
                tipInfo.setImagePath("native_nav_icon_back.png");
                break;
            }
            case OffRouteTips.OFF_ROUTE_RIGHT: {
                tipInfo.setIconRes(R.drawable.nav_icon_right);
                tipInfo.setText("您已偏离路线，请右转");
                tipInfo.setImagePath("native_nav_icon_right.png");
                break;
            }
            case StraightAndTurnTips.STRAIGHT:
                tipInfo.setIconRes(R.drawable.nav_icon_straight);
                tipInfo.setText("前方直行" + distance + "米");
                tipInfo.setImagePath("native_nav_icon_straight.png");
                break;
            case StraightAndTurnTips.TURN_LEFT: {
                tipInfo.setIconRes(R.drawable.nav_icon_left);
                tipInfo.setText("直行" + distance + "米后左转");
                tipInfo.setImagePath("native_nav_icon_turnleft.png");
                break;
            }
            case StraightAndTurnTips.TURN_RIGHT: {
                tipInfo.setIconRes(R.drawable.nav_icon_right);
                tipInfo.setText("直行" + distance + "米后右转");
                tipInfo.setImagePath("native_nav_icon_turnright.png");
                break;
            }
            case StraightAndTurnTips.LEFT_TURN_NEAR:
                tipInfo.setIconRes(R.drawable.nav_icon_left);
                tipInfo.setText("请左转");
                tipInfo.setImagePath("native_nav_icon_left.png");
                break;
            case StraightAndTurnTips.RIGHT_TURN_NEAR:
                tipInfo.setIconRes(R.drawable.nav_icon_right);
                tipInfo.setText("请右转");
                tipInfo.setImagePath("native_nav_icon_right.png");
                break;
            case FloorChangeTips.STRAIGHT_FLOOR:
                tipInfo.setIconRes(R.drawable.nav_icon_straight);
                tipInfo.setText("前方直行" + distance + "米");
                tipInfo.setImagePath("native_nav_icon_straight.png");
                break;
            case FloorChangeTips.DOWN_STAIR:
                tipInfo.setIconRes(R.drawable.nav_icon_stair);
                tipInfo.setText("直行" + distance + "米后请下楼");
                tipInfo.setImagePath("native_nav_icon_straight.png");
                break;
            case FloorChangeTips.UP_STAIR:
                tipInfo.setIconRes(R.drawable.nav_icon_stair);
                tipInfo.setText("直行" + distance + "米后请上楼");
                tipInfo.setImagePath("native_nav_icon_straight.png");
                break;
            case FloorChangeTips.FAR_STAIR:
                tipInfo.setIconRes(R.drawable.nav_icon_stair);
                tipInfo.setText("请前往" + floor + "楼");
                tipInfo.setImagePath("native_nav_icon_straight.png");
                break;
            case FloorChangeTips.NEAR_STAIR:
                tipInfo.setIconRes(R.drawable.nav_icon_stair);
                tipInfo.setText("请前往" + floor + "楼");
                tipInfo.setImagePath("native_nav_icon_stair.png");
                break;
            case DestinationTips.ARRIVING:
                tipInfo.setIconRes(R.drawable.nav_icon_straight);
                tipInfo.setText("直行" + distance + "米后，到达目的地");
                tipInfo.setImagePath("native_nav_icon_straight.png");
                break;
            case DestinationTips.ARRIVED: {
                tipInfo.setIconRes(R.drawable.nav_icon_arrived);
                tipInfo.setText("已到达目的地,导航即将结束");
                tipInfo.setImagePath("native_nav_icon_arrived.png");
                break;
            }
            // Locating uses the update icon; the panel additionally spins it while this tip is
            // active.
            case -1:
                tipInfo.setIconRes(R.drawable.nav_icon_update);
                tipInfo.setText("重新定位中");
                tipInfo.setImagePath("native_nav_icon_update.png");
                break;
        }
        return tipInfo;
    }


    /**
     * Called by the panel with the current distance after each non-null tip, so the next buildTip
     * can detect an unchanged hint.
     */
    void setCrossState(int crossState){
        this.crossState = crossState;
    }

    void setTipType(int tipType){
        this.tipType = tipType;
    }

    // 导航给出的用户动作
    public static class NavTipCodes {
        /**
         * Raw user actions from navigation. Their values overlap the tip codes below but mean
         * something different.
         */
        public static final int CODE_LOCATING = 0;
        public static final int CODE_STRAIGHT = 1;
        public static final int CODE_TURN_LEFT = 2;
        public static final int CODE_TURN_RIGHT = 3;
        public static final int CODE_UP_STAIR = 4;
        public static final int CODE_DOWN_STAIR = 5;
        public static final int CODE_ARRIVING = 6;
        public static final int CODE_ARRIVED = 7;
    }

    /**
     * The tip-code groups use distinct values 1 to 15, so buildTip can switch on all of them at
     * once.
     */
    public static class StraightAndTurnTips {
        public static final int STRAIGHT = 1;
        public static final int TURN_LEFT = 2;
        public static final int TURN_RIGHT = 3;
        public static final int LEFT_TURN_NEAR = 4;
        public static final int RIGHT_TURN_NEAR = 5;

    }

    public static class FloorChangeTips {
        public static final int STRAIGHT_FLOOR = 6;
        public static final int UP_STAIR = 7;
        public static final int DOWN_STAIR = 8;

        public static final int FAR_STAIR = 9;
        public static final int NEAR_STAIR = 10;
    }

    public static class DestinationTips {
        public static final int ARRIVING = 11;
        public static final int ARRIVED = 12;
    }

    public static class OffRouteTips {
        public static final int OFF_ROUTE_LEFT = 13;
        public static final int OFF_ROUTE_BACK = 14;
        public static final int OFF_ROUTE_RIGHT = 15;
    }

    public static class LocatingTips {
        public static final int LOCATING = -1;//定位中
    }

    /**
     * Plain holder. iconRes is used when no clip path is set, and imagePath is a file name that is
     * resolved under the clip path.
     */
    public static class TipInfo{
        private int iconRes;
        private String text;
        private String imagePath;

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }
    }


}
