/*
 * Constant tables computed once, when the interface is first initialized: layout sizes derived
 * from the screen width and RenderConstants.sizeStep, integer lists of ids, offsets and durations,
 * rows of four-int records, and index positions found by searching the font character map string.
 * Most fields are not compile-time constants, so they copy ScreenConfig and RenderConstants as
 * those stand at that first access, and screen setup must run before anything touches GameTables.
 * Several arrays line up entry by entry with a partner of the same length. Final only fixes the
 * array references: any caller can still overwrite elements, and every reader sees the change.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

interface GameTables {

    /**
     * Copied from ScreenConfig.screenWidth at initialization: 1280 by default, or 480 if
     * SmallScreenSettings.update ran first. A later change to ScreenConfig is not seen here, and
     * screenEighth, screenThreeTenths, halfScreenOffset and centerX all follow this copy.
     */
    public static final int screenWidth = ScreenConfig.screenWidth;

    /**
     * The same one-time copy of ScreenConfig.screenHeight: 720 by default, or 320 after
     * SmallScreenSettings.update.
     */
    public static final int screenHeight = ScreenConfig.screenHeight;

    /**
     * Text size at scale 1, fitting the 30-pixel rows of LayoutMetrics; LayoutMetrics.update scales
     * it by ScreenConfig.scaleFactor.
     */
    public static final int fontSize = 20;

    /**
     * Panel sizes shrink linearly with RenderConstants.sizeStep; a sizeStep of 2 gives 340 here
     * and 240 for panelWidthSmall.
     */
    public static final int panelWidthLarge = 350 - 5 * RenderConstants.sizeStep;

    public static final int panelWidthSmall = 250 - 5 * RenderConstants.sizeStep;

    /**
     * Heights step down by 100 from 600 to 300. The two larger lose 10 per sizeStep and the two
     * smaller lose 5, so a sizeStep of 2 gives 580, 480, 390 and 290.
     */
    public static final int panelHeightLarge = 600 - 10 * RenderConstants.sizeStep;

    public static final int panelHeightMedium = 500 - 10 * RenderConstants.sizeStep;

    public static final int panelHeightSmall = 400 - 5 * RenderConstants.sizeStep;

    public static final int panelHeightTiny = 300 - 5 * RenderConstants.sizeStep;

    /**
     * 1280 / 8 = 160 at the default width, and 60 at 480.
     */
    public static final int screenEighth = GameTables.screenWidth / 8;

    /**
     * Multiplying before dividing keeps integer division from truncating early: 1280 * 3 / 10 =
     * 384, and 480 gives 144.
     */
    public static final int screenThreeTenths = GameTables.screenWidth * 3 / 10;

    public static final int[] keyCodesPrimary2 = new int[] {
        0, 1, 2, 3, 4, 5, 15, 12, 10, 11, 16, 20, 17, 9, 7
    };

    public static final int[] keyCodesSecondary2 = new int[] {
        6, 4, 8
    };

    public static final int[] spriteFrameIdsA = new int[] {
        323, 324, 325, 326, 327, 328, 329, 2129, 2130, 2131, 2132, 2133, 2134, 2135, 2136, 2137, 2138, 2140, 2141, 2142, 2337, 2342, 2338, 2340, 2341, 2339,
        2189, 2190, 2191, 2192, 2193, 2194, 2195, 2196, 2197, 2198, 2199, 2200, 2201, 2202, 2203, 2204, 2205, 2206, 2207, 2208, 2209, 2351
    };

    public static final int[] spriteFrameIdsB = new int[] {
        2343, 2344, 3123, 3124, 3223, 3224, 3225
    };

    public static final int[] spriteFrameIdsC = new int[] {
        3172, 3173, 3229, 3230, 3231
    };

    public static final int[] spriteFrameIdsD = new int[] {
        3175, 3176, 3232, 3233, 3234
    };

    public static final int[] spriteFrameIdsE = new int[] {
        3125, 3126, 3127, 3226, 3227
    };

    public static final int[] spriteFrameIdsF = new int[] {
        2345, 2346, 2347, 2348, 2349, 2350
    };

    public static final int[] spriteFrameIdsG = new int[] {
        2352, 2353, 2354, 2357, 2359, 3228
    };

    // RGB colours
    public static final int[] colorPalette = new int[] {
        0xff0f00, 0xffa500, 0xfffe00, 0x66e82c
    };

    /**
     * Twenty-five entries. keyMapAlternate matches this map everywhere except indices 1 to 4,
     * where it holds 19, 21, 20 and -1 instead of 5, 6, 39 and 14.
     */
    public static final int[] keyMapPrimary = new int[] {
        0, 5, 6, 39, 14, 1, 16, 18, 17, 23, 10, 15, 12, 24, 7, 8, 37, 2, 3, 4, 38, 11, 22, 13, 9
    };

    /**
     * The trailing comma is legal in an array initializer and adds no element, so the length stays
     * 25. The -1 at index 4 is the only negative entry in either map.
     */
    public static final int[] keyMapAlternate = new int[] {
        0, 19, 21, 20, -1, 1, 16, 18, 17, 23, 10, 15, 12, 24, 7, 8, 37, 2, 3, 4, 38, 11, 22, 13, 9,
    };

    /**
     * Five entries, matching animDurationsB index by index; in both tables the middle entry is the
     * short one (3 against 9, and 60 against 115).
     */
    public static final int[] animDurationsA = new int[] {
        9, 9, 3, 9, 9
    };

    public static final int[] animDurationsB = new int[] {
        115, 115, 60, 115, 115
    };

    /**
     * Subtraction binds tighter than >>, so this is (screenWidth - 965) >> 1. A width of 1280
     * gives 315 >> 1 = 157. At 480 the difference is -485, and the arithmetic shift rounds down to
     * -243, not -242.
     */
    public static final int halfScreenOffset = GameTables.screenWidth - 965 >> 1;

    public static final int[] itemPricesA = new int[] {
        100, 200, 800, 1000
    };

    /**
     * Each entry is 35 percent of the itemPricesA entry at the same index, e.g. 800 gives 280 and
     * 1000 gives 350.
     */
    public static final int[] itemPricesB = new int[] {
        35, 70, 280, 350
    };

    /**
     * The first three entries are single bits; 80 = 16 | 64 sets both of the last two bits at
     * once.
     */
    public static final int[] bitMasks = new int[] {
        8, 16, 64, 80
    };

    public static final int[] speedValues = new int[] {
        85, 75
    };

    public static final int[] menuSpriteIds = new int[] {
        2110, 2111, 2112, 2113, 2114, 2115, 2116, 2117, 2118, 2120, 2119, 2153, 2314, 2308, 2310
    };

    public static final int[] menuSpriteIdsAlt = new int[] {
        2128, 2129, 2130, 2131, 2132, 2133, 2134, 2135, 2136, 2138, 2137, 2154, 2141, 2140, 2142
    };

    /**
     * Set through a method call, so it is not a compile-time constant. Other classes read the
     * field at run time instead of having 15 inlined, and reading it initializes GameTables. It
     * equals the 15-entry length of menuSpriteIds, menuSpriteIdsAlt and keyCodesPrimary2.
     */
    public static final int maxSlots = defaultMaxSlots();

    static int defaultMaxSlots() {
        return 15;
    }

    /**
     * Eleven values rising strictly from 15 to 301; the gaps between neighbours range from 21 to
     * 36.
     */
    public static final int[] thresholdTable = new int[] {
        15, 45, 77, 113, 148, 182, 209, 234, 255, 278, 301
    };

    /**
     * Thirty-eight entries valued 1 to 8. The 17 values starting at index 0 appear again starting
     * at index 19.
     */
    public static final int[] pathSteps = new int[] {
        1, 2, 3, 4, 1, 7, 3, 8, 2, 5, 4, 5, 2, 4, 3, 2, 6, 4, 1, 1, 2, 3, 4, 1, 7, 3, 8, 2, 5, 4, 5, 2, 4, 3, 2, 6, 6, 7
    };

    public static final int[] rangeBounds = new int[] {
        60159, 15479551
    };

    /**
     * Two rows of 16 ints, read as eight pairs. Each pair is an id followed by 0 or 1, or holds -1
     * in both places.
     */
    public static final int[][] frameTable = new int[][] {
        {
            2112, 0, 2311, 1, 2114, 0, 2309, 1, 2115, 0, 2308, 1, 2111, 0, -1, -1
        }, {
            2312, 0, -1, -1, 2126, 0, 2310, 1, 2117, 0, -1, -1, 2111, 0, -1, -1
        }
    };

    public static final int[] stateIndexMap = new int[] {
        0, 1, 23, 24, 2, 22
    };

    /**
     * Evaluated left to right, with the product formed before both divisions. For a sizeStep of 2:
     * 154 * 512 = 78848, / 20 = 3942, / 5 = 788.
     */
    public static final int gaugeWidth = (160 - 3 * RenderConstants.sizeStep) * 512 / 20 / 5;

    /**
     * Uses the same base as gaugeWidth, scaled by 640 instead of 512. A sizeStep of 2 gives 98560
     * / 20 / 5 = 985, a quarter more than gaugeWidth's 788.
     */
    public static final int gaugeHeightFull = (160 - 3 * RenderConstants.sizeStep) * 640 / 20 / 5;

    /**
     * Integer division truncates toward zero: a sizeStep of 2 gives 910 / 20 = 45 here, and 678 /
     * 20 = 33 for bottomBarHeight.
     */
    public static final int bottomBarY = (940 - 15 * RenderConstants.sizeStep) / 20;

    public static final int bottomBarHeight = (700 - 11 * RenderConstants.sizeStep) / 20;

    public static final int[] initialCounters = new int[] {
        40, 0, 0, 0, 0
    };

    /**
     * Each entry has the form (a - b * sizeStep) / 20. The second and third are the same
     * expression, so they are always equal. A sizeStep of 2 gives 142, 134, 134 and 107.
     */
    public static final int[] hudPositions = new int[] {
        (2960 - 58 * RenderConstants.sizeStep) / 20, (2800 - 55 * RenderConstants.sizeStep) / 20, (2800 - 55 * RenderConstants.sizeStep) / 20,
        (2240 - 42 * RenderConstants.sizeStep) / 20
    };

    public static final int hudOffsetY = (1400 - 30 * RenderConstants.sizeStep) / 20;

    /**
     * Unlike most sizes here, iconX and iconY grow with sizeStep: a sizeStep of 2 gives 884 / 20 =
     * 44 and 1132 / 20 = 56.
     */
    public static final int iconX = (840 + RenderConstants.sizeStep * 22) / 20;

    public static final int iconY = (1080 + RenderConstants.sizeStep * 26) / 20;

    public static final int topBarY = 350 - RenderConstants.sizeStep * 5;

    /**
     * A sizeStep of 2 gives 2054 / 20 = 102 here, and 1286 / 20 = 64 for lifeBarHeight.
     */
    public static final int lifeBarWidth = (2140 - 43 * RenderConstants.sizeStep) / 20;

    public static final int lifeBarHeight = (1340 - 27 * RenderConstants.sizeStep) / 20;

    /**
     * Inside the parentheses, sizeStep << 1 doubles sizeStep, and the product is formed before the
     * divisions. A sizeStep of 2 gives 96 * 8192 = 786432, / 20 = 39321, / 3 = 13107.
     */
    public static final int scrollSpeed = (100 - (RenderConstants.sizeStep << 1)) * 8192 / 20 / 3;

    public static final int[] timerValues = new int[] {
        130, 200, 300, 10 * RenderConstants.sizeStep
    };

    public static final int yStep = 10 * RenderConstants.sizeStep;

    /**
     * Its three rows equal rows 0, 19 and 20 of pairMapTable.
     */
    public static final int[][] pairIndexTable = new int[][] {
        {
            4, -1
        }, {
            41, -1
        }, {
            40, -1
        }
    };

    /**
     * Twenty-one rows of two ints. Where the second value is not -1, it is smaller than the first,
     * and rows sharing a second value have consecutive first values, e.g. 31, 32 and 33 all pair
     * with 30.
     */
    public static final int[][] pairMapTable = new int[][] {
        {
            4, -1
        }, {
            28, 27
        }, {
            29, 27
        }, {
            35, 34
        }, {
            36, 34
        }, {
            25, 24
        }, {
            26, 24
        }, {
            13, -1
        }, {
            38, -1
        }, {
            31, 30
        }, {
            32, 30
        }, {
            33, 30
        }, {
            18, 17
        }, {
            19, 17
        }, {
            15, 14
        }, {
            16, 14
        }, {
            21, 20
        }, {
            22, 20
        }, {
            44, -1
        }, {
            41, -1
        }, {
            40, -1
        }
    };

    // Index of '0' in the font character map
    public static final int glyphCharsetA = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"\'%#*()=\u00a9@" +
            "\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc" +
            "\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc" +
            "\u00a1\u00bf\u00df\u06FF\u011E\u0130\u015E\u011F\u0131\u015F" +
            "\u0104\u0106\u0118\u0141\u0143\u015A\u0179\u017B\u0105\u0107\u0119\u0142\u0144\u015B\u017A\u017C" +
            "\u010C\u010E\u011A\u0147\u0158\u0160\u0164\u016E\u00DD\u017D\u010D\u010F\u011B\u0148\u0159\u0161\u0165\u016F\u00FD\u017E" +
            "\u00BA\u00B0\u00A5\u0130&" +
            "\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0418\u0419" +
            "\u041A\u041B\u041C\u041D\u041E\u041F\u0420\u0438\u0439\u043A\u043B\u043C\u043D\u043E\u043F\u0440" +
            "\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449" +
            "\u042A\u042B\u042C\u042D\u042E\u042F\u044A\u044B\u044C\u044D\u044E\u044F")
            .indexOf('0');

    // Index of 'A' in the font character map
    public static final int glyphCharsetB = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"\'%#*()=\u00a9@" +
            "\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc" +
            "\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc" +
            "\u00a1\u00bf\u00df\u06FF\u011E\u0130\u015E\u011F\u0131\u015F" +
            "\u0104\u0106\u0118\u0141\u0143\u015A\u0179\u017B\u0105\u0107\u0119\u0142\u0144\u015B\u017A\u017C" +
            "\u010C\u010E\u011A\u0147\u0158\u0160\u0164\u016E\u00DD\u017D\u010D\u010F\u011B\u0148\u0159\u0161\u0165\u016F\u00FD\u017E" +
            "\u00BA\u00B0\u00A5\u0130&" +
            "\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0418\u0419" +
            "\u041A\u041B\u041C\u041D\u041E\u041F\u0420\u0438\u0439\u043A\u043B\u043C\u043D\u043E\u043F\u0440" +
            "\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449" +
            "\u042A\u042B\u042C\u042D\u042E\u042F\u044A\u044B\u044C\u044D\u044E\u044F")
            .indexOf('A');

    // Index just past 'Z' in the font character map
    public static final int glyphCharsetC = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"\'%#*()=\u00a9@" +
            "\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc" +
            "\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc" +
            "\u00a1\u00bf\u00df\u06FF\u011E\u0130\u015E\u011F\u0131\u015F" +
            "\u0104\u0106\u0118\u0141\u0143\u015A\u0179\u017B\u0105\u0107\u0119\u0142\u0144\u015B\u017A\u017C" +
            "\u010C\u010E\u011A\u0147\u0158\u0160\u0164\u016E\u00DD\u017D\u010D\u010F\u011B\u0148\u0159\u0161\u0165\u016F\u00FD\u017E" +
            "\u00BA\u00B0\u00A5\u0130&" +
            "\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0418\u0419" +
            "\u041A\u041B\u041C\u041D\u041E\u041F\u0420\u0438\u0439\u043A\u043B\u043C\u043D\u043E\u043F\u0440" +
            "\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449" +
            "\u042A\u042B\u042C\u042D\u042E\u042F\u044A\u044B\u044C\u044D\u044E\u044F")
            .indexOf('Z') + 1;

    /**
     * Mostly zeros, with values between -15 and 35; the first and last rows are all zero.
     */
    public static final int[] shiftTable = new int[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 10, 5, 0, 0, 0, 0, -5, 0, 0, 5, 10, 15, 10, 5, 0, 0, 0, -5, 0, 0, 0, 5, 15, 25, 10, 5, 0, 0, 0, 0, 0, 0,
        0, 5, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 2, 0, 0, 0, 0, -2, 0, 0, 0, 2, 5, 5, 2, 0, 0, 0, 0, -2,
        0, 0, 0, 2, 5, 10, 5, 0, 0, 0, 0, -5, 0, 0, 5, 10, 20, 10, 5, 0, 0, -5, -10, -10, -5, 0, 0, 5, 10, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 5, 20, 35, 15, 10, 5, 0, 0, 0, 0, 0, 0, 0, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 15,
        10, 5, 0, 0, 0, 0, 0, 0, 0, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 5, 0, 0, -10, -15, -10, -5, 0,
        5, 10, 15, 5, 0, 0, 0, -5, -10, -10, -5, 0, 0, 5, 10, 0, 0, 0, 0, 0, 0, -15, -10, 0, 0, 10, 25, 5, 0, 0, 0,
        0, 0, -5, 0, 0, 0, 0, 5, 5, 0, 0, 0, 0, 0, -5, 0, 0, 0, 0, 5, 5, 0, 0, 0, 0, 0, -5, 0, 0, 0, 0, 5, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Row k has k + 1 entries, from one in row 0 to six in row 5, and every value lies between 1
     * and 5.
     */
    public static final int[][] comboTable = new int[][] {
        {
            3
        }, {
            1, 4
        }, {
            2, 3, 5
        }, {
            1, 2, 5, 4
        }, {
            1, 2, 3, 5, 4
        }, {
            1, 2, 3, 3, 5, 4
        }
    };

    /**
     * RenderConstants.sizeStep must be non-zero when GameTables initializes; otherwise this
     * integer division throws ArithmeticException and the interface fails to initialize. A
     * sizeStep of 2 gives 15360.
     */
    public static final int speedFactor = 30720 / RenderConstants.sizeStep;

    /**
     * Twenty-four entries; taken four at a time, each group never decreases, e.g. 1, 1, 2, 3, then
     * 1, 2, 3, 3.
     */
    public static final int[] tierLevels = new int[] {
        1, 1, 2, 3, 1, 2, 3, 3, 2, 3, 3, 4, 2, 3, 3, 4, 2, 3, 4, 5, 3, 4, 5, 5
    };

    public static final int[] tierOffsets = new int[] {
        -8, 0, 6, 10, -10, 0, 6, 12, -10, 0, 4, 10, -6, 0, 2, 6, -8, 0, 6, 10
    };

    /**
     * Filled by a method call. The field keeps one array for all readers, so a write to an element
     * is seen everywhere, while defaultWaveOffsets builds a fresh array on each call.
     */
    public static final int[] waveOffsets = defaultWaveOffsets();

    static int[] defaultWaveOffsets() {
        return new int[] {
            8, 1, -5, -11, -16
        };
    }

    /**
     * Symmetric about the middle 0: entry i is the negation of entry 4 - i.
     */
    public static final int[] swayOffsets = new int[] {
        -11, -6, 0, 6, 11
    };

    public static final int[] durationsMs = new int[] {
        45, 90, 15, 30
    };

    /**
     * Half the width plus 300: 640 + 300 = 940 at 1280, and 540 at 480.
     */
    public static final int centerX = (GameTables.screenWidth >> 1) + 300;

    /**
     * Entry i holds i dots, for i from 0 to 3; an index of 4 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] dotPatterns = new String[] {
        "", ".", "..", "..."
    };

    public static final int[][] pointPairsA = new int[][] {
        {
            15, 18
        }, {
            17, 20
        }, {
            16, 22
        }
    };

    public static final int[][] pointPairsB = new int[][] {
        {
            4, 26
        }, {
            6, 27
        }, {
            5, 28
        }
    };

    /**
     * Rows of four ints. The first value is 1 in every row here and in itemDefsB, and row 0 alone
     * has a negative third value.
     */
    public static final int[][] itemDefsA = new int[][] {
        {
            1, 40, -2, 245
        }, {
            1, 2, 10, 122
        }, {
            1, 5, 10, 122
        }, {
            1, 6, 10, 122
        }, {
            1, 22, 7, 126
        }, {
            1, 23, 7, 122
        }, {
            1, 24, 7, 122
        }, {
            1, 25, 7, 122
        }
    };

    /**
     * The second value 53 appears in two rows with different third and fourth values. The row with
     * 40 repeats itemDefsA's row 0 except for its fourth value, 249 against 245.
     */
    public static final int[][] itemDefsB = new int[][] {
        {
            1, 26, -3, 255
        }, {
            1, 29, 0, 255
        }, {
            1, 30, 1, 255
        }, {
            1, 47, 11, 127
        }, {
            1, 48, 11, 255
        }, {
            1, 49, 11, 127
        }, {
            1, 40, -2, 249
        }, {
            1, 41, 11, 127
        }, {
            1, 42, 11, 127
        }, {
            1, 43, 11, 127
        }, {
            1, 44, 11, 123
        }, {
            1, 45, 11, 123
        }, {
            1, 46, 11, 123
        }, {
            1, 50, 11, 123
        }, {
            1, 51, 11, 123
        }, {
            1, 52, 11, 31
        }, {
            1, 54, 11, 31
        }, {
            1, 55, 11, 31
        }, {
            1, 56, 24, 123
        }, {
            1, 57, 24, 123
        }, {
            1, 58, 24, 123
        }, {
            1, 59, 11, 27
        }, {
            1, 60, 24, 123
        }, {
            1, 53, 13, 47
        }, {
            1, 53, 14, 79
        }, {
            1, 27, 21, 127
        }, {
            1, 28, 21, 127
        }, {
            1, 61, 3, 127
        }, {
            1, 62, 3, 127
        }, {
            1, 63, 3, 127
        }, {
            1, 64, 3, 127
        }, {
            1, 65, 3, 127
        }, {
            1, 66, 3, 123
        }, {
            1, 67, 3, 123
        }, {
            1, 68, 3, 123
        }, {
            1, 69, 3, 123
        }, {
            1, 70, 3, 123
        }, {
            1, 71, 3, 123
        }, {
            1, 72, 3, 123
        }, {
            1, 73, 3, 123
        }, {
            1, 74, 3, 123
        }, {
            1, 75, 3, 123
        }, {
            1, 76, 3, 123
        }, {
            1, 77, 3, 123
        }, {
            1, 78, 3, 123
        }, {
            1, 79, 3, 123
        }, {
            1, 80, 3, 123
        }, {
            1, 81, 3, 123
        }, {
            1, 82, 3, 123
        }, {
            1, 83, 3, 123
        }, {
            1, 84, 3, 123
        }, {
            1, 85, 3, 123
        }, {
            1, 86, 3, 123
        }, {
            1, 87, 3, 123
        }, {
            1, 88, 3, 123
        }, {
            1, 89, 3, 123
        }, {
            1, 90, 3, 123
        }, {
            1, 91, 3, 123
        }, {
            1, 92, 3, 123
        }, {
            1, 93, 3, 123
        }, {
            1, 94, 3, 123
        }, {
            1, 95, 3, 123
        }, {
            1, 96, 3, 123
        }, {
            1, 97, 3, 123
        }, {
            1, 98, 3, 123
        }, {
            1, 99, 3, 123
        }, {
            1, 100, 3, 123
        }, {
            1, 101, 3, 123
        }, {
            1, 102, 3, 123
        }, {
            1, 103, 3, 123
        }, {
            1, 104, 3, 123
        }, {
            1, 14, 23, 28799
        }, {
            1, 15, 23, 4223
        }, {
            1, 16, 23, 12415
        }, {
            1, 17, 23, 4223
        }, {
            1, 38, 24, 255
        }, {
            1, 39, 11, 255
        }, {
            1, 18, 23, 28799
        }, {
            1, 19, 23, 28799
        }, {
            1, 0, 23, 4223
        }, {
            1, 1, 23, 4223
        }, {
            1, 20, 0, 28799
        }, {
            1, 21, 0, 28799
        }, {
            1, 7, 12, 4223
        }, {
            1, 8, 12, 4223
        }, {
            1, 9, 25, 4223
        }, {
            1, 10, 25, 12415
        }, {
            1, 11, 25, 4223
        }, {
            1, 12, 25, 12415
        }, {
            1, 13, 25, 12415
        }, {
            1, 31, 25, 4223
        }, {
            1, 32, 25, 12415
        }, {
            1, 34, 25, 4223
        }, {
            1, 33, 25, 4223
        }, {
            1, 35, 25, 12415
        }, {
            1, 36, 25, 4223
        }, {
            1, 37, 25, 12415
        }
    };

    public static final String[] currencyKeys = new String[] {
        "soft_currency", "hard_currency", "energy", "medikit", "stamina", "modify_player_name", "total_cost_coin", "total_cost_cash"
    };

    /**
     * Together with mediaIdsB, it holds each id from 1 to 9 exactly once: four here and five
     * there.
     */
    public static final int[] mediaIdsA = new int[] {
        8, 9, 2, 3
    };

    public static final int[] mediaIdsB = new int[] {
        1, 6, 7, 5, 4
    };

    public static final int[] actionCodes = new int[] {
        0, 11, 12, 10, 13, 14, 0
    };

    public static final int[] resourceIdsA = new int[] {
        2406, 2407, 2408, 2409, 2875, 2668, 3203, 3207, 2669, 3205
    };

    public static final int[] resourceIdsB = new int[] {
        2410, 2411, 2412, 2413, 2876, 2666, 3204, 3208, 2667, 3206
    };

    /**
     * Holds 206 to 215 once each, not in order; resourceIdsD is this table plus 10 at every index.
     */
    public static final int[] resourceIdsC = new int[] {
        206, 207, 208, 209, 215, 210, 214, 213, 212, 211
    };

    public static final int[] resourceIdsD = new int[] {
        216, 217, 218, 219, 225, 220, 224, 223, 222, 221
    };
}
