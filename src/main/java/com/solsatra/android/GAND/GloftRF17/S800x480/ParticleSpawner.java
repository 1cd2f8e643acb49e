/*
 * Emits particles at a fixed rate per second. Each update adds elapsed time times rate to a
 * fractional accumulator. For each whole unit, it takes an idle particle from PlayerPool, attaches
 * the list and source, and passes it to the listener.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.ArrayList;

public final class ParticleSpawner
{
	SpriteAnchor source;
	int remaining;
	private PlayerListener listener;
	private float accumulator;
	private ArrayList particles;
	private float rate;

	public ParticleSpawner(int i, float f, PlayerListener playerlistener, Environment2 environment2)
	{
		remaining = -1;
		rate = f;
		listener = playerlistener;
		particles = new ArrayList();
	}

	public final void update(int i)
	{
		if(remaining != 0)
		{
			// rate is per second, i is in milliseconds
			accumulator += (rate * (float)i) / 1000F;
			if(accumulator >= 1.0F)
			{
				// Example: rate 30 and i 50 add 1.5, so one particle is spawned and 0.5 carries to
				// the next update.
				int j = (int)accumulator;
				accumulator -= j;
				for(int k = 0; k < j; k++)
				{
					Particle particle = PlayerPool.findIdlePlayer();
					particle.setList(particles);
					particle.setSource(source);
					listener.onPlayerUpdate(particle);
				}

			}
			// remaining counts down in milliseconds and is clamped at 0, which stops spawning. A
			// negative value such as the initial -1 never counts down, so spawning goes on.
			if(remaining > 0)
			{
				remaining -= i;
				remaining = GameState.max(0, remaining);
			}
		}
	}

}
