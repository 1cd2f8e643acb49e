package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * What particles are drawn with: an animation of a sprite, played once over each particle's
 * life.
 */
public final class SpriteAnchor {

    private final Sprite sprite;
    private final int anim;

    public SpriteAnchor(Sprite sprite, int anim) {
        this.sprite = sprite;
        this.anim = anim;
    }

    /**
     * Draws the animation step the particle's elapsed life reaches, at its position.
     */
    void draw(Particle particle) {
        if (sprite == null || particle.getLifetime() <= 0 || anim >= sprite.getAnimationCount()) {
            return;
        }
        int steps = sprite.getFrameCount(anim);
        int step = steps * (particle.getLifetime() - particle.getTimeLeft()) / particle.getLifetime();
        if (step >= steps) {
            step = steps - 1;
        }
        sprite.drawFrame(anim, step, particle.getPosition().getX(), particle.getPosition().getY());
    }
}
