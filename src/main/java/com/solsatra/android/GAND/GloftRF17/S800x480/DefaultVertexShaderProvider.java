/*
 * Lazily creates one DefaultVertexShader, shared by all instances through a static field. The
 * getShaderHeader() text of the first caller fixes its defines for every later caller.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class DefaultVertexShaderProvider extends Material
{

    private static DefaultVertexShader shader = null;

    public DefaultVertexShaderProvider()
    {
    }

    @Override
    public final ShaderProgram getShaderProgram()
    {
        if(shader == null)
            shader = new DefaultVertexShader(getShaderHeader());
        return shader;
    }

}
