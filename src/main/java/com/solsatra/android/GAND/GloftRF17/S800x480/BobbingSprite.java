/*
 * Draws one frame from a shared sprite bank at a stored position, with scale, rotation and alpha,
 * and can make it bob up and down using the sine table. setFromData picks the sprite bank and
 * animation and records the first frame's bounds. updateByType refreshes the bob offset each tick,
 * and renderFrame adds that offset only while drawing. The stored y carries a shift of half the
 * canvas-to-screen height gap: setPosition adds it and getPosY removes it.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public class BobbingSprite extends Ball implements GameTables, KeyCodeTables {
               int[] frame;
    private int phase;
               int bobOffset;
          private boolean    bobbing;

  BobbingSprite() {
    this.frame = new int[4];
    this.phase = 0;
    this.curveX = 100;
    this.curveY = 100;
    this.anchorX = 0;
    // anchorY acts as alpha: at 0 renderFrame draws nothing, and any value other than 255 tints
    // the draw with that alpha.
    this.anchorY = 255;
    this.posX = 0;
    this.posY = 0;
    this.bobOffset = 0;
    this.bobbing = false;
  }

  /**
   * Doubling the ticks moves the phase two table steps per tick. Adding posX puts sprites at
   * different x out of step with each other. The product with 10, divided by fixedPointOne, is the
   * pixel offset.
   */
  @Override
  public final void updateByType() {
    // Vertical bob taken from the sine table, phased by x position
    if (this.bobbing)
      this.bobOffset = GameState.sinLookup(((GameState.getTicks() << 1) + this.posX) % GameState.angleSteps) * 10 / GameState.fixedPointOne;
  }

  @Override
  public final int getPosY() {
    // The shift is (canvasHeight - screenHeight) >> 1, since >> binds looser than minus. With
    // canvasHeight 480 and screenHeight 400 the shift is 40, so setPosition(x, 100) stores 140 and
    // this returns 100.
    return this.posY - (GameState.canvasHeight - ScreenConfig.screenHeight >> 1);
  }

  @Override
  public void renderFrame() {
    boolean prevMirror = GameState.flipEnabled;
    // Skips sprites that are fully transparent or more than 640 pixels off the left edge.
    if ((this.anchorY != 0) && (this.posX > -640)) {
      Painter.setDepthState(true, false);
      // For bank 13, animations 3 to 8, posX is shifted by lastKey only while drawing. The shift
      // is undone after popTransform, so the stored position never changes.
      if ((this.animSource == 13) && (this.animationId >= 3) && (this.animationId <= 8))
        this.posX += ScreenConfig.lastKey;
      Painter.translate(this.posX, this.posY + this.bobOffset);
      Painter.scale(this.curveX / GameState.fontScaleBase,
                       this.curveY / GameState.fontScaleBase);
      Painter.rotate(this.anchorX);
      if (255 != this.anchorY) {
        Painter.setBlendMode(0);
        Painter.setColor(255, 255, 255, this.anchorY);
      }
      drawFrame();
      if (255 != this.anchorY)
        Painter.setColor(255, 255, 255, 255);
      // Pops the three transforms pushed by translate, scale and rotate; the count must match
      // those pushes.
      Painter.popTransform(3);
      if ((this.animSource == 13) && (this.animationId >= 3) && (this.animationId <= 8))
        this.posX -= ScreenConfig.lastKey;
    }
  }

  @Override
  public void setPosition(int x, int y) {
    this.posX = x;
    this.posY = ((GameState.canvasHeight - ScreenConfig.screenHeight >> 1) + y);
  }

  public void setFromData(int[] data) {
    this.fromServer = true;
    this.actionType = 118;
    this.initX = data[0];
    this.posX = data[1];
    this.posY = data[2];
    // A type code of 0, 1 or 2 selects bank 12, 18 or 13; any other code keeps the previous
    // animSource.
    switch (data[3]) {
      case 0: 
        this.animSource = 12;
        break;
      case 1: 
        this.animSource = 18;
        break;
      case 2: 
        this.animSource = 13;
    }

    this.animationId = data[4];

    boolean prevMirror = GameState.flipEnabled;
    Sprite sp = GuiLayerManager.sprites[this.animSource];
    int anim = sp.getAnimFrame(this.animationId, 0);
    // Stores the bounds of the animation's first frame into the four-entry frame array.
    sp.getFrameBounds(this.frame, anim, 0, 0);
  }

  public void drawFrame()
  {
    Sprite sp = GuiLayerManager.sprites[this.animSource];
    int anim = sp.getAnimFrame(this.animationId, 0);
    sp.paintFrame(anim, 0.0F, 0.0F);
  }

  public final void setBobbing(boolean on) {
    this.bobbing = on;
    // Turning bobbing off also zeroes the offset, so the sprite returns to its rest height at
    // once.
    if (!this.bobbing) {
      this.bobOffset = 0;
    }
  }
}
