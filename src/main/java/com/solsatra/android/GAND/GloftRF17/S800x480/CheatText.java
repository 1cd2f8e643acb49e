package com.solsatra.android.GAND.GloftRF17.S800x480;

/**
 * Text labels, colors and data used by the game's debug/cheat menu.
 */
interface CheatText {
    /**
     * Color palette for debug/cheat UI elements.
     */
    int[] debugColors = new int[] { 16711680, 65280, 255, 16776960, 65535 };

    /**
     * Labels for the time manipulation submenu.
     */
    String[] timeMenuLabels = new String[] { "Cur_Time :", "Added", "Reduce", "Back to Cheat Menu" };

    /**
     * Labels for the currency manipulation submenu.
     */
    String[] coinMenuLabels = new String[] {
            "Add Coin 100M",
            "Reduce Coin 100M",
            "Add Cash 100",
            "Add Cash 1000",
            "Reduce Cash 100",
            "Add Exp 100",
            "Add Exp 10000",
            "Back to Cheat Menu"
    };

    /**
     * Labels for the match result cheating submenu.
     */
    String[] matchMenuLabels = new String[] {
            "Player Win",
            "Player DRAW",
            "Player Lose",
            "Match end with cur:",
            "Player goal added 1",
            "CPU goal added 1",
            "Player free kick",
            "CPU free kick",
            "Corner Kick",
            "Goal Kick",
            "Injure",
            "Back to Cheat Menu"
    };

    /**
     * Labels for the "Hell" properties configuration submenu.
     * These control various gameplay mechanics.
     */
    String[] hellPropertyLabels = new String[] {
            "Hell Properties Added:",
            "normal tackle wait time:",
            "hard tackle wait time:",
            "press wait time:",
            "long pass speed:",
            "goal kick speed:",
            "cross speed:",
            "shoot speed:",
            "GK BallReflect:",
            "GK SOFTNESS_min",
            "GK SOFTNESS_max",
            "BC continuous time max:",
            "BC continuous body reduce basic:",
            "BC dis:",
            "BC pass speed reduce:",
            "BC value display:",
            "BC CPU shoot high min persent:",
            "BC CPU shoot high max persent:",
            "BC Reduce speed dis dribble:",
            "BC Reduce speed dis defend:",
            "RUN SPEED RATE:",
            "BC STABLE FRAME:",
            "Show Replay Anim:",
            "Show Debug string:",
            "Back to Cheat Menu"
    };

    /**
     * Labels for the cloud upload submenu.
     */
    String[] cloudMenuLabels = new String[] { "upload GL CLoud", "upload Game CLoud", "Back to Cheat Menu" };

    /**
     * Labels for the tactic selection submenu.
     */
    String[] tacticMenuLabels = new String[] {
            "TACTIC_OFFSIDE_TRAP",
            "TACTIC_ALL_BACK_DEFENSIVE",
            "TACTIC_HIGH_PRESSURE",
            "TACTIC_DEFENSIVE_MARKING",
            "TACTIC_FULL_COURT_PRESS",
            "TACTIC_COUNTER_ATTACK",
            "TACTIC_DOWN_BOTH_FLANKS",
            "TACTIC_POSSESSION",
            "Edit Offset: ",
            "tactic info",
            "CPU current tactic: ",
            "Defencer Line Limit:",
            "Substitution Info:",
            "Back to Cheat Menu"
    };

    /**
     * Labels for player type configuration (CB=Center Back, DM=Defensive
     * Midfielder, etc.).
     */
    String[] typeMenuLabels = new String[] {
            "Type 1(CB)",
            "Type 2(DM)",
            "Type 3(RLWB,RLB)",
            "Type 4(CM)",
            "Type 5(RLM)",
            "Type 6(AM)",
            "Type 7(RLW)",
            "Type 8(CS)",
            "Edit State: ",
            "Back to Cheat Menu"
    };

    /**
     * Labels for ball position grid cheat options.
     */
    String[] ballGridMenuLabels = new String[] {
            "Ball grid < -11: ",
            "Ball grid < -6: ",
            "Ball grid < 0: ",
            "Ball grid < 6: ",
            "Ball grid < 11: ",
            "Ball grid >= 11: ",
            "Back to Cheat Menu"
    };

    /**
     * Labels for player speed level submenu.
     */
    String[] playerLevelMenuLabels = new String[] {
            "Lv1('speed' over 86) : ",
            "Lv2('speed' from 74 to 86) : ",
            "Lv3('speed' below 74) : ",
            "Back to Cheat Menu"
    };

    /**
     * Labels for money-related cheat options.
     */
    String[] moneyMenuLabels = new String[] {
            "increase money: ",
            "decrease money: ",
            "increase division level: ",
            "decrease division level: ",
            "Back to Cheat Menu"
    };

    /**
     * Labels for day/hour manipulation submenu.
     */
    String[] dayHourMenuLabels = new String[] {
            "",
            "add 1 day",
            "add 1 hour",
            "add 5 mini",
            "Back to Cheat Menu"
    };

    /**
     * Labels for achievement/reward system cheats.
     */
    String[] rewardMenuLabels = new String[] {
            "achievement",
            "daily mission",
            "google",
            "Back to Cheat Menu"
    };

    /**
     * Labels for trophy/championship cheat options.
     */
    String[] trophyMenuLabels = new String[] {
            "PROMOTION",
            "TROPHY_WON",
            "WA_WEEKLY",
            "ST_Champion",
            "LOTTERY_7_STAR",
            "Back to Cheat Menu"
    };

    /**
     * Achievement names listed in the cheat menu.
     */
    final String[] achievementIds = new String[] {
            "30_DAY_LOGIN",
            "SOCIAL_TOURNAMENT_WINNER",
            "SEASON_LEAGUE_WINNER",
            "SEASON_CHAMPION_WINNER",
            "FRIENDSHIP_STARTER",
            "EVOLUTION_STARTER",
            "MATCHES_WINNER_100",
            "WORLD_ARENA_TOP_1000",
            "Back to Cheat Menu" };

    /**
     * Labels for friend management cheat options.
     */
    String[] friendMenuLabels = new String[] {
            "new friends request",
            "accept friend",
            "st start match",
            "st satrt cup",
            "st get result",
            "Back to Cheat Menu"
    };

    /**
     * Shared array of 40 values, initially all zero.
     */
    final int[] timings = new int[40];

    /**
     * Cheat menu labels while a feature is off.
     */
    String[] cheatOffLabels = new String[] {
            "Stop Time",
            "Stop AI",
            "Show FPS",
            "Show paint time",
            "Show debug info grid",
            "Show Touch Rect",
            "Select Diffcult:",
            "Change Game Time",
            "Change Currency",
            "Cheat Game Result",
            "Change Game Rhythm",
            "Upload Cloud",
            "Speed of anim 'Sprint'",
            "Show Debug GK",
            "Quiz Cheat: off",
            "Tactic Style",
            "Season Mode",
            "profile : ",
            "online time",
            "Stop All AI",
            "Get All Sound Time: off",
            "WA Rewards Enable : off",
            "camera control : off",
            "online check",
            "Switch Language : off",
            "All Item Plus 99",
            "Skip This Season",
            "Enable Tutorial",
            "LUCKY/STAMINA:off",
            "achievement",
            "OL_PN",
            "FB Share",
            "NVS: Off",
            "whole number:off",
            "hide interface:off",
            "fake friend:off",
            "Back to Game",
            "pub prof: "
    };

    /**
     * Cheat menu labels while a feature is on.
     */
    String[] cheatOnLabels = new String[] {
            "Enable Time",
            "Enable AI",
            "Hide FPS",
            "Hide paint time",
            "Hide debug info grid",
            "Hide Touch Rect",
            "Select Diffcult:",
            "Change Game Time",
            "Change RF Points",
            "Cheat Game Result",
            "Change Game Rhythm",
            "Upload Cloud",
            "Speed of anim 'Sprint'",
            "Hide Debug GK",
            "Quiz Cheat: on",
            "Tactic Style",
            "Season Mode",
            "profile : ",
            "online time",
            "Enable All AI",
            "Get All Sound Time: on",
            "WA Rewards Enable : on",
            "camera control : on",
            "online check",
            "Switch Language : on",
            "All Items Plus 99",
            "Skip This Season",
            "Stop Tutorial",
            "LUCKY/STAMINA:on",
            "achievement",
            "OL_PN",
            "FB Share",
            "NVS: Off",
            "whole number:on",
            "hide interface:on",
            "fake friend:on",
            "Back to Game"
    };

}
