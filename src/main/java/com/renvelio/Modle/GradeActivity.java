/*
 * showMoney decides from the stored user fields whether content may be shown. It returns an empty
 * string when access is allowed and a message explaining the refusal otherwise.
 */
package com.renvelio.Modle;

import android.content.Context;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Modle.Utils.UserUtils;

public class GradeActivity {
    private Context context;
    public GradeActivity(Context context){
        this.context = context;
    }
    private int Grade;
    private int is_old;
    private int grade_status;
    private int is_old_checked;
    public String showMoney() {

        if (MyApplication.isLOGIN()) {

            // Integer.valueOf throws NumberFormatException if any of these stored values is
            // missing or not numeric.
            Grade = Integer.valueOf(UserUtils.GetUser(context, "grade_id"));
            is_old = Integer.valueOf(UserUtils.GetUser(context, "is_old"));
            grade_status = Integer.valueOf(UserUtils.GetUser(context, "grade_status"));
            is_old_checked = Integer.valueOf(UserUtils.GetUser(context, "is_old_checked"));
            if (is_old == 0) {

                // Grade 5 and above skips every check and reaches the empty return. Example: grade
                // 3 with grade_status 2 also falls through and returns "".
                if (Grade < 5) {

                    if (grade_status == 2) {

                    } else if (grade_status == 1) {

                        return "对不起你不是聚米等级或充值未审核！";
                    } else {

                        return "对不起，您还不是聚米等级！";
                    }
                }
            } else {
                // For users with is_old other than 0, only is_old_checked decides: 1 and 0 give
                // their own messages, and any other value gives the third.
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
        return "";
    }
}
