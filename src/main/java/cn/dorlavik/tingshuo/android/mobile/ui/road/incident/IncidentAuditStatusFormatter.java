/*
 * Turns an integer audit status code into a fixed Chinese label for display.
 */
package cn.dorlavik.tingshuo.android.mobile.ui.road.incident;

public class IncidentAuditStatusFormatter {

    public static String getStatusText(int status) {
        String text;
        // Codes 0 to 5 each have their own label, so 1 returns "审核成功"; any other value, such as -1
        // or 6, reaches default and returns "未知状态".
        switch (status) {
            case 0:
                text = "未审核";
                break;
            case 1:
                text = "审核成功";
                break;
            case 2:
                text = "审核失败";
                break;
            case 3:
                text = "换一换三次未审核";
                break;
            case 4:
                text = "拉票成功";
                break;
            case 5:
                text = "违规删除";
                break;
            default:
                text = "未知状态";
                break;
        }
        return text;
    }
}
