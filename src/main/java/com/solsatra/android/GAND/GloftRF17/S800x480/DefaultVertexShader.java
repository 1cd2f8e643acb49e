/*
 * Builds a shader program from an inline GLSL ES 1.00 vertex source and fragment source 6 from
 * ShaderUtils. The header text s goes in front of both, and the defines it sets (DIFFUSE_TEXTURE,
 * LIGHTMAP_TEXTURE, VERTEX_COLOR) switch the matching attributes and varyings on.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class DefaultVertexShader extends ShaderProgram
{

    public DefaultVertexShader(String s)
    {
        // The vertex stage moves the position into world space with modelMatrix. It turns the
        // normal by mat3(modelMatrix) and normalizes it, raises world z by 0.0001 and passes the
        // world position on. It then projects with PVMatrix.
        super((new StringBuilder()).append(s).append("#version 100\nuniform mat4 PVMatrix;uniform mat4 modelMatrix;attribute vec4 vPosition;\n#ifdef DIFFUSE_TEXTURE\nattribute vec2 vUV;varying vec2 uv;\n#endif\n\n#ifdef LIGHTMAP_TEXTURE\nattribute vec2 vUV1;varying vec2 uv1;\n#endif\nattribute vec4 vNormal;varying vec3 normal;\n#ifdef VERTEX_COLOR\nattribute vec4 vColor;varying vec4 color;\n#endif\nvarying vec3 position;void main(){vec4 posWS = modelMatrix * vPosition;normal = normalize(mat3(modelMatrix) * vNormal.xyz);posWS.xyz += vec3(0.0, 0.0, 0.0001);position = posWS.xyz;\n#ifdef DIFFUSE_TEXTURE\nuv = vUV;\n#endif\n\n#ifdef LIGHTMAP_TEXTURE\nuv1 = vUV1;\n#endif\n\n#ifdef VERTEX_COLOR\ncolor = vColor;\n#endif\ngl_Position = PVMatrix * posWS;}").toString(), (new StringBuilder()).append(s).append(ShaderUtils.getFragmentSource(6)).toString());
    }
}
