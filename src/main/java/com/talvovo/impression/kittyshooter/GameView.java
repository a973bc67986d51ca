package com.talvovo.impression.kittyshooter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The game: bubbles on a hexagonal grid, 8 wide, with the launcher at the bottom centre. Positions
 * are in bubble diameters from the board's top left corner.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	static final int COLUMNS = 8;
	/** Rows of room above the launcher; a bubble that sticks below the last one loses. */
	static final int ROWS = 12;
	static final double ROW_HEIGHT = Math.sqrt(3) / 2;
	static final double LAUNCHER_X = COLUMNS / 2.0;
	static final double LAUNCHER_Y = 0.5 + (ROWS + 0.5) * ROW_HEIGHT;
	static final double BOARD_HEIGHT = LAUNCHER_Y + 0.6;
	/** Diameters a flying bubble covers in a second. */
	static final double SPEED = 15;
	/** Closest the aim comes to the horizontal, in radians. */
	static final double MIN_ANGLE = 0.1;
	static final long HURRY_MS = 6000;
	static final long AUTO_LAUNCH_MS = 9000;
	static final int LAUNCHES_PER_ROOT = 6;
	static final long FRAME_MS = 16;
	/** Raw sound of each SOUND_* id, in the order of the ids. */
	static final int[] SOUNDS = {R.raw.sound_won, R.raw.sound_lost, R.raw.sound_launch,
			R.raw.sound_destroy, R.raw.sound_rebound, R.raw.sound_stick, R.raw.sound_hurry,
			R.raw.sound_newroot, R.raw.sound_noh};
	static final int[] BUBBLE_COLORS = {0xFFFF5252, 0xFF448AFF, 0xFF69F0AE, 0xFFFFFF00, 0xFFE040FB,
			0xFF18FFFF, 0xFFFFAB40, 0xFFEEEEEE};
	/** Every cell of the grid as {row, column}, with one row under the last for a losing bubble. */
	static final List<int[]> CELLS = new ArrayList<>();

	static {
		for (int r = 0; r <= ROWS; r++)
			for (int c = 0; c < COLUMNS - r % 2; c++)
				CELLS.add(new int[] {r, c});
	}

	private final GameThread thread;

	/** Plays the bundled levels from the one saved under "level". */
	public GameView(Context context, AttributeSet attrs) {
		this(context, attrs, readLevels(context),
				context.getSharedPreferences(FrozenBubble.PREFS_NAME, Context.MODE_PRIVATE).getInt("level", 0));
	}

	/** Plays the given levels, in the level file's format, from startingLevel. */
	public GameView(Context context, byte[] levels, int startingLevel) {
		this(context, null, levels, startingLevel);
	}

	private GameView(Context context, AttributeSet attrs, byte[] levels, int startingLevel) {
		super(context, attrs);
		thread = new GameThread(getHolder(), parseLevels(levels), startingLevel);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	private static byte[] readLevels(Context context) {
		try (InputStream in = context.getResources().openRawResource(R.raw.levels)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * One line per row, '0' to '7' a bubble of that colour and '-' none (odd rows read their first
	 * 7); an empty line ends a level.
	 */
	static List<int[][]> parseLevels(byte[] data) {
		List<int[][]> levels = new ArrayList<>();
		List<String> rows = new ArrayList<>();
		for (String line : (new String(data, StandardCharsets.US_ASCII) + "\n").split("\n", -1)) {
			line = line.trim();
			if (!line.isEmpty()) {
				rows.add(line);
			} else if (!rows.isEmpty()) {
				int[][] grid = emptyGrid();
				for (int[] cell : CELLS)
					if (cell[0] < Math.min(rows.size(), ROWS) && cell[1] < rows.get(cell[0]).length())
						grid[cell[0]][cell[1]] = "01234567".indexOf(rows.get(cell[0]).charAt(cell[1]));
				levels.add(grid);
				rows.clear();
			}
		}
		return levels;
	}

	static int[][] emptyGrid() {
		int[][] grid = new int[ROWS + 1][COLUMNS];
		for (int[] row : grid)
			Arrays.fill(row, -1);
		return grid;
	}

	/** The grid's rows one after another, as saveState keeps the board. */
	static int[] flatten(int[][] grid) {
		int[] board = new int[(ROWS + 1) * COLUMNS];
		for (int r = 0; r <= ROWS; r++)
			System.arraycopy(grid[r], 0, board, r * COLUMNS, COLUMNS);
		return board;
	}

	static double cellX(int[] cell) {
		return cell[1] + 0.5 + cell[0] % 2 * 0.5;
	}

	static boolean adjacent(int[] a, int[] b) {
		return Math.hypot(cellX(a) - cellX(b), (a[0] - b[0]) * ROW_HEIGHT) < 1.01;
	}

	public GameThread getThread() {
		return thread;
	}

	/** Stops and joins the game thread and releases its sounds. */
	public void cleanUp() {
		thread.interrupt();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread.soundPool.release();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread.getState() == Thread.State.NEW)
			thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		thread.setSize(width, height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		thread.setSize(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return thread.onTouch(event);
	}

	/** The thread that moves the game on and draws it. */
	public class GameThread extends Thread {

		private final SurfaceHolder surfaceHolder;
		private final List<int[][]> levels;
		final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		private final int[] soundIds = new int[FrozenBubble.NUM_SOUNDS];
		private final Handler uiHandler = new Handler(Looper.getMainLooper());
		private final Random random = new Random();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private int levelIndex;
		private int[][] grid;
		/** Rows the ceiling has come down. */
		private int drops;
		private int countdown;
		private int current, next, flyingColor;
		private boolean flying, paused, hurried;
		/** Centre and direction of the flying bubble. */
		private double x, y, dx, dy;
		/** Direction of the aim, a unit vector. */
		private double aimX = 0, aimY = -1;
		/** Time the bubble to launch has waited. */
		private long waitMs;
		private double scale, offsetX, offsetY;

		GameThread(SurfaceHolder surfaceHolder, List<int[][]> levels, int startingLevel) {
			this.surfaceHolder = surfaceHolder;
			this.levels = levels;
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStrokeWidth(3);
			for (int i = 0; i < FrozenBubble.NUM_SOUNDS; i++)
				soundIds[i] = soundPool.load(getContext(), SOUNDS[i], 1);
			loadLevel(startingLevel);
		}

		@Override
		public void run() {
			long last = SystemClock.uptimeMillis();
			while (true) {
				long now = SystemClock.uptimeMillis();
				step(now - last);
				last = now;
				Canvas canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					try {
						synchronized (this) {
							doDraw(canvas);
						}
					} finally {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
				try {
					sleep(FRAME_MS);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		private void loadLevel(int index) {
			levelIndex = index % levels.size();
			grid = new int[ROWS + 1][];
			for (int r = 0; r <= ROWS; r++)
				grid[r] = levels.get(levelIndex)[r].clone();
			drops = 0;
			flying = false;
			waitMs = 0;
			hurried = false;
			countdown = LAUNCHES_PER_ROOT;
			current = randomColor();
			next = randomColor();
			showCountdown();
		}

		/** A colour still on the board, any when it is empty. */
		private int randomColor() {
			List<Integer> colors = new ArrayList<>();
			for (int[] cell : CELLS)
				if (grid[cell[0]][cell[1]] >= 0 && !colors.contains(grid[cell[0]][cell[1]]))
					colors.add(grid[cell[0]][cell[1]]);
			return colors.isEmpty() ? random.nextInt(BUBBLE_COLORS.length)
					: colors.get(random.nextInt(colors.size()));
		}

		/** Shows the launches left on IV_CountDown, when the screen has it. */
		private void showCountdown() {
			final String name = "countdown_" + countdown;
			uiHandler.post(() -> {
				ImageView view = FrozenBubble.IV_CountDown;
				if (view != null) {
					view.setTag(name);
					view.setImageResource(getResources().getIdentifier(name, "drawable",
							getContext().getPackageName()));
				}
			});
		}

		private void playSound(int sound) {
			if (FrozenBubble.getSoundOn())
				soundPool.play(soundIds[sound], 1, 1, 0, 0, 1);
		}

		synchronized void setSize(int width, int height) {
			scale = Math.min(width / (double) COLUMNS, height / BOARD_HEIGHT);
			offsetX = (width - COLUMNS * scale) / 2;
			offsetY = height - BOARD_HEIGHT * scale;
		}

		/** Moves the game on by the given time, unless it is paused. */
		synchronized void step(long elapsedMs) {
			if (paused)
				return;
			if (!flying) {
				waitMs += elapsedMs;
				if (FrozenBubble.getDontRushMe())
					return;
				if (waitMs >= AUTO_LAUNCH_MS) {
					launch();
				} else if (waitMs >= HURRY_MS && !hurried) {
					hurried = true;
					playSound(FrozenBubble.SOUND_HURRY);
				}
				return;
			}
			for (double d = SPEED * elapsedMs / 1000; flying && d > 0; d -= 0.1)
				move(Math.min(d, 0.1));
		}

		synchronized boolean onTouch(MotionEvent event) {
			int action = event.getActionMasked();
			if (paused) {
				paused = action != MotionEvent.ACTION_DOWN;
				return true;
			}
			boolean aimThenShoot = FrozenBubble.getAimThenShoot();
			if (aimThenShoot || action == MotionEvent.ACTION_DOWN)
				aim((event.getX() - offsetX) / scale, (event.getY() - offsetY) / scale);
			if (action == (aimThenShoot ? MotionEvent.ACTION_UP : MotionEvent.ACTION_DOWN))
				launch();
			return true;
		}

		/** Aims at the given point, keeping the aim above the horizontal. */
		private void aim(double toX, double toY) {
			double angle = Math.atan2(Math.max(LAUNCHER_Y - toY, 0), toX - LAUNCHER_X);
			angle = Math.max(MIN_ANGLE, Math.min(Math.PI - MIN_ANGLE, angle));
			aimX = Math.cos(angle);
			aimY = -Math.sin(angle);
		}

		private void launch() {
			if (flying) {
				playSound(FrozenBubble.SOUND_NOH);
				return;
			}
			flying = true;
			flyingColor = current;
			current = next;
			next = randomColor();
			x = LAUNCHER_X;
			y = LAUNCHER_Y;
			dx = aimX;
			dy = aimY;
			waitMs = 0;
			hurried = false;
			playSound(FrozenBubble.SOUND_LAUNCH);
			if (--countdown == 0) {
				drops++;
				countdown = LAUNCHES_PER_ROOT;
				playSound(FrozenBubble.SOUND_NEWROOT);
				if (occupied(ROWS - drops))
					endLevel(FrozenBubble.SOUND_LOST, levelIndex);
			}
			showCountdown();
		}

		private double cellY(int[] cell) {
			return 0.5 + (drops + cell[0]) * ROW_HEIGHT;
		}

		private double distance(int[] cell) {
			return Math.hypot(x - cellX(cell), y - cellY(cell));
		}

		private void move(double d) {
			x += dx * d;
			y += dy * d;
			if (x < 0.5 || x > COLUMNS - 0.5) {
				x = x < 0.5 ? 1 - x : 2 * COLUMNS - 1 - x;
				dx = -dx;
				playSound(FrozenBubble.SOUND_REBOUND);
			}
			boolean touches = y - 0.5 <= drops * ROW_HEIGHT;
			for (int[] cell : CELLS)
				touches |= grid[cell[0]][cell[1]] >= 0 && distance(cell) < 0.9;
			if (touches)
				stick();
		}

		/** Puts the flying bubble in the nearest free cell that hangs from the ceiling or a bubble. */
		private void stick() {
			flying = false;
			int[] best = null;
			for (int[] cell : CELLS)
				if (grid[cell[0]][cell[1]] < 0 && (cell[0] == 0 || hasNeighbour(cell))
						&& (best == null || distance(cell) < distance(best)))
					best = cell;
			grid[best[0]][best[1]] = flyingColor;
			List<int[]> group = new ArrayList<>();
			group.add(best);
			if (flood(group, flyingColor).size() >= 3) {
				for (int[] cell : group)
					grid[cell[0]][cell[1]] = -1;
				// What no longer hangs from the ceiling falls.
				List<int[]> hanging = new ArrayList<>();
				for (int[] cell : CELLS)
					if (cell[0] == 0 && grid[0][cell[1]] >= 0)
						hanging.add(cell);
				int[][] kept = emptyGrid();
				for (int[] cell : flood(hanging, -1))
					kept[cell[0]][cell[1]] = grid[cell[0]][cell[1]];
				grid = kept;
				playSound(FrozenBubble.SOUND_DESTROY);
			} else {
				playSound(FrozenBubble.SOUND_STICK);
			}
			if (!occupied(0))
				endLevel(FrozenBubble.SOUND_WON, levelIndex + 1);
			else if (occupied(ROWS - drops))
				endLevel(FrozenBubble.SOUND_LOST, levelIndex);
		}

		private boolean hasNeighbour(int[] cell) {
			for (int[] other : CELLS)
				if (grid[other[0]][other[1]] >= 0 && adjacent(cell, other))
					return true;
			return false;
		}

		/** Adds to cells the bubbles that they reach through neighbours, of color unless it is -1. */
		private List<int[]> flood(List<int[]> cells, int color) {
			for (int i = 0; i < cells.size(); i++)
				for (int[] cell : CELLS)
					if (grid[cell[0]][cell[1]] >= 0 && (color < 0 || grid[cell[0]][cell[1]] == color)
							&& adjacent(cells.get(i), cell) && !cells.contains(cell))
						cells.add(cell);
			return cells;
		}

		/** Whether a bubble lies in the given row or below it. */
		private boolean occupied(int fromRow) {
			for (int[] cell : CELLS)
				if (cell[0] >= fromRow && grid[cell[0]][cell[1]] >= 0)
					return true;
			return false;
		}

		private void endLevel(int sound, int nextLevel) {
			playSound(sound);
			loadLevel(nextLevel);
			FrozenBubble.showInterAd();
		}

		private float px(double boardX) {
			return (float) (offsetX + boardX * scale);
		}

		private float py(double boardY) {
			return (float) (offsetY + boardY * scale);
		}

		private void doDraw(Canvas canvas) {
			canvas.drawColor(0xFF202040);
			paint.setColor(Color.LTGRAY);
			double ceiling = drops * ROW_HEIGHT;
			canvas.drawRect(px(0), 0, px(COLUMNS), py(ceiling), paint);
			canvas.drawLine(px(0), py(ceiling), px(COLUMNS), py(ceiling), paint);
			paint.setColor(Color.RED);
			double lastRow = 0.5 + (ROWS - 0.5) * ROW_HEIGHT;
			canvas.drawLine(px(0), py(lastRow), px(COLUMNS), py(lastRow), paint);
			for (int[] cell : CELLS)
				if (grid[cell[0]][cell[1]] >= 0)
					drawBubble(canvas, cellX(cell), cellY(cell), grid[cell[0]][cell[1]]);
			if (flying)
				drawBubble(canvas, x, y, flyingColor);
			paint.setColor(Color.WHITE);
			canvas.drawLine(px(LAUNCHER_X), py(LAUNCHER_Y), px(LAUNCHER_X + 2 * aimX),
					py(LAUNCHER_Y + 2 * aimY), paint);
			drawBubble(canvas, LAUNCHER_X, LAUNCHER_Y, current);
			drawBubble(canvas, LAUNCHER_X + 1.5, LAUNCHER_Y, next);
		}

		private void drawBubble(Canvas canvas, double boardX, double boardY, int color) {
			paint.setColor(BUBBLE_COLORS[color]);
			canvas.drawCircle(px(boardX), py(boardY), (float) (0.48 * scale), paint);
			if (FrozenBubble.getMode() == FrozenBubble.GAME_COLORBLIND_numbers) {
				paint.setColor(Color.BLACK);
				paint.setTextSize((float) (0.6 * scale));
				canvas.drawText(String.valueOf(color), px(boardX), py(boardY + 0.2), paint);
			}
		}

		/** Stops the game's clock; a touch starts it again. */
		public synchronized void pause() {
			paused = true;
		}

		public synchronized int getCurrentLevelIndex() {
			return levelIndex;
		}

		public synchronized void saveState(Bundle map) {
			map.putIntArray("board", flatten(grid));
			map.putInt("levelIndex", levelIndex);
			map.putInt("drops", drops);
			map.putInt("countdown", countdown);
			map.putInt("current", current);
			map.putInt("next", next);
		}

		public synchronized void restoreState(Bundle map) {
			int[] board = map.getIntArray("board");
			for (int r = 0; r <= ROWS; r++)
				System.arraycopy(board, r * COLUMNS, grid[r], 0, COLUMNS);
			levelIndex = map.getInt("levelIndex");
			drops = map.getInt("drops");
			countdown = map.getInt("countdown");
			current = map.getInt("current");
			next = map.getInt("next");
			showCountdown();
		}
	}
}
