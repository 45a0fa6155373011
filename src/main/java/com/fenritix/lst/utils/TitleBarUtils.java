/*
 * Fills in a shared title bar found by fixed view ids, either in an Activity's window or under a
 * given root view. Each method makes its target visible and sets text, an image or a click
 * handler, and a null activity or view makes it return with nothing changed.
 */
package com.fenritix.lst.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritix.lst.R;

public class TitleBarUtils {

    /**
     * Only shows the button; passing false leaves it as it is rather than hiding it.
     */
    public static void showBackButton(final Activity activity, boolean isShow) {
        if (activity == null)
            return;

        if (isShow) {
            LinearLayout backButton = (LinearLayout) (activity
                    .findViewById(R.id.back_button_top));
            backButton.setVisibility(View.VISIBLE);
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicking runs the activity's own back handling, the same as the system
                        // back key.
                        activity.onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Searches under view, such as a fragment's root; activity is used only for the back action.
     */
    public static void showBackButton(View view, final Activity activity,
                                      boolean isShow) {
        if (view == null)
            return;
        if (isShow) {
            View backButton = view.findViewById(R.id.back_button_top);
            backButton.setVisibility(View.VISIBLE);
            if (backButton != null) {
                backButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Both setTitleText overloads find R.id.title and make it visible before setting the text.
     */
    public static void setTitleText(Activity actiivty, String tileText) {
        if (actiivty == null)
            return;
        TextView title = (TextView) (actiivty.findViewById(R.id.title));
        title.setVisibility(View.VISIBLE);
        title.setText(tileText);
    }

    public static void setTitleText(View view, String tileText) {
        if (view == null)
            return;
        TextView title = (TextView) (view.findViewById(R.id.title));
        title.setVisibility(View.VISIBLE);
        title.setText(tileText);
    }

    /**
     * A null listener clears any earlier click handler on the text.
     */
    public static void showRightText(View view, String text,
                                     View.OnClickListener l) {
        if (view == null)
            return;
        TextView rightText = (TextView) view.findViewById(R.id.action_text_top);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        if (rightText != null) {
            rightText.setOnClickListener(l);
        }
    }

    public static void showRightText(Activity actiivty, String text,
                                     View.OnClickListener l) {
        if (actiivty == null)
            return;
        TextView rightText = (TextView) actiivty
                .findViewById(R.id.action_text_top);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        if (rightText != null) {
            rightText.setOnClickListener(l);
        }
    }

    /**
     * GONE removes the text from layout so it takes no space.
     */
    public static void hideRightText(Activity actiivty) {
        if (actiivty == null)
            return;
        TextView rightText = (TextView) actiivty
                .findViewById(R.id.action_text_top);
        rightText.setVisibility(View.GONE);
    }

    /**
     * Defaults to the user_info drawable; the View overload below does the same.
     */
    public static void showRightImg(Activity activity, View.OnClickListener l) {
        showRightImg(activity, R.drawable.user_info, l);
    }

    public static void showRightImg(Activity activity, int resId,
                                    View.OnClickListener l) {
        if (activity == null)
            return;
        ImageView rightImg = (ImageView) (activity
                .findViewById(R.id.bar_right_img));
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(resId);
        if (rightImg != null) {
            rightImg.setOnClickListener(l);
        }
    }

    public static void showRightImg(View view, int resId,
                                    View.OnClickListener l) {
        if (view == null)
            return;
        ImageView rightImg = (ImageView) (view
                .findViewById(R.id.bar_right_img));
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setImageResource(resId);
        if (rightImg != null) {
            rightImg.setOnClickListener(l);
        }
    }

    public static void showRightImg(View view, View.OnClickListener l) {
        showRightImg(view, R.drawable.user_info, l);
    }

    /**
     * 显示title栏左侧文字按钮
     */
    public static void showLeftText(Activity activity, String text, View.OnClickListener l) {
        if (activity == null)
            return;
        TextView leftText = (TextView) activity.findViewById(R.id.bar_left_text);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
        if (leftText != null) {
            leftText.setOnClickListener(l);
        }
    }

    /**
     * 显示title栏左侧文字按钮
     */
    public static void showLeftText(View view, String text, View.OnClickListener l) {
        // This overload searches only under view, not the whole window.
        if (view == null)
            return;
        TextView leftText = (TextView) view.findViewById(R.id.bar_left_text);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
        if (leftText != null) {
            leftText.setOnClickListener(l);
        }
    }
}
