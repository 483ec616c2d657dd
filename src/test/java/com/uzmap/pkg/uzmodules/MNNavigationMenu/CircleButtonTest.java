/*
 * Draws a CircleButton into 40 by 40 bitmaps and reads real pixels: the centre (20, 20) and the
 * near corner (3, 3). The corner lies about 24 px from the centre, outside the inscribed circle of
 * radius 20. Touches land at the centre, and the click listener records each action it is told
 * about in actions. draw() measures and lays the button out, while drawn() reuses the last layout,
 * so each test calls draw() before drawn().
 */
package com.uzmap.pkg.uzmodules.MNNavigationMenu;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleButtonTest {

	private CircleButton button;
	private final List<Integer> actions = new ArrayList<>();

	@Before
	public void setUp() {
		button = new CircleButton(RuntimeEnvironment.getApplication());
		// The listener's second argument is the MotionEvent action, which the checks below compare
		// with.
		button.setOnClickListener((view, type) -> actions.add(type));
	}

	private static Bitmap solid(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/** Lays the button out at 40 by 40 and draws it. */
	private Bitmap draw() {
		button.setSize(40, 40);
		// Zero specs are UNSPECIFIED, and the size comes from setSize, as the measure test below
		// shows.
		button.measure(0, 0);
		button.layout(0, 0, 40, 40);
		Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(out));
		return out;
	}

	private void touch(int action) {
		button.onTouchEvent(MotionEvent.obtain(0, 0, action, 20, 20, 0));
	}

	@Test
	public void onMeasureTakesTheSetSize() {
		button.setSize(30, 20);
		int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
		button.measure(spec, spec);
		// The EXACTLY 100 spec is ignored, and the size set wins.
		assertEquals(30, button.getMeasuredWidth());
		assertEquals(20, button.getMeasuredHeight());
	}

	@Test
	public void roundedBitmapIsACircleUnlessACornerRadiusIsSet() {
		button.setWillRoundedBitmap(solid(Color.RED), 40);
		Bitmap circle = draw();
		assertEquals(Color.RED, circle.getPixel(20, 20));
		// (3, 3) is √(17² + 17²) ≈ 24 px from the centre, beyond radius 20, so it is left
		// transparent.
		assertEquals(0, Color.alpha(circle.getPixel(3, 3)));
		button.setCornerRadius(4);
		// With corner radius 4 the corner arc is centred at (4, 4), and (3, 3) lies about 1.4 px
		// from it, inside the shape, so it is red.
		assertEquals(Color.RED, draw().getPixel(3, 3));
		button.setWillRoundedBitmap(solid(Color.BLUE), 40);
		assertEquals(Color.BLUE, drawn().getPixel(20, 20));
		button.setNormalBitmap(solid(Color.GREEN));
		// A normal bitmap set later replaces the rounded one that is drawn.
		assertEquals(Color.GREEN, drawn().getPixel(20, 20));
	}

	@Test
	public void roundColourAndDefaultModes() {
		button.setWillRoundedBitmapForColor(Color.BLUE);
		Bitmap round = draw();
		assertEquals(Color.BLUE, round.getPixel(20, 20));
		// The colour mode is clipped to the circle like the bitmap mode.
		assertEquals(0, Color.alpha(round.getPixel(3, 3)));
		button.setWillRoundedBitmapForColor(Color.RED);
		assertEquals(Color.RED, drawn().getPixel(20, 20));
		button.setDrawMode(CircleButton.DRAW_MODE_DEFAULT);
		button.setImageBitmap(solid(Color.GREEN));
		// The default mode fills the whole square, so the corner is green.
		assertEquals(Color.GREEN, draw().getPixel(3, 3));
	}

	@Test
	public void touchShowsTheHighlightColourAndGoesBackOnUpAndCancel() {
		button.setWillRoundedBitmapForColor(Color.RED);
		button.setHighlightColor(Color.BLUE);
		draw();
		touch(MotionEvent.ACTION_DOWN);
		// DOWN shows the highlight colour, and UP and CANCEL each bring the round colour back.
		assertEquals(Color.BLUE, drawn().getPixel(20, 20));
		touch(MotionEvent.ACTION_UP);
		assertEquals(Color.RED, drawn().getPixel(20, 20));
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_CANCEL);
		assertEquals(Color.RED, drawn().getPixel(20, 20));
		// All four actions reach the listener in order, CANCEL included.
		assertEquals(Arrays.asList(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN,
				MotionEvent.ACTION_CANCEL), actions);
	}

	@Test
	public void touchShowsTheHighlightBitmapAndUpTheSelectedOne() {
		button.setWillRoundedBitmap(solid(Color.RED), 40);
		button.setHighlightBitmap(solid(Color.BLUE));
		draw();
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(Color.BLUE, drawn().getPixel(20, 20));
		touch(MotionEvent.ACTION_CANCEL);
		assertEquals(Color.RED, drawn().getPixel(20, 20));
		button.setSelectedBitmap(solid(Color.GREEN));
		touch(MotionEvent.ACTION_UP);
		// After a selected bitmap is set, UP shows that bitmap rather than the normal one.
		assertEquals(Color.GREEN, drawn().getPixel(20, 20));
	}

	/** Draws the button as it is, without measuring it again. */
	private Bitmap drawn() {
		Bitmap out = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// No setSize, measure or layout happens here, so the button keeps its size from the last
		// draw().
		button.draw(new Canvas(out));
		return out;
	}

	@Test
	public void performClickTellsTheListenerTheAction() {
		// performClick_ passes the given action straight to the listener.
		button.performClick_(MotionEvent.ACTION_UP);
		assertEquals(Arrays.asList(MotionEvent.ACTION_UP), actions);
	}
}
