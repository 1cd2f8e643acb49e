/*
 * Keeps one card's raw record and name and draws the card through GUI layer 56, which the
 * constructor selects: face up with stats, name, position and a sweeping shine, or its back.
 * parseRecord or setData must run first, since renderFrame draws nothing while rawData is null.
 * anchorX acts as the turn angle in degrees, anchorY as the alpha, and curveX and curveY as scales
 * divided by GameState.fontScaleBase.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class CharacterCard extends BobbingSprite {
    String displayName;
    public byte[] rawData;
    boolean useAltColors;
    // Other name of useAltColors, kept equal to it: the card is of a special player.
    boolean special;
    /** The id of the card's item, whose rank picks the tag of the draw. */
    int itemId;
    /** Set when the card is shown highlighted (its flag is exactly 1). */
    boolean highlighted;

    CharacterCard() {
        this.curveX = 100;
        this.curveY = 100;
        displayName = null;
        anchorX = 0;
        rawData = null;
        posX = 0;
        posY = 0;
        anchorY = 255;
        useAltColors = false;
        special = useAltColors;
        GuiLayerManager.select(56);
    }

    /**
     * The record is copied, so later changes to data do not reach the card. Byte 105 gives the
     * length of the first name part stored from byte 106, and byte 138 that of the second part
     * from byte 139. Since bytes are signed, a negative length marks the part absent, and that
     * includes any stored value above 127. Example: lengths 3 and 5 give both parts joined by one
     * space, while an absent first part leaves a leading space before the second.
     */
    public final void parseRecord(byte[] data) {
        this.rawData = new byte[data.length];
        System.arraycopy(data, 0, this.rawData, 0, this.rawData.length);
        String name;
        if (this.rawData[105] < 0) {
            name = "";
        } else {
            byte[] firstPart = new byte[this.rawData[105]];
            System.arraycopy(this.rawData, 106, firstPart, 0, firstPart.length);
            name = Engine.decodeName(firstPart).trim();
        }

        if (this.rawData[138] < 0) {
            name = new StringBuffer().append(name).toString();
        } else {
            byte[] secondPart = new byte[this.rawData[138]];
            System.arraycopy(this.rawData, 139, secondPart, 0, secondPart.length);
            name = new StringBuffer().append(name).append(" ").append(Engine.decodeName(secondPart).trim()).toString();
        }

        this.displayName = name;
    }

    /**
     * Unlike parseRecord, the name is taken as given rather than decoded from data.
     */
    public final void setData(byte[] data, String name) {
        this.displayName = name;
        this.rawData = new byte[data.length];
        System.arraycopy(data, 0, this.rawData, 0, this.rawData.length);
    }

    @Override
    public final void renderFrame() {
        // An alpha of 0 skips the whole card.
        if (this.rawData != null && this.anchorY != 0) {
            GuiLayerManager.sprites[12].draw(this.frame, 0, 0, 0);
            if (anchorX != 0) {
                // Rotated card: draw the frame as a quad squeezed horizontally and skewed vertically
                Painter.setDepthState(false, false);
                // The half width is scaled by the cosine of anchorX, and the left and right half
                // heights grow and shrink with its sine, each over GameState.unitScale; at 90
                // degrees the cosine is 0, so left and right both equal posX.
                float left = this.posX - this.frame[2] / 2 * (1.0F * GameState.cos(GameState.toRadians(anchorX))) / GameState.unitScale;
                float right = this.posX + this.frame[2] / 2 * (1.0F * GameState.cos(GameState.toRadians(anchorX))) / GameState.unitScale;
                float leftTop = this.posY - this.frame[3] / 2 * (10.0F + 1.0F * GameState.sin(GameState.toRadians(anchorX)) / GameState.unitScale) / 10.0F;
                float rightTop = this.posY - this.frame[3] / 2 * (10.0F - 1.0F * GameState.sin(GameState.toRadians(anchorX)) / GameState.unitScale) / 10.0F;
                float rightBottom = this.posY + this.frame[3] / 2 * (10.0F - 1.0F * GameState.sin(GameState.toRadians(anchorX)) / GameState.unitScale) / 10.0F;
                float leftBottom = this.posY + this.frame[3] / 2 * (10.0F + 1.0F * GameState.sin(GameState.toRadians(anchorX)) / GameState.unitScale) / 10.0F;
                Painter.drawQuad(this.frame[0], this.frame[1], this.frame[2], this.frame[3], left, leftTop, right, rightTop, right, rightBottom, left, leftBottom);
                Painter.setScissor(true);
            } else {
                // Only this branch pushes a translation; the second popTransform at the end, taken
                // only when anchorX is 0, removes it, while the scale below is removed by the
                // first.
                Painter.translate(this.posX, this.posY + this.bobOffset);
            }

            if (255 != this.anchorY) {
                Painter.setBlendMode(0);
                Painter.setColor(255, 255, 255, this.anchorY);
            }

            Painter.scale(this.curveX / GameState.fontScaleBase, this.curveY / GameState.fontScaleBase);
            // From 90 through 270 inclusive the back is drawn; any other value, including 0, draws
            // the face.
            if (this.anchorX >= 90 && this.anchorX <= 270) {
                // Back side of the card
                GuiLayerManager.drawLayerAt(56, 0, 0 - (ScreenConfig.lastKey << 1), 0, -100.0F, 100.0F);
            } else {
                int price = Engine.readPrice(this.rawData);
                // Byte 34, read unsigned, is the position code used for the stat group and for
                // text id position + 330; the seven stats fill slots 1, 10, 12, 8, 11, 9 and 20 in
                // that order.
                int[] stats = Engine.buildStatList(price, Engine.getPositionGroup(this.rawData[34] & 255), this.useAltColors);
                GuiLayerManager.setSlot(56, 1, 6, stats[0]);
                GuiLayerManager.setSlot(56, 10, 6, stats[1]);
                GuiLayerManager.setSlot(56, 12, 6, stats[2]);
                GuiLayerManager.setSlot(56, 8, 6, stats[3]);
                GuiLayerManager.setSlot(56, 11, 6, stats[4]);
                GuiLayerManager.setSlot(56, 9, 6, stats[5]);
                GuiLayerManager.setSlot(56, 20, 6, stats[6]);
                GuiLayerManager.clearSlot(56, 1, 0, 0);
                String shortName = GridScreen.ellipsizeText(Engine.abbreviateName(this.displayName), 3, 130);
                GuiLayerManager.setText(shortName, 56, 4);
                GuiLayerManager.setText(new StringBuffer().append(this.rawData[41] & 255).toString(), 56, 6);
                GuiLayerManager.showSlot(56, 5);
                int position = this.rawData[34] & 255;
                GuiLayerManager.clearSlot(56, 11, 0, 0);
                GuiLayerManager.clearSlot(56, 10, 0, 0);
                GuiLayerManager.setText(GameState.getText(position + 330), 56, 13);
                int payout = Engine.calcPayout(this.rawData, position);
                GridScreen.getFixedZero();
                GuiLayerManager.clearSlot(56, 12, 0, 0);
                GuiLayerManager.layoutTextAt(new StringBuffer().append(payout).toString(), 56, 14, 0, 0, 0);
                GridScreen.drawMarker(Engine.readRating(this.rawData), 56, 3, 0, 0, 50);
                Engine.drawLineupLabel(56, 21, price);
                Engine.drawSection(56, 8, this.rawData, false, false);
                GuiLayerManager.clearSlot(56, 9, 0, 0);

                for (int i = 0; i < 6; ++i) {
                    GuiLayerManager.showSlot(56, 15 + i);
                }

                String score = Engine.formatScore(Engine.readCount(this.rawData));
                GuiLayerManager.setText(score, 56, 7);
                // Only a flat card at scale 100 gets the shine setup; the clip is saved, narrowed
                // to the card frame at its drawn position, and then restored.
                if (this.anchorX == 0 && this.curveX == 100) {
                    boolean showShadow = GameState.showShadow;
                    int clipX = Painter.getClipX();
                    int clipY = Painter.getClipY();
                    int clipW = Painter.getClipWidth();
                    int clipH = Painter.getClipHeight();
                    Painter.setClip(this.posX + this.frame[0] + ScreenConfig.lastKey, this.posY + this.frame[1] + this.bobOffset + GuiLayerManager.getShort(56, 0, 3), this.frame[2], this.frame[3]);
                    // Shine sweeping across the card
                    int shine = 40 - GameState.getFrameCounter() % 80;
                    GuiLayerManager.sprites[13].setOffset(0, shine * 20, -shine * 11);
                    Painter.setClip(clipX, clipY, clipW, clipH);
                }
            }

            Painter.popTransform(1);
            if (255 != this.anchorY) {
                Painter.setColor(255, 255, 255, 255);
            }

            if (this.anchorX != 0) {
                Painter.setScissor(false);
                Painter.setDepthState(true, false);
            } else {
                Painter.popTransform(1);
            }
        }
    }

    @Override
    public final void setFromData(int[] data) {
        this.fromServer = true;
        this.actionType = 119;
        this.initX = data[0];
        this.posX = data[1];
        this.posY = data[2];
        this.animationId = data[3];
    }
}
