package com.solsatra.android.GAND.GloftRF17.S800x480;

interface EventTable {
    /**
     * One row per event: [0] kind, [1] screen, [2] item.
     */
    int[][] eventRules = new int[32][3];
    /**
     * One row per tutorial step: [0] kind, [1] screen, [2] item, [3] next step.
     */
    int[][] tutorialSteps = new int[32][4];
    /**
     * One row per tutorial step: [1] the state it waits in.
     */
    int[][] tutorialStates = new int[32][2];
}
