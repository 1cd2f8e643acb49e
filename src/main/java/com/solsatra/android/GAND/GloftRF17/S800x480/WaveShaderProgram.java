/*
 * Compiles a texture-only GLSL program whose vertex shader bends geometry in a travelling wave,
 * fed with time, speed and amplitude from the WaveEffect being drawn.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.opengl.GLES20;

public final class WaveShaderProgram extends ShaderProgram {
    private int amplitudeLocation;
    private int speedLocation;

    /**
     * Each vertex moves by min(|x|, z, |2.6 - z|) in model space, so points at x = 0 or z = 2.6
     * stay put. World y gains twice amplitude times the sine of the distance to staticPointZ plus
     * time times speed. World x gains a quarter of the cosine term minus (3 - |y|) times that move
     * distance over 32, negated where world x is not positive. The fragment shader only samples
     * diffuseSampler.
     */
    public WaveShaderProgram() {
        // 顶点按到固定点的距离随时间摆动。
        super("uniform mat4 PVMatrix;" +
                "uniform mat4 modelMatrix;" +
                "uniform float time;" +
                "uniform float speed;" +
                "uniform float amplitude;" +
                "uniform float staticPointZ;" +
                "attribute vec4 vPosition;" +
                "attribute vec2 vUV;" +
                "attribute vec2 vUV1;" +
                "attribute vec4 vNormal;" +
                "attribute vec4 vColor;" +
                "varying vec3 position;" +
                "varying vec2 uv;" +
                "varying vec2 uv1;" +
                "varying vec3 normal;" +
                "void main()" +
                "{" +
                "vec4 posWS = modelMatrix * vPosition;" +
                "float moveDistance = min(abs(vPosition.x), vPosition.z);" +
                "float distance2static = abs(staticPointZ - vPosition.z);" +
                "moveDistance = min(moveDistance, distance2static);" +
                "float sumCoord = vPosition.x * 2. + vPosition.z;" +
                "float t = time * speed;" +
                "float sinValue = sin(distance2static+t) * moveDistance;" +
                "float cosValue = cos(distance2static+t) * moveDistance;" +
                "float offset = sinValue * amplitude;" +
                "float offset1 = cosValue * amplitude;" +
                "posWS.xyz += vec3(0.0, 0.0, 0.0001);" +
                "posWS.y += offset*2.;" +
                "offset1 = offset1/4.-(3.-abs(posWS.y))*moveDistance/32.;" +
                "offset1 = posWS.x > 0. ? offset1 : -offset1;" +
                "posWS.x += offset1;" +
                "uv = vUV;" +
                "uv1 = vUV1;" +
                "gl_Position = PVMatrix * posWS;}",


                "precision highp float;" +
                        "uniform sampler2D diffuseSampler;" +

                        "varying vec2 uv;" +
                        "void main()" +
                        "{" +
                        "vec4 textureColor = texture2D(diffuseSampler, uv);" +
                        "gl_FragColor = textureColor;}");
        // The speed and amplitude locations are fetched once here; the location for time is
        // fetched on every apply.
        speedLocation = GLES20.glGetUniformLocation(programHandle, "speed");
        amplitudeLocation = GLES20.glGetUniformLocation(programHandle, "amplitude");

        // staticPointZ is set only here, to 2.6; applyUniforms leaves it alone.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "staticPointZ"), 2.6f);
    }

    @Override
    protected final void applyUniforms(Material material) {
        // material must be a WaveEffect. The default timeMillis of 1000 gives time 0.333, and with
        // speed 40 a phase of about 13.3.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programHandle, "time"), (float) ((WaveEffect) material).timeMillis / 3000.0F);
        GLES20.glUniform1f(speedLocation, ((WaveEffect) material).speed);
        GLES20.glUniform1f(amplitudeLocation, ((WaveEffect) material).amplitude);
    }
}
