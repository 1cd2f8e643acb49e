package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The plain program: positions projected, the diffuse texture drawn as it is.
 */
public final class FallbackShader extends ShaderProgram {

    public FallbackShader() {
        super("uniform mat4 PVMatrix;"
                + "uniform mat4 modelMatrix;"
                + "attribute vec4 vPosition;"
                + "attribute vec2 vUV;"
                + "varying vec2 uv;"
                + "void main(){"
                + "uv = vUV;"
                + "gl_Position = PVMatrix * (modelMatrix * vPosition);"
                + "}",
                ShaderUtils.getFragmentSource(0));
    }
}
