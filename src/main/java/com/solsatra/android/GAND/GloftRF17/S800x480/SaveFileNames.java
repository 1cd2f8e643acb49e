package com.solsatra.android.GAND.GloftRF17.S800x480;

// names of the save records, in the order they are read from the cloud store
interface SaveFileNames
{
    /**
     * TeamInfoScreen reads exactly fourteen records and matches them by these names, so this
     * list's length and order must match the store.
     */
    public static final String saveFileNames[] = {
            "RF2017",
            "MYFB",
            "currency_sav",
            "s_m_sav",
            "s_t_sav",
            "save_seasonMode",
            "save_myTeam",
            "save_seasonPlayersTable",
            "WA_MyData",
            "WA_HistoryData",
            "euro_cup_save",
            "america_cup_save",
            "lottery_sav",
            "game_sav"
    };
}
