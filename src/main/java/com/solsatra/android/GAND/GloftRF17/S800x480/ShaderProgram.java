package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.opengl.GLES20;

/**
 * A GL program built from a vertex and a fragment shader source. Subclasses look up their own
 * uniforms after construction and set them for a material in applyUniforms.
 */
public class ShaderProgram {

    /** The GL program, 0 when building it failed. */
    protected int programHandle;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            programHandle = 0;
            return;
        }
        programHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(programHandle, vertexShader);
        GLES20.glAttachShader(programHandle, fragmentShader);
        GLES20.glLinkProgram(programHandle);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
            return;
        }
        // Uniform writes in the subclass constructors go to the program in use.
        GLES20.glUseProgram(programHandle);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Sets the uniforms this program takes from a material. The base program has only the
     * matrices and the samplers, which the renderer sets for every program.
     */
    protected void applyUniforms(Material material) {
    }
}
