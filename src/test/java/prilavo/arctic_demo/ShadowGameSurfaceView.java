package prilavo.arctic_demo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The part of the Android host that Robolectric lacks: a SurfaceView whose holder calls
 * surfaceCreated once the view is laid out, hands out a Canvas on a Bitmap the size of the view,
 * counts the posted frames and hands out copies of them. Once released, lockCanvas throws as a released surface does, which ends
 * the render thread.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurfaceView extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		realView.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
			if (!holder.created && r > l && b > t) {
				holder.created = true;
				for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
					callback.surfaceCreated(holder);
				}
			}
		});
	}

	public class Holder extends FakeSurfaceHolder {
		private boolean created;
		private volatile boolean released;
		private Bitmap drawing;
		private Canvas canvas;
		private int frames;
		Bitmap first;

		@Override
		public Canvas lockCanvas() {
			if (released) {
				Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {});
				throw new IllegalStateException("surface released");
			}
			// like a surface's buffer, the bitmap is kept until the view changes size
			if (drawing == null || drawing.getWidth() != realView.getWidth() || drawing.getHeight() != realView.getHeight()) {
				drawing = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(), Bitmap.Config.ARGB_8888);
				// a device's surface canvas has no density, so sprites are drawn at their decoded size
				drawing.setDensity(Bitmap.DENSITY_NONE);
				canvas = new Canvas(drawing);
			}
			return canvas;
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			if (frames++ == 0) {
				first = drawing.copy(Bitmap.Config.ARGB_8888, false);
			}
			notifyAll();
		}

		/**
		 * Waits until count more frames are posted and returns a copy of the last one. The render
		 * thread draws while holding this holder, so the bitmap is whole here.
		 */
		public synchronized Bitmap awaitFrames(int count) throws InterruptedException {
			int target = frames + count;
			long end = System.currentTimeMillis() + 60000;
			while (frames < target && System.currentTimeMillis() < end) {
				wait(1000);
			}
			if (frames < target) {
				throw new AssertionError("the render thread posted no frame");
			}
			return drawing.copy(Bitmap.Config.ARGB_8888, false);
		}

		public void release() {
			released = true;
		}
	}
}
