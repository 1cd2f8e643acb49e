/*
 * Material holding wave speed, amplitude and time; while timeMillis is at most 1000, the default
 * included, it hands out one WaveShaderProgram shared by all instances and built on first use, and
 * otherwise the superclass program.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class WaveEffect extends Material {
    private static WaveShaderProgram sharedShader;
    float amplitude;
    float speed;
    int   timeMillis;

    public WaveEffect() {
        speed = 40.0f;
        amplitude = 16.0f;
        timeMillis = 1000;
    }

    @Override
    public final ShaderProgram getShaderProgram() {
        ShaderProgram program;
        if(timeMillis <= 1000) {
            program = sharedShader != null
                    ? sharedShader
                    : (sharedShader = new WaveShaderProgram());
        } else {
            program = super.getShaderProgram();
        }
        return program;
    }
}
