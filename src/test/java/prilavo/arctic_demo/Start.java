package prilavo.arctic_demo;

import android.graphics.Bitmap;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: launches MainActivity under Robolectric on a landscape tablet screen, lets the
 * render thread fade the logo into the menu and writes that frame to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land", shadows = ShadowGameSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SurfaceView surfaceView = activity.findViewById(R.id.surfaceView1);
		ShadowGameSurfaceView.Holder holder = (ShadowGameSurfaceView.Holder) surfaceView.getHolder();
		Bitmap frame = holder.awaitFrames(60);
		holder.release();
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The menu is drawn in " + file.getAbsolutePath());
	}
}
