package com.solsatra.android.GAND.GloftRF17.S800x480;

import java.util.ArrayList;

/**
 * One pooled particle: a position moved by its velocity (units per second) until its lifetime
 * runs out. A spawner hands it its list and the anchor it is drawn with.
 */
public final class Particle {

    private final Environment2 position = new Environment2(0.0F, 0.0F, 0.0F);
    private final Environment2 velocity = new Environment2(0.0F, 0.0F, 0.0F);
    private int lifetime;
    private int timeLeft;
    private ArrayList list;
    private SpriteAnchor source;

    public Particle() {
    }

    public Environment2 getPosition() {
        return position;
    }

    public Environment2 getVelocity() {
        return velocity;
    }

    /**
     * Starts the particle's life of ms milliseconds.
     */
    public void setLifetime(int ms) {
        lifetime = ms;
        timeLeft = ms;
    }

    public int getLifetime() {
        return lifetime;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public boolean isActive() {
        return timeLeft > 0;
    }

    /**
     * Puts the particle in the spawner's list of live particles; it leaves the list when it dies.
     */
    public void setList(ArrayList particles) {
        if (list != null) {
            list.remove(this);
        }
        list = particles;
        if (list != null && !list.contains(this)) {
            list.add(this);
        }
    }

    public void setSource(SpriteAnchor anchor) {
        source = anchor;
    }

    /**
     * Moves the particle by dt milliseconds of its velocity and counts its life down.
     */
    public void update(int dt) {
        if (timeLeft <= 0) {
            return;
        }
        position.setXYZ(position.getX() + velocity.getX() * dt / 1000.0F,
                position.getY() + velocity.getY() * dt / 1000.0F,
                position.getZ() + velocity.getZ() * dt / 1000.0F);
        timeLeft -= dt;
        if (timeLeft <= 0) {
            timeLeft = 0;
            if (list != null) {
                list.remove(this);
                list = null;
            }
        }
    }

    /**
     * Draws the particle with its anchor.
     */
    public void draw() {
        if (source != null) {
            source.draw(this);
        }
    }
}
