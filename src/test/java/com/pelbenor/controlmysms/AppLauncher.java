/*
 * Drives the app under Robolectric as a first-time user, prints the visible text of every pager
 * page and saves a screenshot of each. start builds MainActivityTabbed on an unverified phone and
 * waits with settle until the main looper and the AsyncTask pool are quiet. It then steps through
 * the adapter's pages in order. Each page is laid out at the configured screen size, print walks
 * its view tree, and the decor view is drawn into a PNG under target/screens. The stubs started
 * first are stopped in finally, even when a page throws.
 */
package com.pelbenor.controlmysms;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenor.controlmysms.activity.MainActivityTabbed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.Stubs;

/** The start command (README "Start"): launches the app as a first-time user, prints and draws each page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		// The stubs must be running before the activity is built, because its pages start loading
		// from them during setup.
		Stubs stubs = Stubs.start();
		try {
			// Unverified, so the pager shows the tutorial and registration pages rather than the
			// verified set.
			TestPhone.asPhone(false);
			MainActivityTabbed activity = Robolectric.buildActivity(MainActivityTabbed.class).setup().get();
			// Lets the pages' first network loads finish before anything is printed or drawn.
			settle();
			ViewPager pager = MainActivityTabbed.mViewPager;
			FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
			View decor = activity.getWindow().getDecorView();
			DisplayMetrics screen = activity.getResources().getDisplayMetrics();
			File dir = new File("target/screens");
			dir.mkdirs();
			for (int i = 0; i < adapter.getCount(); i++) {
				pager.setCurrentItem(i, false);
				settle();
				// The file name carries the 1-based position and the fragment class, e.g.
				// page-1-JoinActivities.
				String name = "page-" + (i + 1) + "-" + adapter.getItem(i).getClass().getSimpleName();
				// The decor view is measured and laid out at the full screen size each time. This
				// gives every view the width and height that print's full-cover test compares, and
				// sizes the drawing; with w411dp-h891dp at xxhdpi (3×) that is 1233 by 2673
				// pixels.
				decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
				decor.layout(0, 0, screen.widthPixels, screen.heightPixels);
				System.out.println("== " + name);
				print(adapter.getItem(i).getView());
				// With the native graphics mode set on the class, drawing onto this bitmap yields
				// real pixels for the PNG.
				Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
				decor.draw(new Canvas(bitmap));
				try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
			System.out.println("Pictures: " + dir.getAbsolutePath());
		} finally {
			stubs.stop();
		}
	}

	/**
	 * Runs the main looper in 50 ms steps, for at least 4 passes and at most 400 (20 s), while the
	 * AsyncTask pool has an active or queued task. A final idle runs whatever the last finished
	 * task posted.
	 */
	private static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The minimum of four passes gives tasks posted by the first idle time to reach the pool
		// before an empty pool can end the loop.
		for (int i = 0; i < 400 && (i < 4 || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Prints shown text and empty fields' [hints]; a child with a background filling its parent hides the ones before it. */
	private static void print(View view) {
		// A hidden or gone view ends the walk for its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is a TextView, so an empty field prints its hint in brackets; a view with
		// neither text nor hint prints nothing.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			} else if (text.getHint() != null) {
				System.out.println("  [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Finds the last visible child that has a background and exactly the parent's size.
			// The walk starts there, because such a child is drawn over the ones before it. With
			// children A, B, C where B covers the parent, top becomes 1 and only B and C are
			// printed.
			int top = 0;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && child.getBackground() != null
						&& child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
					top = i;
				}
			}
			for (int i = top; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
