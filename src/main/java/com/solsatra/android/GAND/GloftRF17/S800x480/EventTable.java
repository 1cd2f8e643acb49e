package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * The tutorial's script: a row of each table a step (GameState.tutorialStep), which the first run's
 * age check starts at 0. A row holds only what the code compares the step with: the main menu
 * (GridScreen.runPhase2) moves to the next step as it is entered, and, at a step of its screen 5,
 * shows the entry of its item (41 the season, 97 the lottery, 108 the team hub), whose tap moves
 * on; the lottery's draw bought (PlayerSlot) moves on at a step whose eventRules screen is 97, and
 * draws the best player its slot gives when the next step's is 98.
 */
interface EventTable {
    /**
     * One row per event: [0] kind, [1] screen, [2] item; at the tutorial's steps, the lottery's
     * screens (PlayerSlot).
     */
    int[][] eventRules = {
        {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {0, 97, 0}, {0, 98, 0}
    };
    /**
     * One row per tutorial step: [0] kind, [1] screen, [2] item, [3] next step (-1 after the last).
     * Kind 5 shows the item's entry; kind 7 with its prompt's text 3099.
     */
    int[][] tutorialSteps = {
        {0, 0, 0, 1},     // started by the age check, on to the main menu
        {5, 5, 41, 2},    // the main menu: the season (touch area 49)
        {0, 0, 0, 3},     // the season menu, back to the main menu
        {7, 5, 108, 4},   // the main menu: the team hub (touch area 53)
        {0, 0, 0, 5},     // the team hub, back to the main menu
        {5, 5, 97, 6},    // the main menu: the lottery (touch area 51)
        {0, 0, 0, 7},     // the lottery: a draw bought
        {0, 0, 0, -1}     // the draw's reveal, back to the main menu: the tutorial is finished
    };
    /**
     * One row per tutorial step: [1] the state it waits in.
     */
    int[][] tutorialStates = {
        {0, 83}, {0, 5}, {0, 41}, {0, 5}, {0, 108}, {0, 5}, {0, 97}, {0, 98}
    };
}
