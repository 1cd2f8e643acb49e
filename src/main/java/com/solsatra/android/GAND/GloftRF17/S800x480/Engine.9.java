package com.solsatra.android.GAND.GloftRF17.S800x480;
import org.json.JSONObject;

public final class Engine
implements Callback,
Refreshable,
LevelTable,
Drawable,
Resettable,
Updatable,
Inputable,
Pausable,
Tables {
    public static int[][] ratingTable2;
    public static byte[] saveBuffer2 = new byte[4138];
    public static byte[] saveBuffer = null;
    public static int lowerBase;
    public static int ratingOffset;
    public static int ratingScale;

    // Moves the target by the difference between two frame values (indices 2 and 3), with an extra vertical shift.
    private static void applyFrameOffset(int sprite, int frame, int frameStep, int target, int extraY) {
        short baseX = Animations.getFrameValue(sprite, frame, 2);
        short baseY = Animations.getFrameValue(sprite, frame, 3);
        Animations.setOffset(sprite, target, Animations.getFrameValue(sprite, frame + frameStep, 2) - baseX, Animations.getFrameValue(sprite, frame + frameStep, 3) - baseY + extraY);
    }

    private static boolean tryLoadTeamData(JSONObject obj) {
        boolean success = false;
        try {
            Engine.toPlayerBytes(obj.getJSONObject("_teamDataKey"));
            // Returns true only if toPlayerBytes finishes. Any exception, including a missing key,
            // gives false.
            success = true;
        }
        catch (Exception e) {
        }
        return success;
    }

    public static int readTotal(byte[] buf) {
        return Engine.rankFromBytes(buf, 0);
    }

    public static void setSlotA(byte[] buf, int val) {
        ByteArrays.writeValue(buf, 97, val);
    }

    public static int parseLotteryMode(String varName, String expr) {
        int mode = -1;
        if (expr.indexOf(varName) != -1) {
            // Expects expr to start with varName plus one separator character. An unknown suffix,
            // or any other varName, gives -1.
            String suffix = expr.substring(varName.length() + 1, expr.length());
            if (varName.equals("Lottery_Player")) {
                if (suffix.equals("Realistic")) {
                    mode = 0;
                } else if (suffix.equals("Advanced")) {
                    mode = 1;
                } else if (suffix.equals("Top_100")) {
                    mode = 2;
                } else if (suffix.equals("Young_talent")) {
                    mode = 3;
                } else if (suffix.equals("National")) {
                    mode = 4;
                } else if (suffix.equals("Double_Addition")) {
                    mode = 5;
                } else if (suffix.equals("Forward")) {
                    mode = 6;
                } else if (suffix.equals("Midfield")) {
                    mode = 7;
                } else if (suffix.equals("High_Probability")) {
                    mode = 8;
                } else if (suffix.equals("Backcourt")) {
                    mode = 9;
                }
            }
        }
        return mode;
    }

    public static long readScaledTotal(byte[] buf) {
        return Engine.rankFromBytes(buf, 0) * 10000L;
    }

    public static void setSlotB(byte[] buf, int val) {
        ByteArrays.writeValue(buf, 101, val);
    }

    // Rating divided by ten, clamped to 1..9.
    private static int deriveLevel(byte[] buf) {
        int level = 9;
        // computeRating is at least 1, so ratings under 10 map to level 1 and 100 or more to 9.
        int n = Engine.computeRating(buf) / 10;
        if (n <= 0) {
            level = 1;
        } else if (n <= 9) {
            level = n;
        }
        return level;
    }

    public static void storeTeamRecord(byte[] data, int index) {
        if (data != null) {
            // Record i occupies 105 bytes starting at 2069 + i*105, e.g. index 2 starts at 2279. A
            // null record leaves the buffer untouched.
            System.arraycopy(data, 0, Engine.saveBuffer, index * 105 + 2069, 105);
        }
    }

    private static int computeRating(byte[] buf) {
        int ratingA = buf[41] & 255;
        int payoutPart = Engine.calcPayout(buf, -1) * 101 / 5 - 1100;
        // Example: buf[41]=17 and payout 100 give payoutPart 920 and rating (100+920)/10 = 102.
        // Results below 1 become 1.
        int ratingRaw = ((32 - ratingA) * 100 / 15 + payoutPart) / 10;
        return ratingRaw <= 0 ? 1 : ratingRaw;
    }

    public static int computeScore(byte[] buf, int teamIdx) {
        // Multiplying by 3600 and dividing by 100000 scales the product. Example: buf[44]=10,
        // table value 5, offset 0, scale 1 gives 180.
        return (int)((buf[44] & 255) * (ratingTable2[0][teamIdx] * 100 + ratingOffset) * ratingScale * 60L * 60L / 100L / 100L / 10L);
    }

    private static byte[] createBlock(int a, int b, int c, int d) {
        return Engine.makeBlock(a, b, c, d, 0);
    }

    private static int classifyTier(byte[] buf) {
        byte tierA = buf[41];
        byte tierB = buf[50];
        // Signed bytes: tier 0 below buf[49], tier 1 below buf[50], otherwise tier 2.
        return tierA < buf[49] ? 0 : tierA < tierB ? 1 : 2;
    }

    static void queueUpdate(int a, int bx, int offset, int val) {
        Engine.drawIcon(a, bx, 0, val, 0);
    }

    static void processRecord(int a, int bx, int offset, int val) {
        int base = offset * 2069;
        // Records in saveBuffer2 are 2069 bytes apart (the 4138-byte buffer holds two), so offset
        // must be 0 or 1. Negative bytes stay negative after % 9.
        Engine.drawBonusIcon(a, bx, saveBuffer2[base + 10], saveBuffer2[base + 11] % 9, saveBuffer2[base + 12] % 9, saveBuffer2[base + 13], saveBuffer2[base + 14] % 9, val);
    }

    private static boolean isAboveThreshold(byte[] buf) {
        return buf[41] > Engine.lowerBase;
    }

    private static boolean isBelowExpected(byte[] buf) {
        return Engine.calcPayout(buf, -1) < Engine.getRatingBase(Engine.readPrice(buf));
    }

    public static int readShortAt32(byte[] buf) {
        return (buf[32] & 255) << 7 | buf[33] & 255;
    }
}
