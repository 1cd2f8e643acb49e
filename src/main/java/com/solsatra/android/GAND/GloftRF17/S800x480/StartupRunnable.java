/*
 * Runs the startup load steps on a worker: owner.runStep is called with fixed step IDs in three
 * groups. GameState.loadStage is set to 1 and then raised to 2 between the groups. It ends at -1
 * when the steps finish, and also after an exception, which skips any remaining steps.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

final class StartupRunnable implements Runnable
{
    private final GameState owner;

    StartupRunnable(GameState state)
    {
        owner = state;
    }

    public final void run()
    {
        try
        {
            // On a resume, loadStage keeps its current value instead of being reset to 0.
            if(!GameState.resumeFlag)
                GameState.loadStage = 0;
            GameState.beginStage(0);
            owner.runStep(14);
            owner.runStep(12);
            owner.runStep(2);
            owner.runStep(28);
            owner.runStep(5);
            GameState.loadStage = 1;
            owner.runStep(3);
            owner.runStep(16);
            owner.runStep(1);
            owner.runStep(31);
            owner.runStep(17);
            GameState.loadStage++;
            owner.runStep(44);
            owner.runStep(42);
            owner.runStep(46);
            owner.runStep(4);
        }
        catch(Exception _ex) { }
        GameState.loadStage = -1;
    }
}
