package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The match's trail effects: a fading trail behind a fast ball and the marks a running player
 * leaves. The ball and the players add points as they are drawn; flushEffects draws the points
 * and ages them. They are drawn only while GameState.effectsEnabled is set, and not while a list
 * is being scrolled.
 */
final class Effects
{
	/** The factor the ball's sprites are drawn at: 1, their own size. */
	static int defaultDelay = 1;

	/** Milliseconds a trail point stays. */
	private static final int LIFE_MILLIS = 300;

	/** Summed speed (1/256 units a frame) above which the ball leaves a trail. */
	private static final int BALL_TRAIL_SPEED = 768;

	/** Summed speed above which a player leaves marks. */
	private static final int UNIT_TRAIL_SPEED = 384;

	private static final int MAX_POINTS = 48;

	/** Trail points: render x, y, height, milliseconds left, size. */
	private static final int[][] points = new int[MAX_POINTS][5];
	private static int count;

	/** True while a list scrolls: nothing is added or drawn. */
	private static boolean scrolling;

	/** Draws the trail points and ages them by the frame's time. */
	static void flushEffects()
	{
		if (scrolling)
			return;
		int dt = GameState.frameDelta > 0 ? GameState.frameDelta : 33;
		int n = 0;
		for (int i = 0; i < count; i++)
		{
			int[] p = points[i];
			int alpha = p[3] * 160 / LIFE_MILLIS;
			Painter.setColor(255, 255, 255, alpha);
			int size = p[4] * p[3] / LIFE_MILLIS + 1;
			int x = p[0] + GameState.STAGE_HALF_W - GameState.viewX;
			int y = p[1] + GameState.STAGE_HALF_H - p[2] - GameState.viewY;
			Painter.fillRect(x - size, y - size, size << 1, size << 1);
			p[3] -= dt;
			if (p[3] > 0)
			{
				// Keeps the live points at the front, in order.
				int[] keep = points[n];
				points[n] = p;
				points[i] = keep;
				n++;
			}
		}
		count = n;
		Painter.setColor(255, 255, 255, 255);
	}

	/** A player was drawn: a running one leaves a mark at his feet. */
	static void onUnitMove(Unit unit)
	{
		if (unit == null || scrolling)
			return;
		if (GameState.abs(unit.velX) + GameState.abs(unit.velY) > UNIT_TRAIL_SPEED)
			add(unit.initPosX, unit.initPosY, 0, 2);
	}

	/** The ball was drawn: a fast ball leaves a point of its trail. */
	static void onBallMove(Ball ball)
	{
		if (ball == null || scrolling)
			return;
		if (GameState.abs(ball.velX) + GameState.abs(ball.velY) + GameState.abs(ball.velZ) > BALL_TRAIL_SPEED)
			add(ball.initPosX, ball.initPosY, ball.initPosH, 4);
	}

	/** A list started scrolling: the effects wait. */
	static void startScroll()
	{
		scrolling = true;
	}

	static void stopScroll()
	{
		scrolling = false;
	}

	/** Drops every trail point. */
	static void reset()
	{
		count = 0;
	}

	private static void add(int x, int y, int h, int size)
	{
		if (count == MAX_POINTS)
			return;
		int[] p = points[count++];
		p[0] = x;
		p[1] = y;
		p[2] = h;
		p[3] = LIFE_MILLIS;
		p[4] = size;
	}
}
