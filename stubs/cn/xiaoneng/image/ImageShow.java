/*
 * Stand-in for the Xiaoneng (NTalker) chat SDK's ImageShow: shows a local image file in an
 * ImageView, else the default drawable (it fetches nothing from the network).
 */
package cn.xiaoneng.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageShow {

	private static ImageShow sInstance;

	public static ImageShow getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageShow();
		}
		return sInstance;
	}

	public void DisplayImage(int type, Object settingid, String url, ImageView imageView, Object size,
			int defaultResId, int failResId, Object listener) {
		Bitmap bitmap = url == null ? null : BitmapFactory.decodeFile(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(url == null || url.isEmpty() ? defaultResId : failResId);
		}
	}
}
