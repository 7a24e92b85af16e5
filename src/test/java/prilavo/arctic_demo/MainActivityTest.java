/*
 * Robolectric tests that drive MainActivity through touches, read back the frames its render
 * thread posts, and count the sounds, ad request, intents and process exits that result. Every
 * test starts from the menu that showMenu waits for, and ends by releasing the surface. The touch,
 * tap and drag helpers turn design coordinates into window coordinates. The helpers color and
 * flakeTop read the most recent copied frame, so each check must come after the awaitFrames call
 * whose result it inspects. Entries are tapped at their centre, 75 px in, and pieces are gripped
 * 60 px into their top-left corner.
 */
package prilavo.arctic_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives MainActivity as a user would: real touches in window coordinates, the frames that its
 * render thread posts and the sounds and intents that come out. The 818 dp high screen leaves a
 * 768 px canvas below the 50 px banner, so the 1024x768 design is drawn unscaled, 128 px from the
 * left; every coordinate here is in that design.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h818dp-land", shadows = ShadowGameSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	private static final int LEFT = 128, BANNER = 50, WHITE = 0xFFFFFFFF, FLAKE = 710;
	// start and target of each penguin piece
	private static final int[][] PENGUIN = {{180, 40, 548, 217}, {100, 520, 481, 301}, {10, 340, 458, 431},
			{10, 100, 363, 479}, {260, 310, 477, 566}};
	/**
	 * Same start and target layout for the six bear pieces, whose puzzle opens from the entry at
	 * (55, 329).
	 */
	private static final int[][] BEAR = {{85, 140, 619, 342}, {780, 580, 545, 344}, {310, 15, 525, 481},
			{60, 315, 499, 376}, {80, 535, 376, 330}, {760, 20, 296, 338}};

	private MainActivity activity;
	private ShadowGameSurfaceView.Holder holder;
	private Bitmap frame;

	@Before
	public void showMenu() throws InterruptedException {
		activity = Robolectric.setupActivity(MainActivity.class);
		holder = (ShadowGameSurfaceView.Holder) ((SurfaceView) activity.findViewById(R.id.surfaceView1)).getHolder();
		// Sixty frames give the logo time to fade into the menu before any test looks at it.
		frame = holder.awaitFrames(60);
	}

	@After
	public void releaseSurface() {
		// After release, lockCanvas throws, which ends the render thread so it does not outlive
		// the test.
		holder.release();
	}

	@Test
	public void startFadesTheLogoIntoTheMenu() {
		// first is the first frame ever posted, so this pixel shows the logo part way through its
		// fade.
		int logo = holder.first.getPixel(LEFT + 512, 384);
		assertTrue(blue(logo) > 0 && blue(logo) < 0x7E);
		assertEquals(0xFF4FC3F7, color(512, 450));
	}

	@Test
	public void menuDrawsItsEntriesAndSnowWrapsBackToTheTop() throws InterruptedException {
		// x = 64 lies in the black margin left of the 128 px design offset.
		assertEquals(0xFF000000, frame.getPixel(LEFT / 2, 384));
		assertEquals(0xFF0D47A1, color(480, 330));
		assertEquals(0xFFD50000, color(962, 52));
		assertEquals(0xFFFF9800, color(156, 235));
		assertEquals(0xFF9E9E9E, color(847, 572));
		int top = flakeTop();
		assertTrue(top >= 0);
		// the flake falls 2 px a frame from below the middle, so it has wrapped after 400 frames
		frame = holder.awaitFrames(400);
		assertTrue(flakeTop() >= 0 && flakeTop() != top);
	}

	@Test
	public void bannerGetsItsAdRequest() {
		// The AdView stub stores whatever loadAd receives, so a non-null field shows the activity
		// requested an ad.
		assertNotNull(ReflectionHelpers.getField(activity.findViewById(R.id.ad), "request"));
	}

	@Test
	public void menuEntryOpensItsPuzzle() throws InterruptedException {
		// a press that comes before the render thread has built the pieces is let go
		synchronized (holder) {
			// Holding the holder's lock keeps the render thread from drawing, so both taps arrive
			// before the puzzle's pieces exist.
			tap(81 + 75, 160 + 75);
			tap(PENGUIN[0][0] + 60, PENGUIN[0][1] + 60);
		}
		frame = holder.awaitFrames(2);
		assertEquals(0xFF1565C0, color(900, 700));
		// (240, 100) is the centre of the first penguin piece at its start, so it is still drawn
		// there.
		assertEquals(0xFF000000, color(240, 100));
		assertEquals(0xFFFFEB3B, color(42, 42));
	}

	@Test
	public void pieceDroppedWithin30PxOfItsPlaceSnapsWithAPop() throws InterruptedException {
		open(81, 160);
		// Dropping 30 px off on each axis is still within reach, so the piece should land on its
		// target.
		drag(PENGUIN[0], 30, 30);
		frame = holder.awaitFrames(2);
		assertEquals(0xFF000000, color(548 + 1, 217 + 1));
		assertEquals(0xFF1565C0, color(180 + 1, 40 + 1));
		assertEquals(1, played("_soundPool", R.raw.pop));
	}

	@Test
	public void pieceDroppedFartherGoesBackAndHoldingOneHidesTheRest() throws InterruptedException {
		open(81, 160);
		int[] p = PENGUIN[0];
		touch(MotionEvent.ACTION_DOWN, p[0] + 60, p[1] + 60);
		touch(MotionEvent.ACTION_MOVE, p[2] + 60, p[3] + 60 + 31);
		frame = holder.awaitFrames(2);
		// While held, the piece follows the finger, and the other pieces and the arrow are not
		// drawn.
		assertEquals(0xFF000000, color(p[2] + 60, p[3] + 60 + 31));
		assertEquals(0xFF1565C0, color(100 + 60, 520 + 60));
		assertEquals(0xFF1565C0, color(42, 42));
		touch(MotionEvent.ACTION_UP, p[2] + 60, p[3] + 60 + 31);
		frame = holder.awaitFrames(2);
		// A drop 31 px off sends the piece back to its start and brings the other pieces back.
		assertEquals(0xFF000000, color(p[0] + 60, p[1] + 60));
		assertEquals(0xFFFF9800, color(100 + 60, 520 + 60));
		assertEquals(0, played("_soundPool", R.raw.pop));
	}

	@Test
	public void completedPuzzleApplaudsOnceAndATappedFlakePops() throws InterruptedException {
		completePenguin();
		frame = holder.awaitFrames(10);
		assertEquals(1, played("_applausePool", R.raw.applause));
		assertTrue(flakeTop() >= 0);
		popFlake();
		frame = holder.awaitFrames(2);
		assertEquals(-1, flakeTop());
		// Five snaps plus the popped flake give six pops, while the applause count stays at one.
		assertEquals(PENGUIN.length + 1, played("_soundPool", R.raw.pop));
		assertEquals(1, played("_applausePool", R.raw.applause));
	}

	@Test
	public void sixPiecePuzzleCompletesOnlyAtItsSixthPiece() throws InterruptedException {
		open(55, 329);
		for (int k = 0; k < BEAR.length; k++) {
			frame = holder.awaitFrames(2);
			assertEquals(0, played("_applausePool", R.raw.applause));
			drag(BEAR[k], 0, 0);
		}
		frame = holder.awaitFrames(2);
		assertEquals(1, played("_applausePool", R.raw.applause));
	}

	@Test
	public void arrowReturnsToTheMenuWithPoppedFlakesBack() throws InterruptedException {
		completePenguin();
		frame = holder.awaitFrames(2);
		popFlake();
		tap(42, 42);
		frame = holder.awaitFrames(2);
		assertEquals(0xFF4FC3F7, color(512, 450));
		assertTrue(flakeTop() >= 0);
	}

	@Test
	public void lockedEntryOpensTheStoreListingAndEnds() {
		// (772, 497) is a locked entry, so tapping it starts the store intent and calls
		// System.exit(0).
		assertExits(() -> tap(772 + 75, 497 + 75));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=prilavo.arctic"), intent.getData());
	}

	@Test
	public void lockedEntryFallsBackToTheWebAddressWhenNothingHandlesMarket() {
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=prilavo.arctic"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web address has a handler, and checkActivities makes starting the market intent
		// fail, which forces the fallback.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(activity.getApplication()).checkActivities(true);
		assertExits(() -> tap(507 + 75, 98 + 75));
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void xPopsAndEnds() {
		// The x is 64 px square at (930, 20), so +32 taps its centre.
		assertExits(() -> tap(930 + 32, 20 + 32));
		assertEquals(1, played("_soundPool", R.raw.pop));
	}

	@Test
	public void smallerCanvasRebuildsTheMenuAtItsScaleAndLetsGoOfAPress() throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, 81 + 75, 160 + 75);
		SurfaceView surfaceView = activity.findViewById(R.id.surfaceView1);
		surfaceView.getLayoutParams().height = 600;
		surfaceView.requestLayout();
		// Idling the main looper runs the layout pass, which resizes the surface before the next
		// frames.
		shadowOf(Looper.getMainLooper()).idle();
		frame = holder.awaitFrames(2);
		// The release lands on the entry's old position, but the press was dropped when the menu
		// was rebuilt, so no puzzle opens.
		touch(MotionEvent.ACTION_UP, 81 + 75, 160 + 75);
		frame = holder.awaitFrames(2);
		// at height 600 the design is 800 wide, 240 from the left: the x (930, 20) is 50 px at (966, 15)
		assertEquals(600, frame.getHeight());
		assertEquals(0xFFD50000, frame.getPixel(966 + 1, 15 + 1));
		assertEquals(0xFFD50000, frame.getPixel(966 + 48, 15 + 48));
		// 52 px in is past the 50 px x, so the menu background shows.
		assertEquals(0xFF4FC3F7, frame.getPixel(966 + 52, 15 + 52));
		assertEquals(0xFF4FC3F7, color(512, 450));
	}

	private void open(int x, int y) throws InterruptedException {
		tap(x + 75, y + 75);
		// Two frames let the render thread draw the opened puzzle before the next touch.
		frame = holder.awaitFrames(2);
	}

	private void completePenguin() throws InterruptedException {
		open(81, 160);
		for (int[] piece : PENGUIN) {
			drag(piece, 0, 0);
		}
	}

	private void drag(int[] piece, int offX, int offY) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, piece[0] + 60, piece[1] + 60);
		touch(MotionEvent.ACTION_MOVE, piece[2] + 60 + offX, piece[3] + 60 + offY);
		touch(MotionEvent.ACTION_UP, piece[2] + 60 + offX, piece[3] + 60 + offY);
		// Waiting one frame lets the render thread handle the drop before the next piece is
		// dragged.
		holder.awaitFrames(1);
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, int x, int y) {
		// Only x and y are offset, by the design's left margin and the banner above the canvas;
		// down time and event time are both 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, LEFT + x, BANNER + y, 0));
	}

	/** Taps the flake in the FLAKE column while the render thread waits, 20 px into it, as it moves 2 px a frame. */
	private void popFlake() throws InterruptedException {
		// awaitFrames releases this lock while it waits, and the lock is held again when it
		// returns, so the flake cannot move between reading its top and tapping it.
		synchronized (holder) {
			for (int tries = 0; tries < 100; tries++) {
				frame = holder.awaitFrames(1);
				int top = flakeTop();
				// top < 700 keeps top + 20 inside the 768 px design.
				if (top >= 0 && top < 700) {
					tap(FLAKE, top + 20);
					return;
				}
			}
		}
		fail("no flake to tap");
	}

	private int flakeTop() {
		// Scans the FLAKE column from the top, returns the first pure white row, and returns -1
		// when no flake crosses the column.
		for (int y = 0; y < frame.getHeight(); y++) {
			if (color(FLAKE, y) == WHITE) {
				return y;
			}
		}
		return -1;
	}

	private int color(int x, int y) {
		// Frame rows already start below the banner, so only x needs the design offset.
		return frame.getPixel(LEFT + x, y);
	}

	private static int blue(int color) {
		return color & 0xFF;
	}

	private int played(String pool, int sound) {
		// Reads the activity's SoundPool field by name and counts how often the shadow played that
		// resource.
		return shadowOf((SoundPool) ReflectionHelpers.getField(activity, pool)).getResourcePlaybacks(sound).size();
	}

	private static void assertExits(Runnable run) {
		SecurityManager previous = System.getSecurityManager();
		// checkExit turns System.exit into a SecurityException that carries the status.
		// checkPermission allows everything else, including putting back the previous manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			run.run();
			// fail throws an AssertionError, not a SecurityException, so it escapes the catch when
			// no exit happened.
			fail("the process went on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restoring in finally keeps later tests from having their exits blocked.
			System.setSecurityManager(previous);
		}
	}
}
