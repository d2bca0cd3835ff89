/*
 * Decides whether the logged-in user may view restricted content. The method reads four stored
 * user fields, parses them as integers and returns an empty string to allow access or a refusal
 * message otherwise. For example, is_old 0 with grade_id 3 and grade_status 2 returns "". The same
 * is_old 0 with grade_status 1 returns the not-approved message. Any value that is not numeric
 * makes Integer.valueOf throw NumberFormatException.
 */
package com.renvelio.Model;

import android.content.Context;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.UserUtils;

/*
 *官位判断
 *
 * */
public class GradeActivity {
    private Context context;

    public GradeActivity(Context context) {
        this.context = context;

    }

    private int Grade;
    private int is_old;
    private int grade_status;
    private int is_old_checked;


    /**
     * A grade of 5 or above always passes when is_old is 0, whatever grade_status holds.
     */
    public String showMoney() {
        if (MyApplication.isLOGIN()) {


            Grade = Integer.valueOf(UserUtils.GetUser(context, "grade_id"));
            is_old = Integer.valueOf(UserUtils.GetUser(context, "is_old"));
            grade_status = Integer.valueOf(UserUtils.GetUser(context, "grade_status"));
            is_old_checked = Integer.valueOf(UserUtils.GetUser(context, "is_old_checked"));

            if (is_old == 0) {
                if (Grade < 5) {
                    if (grade_status == 2) {
                        return "";
                    }
                    if (grade_status == 1) {
                        return "对不起你不是联合创始人或充值未审核！";

                    }
                    return "对不起，您还不是联合创始人！";
                }

                return "";
            } else {

                // When is_old is non-zero only is_old_checked matters, and no branch here returns
                // an empty string.
                if (is_old_checked == 1) {
                    return "信息补全尚未完成，不可查看相关内容！";
                } else if (is_old_checked == 0) {
                    return "信息正在审核，不可查看相关内容！";
                } else {
                    return "信息补全未审核通过，暂不可查看相关内容！";
                }
            }

        } else {
            return "您还未登录不能使用此功能";
        }
    }

}
