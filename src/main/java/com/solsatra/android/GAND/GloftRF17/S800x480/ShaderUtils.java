package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Fragment shader sources by kind.
 */
public final class ShaderUtils {

    /** Kind of the textured, lit material: its header's defines pick the inputs. */
    static final int MATERIAL = 6;

    private ShaderUtils() {
    }

    /**
     * The fragment source of a kind: MATERIAL reads the diffuse texture, the lightmap and the
     * vertex colour as DIFFUSE_TEXTURE, LIGHTMAP_TEXTURE and VERTEX_COLOR are defined before it;
     * any other kind draws the diffuse texture as it is.
     */
    public static String getFragmentSource(int kind) {
        if (kind == MATERIAL) {
            return "precision mediump float;\n"
                    + "#ifdef DIFFUSE_TEXTURE\nuniform sampler2D diffuseSampler;varying vec2 uv;\n#endif\n"
                    + "#ifdef LIGHTMAP_TEXTURE\nuniform sampler2D lightmapSampler;varying vec2 uv1;\n#endif\n"
                    + "#ifdef VERTEX_COLOR\nvarying vec4 color;\n#endif\n"
                    + "varying vec3 normal;varying vec3 position;"
                    + "void main(){vec4 c = vec4(1.0);"
                    + "\n#ifdef DIFFUSE_TEXTURE\nc *= texture2D(diffuseSampler, uv);\n#endif\n"
                    + "\n#ifdef LIGHTMAP_TEXTURE\nc.rgb *= texture2D(lightmapSampler, uv1).rgb;\n#endif\n"
                    + "\n#ifdef VERTEX_COLOR\nc *= color;\n#endif\n"
                    + "gl_FragColor = c;}";
        }
        return "precision mediump float;"
                + "uniform sampler2D diffuseSampler;"
                + "varying vec2 uv;"
                + "void main(){gl_FragColor = texture2D(diffuseSampler, uv);}";
    }
}
