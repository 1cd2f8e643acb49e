/*
 * Material whose shader is a single ScrollingUvProgram, created on the first getShaderProgram call
 * and shared through a static field.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class ScrollingUvProgramFactory extends Material {
  private static ScrollingUvProgram program;

  @Override
  public final ShaderProgram getShaderProgram() {
    if (program == null) {
      program = new ScrollingUvProgram();
    }
    return program;
  }
}
