/*
 * Sizes the activity's content view to the visible window frame whenever a global layout changes
 * the visible height. assistActivity builds an instance that only its own layout listener keeps
 * alive, and each callback compares the measured frame with the height last applied.
 */
package com.game.mengchongxy.bug;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * In full screen the soft keyboard does not resize the window: this shrinks the content
 * to the visible frame while the keyboard is up, and gives it its full height back after.
 */
public class AndroidBug5497Workaround {

    /**
     * Call after setContentView, because the constructor reads child 0 of the content frame and
     * registers its listener there.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.height();
        // usableHeightPrevious starts at 0, so the first callback always applies. An unchanged
        // height does nothing, so the layout requested below doesn't trigger a second resize.
        if (usableHeightNow != usableHeightPrevious) {
            int screenHeight = mChildOfContent.getRootView().getHeight();
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // The keyboard counts as shown when it hides more than a quarter of the root height.
            // With root 1920 and visible 1000, 920 > 480 gives height 1000. With visible 1800, 120
            // ≤ 480 gives MATCH_PARENT.
            params.height = screenHeight - usableHeightNow > screenHeight / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
