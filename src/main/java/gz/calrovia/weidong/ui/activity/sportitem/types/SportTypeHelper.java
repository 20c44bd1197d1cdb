/*
 * Maps the numeric sport codes 1 to 12 to display names, colored and gray icons, and total
 * recorded minutes. Each method is a static switch, and codes outside the range fall back to a
 * default instead of failing. getTargetMinutes reads stored second totals; SportHeader uses it
 * both to decide whether a timed sport's card appears and as that card's displayed value.
 */
package gz.calrovia.weidong.ui.activity.sportitem.types;

import android.content.Context;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.PreferenceUtils;

public class SportTypeHelper {

    /**
     * Unknown codes get the running name. With a null context, the string is resolved through the
     * application returned by ApplicationHolder.
     */
    public static String getTypeName(Context context, int type) {
        int resId = R.string.sporttype_run;
        switch (type) {
            case 1: // 跑步
                resId = R.string.sporttype_run;
                break;
            case 2: // 走路
                resId = R.string.sporttype_walk;
                break;
            case 3: // 单车
                resId = R.string.sporttype_bike;
                break;
            case 4: // 游泳
                resId = R.string.sporttype_swim;
                break;
            case 5: // 健身操
                resId = R.string.sporttype_bodybuilding;
                break;
            case 6: // 篮球
                resId = R.string.sporttype_basketball;
                break;
            case 7: // 足球
                resId = R.string.sporttype_football;
                break;
            case 8: // 羽毛球
                resId = R.string.sporttype_badminton;
                break;
            case 9: // 排球
                resId = R.string.sporttype_volleyball;
                break;
            case 10: // 乒乓球
                resId = R.string.sporttype_ping_pong;
                break;
            case 11: // 瑜伽
                resId = R.string.sporttype_yoga;
                break;
            // Code 12 has no inline label; it maps to the game name here and to the game icons in
            // the icon methods.
            case 12:
                resId = R.string.sporttype_game;
                break;
            default:
                break;
        }
        return (context == null ? ApplicationHolder.getApplication() : context).getString(resId);
    }

    /**
     * 运动类型对应图标
     */
    public static int getTypeIcon(int type) {
        // Codes outside 1 to 12 keep this running icon.
        int resId = R.mipmap.ic_running;
        switch (type) {
            case 1: // 跑步
                resId = R.mipmap.ic_running;
                break;
            case 2: // 走路
                resId = R.mipmap.ic_walking;
                break;
            case 3: // 单车
                resId = R.mipmap.ic_riding;
                break;
            case 4: // 游泳
                resId = R.mipmap.ic_swimming;
                break;
            case 5: // 健身操
                resId = R.mipmap.ic_fitness;
                break;
            case 6: // 篮球
                resId = R.mipmap.ic_basketball;
                break;
            case 7: // 足球
                resId = R.mipmap.ic_football;
                break;
            case 8: // 羽毛球
                resId = R.mipmap.ic_badminton;
                break;
            case 9: // 排球
                resId = R.mipmap.ic_volleyball;
                break;
            case 10: // 乒乓球
                resId = R.mipmap.ic_pingpong;
                break;
            case 11: // Yoga
                resId = R.mipmap.ic_yoga;
                break;
            case 12:
                resId = R.mipmap.ic_game;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 运动类型对应的灰色图标
     */
    public static int getGrayTypeIcon(int type) {
        // Unlike getTypeIcon, unknown codes fall back to the gray walking icon, not running.
        int resId = R.mipmap.ic_gray_walking;
        switch (type) {
            case 1: // 跑步
                resId = R.mipmap.ic_gray_running;
                break;
            case 2: // 走路
                resId = R.mipmap.ic_gray_walking;
                break;
            case 3: // 单车
                resId = R.mipmap.ic_gray_riding;
                break;
            case 4: // 游泳
                resId = R.mipmap.ic_gray_swimming;
                break;
            case 5: // 健身操
                resId = R.mipmap.ic_gray_fitness;
                break;
            case 6: // 篮球
                resId = R.mipmap.ic_gray_basketball;
                break;
            case 7: // 足球
                resId = R.mipmap.ic_gray_football;
                break;
            case 8: // 羽毛球
                resId = R.mipmap.ic_gray_badminton;
                break;
            case 9: // 排球
                resId = R.mipmap.ic_gray_volleyball;
                break;
            case 10: // 乒乓球
                resId = R.mipmap.ic_gray_pingpong;
                break;
            case 11: // Yoga
                resId = R.mipmap.ic_gray_yoga;
                break;
            case 12:
                resId = R.mipmap.ic_gray_game;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 运动类型对应的时长（分钟）
     */
    public static int getTargetMinutes(int type) {
        // Starts at 0, so codes 1 to 4, whose header cards show distance instead, and any unknown
        // code all return 0.
        int minutes = 0;
        switch (type) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                // Integer division drops any partial minute: 150 seconds give 2, and anything
                // under 60 gives 0, which hides that sport's card in the header.
                minutes = PreferenceUtils.getTotalBodybuildingSeconds() / 60;
                break;
            case 6:
                minutes = PreferenceUtils.getTotalBasketballSeconds() / 60;
                break;
            case 7:
                minutes = PreferenceUtils.getTotalFootballSeconds() / 60;
                break;
            case 8:
                minutes = PreferenceUtils.getTotalBadmintonSeconds() / 60;
                break;
            case 9:
                minutes = PreferenceUtils.getTotalVolleyballSeconds() / 60;
                break;
            case 10:
                minutes = PreferenceUtils.getTotalPingPongSeconds() / 60;
                break;
            case 11:
                minutes = PreferenceUtils.getTotalYogaSeconds() / 60;
                break;
            case 12:
                minutes = PreferenceUtils.getTotalGamingSeconds() / 60;
                break;
        }
        return minutes;
    }
}
