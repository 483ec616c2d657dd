/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's AdjustResizeWorkaround: with a translucent status
 * bar, fits the window's content to its visible frame (so the soft keyboard does not cover it).
 */
package cn.xiaoneng.uiview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdjustResizeWorkaround {

	public static void assistActivity(Activity activity, final int statusBarHeight) {
		FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
		final View child = content.getChildAt(0);
		child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			Rect frame = new Rect();
			child.getWindowVisibleDisplayFrame(frame);
			int height = frame.bottom - frame.top + statusBarHeight;
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (height > 0 && params.height != height) {
				params.height = height;
				child.requestLayout();
			}
		});
	}
}
