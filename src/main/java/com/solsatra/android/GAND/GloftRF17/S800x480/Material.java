package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * How a mesh is drawn: which inputs it has (diffuse texture, lightmap, vertex colour) and the
 * program that draws it. Subclasses choose their own program.
 */
public class Material {

    private static ShaderProgram fallback;

    /** The mesh has texture coordinates and a diffuse texture. */
    boolean diffuseTexture = true;
    /** The mesh has a second set of coordinates and a lightmap. */
    boolean lightmapTexture;
    /** The mesh has vertex colours. */
    boolean vertexColor;

    public Material() {
    }

    /**
     * The program that draws this material: the plain fallback program, built once.
     */
    public ShaderProgram getShaderProgram() {
        if (fallback == null) {
            fallback = new FallbackShader();
        }
        return fallback;
    }

    /**
     * The defines put before the shader sources, one for each input the material has.
     */
    public String getShaderHeader() {
        StringBuffer header = new StringBuffer();
        if (diffuseTexture) {
            header.append("#define DIFFUSE_TEXTURE\n");
        }
        if (lightmapTexture) {
            header.append("#define LIGHTMAP_TEXTURE\n");
        }
        if (vertexColor) {
            header.append("#define VERTEX_COLOR\n");
        }
        return header.toString();
    }
}
