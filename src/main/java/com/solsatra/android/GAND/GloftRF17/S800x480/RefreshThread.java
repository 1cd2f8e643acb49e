/*
 * Runs one configuration refresh on its own thread. owner.refreshing stays true for the whole run.
 * The thread hands ConfigManager the shared game context when both ConfigManager and UserProfile
 * report ready, and otherwise asks GameState for another refresh; it then starts refresh 2 and
 * calls GameState.finishRefresh.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

final class RefreshThread extends Thread
{
    private final GameState owner;

    private RefreshThread(GameState state)
    {
        owner = state;
    }

    public final void run()
    {
        owner.refreshing = true;
        GameState state = owner;
        if(ConfigManager.getInstance().isCrmReady() && UserProfile.getInstance().isReady())
            ConfigManager.getInstance().setGameContext(GameState.gameContext);
        else
            state.requestRefresh();
        boolean flag = ConfigManager.getInstance().startRefresh(2);
        (new StringBuffer("#CRM refresh request add result: ")).append(flag);
        GameState.finishRefresh();
        owner.refreshing = false;
    }

    /**
     * The byte argument is not used. This constructor only forwards to the private one, which code
     * outside this class cannot call.
     */
    RefreshThread(GameState state, byte byte0)
    {
        this(state);
    }
}
