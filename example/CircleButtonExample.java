/*
 * Builds two CircleButtons in a Robolectric Activity: one gets a fill colour and a highlight
 * colour, the other a fill bitmap and a highlight bitmap. Each is sized 80x80, given a listener
 * that prints the action it hears, and added to a LinearLayout. Each button is drawn and two of
 * its pixels are printed. It then gets a DOWN and an UP touch at its centre, with a redraw after
 * each, so the output shows what it draws in each touch state.
 */
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.uzmap.pkg.uzmodules.MNNavigationMenu.CircleButton;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * CircleButton as another module's code uses it, under Robolectric: a round colour button and a
 * round bitmap button in an Activity, drawn, then touched down and up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleButtonExample {

	/**
	 * Runs the test through JUnitCore so the example can start from a plain main; failure traces
	 * are printed and the exit status is 0 only when every test passed.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(CircleButtonExample.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CircleButton colour = new CircleButton(activity);
		colour.setWillRoundedBitmapForColor(Color.BLUE);
		colour.setHighlightColor(Color.RED);
		CircleButton picture = new CircleButton(activity);
		picture.setWillRoundedBitmap(solid(Color.GREEN), 80);
		picture.setHighlightBitmap(solid(Color.YELLOW));
		CircleButton[] buttons = {colour, picture};
		String[] names = {"colour button", "bitmap button"};
		LinearLayout content = new LinearLayout(activity);
		for (CircleButton button : buttons) {
			button.setSize(80, 80);
			button.setOnClickListener((view, type) -> System.out.println("  listener hears " + MotionEvent.actionToString(type)));
			content.addView(button);
		}
		activity.setContentView(content);
		// Runs the work queued on the main looper, layout included, so getWidth and getHeight in
		// print are set; Bitmap.createBitmap throws on a zero width or height.
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < buttons.length; i++) {
			print(names[i], buttons[i]);
		}
		for (int i = 0; i < buttons.length; i++) {
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
				System.out.println(names[i] + " touched " + MotionEvent.actionToString(action));
				// x and y of 40 hit the centre of the 80x80 button; down time and event time are
				// both 0.
				buttons[i].dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 40, 40, 0));
				print(names[i], buttons[i]);
			}
		}
	}

	private static Bitmap solid(int color) {
		Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static void print(String name, CircleButton button) {
		Bitmap out = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
		// The class's NATIVE graphics mode makes this canvas hold real drawn pixels for getPixel;
		// (40, 40) is the centre and (2, 2) a corner.
		button.draw(new Canvas(out));
		System.out.println(String.format("  %s %dx%d: centre #%08X, corner #%08X", name, out.getWidth(),
				out.getHeight(), out.getPixel(40, 40), out.getPixel(2, 2)));
	}
}
