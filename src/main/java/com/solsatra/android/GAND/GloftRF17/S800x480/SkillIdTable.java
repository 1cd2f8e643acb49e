package com.solsatra.android.GAND.GloftRF17.S800x480;

interface SkillIdTable {
    /**
     * Text ids of the last four stages.
     */
    int[] STAGE_TEXT_IDS = new int[4];
}
