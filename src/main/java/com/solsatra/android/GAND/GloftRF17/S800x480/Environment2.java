package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * A point or a velocity in the game's 3D space: x and y on the screen plane, z the depth.
 */
public final class Environment2 {

    private float x;
    private float y;
    private float z;

    public Environment2(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void setXYZ(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies the coordinates of another one.
     */
    public void set(Environment2 other) {
        setXYZ(other.x, other.y, other.z);
    }
}
