/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's XNGeneralDialog: a message with two buttons,
 * which call confirm and back.
 */
package cn.xiaoneng.uiview;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XNGeneralDialog {

	public interface OnCustomDialogListener {
		void confirm(String ssid);

		void back(String name);
	}

	public static Dialog getInstance(Context context, int theme, String message, String confirmText,
			String backText, final OnCustomDialogListener listener) {
		final Dialog dialog = new Dialog(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		Button confirm = new Button(context);
		confirm.setText(confirmText);
		confirm.setOnClickListener(v -> {
			dialog.dismiss();
			listener.confirm(null);
		});
		layout.addView(confirm);
		Button back = new Button(context);
		back.setText(backText);
		back.setOnClickListener(v -> {
			dialog.dismiss();
			listener.back(null);
		});
		layout.addView(back);
		dialog.setContentView(layout);
		return dialog;
	}
}
