/*
 * Static helpers shared by the screens: a list of open activities that AppManager finishes on
 * exit, title-bar setup, checks for an 18-character ID number and an 11-digit mobile number, and
 * the token and user id that authenticated requests carry.
 */
package com.evtaren.huizhengrentong.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evtaren.huizhengrentong.R;
import com.evtaren.huizhengrentong.mode.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 界面辅助：打开的Activity、标题栏、输入校验和请求参数
 */
public class ActivityHelper {
    // 当前打开的Activity
    static final List<Activity> activities = new ArrayList<>();
    // 身份证号前17位的加权因子
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和对11取余后对应的校验码
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    /**
     * The list keeps duplicates; removeActivity takes out only the first match.
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 设置标题栏，带返回按钮
     */
    public static void initTitle(Activity activity, String title) {
        // The title text is set first, then the back view is made visible and finishes the
        // activity when tapped.
        initTitleNoBack(activity, title);
        View backView = activity.findViewById(R.id.title_tv_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new TitleBackListener(activity));
    }

    /**
     * 设置标题栏，不带返回按钮
     */
    public static void initTitleNoBack(Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.title_tv_title)).setText(title);
    }

    /**
     * 校验18位身份证号：前17位为数字，最后一位为校验码
     */
    public static boolean isIdCardValid(String cardId) {
        // Only an uppercase X is accepted as the last character, and a null cardId throws
        // NullPointerException.
        if (!cardId.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardId.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // For example, 110105195001010012 has a weighted sum of 98 over its first 17 digits. 98 %
        // 11 = 10, and index 10 of the code table is '2', which matches the last character, so the
        // number is valid.
        return cardId.charAt(17) == ID_CARD_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 校验11位大陆手机号码
     */
    public static boolean isPhoneValid(String phone) {
        // matches() needs the whole string to fit: a leading 1, a second digit from 3 to 9, then
        // nine digits. Spaces or a +86 prefix fail.
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 带有登录凭证的请求参数
     */
    public static HashMap<String, String> createParams() {
        // Values are read from the shared User at call time, so build the parameters only after
        // the user has been loaded.
        User user = User.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", user.token);
        params.put("cFaceUserId", user.userId);
        return params;
    }
}
