/*
 * Material whose getShaderProgram lazily creates a single FallbackShader, stored statically and
 * returned to every instance afterwards.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class FallbackShaderProvider extends Material
{

    private static FallbackShader shader = null;

    public FallbackShaderProvider()
    {
    }

    @Override
    public final ShaderProgram getShaderProgram()
    {
        if(shader == null)
            shader = new FallbackShader();
        return shader;
    }
}
