/*
 * Shader that scrolls the texture's V coordinate by time/16 and pushes each vertex 0.0001 along z
 * in world space. applyUniforms turns elapsed time into a stepped time value on each use, so the
 * scroll pauses, moves, pauses and moves again.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import android.opengl.GLES20;

public final class ScrollingUvProgram extends ShaderProgram {
  private int timeLocation;

  public ScrollingUvProgram() {
    super(""
      +"uniform mat4 PVMatrix;"
      +"uniform mat4 modelMatrix;"
      +"uniform float time;"
      +"attribute vec4 vPosition;"
      +"attribute vec2 vUV;"
      +"varying vec2 uv;"
      +"void main(){"
          +"float t = time / 16.0;"
          +"uv = vec2(vUV.x, vUV.y+t);"
          +"vec4 posWS = modelMatrix * vPosition;"
          +"posWS.xyz += vec3(0.0, 0.0, 0.0001);"
          +"gl_Position = PVMatrix * posWS;"
      +"}", ""
      +"precision highp float;"
      +"uniform sampler2D diffuseSampler;"
      +"varying vec2 uv;"
      +"void main(){"
         +"vec4 textureColor = texture2D(diffuseSampler, uv);"
         +"gl_FragColor = textureColor;"
      +"}"
    );
    // The uniform location is looked up once, after the program handle exists, and reused every
    // frame.
    timeLocation = GLES20.glGetUniformLocation(programHandle, "time");
  }
  @Override
  protected final void applyUniforms(Material material) {
    // Scroll offset in sixteenths of the texture: pauses, then steps by 8
    int animT = ((GameState.elapsedMillis / 128 ) % 80 );
    if( animT < 32 ) animT = 0;
    else if( animT < 40 ) animT -= 32;
    else if( animT < 72 ) animT = 8;
    else animT -= 64;

    GLES20.glUniform1f( timeLocation, animT);
  }
}
