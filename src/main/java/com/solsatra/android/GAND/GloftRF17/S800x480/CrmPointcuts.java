/*
 * Turns a fixed set of pointcut codes into a pointcut name and a section object, and forwards them
 * to CrmPopupManager. The path runs from triggerPointcut (or logEvent) through buildPointcut to
 * dispatch. dispatch forwards only when ConfigManager reports CRM ready and GameState is not busy
 * with CRM; otherwise it just resets the CRM state. refreshTimestamp separately stores the current
 * time in whole seconds once the config has loaded.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

import org.json.JSONObject;

public final class CrmPointcuts implements GameTables
{
    /**
     * Within this class it is written only by refreshTimestamp, and it stays 0 until the config
     * has loaded.
     */
    public static long lastTimestampSeconds = 0;

    public static boolean crmEnabled = false;

    public static String pendingPointcut = null;

    /**
     * Both guards reset the CRM state and return, so a pointcut that arrives too early or while
     * CRM is busy is dropped rather than queued.
     */
    public static void dispatch(String pivotCode, JSONObject pivotData)
    {
        if (!ConfigManager.getInstance().isCrmReady())
        {
            GameState.resetCrmState();
            return;
        }

        if (GameState.isCrmBusy())
        {
            GameState.resetCrmState();
            return;
        }

        CrmPopupManager.getInstance().dispatch(pivotCode, pivotData);
    }

    /**
     * Maps a code of the form enter_section_X or exit_section_X to {"pointcut": "enter_section" or
     * "exit_section", "content": {"section": X}}. For example, "exit_section_Euro_Cup2" gives
     * pointcut "exit_section" and section "Euro_Cup2". Player_Lottery and HC_Shop have only enter
     * codes. World_Arena, Social_Tournament, Euro_Cup2, American_Cup and Main_Menu have both enter
     * and exit.
     */
    private static JSONObject buildPointcut(String code)
    {
        JSONObject result = new JSONObject();
        JSONObject pivotContent = new JSONObject();

        try
        {
            String pivotCode;
            if (code.equals("enter_section_Player_Lottery"))
            {
                result.put("pointcut", "enter_section");
                pivotCode = "Player_Lottery";
                pivotContent.put("section", pivotCode);
            }
            else
            {
                if (code.equals("enter_section_HC_Shop"))
                {
                    result.put("pointcut", "enter_section");
                    pivotCode = "HC_Shop";
                    pivotContent.put("section", pivotCode);
                }
                else
                {
                    if (code.equals("enter_section_World_Arena"))
                    {
                        result.put("pointcut", "enter_section");
                        pivotCode = "World_Arena";
                        pivotContent.put("section", pivotCode);
                    }
                    else
                    {
                        if (code.equals("exit_section_World_Arena"))
                        {
                            result.put("pointcut", "exit_section");
                            pivotCode = "World_Arena";
                            pivotContent.put("section", pivotCode);
                        }
                        else
                        {
                            if (code.equals("enter_section_Social_Tournament"))
                            {
                                result.put("pointcut", "enter_section");
                                pivotCode = "Social_Tournament";
                                pivotContent.put("section", pivotCode);
                            }
                            else
                            {
                                if (code.equals("exit_section_Social_Tournament"))
                                {
                                    result.put("pointcut", "exit_section");
                                    pivotCode = "Social_Tournament";
                                    pivotContent.put("section", pivotCode);
                                }
                                else
                                {
                                    if (code.equals("enter_section_Euro_Cup2"))
                                    {
                                        result.put("pointcut", "enter_section");
                                        pivotCode = "Euro_Cup2";
                                        pivotContent.put("section", pivotCode);
                                    }
                                    else
                                    {
                                        if (code.equals("exit_section_Euro_Cup2"))
                                        {
                                            result.put("pointcut", "exit_section");
                                            pivotCode = "Euro_Cup2";
                                            pivotContent.put("section", pivotCode);
                                        }
                                        else
                                        {
                                            if (code.equals("enter_section_American_Cup"))
                                            {
                                                result.put("pointcut", "enter_section");
                                                pivotCode = "American_Cup";
                                                pivotContent.put("section", pivotCode);
                                            }
                                            else
                                            {
                                                if (code.equals("exit_section_American_Cup"))
                                                {
                                                    result.put("pointcut", "exit_section");
                                                    pivotCode = "American_Cup";
                                                    pivotContent.put("section", pivotCode);
                                                }
                                                else
                                                {
                                                    if (code.equals("enter_section_Main_Menu"))
                                                    {
                                                        result.put("pointcut", "enter_section");
                                                        pivotCode = "Main_Menu";
                                                        pivotContent.put("section", pivotCode);
                                                    }
                                                    else if (code.equals("exit_section_Main_Menu"))
                                                    {
                                                        result.put("pointcut", "exit_section");
                                                        pivotCode = "Main_Menu";
                                                        pivotContent.put("section", pivotCode);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // content is attached even when no code matched, so an unknown code yields {"content":
            // {}} with no "pointcut" key at all.
            result.put("content", pivotContent);
        }
        catch (Exception ex)
        {
        }
        return result;
    }

    public static void triggerPointcut(String code)
    {
        try
        {
            JSONObject pivotData = buildPointcut(code);
            // For an unknown code this getString throws, the catch swallows it, and nothing is
            // dispatched. The CRM state is not reset either, because that call comes later.
            String pivotCode = pivotData.getString("pointcut");
            JSONObject content = pivotData.getJSONObject("content");
            String section = content.getString("section");

            StringBuffer sb = new StringBuffer("CRM :: Trigger Pointcut : ").append(pivotCode).append("_").append(section).append(".");

            // For a recognized code the state is reset before dispatch runs its own guards, so it
            // ends up reset whether or not the pointcut is forwarded.
            GameState.resetCrmState();
            // The first argument is the pointcut name, such as "enter_section", not the original
            // code, and the second is the inner section object.
            dispatch(pivotCode, content);
        }
        catch (Exception ex)
        {
        }
    }

    public static void refreshTimestamp()
    {
        if (ConfigManager.getInstance().isConfigLoaded())
        {
            // Integer division drops the milliseconds; for example, 1234567 ms is stored as 1234.
            lastTimestampSeconds = TournamentData.getMillis() / 1000;
        }
    }

    // Other names of the members above. The decompiled files name one member differently from
    // file to file; each name the callers use hands on to the member that does the work.

    public static void logEvent(String code)
    {
        // Behaves exactly like triggerPointcut, including doing nothing for an unrecognized code.
        triggerPointcut(code);
    }

}
