/*
 * Runs a landscape jigsaw game on a SurfaceView: a render thread calls onDraw for every frame,
 * while the UI thread passes touches to onTouchEvent, and both hold the surface holder's lock, so
 * neither runs while the other is part-way through. The int screen selects the view (0 the fading
 * logo, 1 the menu, 2 to 6 one puzzle each), and built says whether onDraw has already decoded
 * that view's Sprite objects. Touch handling changes screen and clears built, and the next frame
 * rebuilds. Sprites sit on a 1024x768 design grid scaled to the canvas height, and their status
 * values pass the touch and completion state between the two methods.
 */
package prilavo.arctic_demo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Registers itself as the holder's callback, so the render thread is started from surfaceCreated
 * and does not run before the surface exists.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {
	private Sprite logo_bg;
	/**
	 * Touching menu_1 to menu_5 opens screens 2 to 6. Touching any of menu_6 to menu_10 leaves the
	 * app for a store listing.
	 */
	private Sprite menu_1,menu_2,menu_3,menu_4,menu_5,menu_6,menu_7,menu_8,menu_9,menu_10;
	private Sprite menu_bg;
	private Sprite arrow;
	private Sprite x;
	/**
	 * One puzzle's pieces, replaced on each puzzle build. Status 1 marks the piece the last
	 * touch-down selected, 3 a released piece that counts toward completion, and 4 a sixth piece
	 * that a five-piece puzzle never shows.
	 */
	private Sprite puzzle_1,puzzle_2,puzzle_3,puzzle_4,puzzle_5,puzzle_6;
	private Sprite puzzle_bg;
	private Sprite m_text;
	/**
	 * Falling flakes, drawn on the menu and over a finished puzzle. Status 3 stops a flake from
	 * being drawn, and tapping a flake on a finished puzzle sets it.
	 */
	private Sprite snow_0,snow_1,snow_2,snow_3,snow_4,snow_5,snow_6,snow_7,snow_8;
	/**
	 * Written by MainThread before each onDraw call and read only inside onDraw. It is valid only
	 * between lockCanvas and unlockCanvasAndPost.
	 */
	private Canvas canvas;
	private MainThread thread;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private SoundPool _soundPool,_applausePool;
	/**
	 * The two sound IDs come from SoundPool.load and are passed back to play. applause is 0 until
	 * the completion sound has played for the current puzzle.
	 */
	private int _playbackFile=0,_applauseSound=0, applause=0;
	private AdView adView;
	private Display display;
	/**
	 * height is the canvas height capped at 768, and n_width is the width a 1024x768 image would
	 * have at that height. Every coordinate is a design-grid value times height/768, plus the left
	 * margin (width - n_width)/2. built and screen drive onDraw, alfa is the logo fade level, and
	 * touched is 1 once a touch-down has selected the arrow or a piece, so that no later piece is
	 * also picked up.
	 */
	private int width=0,height=0,top_height=0,n_width=0,source_width=1024,source_height=768,built=0,alfa=20,screen=0,touched=0;
	/**
	 * With inDensity 1024 and inTargetDensity n_width, BitmapFactory scales each decoded bitmap by
	 * n_width/1024, which equals height/768. For example, at height 720 the factor is 960/1024 =
	 * 0.9375.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
    Uri uri = Uri.parse("url");
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Landscape only, because every layout below assumes the 4:3 design grid fits the canvas
		// height.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// requestWindowFeature has to come before setContentView, or the framework rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		adView = this.findViewById(R.id.ad);
		// Requests an ad for the banner declared in the layout. The surface shares the screen with
		// it, which is why canvas and display heights can differ.
		adView.loadAd(new AdRequest());
		surfaceView = findViewById(R.id.surfaceView1);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Created here but started only in surfaceCreated, because the loop locks the surface's
		// canvas every pass.
		thread = new MainThread(surfaceHolder);
		// Up to 16 streams may play at once, so quick repeated taps can overlap their pop sounds.
		_soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
		// load works asynchronously and returns the ID at once. Later play calls pass this ID,
		// with loop 0 (play once) and rate 1.0.
		_playbackFile = _soundPool.load(this.surfaceView.getContext(),
				R.raw.pop, 0);
		_applausePool = new SoundPool(16, AudioManager.STREAM_MUSIC, 100);
		_applauseSound = _applausePool.load(this.surfaceView.getContext(),
				R.raw.applause, 0);
		// Only the source density is fixed here. The target density depends on the canvas size and
		// is set in onDraw before any decode.
		options.inDensity = source_width;
	}
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Touches are ignored while the logo fades and until onDraw has built the sprites of the
		// current screen (built == 1). x, arrow, the menu sprites and a puzzle's pieces are only built
		// there, so before that they are null or left from the last screen. A touch is
		// handled under the holder's lock, as the render thread draws, so that a screen change
		// never lands in the middle of a frame.
		synchronized (surfaceHolder) {
		if ((screen>0) && (built == 1)){
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// x and arrow are hit-tested on every screen, the menu included. On the menu the arrow
			// is built but not drawn, and releasing over it only rebuilds the menu.
			x.handleActionDown(e.getX(), e.getY());
			arrow.handleActionDown(e.getX(), e.getY());
			// The pop sound is started and the process exits at once.
			if (x.getStatus() == 1f) {
				_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
				System.exit(0);
			}
			if (arrow.getStatus() == 1f){
				_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
				// Setting touched here also stops any puzzle piece below from being picked up by
				// the same touch-down.
				touched=1;
			}
			if (screen == 1) {
				menu_1.handleActionDown(e.getX(), e.getY());
				menu_2.handleActionDown(e.getX(), e.getY());
				menu_3.handleActionDown(e.getX(), e.getY());
				menu_4.handleActionDown(e.getX(), e.getY());
				menu_5.handleActionDown(e.getX(), e.getY());
				menu_6.handleActionDown(e.getX(), e.getY());
				menu_7.handleActionDown(e.getX(), e.getY());
				menu_8.handleActionDown(e.getX(), e.getY());
				menu_9.handleActionDown(e.getX(), e.getY());
				menu_10.handleActionDown(e.getX(), e.getY());
			}
			// Pieces are offered the touch in order 1 to 6, and once one reports status 1, the
			// rest are skipped. For example, if the finger is over both piece 2 and piece 5, only
			// piece 2 is selected.
			if (screen >= 2) {
				if (touched == 0){
					puzzle_1.handleActionDown(e.getX(), e.getY());
				}
				if (puzzle_1.getStatus() == 1f) {
					touched = 1;
				}
				if (touched == 0){
					puzzle_2.handleActionDown(e.getX(), e.getY());
				}
				if (puzzle_2.getStatus() == 1f) {
					touched = 1;
				}
				if (touched == 0){
					puzzle_3.handleActionDown(e.getX(), e.getY());
				}
				if (puzzle_3.getStatus() == 1f) {
					touched = 1;
				}
				if (touched == 0){
					puzzle_4.handleActionDown(e.getX(), e.getY());
				}
				if (puzzle_4.getStatus() == 1f) {
					touched = 1;
				}
				if (touched == 0){
					puzzle_5.handleActionDown(e.getX(), e.getY());
				}
				if (puzzle_5.getStatus() == 1f) {
					touched = 1;
				}
				if (touched == 0){
					puzzle_6.handleActionDown(e.getX(), e.getY());
				}
				if (puzzle_6.getStatus() == 1f) {
					touched = 1;
				}
				// The sixth piece counts with >= 3 so that status 4, the hidden sixth of a
				// five-piece puzzle, still lets the puzzle count as complete. Only then are the
				// flakes hit-tested.
				if ((puzzle_1.getStatus() == 3f) && (puzzle_2.getStatus() == 3f) && (puzzle_3.getStatus() == 3f) && (puzzle_4.getStatus() == 3f) && (puzzle_5.getStatus() == 3f) && (puzzle_6.getStatus() >= 3f)) {
					snow_0.handleActionDown(e.getX(), e.getY());
					snow_1.handleActionDown(e.getX(), e.getY());
					snow_2.handleActionDown(e.getX(), e.getY());
					snow_3.handleActionDown(e.getX(), e.getY());
					snow_4.handleActionDown(e.getX(), e.getY());
					snow_5.handleActionDown(e.getX(), e.getY());
					snow_6.handleActionDown(e.getX(), e.getY());
					snow_7.handleActionDown(e.getX(), e.getY());
					snow_8.handleActionDown(e.getX(), e.getY());
				}
			}
		}
		// The first piece in order 1 to 6 with status 1 follows the raw event coordinates. The
		// others keep their positions.
		if ((e.getAction() == MotionEvent.ACTION_MOVE) && (screen >1)) {
			if (puzzle_1.getStatus() == 1f) {
				puzzle_1.setX(e.getX());
				puzzle_1.setY(e.getY());
			} else if (puzzle_2.getStatus() == 1f) {
				puzzle_2.setX(e.getX());
				puzzle_2.setY(e.getY());
			} else if (puzzle_3.getStatus() == 1f) {
				puzzle_3.setX(e.getX());
				puzzle_3.setY(e.getY());
			} else if (puzzle_4.getStatus() == 1f) {
				puzzle_4.setX(e.getX());
				puzzle_4.setY(e.getY());
			} else if (puzzle_5.getStatus() == 1f) {
				puzzle_5.setX(e.getX());
				puzzle_5.setY(e.getY());
			}else if (puzzle_6.getStatus() == 1f) {
				puzzle_6.setX(e.getX());
				puzzle_6.setY(e.getY());
			}
		}
		if (e.getAction() == MotionEvent.ACTION_UP) {
			// Releasing on the arrow returns to the menu. built = 0 makes onDraw rebuild the menu
			// sprites, and every snowflake status goes back to 0.
			if (arrow.getStatus() == 1f) {
				screen = 1;
				arrow.setStatus(0);
				touched=0;
				built = 0;
				snow_0.setStatus(0);
				snow_1.setStatus(0);
				snow_2.setStatus(0);
				snow_3.setStatus(0);
				snow_4.setStatus(0);
				snow_5.setStatus(0);
				snow_6.setStatus(0);
				snow_7.setStatus(0);
				snow_8.setStatus(0);
			}
			// The first five menu entries open screens 2 to 6. built = 0 makes onDraw decode that
			// puzzle afresh, so its pieces start over, and applause is re-armed for it.
			if (screen == 1) {
				if (menu_1.getStatus() == 1f) {
					screen = 2;
					applause=0;
					menu_1.setStatus(0);
					touched=0;
					built = 0;
				}
				if (menu_2.getStatus() == 1f) {
					screen = 3;
					applause=0;
					menu_2.setStatus(0);
					touched=0;
					built = 0;
				}
				if (menu_3.getStatus() == 1f) {
					screen = 4;
					applause=0;
					menu_3.setStatus(0);
					touched=0;
					built = 0;
				}
				if (menu_4.getStatus() == 1f) {
					screen = 5;
					applause=0;
					menu_4.setStatus(0);
					touched=0;
					built = 0;
				}
				if (menu_5.getStatus() == 1f) {
					screen = 6;
					applause=0;
					menu_5.setStatus(0);
					touched=0;
					built = 0;
				}
				// Any of the last five entries clears all five statuses and opens the store app's
				// listing. If no activity can handle that scheme, it opens the same listing as a
				// web page, and the process then exits.
				if ((menu_6.getStatus() == 1f) || (menu_7.getStatus() == 1f) || (menu_8.getStatus() == 1f) || (menu_9.getStatus() == 1f) || (menu_10.getStatus() == 1f)) {
					applause=0;
					built = 0;
					menu_6.setStatus(0);
					menu_7.setStatus(0);
					menu_8.setStatus(0);
					menu_9.setStatus(0);
					menu_10.setStatus(0);
					touched=0;
					try {
						startActivity(new Intent(Intent.ACTION_VIEW
								, Uri.parse("market://details?id=prilavo.arctic")));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id=prilavo.arctic")));
					}
					System.exit(0);
				}
			} else if (screen >= 2) {
				// Each piece still at status 1 gets handleActionUp. If that leaves it at 3, the
				// pop sound marks it as placed. touched is cleared so the next touch-down can
				// select a piece again.
				if (puzzle_1.getStatus() == 1f) {
					puzzle_1.handleActionUp();
					if (puzzle_1.getStatus() == 3f){
					_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					touched=0;
				}
				if (puzzle_2.getStatus() == 1f) {
					puzzle_2.handleActionUp();
					if (puzzle_2.getStatus() == 3f){
					_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					touched=0;
				}
				if (puzzle_3.getStatus() == 1f) {
					puzzle_3.handleActionUp();
					if (puzzle_3.getStatus() == 3f){
					_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					touched=0;
				}
				if (puzzle_4.getStatus() == 1f) {
					puzzle_4.handleActionUp();
					if (puzzle_4.getStatus() == 3f){
					_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					touched=0;
				}
				if (puzzle_5.getStatus() == 1f) {
					puzzle_5.handleActionUp();
					if (puzzle_5.getStatus() == 3f){
					_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					touched=0;
				}
				if (puzzle_6.getStatus() == 1f) {
					puzzle_6.handleActionUp();
					if (puzzle_6.getStatus() == 3f){
					_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
					}
					touched=0;
				}
				// Only the first flake, in order 0 to 8, still at status 1 is set to 3 and hidden
				// on this release. Any other flake at 1 stays at 1 until a later release.
				if ((puzzle_1.getStatus() == 3f) && (puzzle_2.getStatus() == 3f) && (puzzle_3.getStatus() == 3f) && (puzzle_4.getStatus() == 3f) && (puzzle_5.getStatus() == 3f) && (puzzle_6.getStatus() >= 3f)) {
					if (snow_0.getStatus() == 1f) {
						_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
						snow_0.setStatus(3);
					}else if (snow_1.getStatus() == 1f) {
						_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
						snow_1.setStatus(3);
					}else if (snow_2.getStatus() == 1f) {
						_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
						snow_2.setStatus(3);
					}else if (snow_3.getStatus() == 1f) {
						_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
						snow_3.setStatus(3);
					}else if (snow_4.getStatus() == 1f) {
						_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
						snow_4.setStatus(3);
					}else if (snow_5.getStatus() == 1f) {
						_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
						snow_5.setStatus(3);
					}else if (snow_6.getStatus() == 1f) {
						_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
						snow_6.setStatus(3);
					}else if (snow_7.getStatus() == 1f) {
						_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
						snow_7.setStatus(3);
					}else if (snow_8.getStatus() == 1f) {
						_soundPool.play(_playbackFile, 1.0f, 1.0f, 0, 0, 1.0f);
						snow_8.setStatus(3);
					}
				}
			}
		}
		}
		}
		// Every event is reported as consumed, whatever the screen or state.
		return true;
	}
	public void onDraw() {
		// built is the per-screen build flag. 0 means onDraw must decode the sprites of the current
		// screen on its next pass, and 1 means they exist. Every screen change sets it back to 0.
		if ((built == 0) && (screen == 0)) {
			// First pass only: sizes come from the first locked canvas, and top_height is computed
			// only here, so later rebuilds reuse it.
			display = getWindowManager().getDefaultDisplay(); 
			width = canvas.getWidth();
			// For example, a 1920x1080 canvas gives height 768 and n_width 1024, so sprites are
			// drawn at design size with a 448 px left margin. A 1280x720 canvas gives height 720,
			// n_width 960 and a 160 px margin.
			if (canvas.getHeight() > 768)
			{height = 768;}else{height = canvas.getHeight();}
			// The part of the display the canvas does not cover. For example, an 800-high display
			// with a 720-high canvas gives 80. It is passed to most sprites, while background
			// sprites get width in that position.
			top_height = display.getHeight()-canvas.getHeight();
			// Integer arithmetic truncates, so 670*1024/768 = 893.33 gives 893.
			n_width = (height*source_width)/source_height;
			options.inTargetDensity = n_width;
			logo_bg = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.logo,options),
					(((width) - n_width)/2), 0f, width, height,
					0f, 0f, source_width, source_height);
			built = 1;
		}
		// Each logo frame clears to black and draws the logo with alpha rising by 5 per frame.
		// Starting from 20, it takes 47 frames to reach exactly 255, and then the menu is built on
		// the next pass.
		if ((built == 1)&&(screen == 0)) {
			canvas.drawColor(Color.BLACK);
			Paint p = new Paint();
			if (alfa < 255) {
				alfa = alfa + 5;
				p.setAlpha(alfa);
			}
			logo_bg.draw(canvas,p);
			// The step and the start value must land exactly on 255. If alfa skipped past it, the
			// < 255 test would stop the increments and this switch would never fire.
			if (alfa == 255) {
				screen=1;
				built=0;
			}
		}
		// (Re)build the sprites of the current screen when it is first shown or the canvas got smaller
		if (((built == 0) || (height > canvas.getHeight())) && (screen == 1)){
			// Only a shrink re-reads the sizes. If height is capped at 768 and the canvas is
			// taller, nothing changes. For example, height 720 with a canvas now 670 high becomes
			// height 670, n_width 893 and, on a 1280 width, a 193 px margin.
			if (height > canvas.getHeight())
			{
				width = canvas.getWidth();
				if (canvas.getHeight() > 768)
				{height = 768;}else{height = canvas.getHeight();}
				n_width = (height*source_width)/source_height;
				options.inTargetDensity = n_width;
				// On a smaller canvas, the menu states are cleared only when the menu has already
				// been built (built == 1). On the first build the menu fields are still null.
				if (built == 1){
					menu_1.setStatus(0);
					menu_2.setStatus(0);
					menu_3.setStatus(0);
					menu_4.setStatus(0);
					menu_5.setStatus(0);
					menu_6.setStatus(0);
					menu_7.setStatus(0);
					menu_8.setStatus(0);
					menu_9.setStatus(0);
					menu_10.setStatus(0);
					touched=0;
				}
			}
			// Arrow at design point (10,10). At height 720 with a 160 margin, that is 160 +
			// 7200/768 = 169 across and 9 down.
			arrow = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.arrow,options),
					((((width) - n_width)/2) + (height*10)/768), (height*10)/768, top_height, height,
					0f, 0f, source_width, source_height);
			// x at design point (930,20). At height 768 with a 448 margin, it lands at 1378, 20.
			x = new Sprite(BitmapFactory.decodeResource(getResources(),
					R.drawable.x,options), 
					((((width) - n_width)/2) + (height*930)/768), (height*20)/768, top_height, height,
					0f, 0f, source_width, source_height);
			m_text = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.arctic_puzzles,options),
					((((width) - n_width)/2) + (height*270)/768), (height*280)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_1 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.penguin_img,options),
					((((width) - n_width)/2) + (height*81)/768), (height*160)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_2 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.bear_img,options),
					((((width) - n_width)/2) + (height*55)/768), (height*329)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_3 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.fox_img,options),
					((((width) - n_width)/2) + (height*133)/768), (height*500)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_4 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.igloo_img,options),
					((((width) - n_width)/2) + (height*347)/768), (height*557)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_5 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.owl_img,options),
					((((width) - n_width)/2) + (height*559)/768), (height*566)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_6 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.seal_img_lock,options),
					((((width) - n_width)/2) + (height*772)/768), (height*497)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_7 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.hare_img_lock,options),
					((((width) - n_width)/2) + (height*799)/768), (height*327)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_8 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.orca_img_lock,options),
					((((width) - n_width)/2) + (height*720)/768), (height*157)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_9 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.mors_img_lock,options),
					((((width) - n_width)/2) + (height*507)/768), (height*98)/768, top_height, height,
					0f, 0f, source_width, source_height);
			menu_10 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.seal_dark_img_lock,options),
					((((width) - n_width)/2) + (height*294)/768), (height*91)/768, top_height, height,
					0f, 0f, source_width, source_height);
			// The background starts at the left margin and at y 0, and gets the full width and
			// height.
			menu_bg = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.menu_bg,options),
					(((width) - n_width)/2), 0f, width, height,
					0f, 0f, source_width, source_height);
			// Flakes are rebuilt with each menu build, so their positions and statuses start
			// afresh each time the menu is shown.
			snow_0 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.snow_s,options),
					((((width) - n_width)/2) + (height*50)/768), (height*150)/768, top_height, height,
					0f, 0f, source_width, source_height);
			snow_1 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.snow_b,options),
					((((width) - n_width)/2) + (height*100)/768), (height*120)/768, top_height, height,
					0f,0f, source_width, source_height);
			snow_2 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.snow_m,options),
					((((width) - n_width)/2) + (height*250)/768), (height*280)/768, top_height, height,
					0f,0f, source_width, source_height);
			snow_3 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.snow_b,options),
					((((width) - n_width)/2) + (height*320)/768), (height*320)/768, top_height, height,
					0f, 0f, source_width, source_height);
			snow_4 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.snow_m,options),
					((((width) - n_width)/2) + (height*450)/768), (height*250)/768, top_height, height,
					0f, 0f, source_width, source_height);
			snow_5 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.snow_m,options),
					((((width) - n_width)/2) + (height*550)/768), (height*80)/768, top_height, height,
					0f, 0f, source_width, source_height);
			snow_6 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.snow_s,options),
					((((width) - n_width)/2) + (height*650)/768), (height*10)/768, top_height, height,
					0f, 0f, source_width, source_height);
			snow_7 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.snow_b,options),
					((((width) - n_width)/2) + (height*700)/768), (height*450)/768, top_height, height,
					0f,0f, source_width, source_height);
			snow_8 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.snow_m,options),
					((((width) - n_width)/2) + (height*850)/768), (height*100)/768, top_height, height,
					0f,0f, source_width, source_height);
			built = 1;
		} else if (((built == 0) || (height > canvas.getHeight())) && (screen == 2)){
			if (height > canvas.getHeight())
			{
				width = canvas.getWidth();
				if (canvas.getHeight() > 768)
				{height = 768;}else{height = canvas.getHeight();}
				n_width = (height*source_width)/source_height;
				options.inTargetDensity = n_width;
				// These calls reach the pieces built before the shrink, and the new sprites
				// decoded just below replace them anyway.
				puzzle_1.setStatus(0);
				puzzle_2.setStatus(0);
				puzzle_3.setStatus(0);
				puzzle_4.setStatus(0);
				puzzle_5.setStatus(0);
				puzzle_6.setStatus(0);
				touched=0;
			}
			arrow = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.arrow,options),
					((((width) - n_width)/2) + (height*10)/768), (height*10)/768, top_height, height,
					0f, 0f, source_width, source_height);
			x = new Sprite(BitmapFactory.decodeResource(getResources(),
					R.drawable.x,options), 
					((((width) - n_width)/2) + (height*930)/768), (height*20)/768, top_height, height,
					0f, 0f, source_width, source_height);
			puzzle_1 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.penguin_1,options),
					((((width) - n_width)/2) + (height*180)/768), (height*40)/768, top_height, height,
					((((width) - n_width)/2) + (height*548)/768), (height*217)/768, source_width, source_height);
			puzzle_2 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.penguin_2,options),
					((((width) - n_width)/2) + (height*100)/768), (height*520)/768, top_height, height,
					((((width) - n_width)/2) + (height*481)/768), (height*301)/768, source_width, source_height);
			puzzle_3 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.penguin_3,options),
					((((width) - n_width)/2) + (height*10)/768), (height*340)/768, top_height, height,
					((((width) - n_width)/2) + (height*458)/768), (height*431)/768, source_width, source_height);
			puzzle_4 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.penguin_4,options),
					((((width) - n_width)/2) + (height*10)/768), (height*100)/768, top_height, height,
					((((width) - n_width)/2) + (height*363)/768), (height*479)/768, source_width, source_height);
			puzzle_5 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.penguin_5,options),
					((((width) - n_width)/2) + (height*260)/768), (height*310)/768, top_height, height,
					((((width) - n_width)/2) + (height*477)/768), (height*566)/768, source_width, source_height);
			puzzle_6 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.penguin_5,options),
					((((width) - n_width)/2) + (height*260)/768), (height*310)/768, top_height, height,
					((((width) - n_width)/2) + (height*477)/768), (height*566)/768, source_width, source_height);
			// this puzzle has only five pieces; the sixth stays hidden
			puzzle_6.setStatus(4);
			puzzle_bg = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.penguin_bg,options),
					(((width) - n_width)/2), 0f, width, height,
					0f, 0f, source_width, source_height);
			built = 1;
		} else if (((built == 0) || (height > canvas.getHeight())) && (screen == 3)){
			if (height > canvas.getHeight())
			{
				width = canvas.getWidth();
				if (canvas.getHeight() > 768)
				{height = 768;}else{height = canvas.getHeight();}
				n_width = (height*source_width)/source_height;
				options.inTargetDensity = n_width;
				puzzle_1.setStatus(0);
				puzzle_2.setStatus(0);
				puzzle_3.setStatus(0);
				puzzle_4.setStatus(0);
				puzzle_5.setStatus(0);
				puzzle_6.setStatus(0);
				touched=0;
			}
			arrow = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.arrow,options),
					((((width) - n_width)/2) + (height*10)/768), (height*10)/768, top_height, height,
					0f, 0f, source_width, source_height);
			x = new Sprite(BitmapFactory.decodeResource(getResources(),
					R.drawable.x,options), 
					((((width) - n_width)/2) + (height*930)/768), (height*20)/768, top_height, height,
					0f, 0f, source_width, source_height);
			puzzle_1 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.bear_1,options),
					((((width) - n_width)/2) + (height*85)/768), (height*140)/768, top_height, height,
					((((width) - n_width)/2) + (height*619)/768), (height*342)/768, source_width, source_height);
			puzzle_2 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.bear_2,options),
					((((width) - n_width)/2) + (height*780)/768), (height*580)/768, top_height, height,
					((((width) - n_width)/2) + (height*545)/768), (height*344)/768, source_width, source_height);
			puzzle_3 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.bear_3,options),
					((((width) - n_width)/2) + (height*310)/768), (height*15)/768, top_height, height,
					((((width) - n_width)/2) + (height*525)/768), (height*481)/768, source_width, source_height);
			puzzle_4 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.bear_4,options),
					((((width) - n_width)/2) + (height*60)/768), (height*315)/768, top_height, height,
					((((width) - n_width)/2) + (height*499)/768), (height*376)/768, source_width, source_height);
			puzzle_5 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.bear_5,options),
					((((width) - n_width)/2) + (height*80)/768), (height*535)/768, top_height, height,
					((((width) - n_width)/2) + (height*376)/768), (height*330)/768, source_width, source_height);
			puzzle_6 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.bear_6,options),
					((((width) - n_width)/2) + (height*760)/768), (height*20)/768, top_height, height,
					((((width) - n_width)/2) + (height*296)/768), (height*338)/768, source_width, source_height);
			puzzle_bg = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.bear_bg,options),
					(((width) - n_width)/2), 0f, width, height,
					0f, 0f, source_width, source_height);
			built = 1;
		} else if (((built == 0) || (height > canvas.getHeight())) && (screen == 4)){
			if (height > canvas.getHeight())
			{
				width = canvas.getWidth();
				if (canvas.getHeight() > 768)
				{height = 768;}else{height = canvas.getHeight();}
				n_width = (height*source_width)/source_height;
				options.inTargetDensity = n_width;
				puzzle_1.setStatus(0);
				puzzle_2.setStatus(0);
				puzzle_3.setStatus(0);
				puzzle_4.setStatus(0);
				puzzle_5.setStatus(0);
				puzzle_6.setStatus(0);
				touched=0;
			}
			arrow = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.arrow,options),
					((((width) - n_width)/2) + (height*10)/768), (height*10)/768, top_height, height,
					0f, 0f, source_width, source_height);
			x = new Sprite(BitmapFactory.decodeResource(getResources(),
					R.drawable.x,options), 
					((((width) - n_width)/2) + (height*930)/768), (height*20)/768, top_height, height,
					0f, 0f, source_width, source_height);
			puzzle_1 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.fox_1,options),
					((((width) - n_width)/2) + (height*830)/768), (height*40)/768, top_height, height,
					((((width) - n_width)/2) + (height*622)/768), (height*186)/768, source_width, source_height);
			puzzle_2 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.fox_2,options),
					((((width) - n_width)/2) + (height*20)/768), (height*150)/768, top_height, height,
					((((width) - n_width)/2) + (height*536)/768), (height*228)/768, source_width, source_height);
			puzzle_3 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.fox_3,options),
					((((width) - n_width)/2) + (height*145)/768), (height*70)/768, top_height, height,
					((((width) - n_width)/2) + (height*402)/768), (height*234)/768, source_width, source_height);
			puzzle_4 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.fox_4,options),
					((((width) - n_width)/2) + (height*5)/768), (height*470)/768, top_height, height,
					((((width) - n_width)/2) + (height*275)/768), (height*264)/768, source_width, source_height);
			puzzle_5 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.fox_5,options),
					((((width) - n_width)/2) + (height*720)/768), (height*460)/768, top_height, height,
					((((width) - n_width)/2) + (height*230)/768), (height*451)/768, source_width, source_height);
			puzzle_6 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.fox_5,options),
					((((width) - n_width)/2) + (height*260)/768), (height*310)/768, top_height, height,
					((((width) - n_width)/2) + (height*476)/768), (height*566)/768, source_width, source_height);
			// this puzzle has only five pieces; the sixth stays hidden
			puzzle_6.setStatus(4);
			puzzle_bg = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.fox_bg,options),
					(((width) - n_width)/2), 0f, width, height,
					0f, 0f, source_width, source_height);
			built = 1;
		} else if (((built == 0) || (height > canvas.getHeight())) && (screen == 5)){
			if (height > canvas.getHeight())
			{
				width = canvas.getWidth();
				if (canvas.getHeight() > 768)
				{height = 768;}else{height = canvas.getHeight();}
				n_width = (height*source_width)/source_height;
				options.inTargetDensity = n_width;
				puzzle_1.setStatus(0);
				puzzle_2.setStatus(0);
				puzzle_3.setStatus(0);
				puzzle_4.setStatus(0);
				puzzle_5.setStatus(0);
				puzzle_6.setStatus(0);
				touched=0;
			}
			arrow = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.arrow,options),
					((((width) - n_width)/2) + (height*10)/768), (height*10)/768, top_height, height,
					0f, 0f, source_width, source_height);
			x = new Sprite(BitmapFactory.decodeResource(getResources(),
					R.drawable.x,options), 
					((((width) - n_width)/2) + (height*930)/768), (height*20)/768, top_height, height,
					0f, 0f, source_width, source_height);
			puzzle_1 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.igloo_1,options),
					((((width) - n_width)/2) + (height*380)/768), (height*60)/768, top_height, height,
					((((width) - n_width)/2) + (height*330)/768), (height*432)/768, source_width, source_height);
			puzzle_2 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.igloo_2,options),
					((((width) - n_width)/2) + (height*110)/768), (height*190)/768, top_height, height,
					((((width) - n_width)/2) + (height*377)/768), (height*324)/768, source_width, source_height);
			puzzle_3 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.igloo_3,options),
					((((width) - n_width)/2) + (height*710)/768), (height*220)/768, top_height, height,
					((((width) - n_width)/2) + (height*445)/768), (height*335)/768, source_width, source_height);
			puzzle_4 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.igloo_4,options),
					((((width) - n_width)/2) + (height*210)/768), (height*570)/768, top_height, height,
					((((width) - n_width)/2) + (height*523)/768), (height*451)/768, source_width, source_height);
			puzzle_5 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.igloo_5,options),
					((((width) - n_width)/2) + (height*860)/768), (height*610)/768, top_height, height,
					((((width) - n_width)/2) + (height*598)/768), (height*414)/768, source_width, source_height);
			puzzle_6 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.igloo_5,options),
					((((width) - n_width)/2) + (height*260)/768), (height*310)/768, top_height, height,
					((((width) - n_width)/2) + (height*476)/768), (height*566)/768, source_width, source_height);
			// this puzzle has only five pieces; the sixth stays hidden
			puzzle_6.setStatus(4);
			puzzle_bg = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.igloo_bg,options),
					(((width) - n_width)/2), 0f, width, height,
					0f, 0f, source_width, source_height);
			built = 1;
		} else if (((built == 0) || (height > canvas.getHeight())) && (screen == 6)){
			// Unlike the other puzzle branches, this one re-reads the sizes whenever height
			// differs from the canvas height. The old pieces are reset only if this screen was
			// already built.
			if (height != canvas.getHeight())
			{
				width = canvas.getWidth();
				if (canvas.getHeight() > 768)
				{height = 768;}else{height = canvas.getHeight();}
				n_width = (height*source_width)/source_height;
				options.inTargetDensity = n_width;
				if (built == 1){
					puzzle_1.setStatus(0);
					puzzle_2.setStatus(0);
					puzzle_3.setStatus(0);
					puzzle_4.setStatus(0);
					puzzle_5.setStatus(0);
					puzzle_6.setStatus(0);
					touched=0;
				}
			}
			arrow = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.arrow,options),
					((((width) - n_width)/2) + (height*10)/768), (height*10)/768, top_height, height,
					0f, 0f, source_width, source_height);
			x = new Sprite(BitmapFactory.decodeResource(getResources(),
					R.drawable.x,options), 
					((((width) - n_width)/2) + (height*930)/768), (height*20)/768, top_height, height,
					0f, 0f, source_width, source_height);
			puzzle_1 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.owl_1,options),
					((((width) - n_width)/2) + (height*85)/768), (height*140)/768, top_height, height,
					((((width) - n_width)/2) + (height*444)/768), (height*142)/768, source_width, source_height);
			puzzle_2 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.owl_2,options),
					((((width) - n_width)/2) + (height*800)/768), (height*500)/768, top_height, height,
					((((width) - n_width)/2) + (height*428)/768), (height*221)/768, source_width, source_height);
			puzzle_3 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.owl_3,options),
					((((width) - n_width)/2) + (height*310)/768), (height*15)/768, top_height, height,
					((((width) - n_width)/2) + (height*468)/768), (height*261)/768, source_width, source_height);
			puzzle_4 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.owl_4,options),
					((((width) - n_width)/2) + (height*60)/768), (height*315)/768, top_height, height,
					((((width) - n_width)/2) + (height*441)/768), (height*367)/768, source_width, source_height);
			puzzle_5 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.owl_5,options),
					((((width) - n_width)/2) + (height*80)/768), (height*535)/768, top_height, height,
					((((width) - n_width)/2) + (height*513)/768), (height*347)/768, source_width, source_height);
			puzzle_6 = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.owl_6,options),
					((((width) - n_width)/2) + (height*760)/768), (height*20)/768, top_height, height,
					((((width) - n_width)/2) + (height*571)/768), (height*427)/768, source_width, source_height);
			puzzle_bg = new Sprite(BitmapFactory.decodeResource(
					getResources(), R.drawable.owl_bg,options),
					(((width) - n_width)/2), 0f, width, height,
					0f, 0f, source_width, source_height);
			built = 1;
		}
		// The menu is drawn back to front: background, flakes, x, title, then the ten entries, so
		// the entries cover any flake passing behind them.
		if (screen == 1) {
			canvas.drawColor(Color.BLACK);
			menu_bg.draw(canvas, null);
			// Each visible flake moves down a fixed 1, 2 or 3 px per frame and wraps to y 1 once
			// it reaches height. For example, a flake moving 3 px per frame from y 1 reaches 721
			// after 240 frames on a 720-high canvas, then restarts at the top.
			if (snow_0.getStatus() != 3f){
				snow_0.draw(canvas, null);
				if (snow_0.getY() >= height){
					snow_0.setYY(1f);}else{
						snow_0.setYY(snow_0.getY()+1f);}
				}
			if (snow_1.getStatus() != 3f){
			snow_1.draw(canvas, null);
			if (snow_1.getY() >= height){
				snow_1.setYY(1f);}else{
					snow_1.setYY(snow_1.getY()+3f);}
			}
			if (snow_2.getStatus() != 3f){
			snow_2.draw(canvas, null);
			if (snow_2.getY() >= height){
				snow_2.setYY(1f);}else{
					snow_2.setYY(snow_2.getY()+2f);}
			}
			if (snow_3.getStatus() != 3f){
			snow_3.draw(canvas, null);
			if (snow_3.getY() >= height){
				snow_3.setYY(1f);}else{
					snow_3.setYY(snow_3.getY()+3f);}
			}
			if (snow_4.getStatus() != 3f){
			snow_4.draw(canvas, null);
			if (snow_4.getY() >= height){
				snow_4.setYY(1f);}else{
					snow_4.setYY(snow_4.getY()+1f);}
			}
			if (snow_5.getStatus() != 3f){
			snow_5.draw(canvas, null);
			if (snow_5.getY() >= height){
				snow_5.setYY(1f);}else{
					snow_5.setYY(snow_5.getY()+2f);}
			}
			if (snow_6.getStatus() != 3f){
			snow_6.draw(canvas, null);
			if (snow_6.getY() >= height){
				snow_6.setYY(1f);}else{
					snow_6.setYY(snow_6.getY()+3f);}
			}
			if (snow_7.getStatus() != 3f){
			snow_7.draw(canvas, null);
			if (snow_7.getY() >= height){
				snow_7.setYY(1f);}else{
					snow_7.setYY(snow_7.getY()+2f);}
			}
			if (snow_8.getStatus() != 3f){
			snow_8.draw(canvas, null);
			if (snow_8.getY() >= height){
				snow_8.setYY(1f);}else{
					snow_8.setYY(snow_8.getY()+1f);}
			}
			x.draw(canvas, null);
			m_text.draw(canvas, null);
			menu_1.draw(canvas, null);
			menu_2.draw(canvas, null);
			menu_3.draw(canvas, null);
			menu_4.draw(canvas, null);
			menu_5.draw(canvas, null);
			menu_6.draw(canvas, null);
			menu_7.draw(canvas, null);
			menu_8.draw(canvas, null);
			menu_9.draw(canvas, null);
			menu_10.draw(canvas, null);
		} else if (screen >= 2) {
			// Puzzle frames draw the background first. The pieces are drawn from 6 down to 1, so
			// piece 1 ends up on top where pieces overlap.
			canvas.drawColor(Color.BLACK);
			puzzle_bg.draw(canvas, null);
			// The arrow is drawn only while no piece is at status 1, so it disappears during a
			// drag.
			if ((puzzle_1.getStatus() != 1f) && (puzzle_2.getStatus() != 1f) && (puzzle_3.getStatus() != 1f) && (puzzle_4.getStatus() != 1f) && (puzzle_5.getStatus() != 1f) && (puzzle_6.getStatus() != 1f)){
			arrow.draw(canvas, null);
			}
			// With no piece selected, piece 6 is drawn unless it is the hidden status-4 piece.
			// During a drag it is drawn only at status 1 or 3, so unplaced pieces at 0 vanish
			// while another is moved.
			if (((puzzle_1.getStatus() != 1f) && (puzzle_2.getStatus() != 1f) && (puzzle_3.getStatus() != 1f) && (puzzle_4.getStatus() != 1f) && (puzzle_5.getStatus() != 1f) && (puzzle_6.getStatus() != 1f) && (puzzle_6.getStatus() != 4f)) || ((puzzle_6.getStatus() >= 1f) && (puzzle_6.getStatus() != 4f))) {
				puzzle_6.draw(canvas, null);
			}
			// The same rule holds for pieces 1 to 5: with no piece selected all are drawn, and
			// during a drag only those at status 1 or higher are drawn.
			if (((puzzle_1.getStatus() != 1f) && (puzzle_2.getStatus() != 1f) && (puzzle_3.getStatus() != 1f) && (puzzle_4.getStatus() != 1f) && (puzzle_5.getStatus() != 1f) && (puzzle_6.getStatus() != 1f)) || (puzzle_5.getStatus() >= 1f)) {
				puzzle_5.draw(canvas, null);
			}
			if (((puzzle_1.getStatus() != 1f) && (puzzle_2.getStatus() != 1f) && (puzzle_3.getStatus() != 1f) && (puzzle_4.getStatus() != 1f) && (puzzle_5.getStatus() != 1f) && (puzzle_6.getStatus() != 1f)) || (puzzle_4.getStatus() >= 1f)) {
				puzzle_4.draw(canvas, null);
			}
			if (((puzzle_1.getStatus() != 1f) && (puzzle_2.getStatus() != 1f) && (puzzle_3.getStatus() != 1f) && (puzzle_4.getStatus() != 1f) && (puzzle_5.getStatus() != 1f) && (puzzle_6.getStatus() != 1f)) || (puzzle_3.getStatus() >= 1f)) {
				puzzle_3.draw(canvas, null);
			}
			if (((puzzle_1.getStatus() != 1f) && (puzzle_2.getStatus() != 1f) && (puzzle_3.getStatus() != 1f) && (puzzle_4.getStatus() != 1f) && (puzzle_5.getStatus() != 1f) && (puzzle_6.getStatus() != 1f)) || (puzzle_2.getStatus() >= 1f)) {
				puzzle_2.draw(canvas, null);
			}
			if (((puzzle_1.getStatus() != 1f) && (puzzle_2.getStatus() != 1f) && (puzzle_3.getStatus() != 1f) && (puzzle_4.getStatus() != 1f) && (puzzle_5.getStatus() != 1f) && (puzzle_6.getStatus() != 1f)) || (puzzle_1.getStatus() >= 1f)) {
				puzzle_1.draw(canvas, null);
			}
			// Completion is tested every frame, but applause plays only while applause is 0. The
			// flag is set here and cleared only when a menu entry is chosen, so each puzzle visit
			// plays it once.
			if ((puzzle_1.getStatus() == 3f) && (puzzle_2.getStatus() == 3f) && (puzzle_3.getStatus() == 3f) && (puzzle_4.getStatus() == 3f) && (puzzle_5.getStatus() == 3f) && (puzzle_6.getStatus() >= 3f)) {
				if (applause == 0){
				_applausePool.play(_applauseSound, 0.3f, 0.3f, 0, 0, 1.0f);
				applause = 1;}
				// Flakes fall over the finished puzzle with the same speeds and wrap rule as on
				// the menu. Flakes set to 3 by a tap are skipped.
				if (snow_0.getStatus() != 3f){
				snow_0.draw(canvas, null);
				if (snow_0.getY() >= height){
					snow_0.setYY(1f);}else{
						snow_0.setYY(snow_0.getY()+1f);}
				}
				if (snow_1.getStatus() != 3f){
				snow_1.draw(canvas, null);
				if (snow_1.getY() >= height){
					snow_1.setYY(1f);}else{
						snow_1.setYY(snow_1.getY()+3f);}
				}
				if (snow_2.getStatus() != 3f){
				snow_2.draw(canvas, null);
				if (snow_2.getY() >= height){
					snow_2.setYY(1f);}else{
						snow_2.setYY(snow_2.getY()+2f);}
				}
				if (snow_3.getStatus() != 3f){
				snow_3.draw(canvas, null);
				if (snow_3.getY() >= height){
					snow_3.setYY(1f);}else{
						snow_3.setYY(snow_3.getY()+3f);}
				}
				if (snow_4.getStatus() != 3f){
				snow_4.draw(canvas, null);
				if (snow_4.getY() >= height){
					snow_4.setYY(1f);}else{
						snow_4.setYY(snow_4.getY()+1f);}
				}
				if (snow_5.getStatus() != 3f){
				snow_5.draw(canvas, null);
				if (snow_5.getY() >= height){
					snow_5.setYY(1f);}else{
						snow_5.setYY(snow_5.getY()+2f);}
				}
				if (snow_6.getStatus() != 3f){
				snow_6.draw(canvas, null);
				if (snow_6.getY() >= height){
					snow_6.setYY(1f);}else{
						snow_6.setYY(snow_6.getY()+3f);}
				}
				if (snow_7.getStatus() != 3f){
				snow_7.draw(canvas, null);
				if (snow_7.getY() >= height){
					snow_7.setYY(1f);}else{
						snow_7.setYY(snow_7.getY()+2f);}
				}
				if (snow_8.getStatus() != 3f){
				snow_8.draw(canvas, null);
				if (snow_8.getY() >= height){
					snow_8.setYY(1f);}else{
						snow_8.setYY(snow_8.getY()+1f);}
				}
			}
		}
	}
	/**
	 * Render loop: each pass locks the canvas, runs onDraw under the holder's lock and posts the
	 * frame. It repeats until running is false.
	 */
	public class MainThread extends Thread {
		private SurfaceHolder surfaceHolder;
		/**
		 * Set to true by surfaceCreated before start. The loop tests it once per frame.
		 */
		private boolean running;
		public void setRunning(boolean run) {
			running = run;
		}

		public MainThread(SurfaceHolder surfaceHolder) {
			this.surfaceHolder = surfaceHolder;
		}

		@Override
		public void run() {
			while (running) {
				// Cleared each pass so the finally block posts only a canvas that this pass
				// actually locked.
				canvas = null;
				try {
					// lockCanvas returns null while the surface cannot be drawn on, so the null
					// check in finally decides whether anything is posted.
					canvas = this.surfaceHolder.lockCanvas();
					// Taking the same monitor that onTouchEvent takes means a touch changes
					// screen, built or positions only between frames.
					synchronized (surfaceHolder)
					{
						onDraw();
					}
				} finally {
					// do this in a finally so that if an exception is thrown
					// during the above, we don't leave the Surface in an
					// inconsistent state
					if (canvas != null) {
						surfaceHolder
								.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Starts the render loop once the surface can supply canvases.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// When the surface goes away, the whole process exits instead of stopping the thread.
		System.exit(0);
	}
}
