import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/**
 * Writes the data packs the game package reads at start-up, up to its main menu:
 * <ul>
 * <li>asset "1": the game's tables (entries 1-3: currency limits, level table, lottery schedule;
 * entry 5: the formation table; entry 6: the card pack levels; entry 7: the season's rounds;
 * entries 0 and 9 to 11: the player database, the teams, the team pick's pages and the
 * formations' positions; entry 4: the tuning table), filled with placeholder numbers of the
 * shapes the code reads;</li>
 * <li>asset "4": GUI sprites 1 to 5, 10, 12 and 15, the match sprites' banks 0, 8 and 11, GUI layers 73 (the team pick), 79 (its game settings), 80 (its sound), 108 (the squad), 41 (the match), 42 (its pause menu), 43 (its replay), 17 and 18 (the result's goals and statistics), 3 (the main menu: background, title, four
 * buttons), 4 (the options menu), 7 (the about screen), 33 (the age check), 92 (the message popup)
 * and 93 (the confirm popup), fonts 0-3 and their char maps; every other entry is empty;</li>
 * <li>asset "26": the texts of language 0; each text the menu uses holds its own id;</li>
 * <li>asset "5": the lottery draw's scene (scenePack).</li>
 * </ul>
 * The fonts are drawn from DejaVu Sans into one PNG glyph sheet each (font 1 at twice the size
 * of the others). Byte layouts: ResourcePack (pack), Sprite and FontRenderer (sprites, fonts),
 * GuiLayerManager (layer elements) and GameState.parseTextPack (texts).
 * <p>
 * Run from the project folder: {@code java tools/PackMaker.java src/main/assets}
 */
public class PackMaker {

    static final String FONT_FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    /** Size in pixels of fonts 0, 2 and 3; font 1 is twice as big. */
    static final float FONT_SIZE = 20f;
    /** The fonts' palettes: white, grey, blue, green, yellow, orange, red and lime. */
    static final int[] TINTS = {0xffffff, 0xc0c0c0, 0x80c0ff, 0x60e060, 0xffff60, 0xffa040, 0xff6060, 0xc0ff60};
    /** Glyph drawn for characters the char map does not hold (frame 1). */
    static final char UNKNOWN = '\u25a1';

    static final int TEXT_TITLE = 3300;
    /** Main-menu buttons: the touch-area element the menu acts on, and the text of its label. */
    static final int[][] BUTTONS = {
        {57, 3301},   // state 62
        {51, 3302},   // state 97
        {27, 3303},   // state 96
        {29, 3304},   // state 6
    };
    /** Texts of the age and consent check: its question and its confirm button. */
    static final int TEXT_CHECK = 3305;
    static final int TEXT_CONFIRM = 3306;
    /** The options menu: its title, and its buttons (touch area, label text) that open a screen. */
    static final int TEXT_OPTIONS = 3307;
    /** The confirm popup's buttons: yes and no. */
    static final int TEXT_YES = 3313;
    static final int TEXT_NO = 3314;
    static final int TEXT_POPUP_TITLE = 3315;
    static final int TEXT_OK = 3316;
    /** The about screen (state 70, grid 7): its title, and its buttons (touch area, label text). */
    static final int TEXT_ABOUT = 3317;
    static final int[][] ABOUT = {
        {19, 3318},   // the coins page (online), else message 2376
        {13, 3319},   // the store page (online), else message 2376
        {25, 3320},   // the help menu, state 138
        {7, 3321},    // the credits, state 10
    };
    /** The help menu's title; its entries show the ids of the titles of the pages they open. */
    static final int TEXT_HELP = 3322;
    /** The switches screen (state 7, layer 5): its title, its rows' names and a switch's on and off. */
    static final int TEXT_SWITCHES = 3323;
    static final int TEXT_ON = 3328;
    static final int TEXT_OFF = 3329;
    /** The pages (state 35, layer 8): its title, a text for each of its ten pages, and its arrows. */
    static final int TEXT_PAGES = 3330;
    static final int TEXT_PREVIOUS = 3341;
    static final int TEXT_NEXT = 3342;
    /** The team pick (state 62, layer 73): its title and its button to the squad (state 67). */
    static final int TEXT_TEAM_PICK = 3343;
    static final int TEXT_CONTINUE = 3344;
    /**
     * The squad (state 67, layer 108): its title, the tabs (squad, formation, tactics), the play,
     * auto-pick, details and hint buttons, the three averages' headings and the bench's heading.
     */
    static final int TEXT_SQUAD = 3345;
    /** The match's pause button (layer 41). */
    static final int TEXT_PAUSE = TEXT_SQUAD + 12;
    /**
     * The team pick's two other tabs: the game settings (state 63, layer 79) and the sound
     * (state 66, layer 80), each a tab's label and its screen's title.
     */
    static final int TEXT_SETTINGS = TEXT_PAUSE + 1;
    static final int TEXT_SOUND = TEXT_SETTINGS + 1;
    /** The game settings' rows: difficulty, speed, control, volume and display mode. */
    static final int TEXT_SETTING_ROWS = TEXT_SETTINGS + 2;
    /**
     * The game settings' options, row after row: difficulty 0 to 2, speed 0 to 2, control 0 and
     * 1, volume 0 to 3, display mode 0 to 2.
     */
    static final int TEXT_SETTING_OPTIONS = TEXT_SETTING_ROWS + 5;
    /** The sound screen's rows: sound, music, vibration, hints, then its two sliders' names. */
    static final int TEXT_SOUND_ROWS = TEXT_SETTING_OPTIONS + 15;
    /**
     * The result's tabs (states 19 and 18: the goals and the statistics) and their button on,
     * then the statistics' nine rows.
     */
    static final int TEXT_RESULT = TEXT_SOUND_ROWS + 6;
    static final int TEXT_STATS_ROWS = TEXT_RESULT + 3;
    /** The replay's buttons (layer 43): a frame back, a frame on, play and pause. */
    static final int TEXT_REPLAY = TEXT_STATS_ROWS + 9;
    /**
     * The team hub (state 108, layer 109): its title, then its entries' labels (the squad, the
     * players, the facilities, the transfers).
     */
    static final int TEXT_HUB = TEXT_REPLAY + 4;
    /**
     * The facilities (FacilityScreen, state 127, layer 113): its title, the four facilities'
     * names (stadium, hospital, physio centre, youth camp), an upgrade's button and a running
     * upgrade's (finish now).
     */
    static final int TEXT_FACILITIES = TEXT_HUB + 5;
    /** A facility's upgrade (ItemDetailScreen, screen 128, layer 119): its buy and close buttons. */
    static final int TEXT_UPGRADE = TEXT_FACILITIES + 7;
    /** The main menu's team entry (touch area 53, state 108), beside its four buttons. */
    static final int TEXT_TEAM = TEXT_UPGRADE + 2;
    /** The players (state 52, layer 111): its title. */
    static final int TEXT_ROSTER = TEXT_TEAM + 1;
    /**
     * A player's training (state 48, layer 112): its title, its buy button, and its six skills'
     * names.
     */
    static final int TEXT_TRAINING = TEXT_ROSTER + 1;
    /**
     * The cups (state 141, layer 72): the main menu's button and the screen's title and cups; a
     * cup's switches to its table and its pairings, its next match's title and its sides'
     * captions (layer 70); a match's types, to simulate and to play (layer 34).
     */
    static final int TEXT_CUPS = TEXT_TRAINING + 8;
    /** The lottery (state 97, layer 54): its title, and a slot's buy button (layer 53). */
    static final int TEXT_LOTTERY = TEXT_CUPS + 11;
    /** The stadium's collect button (layer 113), and the reward popup's title (layer 14, 1). */
    static final int TEXT_COLLECT = TEXT_LOTTERY + 2;
    /**
     * The main menu's season buttons: its next match (touch area 90, shown while a season runs)
     * and the season menu (touch area 49).
     */
    static final int TEXT_SEASON = TEXT_COLLECT + 2;
    /**
     * The season menu (state 41, layer 59): its title, its button to the next match, its tabs to
     * the season's two other screens (states 39 and 45) and the mark between the next match's
     * sides.
     */
    static final int TEXT_SEASON_MENU = TEXT_SEASON + 2;
    /**
     * The season's match result (state 125, layer 19): its title, its buttons on (touch area 5)
     * and skip (touch area 1), and the captions of the balance (24) and of the experience (45).
     */
    static final int TEXT_LEAGUE_RESULT = TEXT_SEASON_MENU + 5;
    /**
     * The level-up screen (LevelUpScreen, screen 136, layer 100): its button on (touch area 41)
     * and the caption of the tiers (29, which a match of game mode 17 sets to text 579).
     */
    static final int TEXT_LEVEL_UP = TEXT_LEAGUE_RESULT + 5;
    /**
     * The season's end (state 40, layer 89): its title; the titles and texts of the league's
     * rise, fall and stay; its buttons on (touch area 11) and share (16); the captions of the
     * league before and after.
     */
    static final int TEXT_SEASON_END = TEXT_LEVEL_UP + 2;
    /**
     * A finished cup's reward (state 26, layer 81): its title, its claim button (touch area 4)
     * and the caption of the coins.
     */
    static final int TEXT_CUP_END = TEXT_SEASON_END + 11;
    /**
     * The friends tab (state 96, layer 37): its title, its buttons select all (touch area 21), send
     * (17) and refresh (24), and its three categories' tabs.
     */
    static final int TEXT_FRIENDS = TEXT_CUP_END + 3;
    /**
     * The friend requests (state 87, layer 40): its title, its buttons accept all (touch area 9),
     * decline all (11) and back to the friends (46), a row's accept and decline, and the empty
     * list's and the loading texts; the friends tab's button to it (touch area 74).
     */
    static final int TEXT_REQUESTS = TEXT_FRIENDS + 7;
    /** The buttons' layout (state 9, layer 9): its title and its button to the controls (touch area 12). */
    static final int TEXT_LAYOUT = TEXT_REQUESTS + 9;
    /**
     * The mail tab (state 94, layer 39): its title, the empty list's text, its buttons delete
     * (touch area 20), to the friends (73) and to the friend requests (79), a mail's claim and
     * jump, the loading's text; the friends tab's and the friend requests' button to it.
     */
    static final int TEXT_MAIL = TEXT_LAYOUT + 2;
    /**
     * The World Arena (states 104 to 107, layers 62 to 65): the main menu's button and its four
     * tabs (the opponents, the ranking, the history, the rewards).
     */
    static final int TEXT_ARENA = TEXT_MAIL + 9;
    /**
     * The tournaments (state 140, layer 60): the main menu's button and the screen's title, the
     * tournament's button and the text shown while the tournament is locked.
     */
    static final int TEXT_TOURNEY = TEXT_ARENA + 5;
    /** The cloud save offered (TeamInfoScreen, layer 99): its title, its restore and its keep. */
    static final int TEXT_CLOUD = TEXT_TOURNEY + 3;
    /**
     * The profile (state 46, layer 21): its title, which the friends' screens' tabs to it show
     * too; a player's team (state 95, layer 22): its title, its match against him (touch area
     * 52) and the friends tab's button to the player's own team (touch area 30).
     */
    static final int TEXT_PROFILE = TEXT_CLOUD + 3;
    /** The main menu's store button (touch area 3). */
    static final int TEXT_STORE = TEXT_PROFILE + 4;
    /** The sale list (layer 120): its title and its sell button; the sale's popup (layer 118): its title. */
    static final int TEXT_SALE = TEXT_STORE + 1;
    /**
     * The update popup (screen 148, layers 94 and 95): its title, its later, update and Wi-Fi
     * settings buttons.
     */
    static final int TEXT_UPDATE = TEXT_SALE + 2;
    /**
     * The team hub's button to the transfers (touch area 19, state 51); a player's auction
     * (AuctionBidScreen, screen 57, layer 117): its title and its button to place it.
     */
    static final int TEXT_AUCTION = TEXT_UPDATE + 4;
    /**
     * The auction market (state 55, layer 116): its title and its seven orders' headers (touch
     * areas 8 to 32); a player of it (SaveSlotScreen, state 56, layer 110): its buy button.
     */
    static final int TEXT_MARKET = TEXT_AUCTION + 2;
    /** The options menu's social log-in (touch area 32, shown while the account is not linked). */
    static final int TEXT_LOGIN = TEXT_MARKET + 9;
    /** The youth camp's slots (CollectionTimerScreen, state 130, layer 114): a slot's start and skip. */
    static final int TEXT_CAMP = TEXT_LOGIN + 1;
    /**
     * The tournaments' choice (MenuPopState, screen 116, layer 91): the new tournament and the
     * player's ended one.
     */
    static final int TEXT_CHOICE = TEXT_CAMP + 2;
    /**
     * The tutorial: its prompts on the main menu's season and lottery entries (the team hub's is
     * text 3099), the match's tip (ConfirmPopState, screen 142, layer 46), the waiting screen
     * (TutorialWaitState, 143, layer 47): its text, its end (touch area 0) and its list (touch
     * area 9), the list (ScrollListState, 144, layer 48), a tip (TutorialTipState, layer 122) and
     * its on (touch area 2), and the finish (RewardState, layer 36).
     */
    static final int TEXT_TUTORIAL = TEXT_CHOICE + 2;
    static final int TEXT_LAST = TEXT_TUTORIAL + 8;
    /**
     * Texts the code looks up by index below TEXT_TITLE that hold their own id too: the sound
     * screen's frequency names (GridScreen.handleSlotScreen, 98 + the frequency, 0 to 5); a
     * lottery slot's name and description (2406 to 2413, GameTables.resourceIdsA and B) and its
     * free draw's price (2599); the lottery's reveal popup title (2929); the season menu's switch
     * between its ranking and its rounds (394, 2941, Engine.updateTeamScreen); the wait screen's
     * title and text (362, 3244, Engine.runMenuPhase); the level-up screen's title (2461), its
     * text toward the next level (2936), its text when no state follows it (2935) and its tiers'
     * caption in game mode 17 (579, LevelUpScreen); the season's end's league before when there
     * was none (322) and its stay in the top league (3215, 3216, Engine.updateRankScreen); a
     * finished cup's name (191, 192), its cards' caption (184, 185) and the round its team
     * reached (397 to 403, TournamentData.runRewardResultScreen); the season's rewards' place (2677,
 * Engine.updateRewardTableScreen); the friends tab's empty list (2146, 2363); a friend request's
 * declined and accepted (2052, 2671); the buttons' layout's (GridScreen.handleListState): its
 * buttons' names (2111 to 2127, GridScreen.drawIndicators), their actions and marks
 * (GameTables.frameTable, 2308 to 2312 too; 338 to 340), its sides' names (2500, 2501; 397,
 * 398), its hint while editing and not (2333, 2334), its edit button's (201, 2300) and the
 * message while editing (409); the mail of the social tournament's opponent: its title and text
 * (2374, 2375, TournamentData.setOpponentData); the tournaments' (TournamentState): its join window
 * open and closed (2242, 2243), its config not read yet (2384), and the tournament's fetch's
 * title and text (2158, 2166, TournamentData.tournamentNpcScreen).
     */
    static final int[][] CODE_TEXTS = {{98, 103}, {2406, 2413}, {2599, 2599}, {2929, 2929}, {394, 394},
            {2941, 2941}, {362, 362}, {3244, 3244}, {2461, 2461}, {2935, 2936}, {579, 579}, {322, 322},
            {3215, 3216}, {184, 185}, {191, 192}, {397, 403}, {2677, 2677}, {2146, 2146}, {2363, 2363}, {2052, 2052}, {2671, 2671},
            {2111, 2127}, {2308, 2312}, {338, 340}, {2500, 2501}, {2333, 2334}, {201, 201}, {2300, 2300}, {409, 409},
            {2374, 2375}, {2242, 2243}, {2384, 2384}, {2158, 2158}, {2166, 2166},
            {2160, 2160}, // the qualifiers' text (TournamentData.runSocialTournamentScreen)
            // the match's (runTournamentRankingScreen): its stage's texts, a side's result and the time left
            {2159, 2159}, {2217, 2225}, {2272, 2273}, {2380, 2380}, {253, 253}, {266, 266}, {3007, 3007},
            {3218, 3218}, // the message of a purchase that can't be paid (CurrencyManager, the store)
            {3087, 3088}, // the update popup's: no Wi-Fi, no network (WifiConnectionPopup)
            {2816, 2816}, // a player's auction's text of its tax (AuctionBidScreen)
            {125, 128}, {2366, 2366}, {2451, 2452}, {2615, 2615}, // the youth camp's (CollectionTimerScreen)
            {2832, 2832}, {2893, 2896}, // a facility's new level (ItemSummaryScreen): its level and title
            {2245, 2245}, // the tournaments' choice's text (MenuPopState)
            {2215, 2215}, {79, 79}, // the tournament's message's text and its rewards' row (runMessageScreen)
            {411, 414}, // the social log-in's messages (TournamentData.updateFacebookLogin): failed, done
            // the tutorial's: a step's prompt on back (356), the team hub's prompt (3099), the
            // finish's reward's title and message (2511, 3118, RewardState)
            {356, 356}, {3099, 3099}, {2511, 2511}, {3118, 3118}};
    /** Players' names: text 1000 + the player's id (empty: the id shows). */
    static final int TEXT_PLAYER = 1000;
    static final int[][] OPTIONS = {
        {16, 3308},   // state 7
        {20, 3309},   // state 35
        {12, 3310},   // state 70
        {24, 3311},   // state 4, the promotion page
        {28, 3312},   // state 9
    };

    /** Big-endian bytes, written value by value. */
    static final class Out extends ByteArrayOutputStream {
        Out b(int v) { write(v); return this; }
        Out s(int v) { write(v >> 8); write(v); return this; }
        Out i(int v) { s(v >> 16); s(v); return this; }
        Out add(byte[] a) { write(a, 0, a.length); return this; }
    }

    /** A pack: int count, int length per entry, then the entries (null: empty). */
    static byte[] pack(byte[][] entries) {
        Out o = new Out().i(entries.length);
        for (byte[] e : entries) {
            o.i(e == null ? 0 : e.length);
        }
        for (byte[] e : entries) {
            if (e != null) {
                o.add(e);
            }
        }
        return o.toByteArray();
    }

    /**
     * A sprite. modules: {x, y, w, h}; frames: placed modules {module, x, y}; anims: one step
     * (a frame) each; one palette: the PNG image png, or the colour argb when png is null.
     * flags: 16777216 makes FontRenderer set its palette's colour before drawing glyphs.
     */
    static byte[] sprite(int flags, int[][] modules, int[][][] frames, int[] anims, byte[] png, int argb) {
        return sprite(flags, modules, frames, anims, png == null ? null : new byte[][] {png}, argb);
    }

    /** A sprite with a palette of each PNG image of pngs (or of the colour argb when pngs is null). */
    static byte[] sprite(int flags, int[][] modules, int[][][] frames, int[] anims, byte[][] pngs, int argb) {
        return sprite(flags, modules, frames, anims, pngs, argb, 1);
    }

    /** The same, each animation steps steps long (its frame shown for one tick each). */
    static byte[] sprite(int flags, int[][] modules, int[][][] frames, int[] anims, byte[][] pngs, int argb, int steps) {
        Out o = new Out().i(flags).s(modules.length);
        for (int[] m : modules) {
            o.s(m[0]).s(m[1]).s(m[2]).s(m[3]);
        }
        o.s(frames.length);
        for (int[][] f : frames) {
            o.s(f.length);
            for (int[] p : f) {
                o.s(p[0]).s(p[1]).s(p[2]).b(0);
            }
            o.s(0);
        }
        o.s(anims.length);
        for (int frame : anims) {
            o.s(steps);
            for (int k = 0; k < steps; k++)
                o.s(frame).b(1).s(0).s(0).b(0);
        }
        if (pngs != null) {
            o.b(pngs.length);
            for (byte[] png : pngs)
                o.b(0).i(png.length).add(png);
        } else {
            o.b(1).b(1).i(argb);
        }
        return o.toByteArray();
    }

    /** count modules of w x h, one frame and one anim each, in one colour. */
    static byte[] boxSprite(int count, int w, int h, int argb) {
        int[][] modules = new int[count][];
        int[][][] frames = new int[count][][];
        int[] anims = new int[count];
        for (int k = 0; k < count; k++) {
            modules[k] = new int[] {0, 0, w, h};
            frames[k] = new int[][] {{k, 0, 0}};
            anims[k] = k;
        }
        return sprite(0, modules, frames, anims, (byte[][]) null, argb);
    }

    /**
     * A sprite of solid boxes: box k ({w, h, argb}) is module k, cut from one PNG that holds the
     * boxes one under the other; frame k shows the modules frames[k] places ({module, x, y}),
     * nothing where that is null.
     */
    static byte[] shapes(int[][] boxes, int[][][] frames) throws Exception {
        int w = 1, h = 1;
        for (int[] b : boxes) {
            w = Math.max(w, b[0]);
            h += b[1];
        }
        BufferedImage sheet = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int[][] modules = new int[boxes.length][];
        int y = 0;
        for (int k = 0; k < boxes.length; k++) {
            for (int i = 0; i < boxes[k][0]; i++)
                for (int j = 0; j < boxes[k][1]; j++)
                    sheet.setRGB(i, y + j, boxes[k][2]);
            modules[k] = new int[] {0, y, boxes[k][0], boxes[k][1]};
            y += boxes[k][1];
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(sheet, "png", png);
        int[][][] placed = new int[frames.length][][];
        int[] anims = new int[frames.length];
        for (int k = 0; k < frames.length; k++) {
            placed[k] = frames[k] != null ? frames[k] : new int[0][];
            anims[k] = k;
        }
        return sprite(0, modules, placed, anims, png.toByteArray(), 0);
    }

    /** Colour k of the kits' and the flags' twenty (bright, or dim for a kit not chosen). */
    static int colour(int k, boolean bright) {
        return Color.HSBtoRGB(k / 20f, 0.8f, bright ? 0.95f : 0.45f);
    }

    /**
     * GUI sprite 2, the marks of the team pick and the squad: frame 13 a list row's highlight, 18 and 19 the marks of
     * the home and the away side's team in the grid, 21 the grid's cursor (a ring), 25 and 26 a
     * side's tab while it is picked, 27 while it is not; 40 and 41 a cup table's dots; 71 and 72
     * a switch off and on.
     */
    static byte[] marksSprite() throws Exception {
        int[][] boxes = {{150, 36, 0x80ffff00}, {14, 14, 0xff2060ff}, {14, 14, 0xffff3030},
                {44, 3, 0xffffffff}, {3, 44, 0xffffffff}, {220, 40, 0xff2060a0}, {220, 40, 0xff404040},
                {160, 40, 0xff404040}, {160, 40, 0xff2060a0}, {24, 16, 0xffc0c0c0}, {70, 5, 0xff303030},
                {100, 5, 0xff303030}, {14, 14, 0xffffa040}, {14, 14, 0xffffff60}, {14, 14, 0xff60e060},
                {20, 20, 0xffffffff}, {60, 30, 0xff606060}, {60, 30, 0xff30a030}, {26, 26, 0xffe0e0e0},
                {175, 390, 0xff204060}, {175, 390, 0xff206040}, {175, 390, 0xff604020},
                {145, 60, 0xff2060a0}, {20, 20, 0xffffd040}, {20, 20, 0xff40d040},
                {760, 44, 0xff203850}, {24, 24, 0xff808080}, {24, 24, 0xff40c040}, {240, 36, 0xff404040},
                {240, 36, 0xff2060a0}, {100, 36, 0xffd0a030}, {100, 36, 0xff30a030}, {100, 36, 0xffa03030},
                {760, 44, 0xff305070}, {60, 40, 0xff2060a0}, {60, 40, 0xff60a0e0}, {60, 40, 0xffa06020},
                {60, 40, 0xffe0a060}, {720, 56, 0xff204020}, {720, 2, 0xffc0c0c0}, {20, 8, 0xffc0c0c0},
                {60, 50, 0xffa06020}, {230, 100, 0xff203040}};
        int[][][] frames = new int[480][][];
        // A switch of the sound screen (layer 80): 71 off (knob left), 72 on (knob right).
        frames[71] = new int[][] {{16, 0, 0}, {18, 2, 2}};
        frames[72] = new int[][] {{17, 0, 0}, {18, 32, 2}};
        frames[13] = new int[][] {{0, 0, 0}};
        frames[18] = new int[][] {{1, 0, 0}};
        frames[19] = new int[][] {{2, 0, 0}};
        frames[21] = new int[][] {{3, 0, 0}, {3, 0, 41}, {4, 0, 0}, {4, 41, 0}};
        frames[25] = frames[26] = new int[][] {{5, 0, 0}};
        frames[27] = new int[][] {{6, 0, 0}};
        // A cup's table (layer 70): its columns' dots, 40 the group shown, 41 the others.
        frames[40] = new int[][] {{13, 0, 0}};
        frames[41] = new int[][] {{1, 0, 0}};
        // The squad: its tabs' faces (36 not picked, 37 picked), a line's badge (65 to 68), the bench
        // rows' marks (384 to 389), the stamina bars' backs (390 a cell's, 391 a bench row's) and a
        // cell's marks (402 injured, 403 tired, 404 suspended, 405 on loan); 42 and 160 a tab's art
        // and the swap guide.
        frames[36] = new int[][] {{7, 0, 0}};
        frames[37] = frames[42] = new int[][] {{8, 0, 0}};
        for (int f = 65; f <= 68; f++)
            frames[f] = new int[][] {{9, 0, 0}};
        for (int f = 384; f <= 389; f++)
            frames[f] = new int[][] {{f == 389 ? 14 : f == 384 ? 2 : 12, 0, 0}};
        frames[390] = new int[][] {{10, 0, 0}};
        frames[391] = new int[][] {{11, 0, 0}};
        frames[402] = new int[][] {{2, 0, 0}};
        frames[403] = new int[][] {{12, 0, 0}};
        frames[404] = new int[][] {{13, 0, 0}};
        frames[405] = new int[][] {{14, 0, 0}};
        frames[160] = new int[][] {{15, 0, 0}};
        // A lottery slot (layer 53): its faces by kind (200 to 202), its buy button's face (203),
        // the coins' and the cash's marks (204, 205).
        for (int f = 200; f <= 205; f++)
            frames[f] = new int[][] {{19 + f - 200, 0, 0}};
        // The friends tab (layer 37): a row's back (170) and gift button (171), a box not ticked
        // (48, 165) and ticked (49, 166; 48 and 49 the sale's too), a category's tab not picked
        // (134) and picked (135).
        frames[170] = new int[][] {{25, 0, 0}};
        frames[171] = new int[][] {{30, 0, 0}};
        frames[48] = frames[165] = new int[][] {{26, 0, 0}};
        frames[49] = frames[166] = new int[][] {{27, 0, 0}};
        frames[134] = new int[][] {{28, 0, 0}};
        frames[135] = new int[][] {{29, 0, 0}};
        // The friend requests (layer 40): a row's back (472, 473 while pressed), its accept (478,
        // 479) and its decline (476, 477).
        frames[472] = new int[][] {{25, 0, 0}};
        frames[473] = new int[][] {{33, 0, 0}};
        frames[478] = frames[479] = new int[][] {{31, 0, 0}};
        frames[476] = frames[477] = new int[][] {{32, 0, 0}};
        // The mail tab (layer 39): a mail's mark read (58) and unread (64), and its kind's icon read
        // and unread (187, 188; 65, 66; 246, 247).
        frames[58] = frames[187] = frames[246] = new int[][] {{26, 0, 0}};
        frames[64] = frames[188] = frames[247] = new int[][] {{27, 0, 0}};
        // The World Arena's ranking (layer 65): the medals of the first three (76 to 78).
        for (int f = 76; f <= 78; f++)
            frames[f] = new int[][] {{23, 0, 0}};
        // The transfers (layer 111): a row's sale button (106, 107 pressed) and auction button
        // (108, 109 pressed).
        for (int f = 106; f <= 109; f++)
            frames[f] = new int[][] {{34 + f - 106, 0, 0}};
        // The auction market (layer 116): an order's tab (10, 367 reversed) and a player's
        // position badge by its group (344 to 347, 113 none).
        frames[10] = new int[][] {{9, 0, 0}};
        frames[367] = new int[][] {{12, 0, 0}};
        for (int f : new int[] {113, 344, 345, 346, 347})
            frames[f] = new int[][] {{1, 0, 0}};
        // The sale (layer 120): a row's stripe (450) and line (451), the arrows (452), the
        // selection's badge (453); the cups (layer 72): a cup's panel (454).
        for (int f = 450; f <= 454; f++)
            frames[f] = new int[][] {{38 + f - 450, 0, 0}};
        return shapes(boxes, frames);
    }

    /**
     * GUI sprite 3, the kits: frames 0 to 19 a chosen kit's shirt in colours 0 to 19, 20 to 39 its
     * shorts, 40 to 79 the same of the kit not chosen, dimmed (GridScreen.setToggleSlots).
     */
    static byte[] kitsSprite() throws Exception {
        int[][] boxes = new int[80][];
        int[][][] frames = new int[80][][];
        for (int f = 0; f < 80; f++) {
            boxes[f] = new int[] {40, f / 20 % 2 == 0 ? 40 : 20, colour(f % 20, f < 40)};
            frames[f] = new int[][] {{f, 0, 0}};
        }
        return shapes(boxes, frames);
    }

    /**
     * GUI sprite 10: frame 0 the crest's overlay (grey), frame t + 1 the flag of team t in one of
     * twenty colours (module 1 gives the grid's cells their icon size), frame 339 the mark the
     * grid draws over a flag, left empty.
     */
    static byte[] flagsSprite() throws Exception {
        int[][] boxes = new int[21][];
        boxes[0] = new int[] {40, 40, 0xff606060};
        for (int k = 0; k < 20; k++)
            boxes[1 + k] = new int[] {40, 40, colour(k, true)};
        int[][][] frames = new int[340][][];
        frames[0] = new int[][] {{0, 0, 0}};
        for (int f = 1; f < 339; f++)
            frames[f] = new int[][] {{1 + (f - 1) % 20, 0, 0}};
        return shapes(boxes, frames);
    }

    /**
     * A font: entry 0 the sprite, entry 1 its char map. The sheet holds one cell a glyph: the
     * unknown-character glyph, then the printable ASCII characters 32-126. Module k is cell k and
     * frame k + 1 shows it; frame 0 keeps the metrics (top, base line, next line's top), frame 1
     * is the unknown character and frame 2 the space.
     */
    static byte[][] font(Font base, float size) throws Exception {
        Font font = base.deriveFont(size);
        Graphics2D probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        FontMetrics fm = probe.getFontMetrics(font);
        probe.dispose();
        StringBuilder chars = new StringBuilder().append(UNKNOWN);
        for (char c = 32; c <= 126; c++) {
            chars.append(c);
        }
        int n = chars.length();
        int cellW = 2;
        for (int k = 0; k < n; k++) {
            cellW = Math.max(cellW, fm.charWidth(chars.charAt(k)) + 2);
        }
        int ascent = fm.getAscent();
        int cellH = ascent + fm.getDescent();
        int columns = 16;
        BufferedImage sheet = new BufferedImage(columns * cellW, (n + columns - 1) / columns * cellH, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = sheet.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.setColor(Color.WHITE);
        int[][] modules = new int[n][];
        int[][][] frames = new int[n + 1][][];
        // Metrics: module 1 (the space) placed at the top, the base line and the next line's top.
        frames[0] = new int[][] {{1, 0, 0}, {1, 0, ascent}, {1, 0, cellH + fm.getLeading()}};
        for (int k = 0; k < n; k++) {
            int x = k % columns * cellW;
            int y = k / columns * cellH;
            g.drawString(String.valueOf(chars.charAt(k)), x, y + ascent);
            modules[k] = new int[] {x, y, fm.charWidth(chars.charAt(k)), cellH};
            frames[k + 1] = new int[][] {{k, 0, 0}};
        }
        g.dispose();
        // Char map (readObject int[]): 128 slots, slot i = (i, frame of character i).
        Out map = new Out().b(2).i(1 + 2 * 128).i(128);
        for (int code = 0; code < 128; code++) {
            map.i(code).i(code >= 32 && code <= 126 ? code - 30 : 1);
        }
        // Palettes 0 to 7: the sheet in the colours a label's palette picks (GridScreen.rankFor's ranks).
        byte[][] pngs = new byte[TINTS.length][];
        for (int p = 0; p < TINTS.length; p++) {
            BufferedImage tinted = new BufferedImage(sheet.getWidth(), sheet.getHeight(), BufferedImage.TYPE_INT_ARGB);
            for (int x = 0; x < sheet.getWidth(); x++)
                for (int y = 0; y < sheet.getHeight(); y++)
                    tinted.setRGB(x, y, sheet.getRGB(x, y) & 0xff000000 | TINTS[p]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(tinted, "png", out);
            pngs[p] = out.toByteArray();
        }
        return new byte[][] {sprite(16777216, modules, frames, new int[] {0}, pngs, 0), map.toByteArray()};
    }

    /** Element header: type, id, x, y, anchor mode 2 (x, y kept as screen pixels). */
    static Out header(int type, int x, int y) {
        return new Out().b(type).s(0).s(x).s(y).b(2).b(0);
    }

    /** 219, clip reset: hidden, it draws nothing. */
    static byte[] hidden() {
        return header(219, 0, 0).s(0).s(0).s(0).s(0).b(0).b(0).s(0).toByteArray();
    }

    /** 202, a filled rectangle. */
    static byte[] rect(int x, int y, int w, int h, int argb) {
        return rect(x, y, w, h, argb, 1);
    }

    static byte[] rect(int x, int y, int w, int h, int argb, int visible) {
        return rect(x, y, w, h, argb, visible, 0, 0);
    }

    /** A rectangle drawn dx, dy from its place (fields 13 and 14). */
    static byte[] rect(int x, int y, int w, int h, int argb, int visible, int dx, int dy) {
        return header(202, x, y).s(w).s(h).s(argb >>> 24).s(argb >> 16 & 255).s(argb >> 8 & 255).s(argb & 255)
                .b(visible).b(0).s(dx).s(dy).b(0).s(0).s(0).b(0).b(0).s(0).toByteArray();
    }

    /** A rectangle at x, y that only the screen draws (OFF_SCREEN, brought back by its offset). */
    static byte[] drawnRect(int x, int y, int w, int h, int argb) {
        return rect(OFF_SCREEN, OFF_SCREEN, w, h, argb, 1, x - OFF_SCREEN, y - OFF_SCREEN);
    }

    /** 205, a still sprite frame (anim -1). */
    static byte[] spriteFrame(int x, int y, int sprite, int frame, int visible) {
        return spriteFrame(x, y, sprite, frame, visible, 0, 0);
    }

    /** A still sprite frame drawn dx, dy from its place (fields 15 and 16). */
    static byte[] spriteFrame(int x, int y, int sprite, int frame, int visible, int dx, int dy) {
        return header(205, x, y).b(sprite).s(frame).s(-1).b(0).b(0).b(visible).b(0).b(0)
                .s(0).s(0).s(dx).s(dy).s(0).b(0).s(0).s(0).b(0).b(0).s(0).toByteArray();
    }

    /**
     * 212, a button's art: sprite's animation anim, the same in the normal (field 6), pressed
     * (8) and released (10) states; no second art (19) and no label (20) linked. A touch area
     * right after it is linked to it (GuiLayerManager.loadLayer), which switches its animation
     * as the area is pressed.
     */
    static byte[] buttonArt(int x, int y, int sprite, int anim, int visible) {
        return buttonArt(x, y, sprite, anim, anim, visible);
    }

    /** A button's art whose pressed and released states (8, 10) show anim pressed. */
    static byte[] buttonArt(int x, int y, int sprite, int anim, int pressed, int visible) {
        return header(212, x, y).b(sprite).s(anim).b(0).s(pressed).b(0).s(pressed).b(0).s(0).b(0)
                .s(0).s(0).s(0).b(visible).s(-1).s(-1).b(0).s(0).s(0).b(0).b(0).s(0).toByteArray();
    }

    /**
     * Where an element that the screen only draws itself at an offset goes: past the screen's
     * right edge, which paintGrid (GuiLayerManager.drawLayer) passes over; its own offset fields
     * bring it back to the place it is drawn from.
     */
    static final int OFF_SCREEN = 3000;

    /** 210, a text label; anchor 4 centres it on x, y; scale -1 draws the font at its own size. */
    static byte[] label(int x, int y, int text, int font, int anchor, int visible) {
        return header(210, x, y).b(font).s(text).b(anchor).b(visible).b(0).b(-1).b(0).s(0).s(0).s(0)
                .b(0).b(0).b(0).s(0).s(0).b(0).b(0).b(0).s(0).s(-1).toByteArray();
    }

    /** 214, a touch area of group 0; visible (1) also registers it. */
    static byte[] touch(int x, int y, int w, int h, int visible) {
        return touch(x, y, w, h, visible, 255);
    }

    /** A touch area bound to key index key (KeyCodeTables.keyCodesSecondary; 255 none). */
    static byte[] touch(int x, int y, int w, int h, int visible, int key) {
        return header(214, x, y).s(w).s(h).b(0).s(0).b(0).b(visible).b(key).s(0).b(0).b(0)
                .s(0).s(0).b(0).b(0).s(0).toByteArray();
    }

    /** keyCodesSecondary's index of the key 5 (the select key, game key 11). */
    static final int KEY_5 = 7;

    /**
     * A column of labelled buttons 300 wide at x 250, from y0 on, step apart and h high: button
     * k's face and label go into elements free[2k] and free[2k + 1], its touch area into element
     * list[k][0] (a place left empty where that is -1); list[k][1] is its label's text.
     */
    static void buttons(byte[][] el, int[] free, int[][] list, int y0, int step, int h) {
        for (int k = 0; k < list.length; k++) {
            int y = y0 + step * k;
            if (list[k][0] < 0)
                continue;
            el[free[2 * k]] = rect(250, y, 300, h, 0xff2060a0);
            el[free[2 * k + 1]] = label(400, y + h / 2, list[k][1], 0, 4, 1);
            el[list[k][0]] = touch(250, y, 300, h, 1);
        }
    }

    /** A layer: its elements in id order, a hidden one where el holds none. */
    static byte[] layer(byte[][] el) {
        Out o = new Out();
        for (byte[] e : el) {
            o.add(e != null ? e : hidden());
        }
        return o.toByteArray();
    }

    /** GUI layer 3, the main menu: 200 elements; the element id is the position. */
    static byte[] menuLayer() {
        byte[][] el = new byte[200][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_TITLE, 1, 4, 1);
        // Sprite elements whose frame size the menu reads; hidden, off screen.
        for (int i : new int[] {14, 115, 136, 146}) {
            el[i] = spriteFrame(-1000, 0, 1, 0, 0);
        }
        // Texts the menu code draws itself, whatever their visibility: off screen.
        for (int i : new int[] {10, 17, 18, 20, 36, 37, 79, 81, 83, 87, 88, 95, 96, 99, 100, 104, 108,
                110, 123, 130, 133, 134, 138, 141, 142, 153, 167, 168}) {
            el[i] = label(-2000, 0, 0, 0, 0, 0);
        }
        // Button faces and labels go where the menu code names no element.
        int[] free = {13, 21, 23, 24, 25, 26, 28, 30};
        buttons(el, free, BUTTONS, 100, 90, 70);
        el[53] = touch(590, 100, 190, 70, 1);
        el[31] = rect(590, 100, 190, 70, 0xff2060a0);
        el[32] = label(685, 135, TEXT_TEAM, 0, 4, 1);
        el[59] = touch(590, 190, 190, 70, 1);
        el[45] = rect(590, 190, 190, 70, 0xff2060a0);
        el[46] = label(685, 225, TEXT_CUPS, 0, 4, 1);
        // The season's next match, among the elements the menu shows while a season runs.
        el[90] = touch(590, 280, 190, 70, 1);
        el[80] = rect(590, 280, 190, 70, 0xff2060a0);
        el[82] = label(685, 315, TEXT_SEASON, 0, 4, 1);
        el[49] = touch(590, 370, 190, 70, 1);
        el[47] = rect(590, 370, 190, 70, 0xff2060a0);
        el[48] = label(685, 405, TEXT_SEASON + 1, 0, 4, 1);
        // The World Arena (touch area 114), left of the last button.
        el[114] = touch(20, 370, 210, 70, 1);
        el[38] = rect(20, 370, 210, 70, 0xff2060a0);
        el[39] = label(125, 405, TEXT_ARENA, 0, 4, 1);
        // The tournaments (state 140), left of the first column.
        el[55] = touch(20, 100, 210, 70, 1);
        el[56] = rect(20, 100, 210, 70, 0xff2060a0);
        el[58] = label(125, 135, TEXT_TOURNEY, 0, 4, 1);
        // The store (touch area 3), below the tournaments; its face and label apart from the
        // tutorial's prompts (179 to 199), which the menu hides as it is entered.
        el[3] = touch(20, 190, 210, 70, 1);
        el[176] = rect(20, 190, 210, 70, 0xff2060a0);
        el[177] = label(125, 225, TEXT_STORE, 0, 4, 1);
        // The tutorial's prompts, which the menu draws over the entry of the step (179 on the
        // season's, 186 on the lottery's, 193 on the team hub's): a frame and its text (198 a
        // text box, whose text a step of kind 7 sets).
        el[179] = rect(590, 370, 190, 70, 0x80ffff00, 0);
        el[180] = label(685, 355, TEXT_TUTORIAL, 0, 4, 0);
        el[186] = rect(250, 190, 300, 70, 0x80ffff00, 0);
        el[187] = label(400, 275, TEXT_TUTORIAL + 1, 0, 4, 0);
        el[193] = rect(590, 100, 190, 70, 0x80ffff00, 0);
        el[198] = textBox(590, 172, 190, 30, 3099, 0);
        // The drag area: hidden, since shown it would take every touch.
        el[171] = touch(0, 0, 0, 0, 0);
        return layer(el);
    }

    /**
     * GUI layers 46 (the match's tip, ConfirmPopState), 122 (a tip, TutorialTipState, which sets
     * its text box's text) and 36 (the tutorial's finish, RewardState): a panel, its text box (1)
     * and an OK button (touch area 2, which the tip reads; the others go on at any tap).
     */
    static byte[] tutorialLayer(int text) {
        byte[][] el = new byte[5][];
        el[0] = rect(150, 100, 500, 280, 0xff203040);
        el[1] = textBox(180, 150, 440, 100, text, 1);
        el[3] = rect(310, 290, 180, 64, 0xff2060a0);
        el[4] = label(400, 322, TEXT_OK, 0, 4, 1);
        el[2] = touch(310, 290, 180, 64, 1);
        return layer(el);
    }

    /**
     * GUI layer 47, the tutorial's waiting screen (TutorialWaitState, screen 143): a panel, its
     * text, and its buttons: the end of the tutorial (touch area 0) and the list (touch area 9,
     * screen 144).
     */
    static byte[] tutorialWaitLayer() {
        byte[][] el = new byte[10][];
        el[0] = touch(190, 290, 180, 64, 1);
        el[1] = rect(150, 100, 500, 280, 0xff203040);
        el[2] = textBox(180, 150, 440, 100, TEXT_TUTORIAL + 3, 1);
        el[3] = rect(190, 290, 180, 64, 0xff2060a0);
        el[4] = label(280, 322, TEXT_TUTORIAL + 4, 0, 4, 1);
        el[5] = rect(430, 290, 180, 64, 0xff2060a0);
        el[6] = label(520, 322, TEXT_TUTORIAL + 5, 0, 4, 1);
        el[9] = touch(430, 290, 180, 64, 1);
        return layer(el);
    }

    /**
     * GUI layer 48, the tutorial's list (ScrollListState, screen 144): its title, the rows the
     * screen draws over the scroll area 11 (a row's stripe 2 and its two texts 9 and 10, hidden),
     * the arrows (12, 13, hidden) and its close (touch area 7).
     */
    static byte[] tutorialListLayer() {
        byte[][] el = new byte[14][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_TUTORIAL + 6, 1, 4, 1);
        el[2] = spriteFrame(40, 60, 13, 0, 0);
        el[9] = label(560, 80, 0, 0, 4, 0);
        el[10] = label(240, 80, 0, 0, 4, 0);
        el[11] = scrollArea(40, 60, 720, 360, 40, 1);
        el[12] = spriteFrame(380, 20, 13, 0, 0);
        el[13] = spriteFrame(380, 380, 13, 0, 0);
        el[3] = rect(310, 425, 180, 50, 0xff2060a0);
        el[4] = label(400, 450, TEXT_OK, 0, 4, 1);
        el[7] = touch(310, 425, 180, 50, 1);
        return layer(el);
    }

    /** 209, a text box of w x h (font, text id, anchor, visibility, palette; no scrolling). */
    static byte[] textBox(int x, int y, int w, int h, int text, int visible) {
        return header(209, x, y).s(w).s(h).b(0).s(text).b(0).b(visible).b(0).b(0).b(0).b(0)
                .s(0).s(0).s(0).b(0).b(0).s(0).s(0).b(0).s(0).s(0).b(0).b(0).b(0).s(0).toByteArray();
    }

    /**
     * GUI layer 33, the age and consent check the first run goes through: a background, the
     * question's text box (26), the answer slider (10 to 13) and the confirm button (touch area 31,
     * its face and label behind the elements the screen names); every other element is hidden.
     */
    static byte[] checkLayer() {
        byte[][] el = new byte[74][];
        el[0] = rect(0, 0, 800, 480, 0xff102030);
        // The answer slider: its track (10) and thumb (11), sprite frames whose width the screen
        // reads, and the touch areas beside the thumb (12, 13).
        el[10] = spriteFrame(100, 220, 1, 0, 1);
        el[11] = spriteFrame(100, 220, 12, 0, 1);
        el[12] = touch(100, 220, 150, 100, 1);
        el[13] = touch(250, 220, 150, 100, 1);
        el[24] = label(-2000, 0, 0, 0, 0, 0);
        // The screen moves the text box to element 25's y and draws its question (text 2985) in
        // the box itself: the box stays hidden.
        el[25] = label(-2000, 80, 0, 0, 0, 0);
        el[26] = textBox(100, 80, 600, 120, TEXT_CHECK, 0);
        el[72] = rect(250, 360, 300, 70, 0xff2060a0);
        el[73] = label(400, 395, TEXT_CONFIRM, 0, 4, 1);
        el[31] = touch(250, 360, 300, 70, 1);
        return layer(el);
    }

    /**
     * GUI layer 4, the options menu (a grid): a background, its title and a list of labelled
     * buttons, the social log-in's among them; the elements up to 46 that the menu shows and
     * hides are hidden placeholders.
     */
    static byte[] optionsLayer() {
        byte[][] el = new byte[47][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_OPTIONS, 1, 4, 1);
        int[] free = {2, 3, 4, 5, 6, 11, 13, 14, 15, 17};
        buttons(el, free, OPTIONS, 80, 78, 64);
        // the social log-in beside the fourth row: face 31, touch area 32, label 33 (31 to 34
        // show while the account is not linked)
        el[31] = rect(570, 314, 200, 64, 0xff2060a0);
        el[32] = touch(570, 314, 200, 64, 1);
        el[33] = label(670, 346, TEXT_LOGIN, 0, 4, 1);
        return layer(el);
    }

    /**
     * A popup layer of count elements: a dimmed screen (0), a panel (2), the title (1, shown as
     * titleVisible says) and the text box (4, hidden) the popups draw themselves.
     */
    static byte[][] popup(int count, int titleVisible) {
        byte[][] el = new byte[count][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[1] = label(400, 130, TEXT_POPUP_TITLE, 0, 4, titleVisible);
        el[2] = rect(150, 100, 500, 280, 0xff203040);
        el[4] = textBox(180, 160, 440, 100, 0, 0);
        return el;
    }

    /**
     * GUI layer 93, the confirm popup (IapConfirmPopup) over the screen that asks: a dimmed
     * screen, a panel, its title (1) and text (4, drawn by the popup itself), and the yes (touch
     * area 9, label 10) and no (6, 7) buttons, their faces behind the elements the popup names.
     */
    static byte[] confirmLayer() {
        byte[][] el = popup(11, 1);
        el[3] = rect(430, 290, 180, 64, 0xff606060);
        el[5] = rect(190, 290, 180, 64, 0xff2060a0);
        el[6] = touch(430, 290, 180, 64, 1);
        el[7] = label(520, 322, TEXT_NO, 0, 4, 1);
        el[9] = touch(190, 290, 180, 64, 1);
        el[10] = label(280, 322, TEXT_YES, 0, 4, 1);
        return layer(el);
    }

    /**
     * GUI layer 92, the message popup (CloudRestorePopup, screen 111): a dimmed screen, a panel,
     * its title (1) and text (4, both drawn by the popup itself) and an OK face; any tap closes it.
     */
    static byte[] messageLayer() {
        byte[][] el = popup(7, 0);
        el[3] = rect(310, 290, 180, 64, 0xff2060a0);
        el[5] = label(400, 322, TEXT_OK, 0, 4, 1);
        return layer(el);
    }

    /**
     * GUI layer 99, the cloud save offered (TeamInfoScreen, screen 110, the log-in's step 9): its
     * title (1), the save's values the screen draws (8 to 18 on the left: the team's level, the
     * player's and team's names, the level's cost and the team's overall, the players, the
     * division, the time played; 26 to 31 on the right: coins, cash, energy, medikits, stamina,
     * items) and its buttons: restore (touch area 38, face and label 36, 37) and keep (41; 39, 40).
     */
    static byte[] cloudLayer() {
        byte[][] el = new byte[42][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_CLOUD, 1, 4, 1);
        int[] left = {8, 9, 10, 11, 13, 16, 18};
        for (int k = 0; k < left.length; k++)
            el[left[k]] = label(250, 80 + 35 * k, 0, 0, 4, 0);
        for (int k = 0; k < 6; k++)
            el[26 + k] = label(550, 80 + 35 * k, 0, 0, 4, 0);
        el[36] = rect(150, 370, 220, 70, 0xff2060a0);
        el[37] = label(260, 405, TEXT_CLOUD + 1, 0, 4, 1);
        el[38] = touch(150, 370, 220, 70, 1);
        el[39] = rect(430, 370, 220, 70, 0xff606060);
        el[40] = label(540, 405, TEXT_CLOUD + 2, 0, 4, 1);
        el[41] = touch(430, 370, 220, 70, 1);
        return layer(el);
    }

    /** GUI layer 7, the about screen's grid (state 70): a background, its title and its buttons. */
    static byte[] aboutLayer() {
        byte[][] el = new byte[26][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_ABOUT, 1, 4, 1);
        int[] free = {2, 3, 4, 5, 6, 8, 9, 10};
        buttons(el, free, ABOUT, 80, 90, 70);
        return layer(el);
    }

    /**
     * GUI layer 109, the team hub (state 108, GridScreen.handleUnlockScreen): a background, its
     * title and its entries' buttons (touch areas 45 the squad, 37 the players, 25 the
     * facilities, 13 the transfers; 19, at the right, the transfers of the team's players, face
     * 10 and label 11); the texts and badges the hub draws itself are off screen.
     */
    static byte[] hubLayer() {
        byte[][] el = new byte[67][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_HUB, 1, 4, 1);
        int[][] list = {{45, TEXT_HUB + 1}, {37, TEXT_HUB + 2}, {25, TEXT_HUB + 3}, {13, TEXT_HUB + 4}};
        int[] free = {2, 3, 4, 5, 6, 7, 8, 9};
        buttons(el, free, list, 80, 90, 70);
        el[10] = rect(590, 350, 190, 70, 0xff2060a0);
        el[11] = label(685, 385, TEXT_AUCTION, 0, 4, 1);
        el[19] = touch(590, 350, 190, 70, 1);
        for (int i : new int[] {31, 43, 48, 51}) {
            el[i] = label(-2000, 0, 0, 0, 0, 0);
        }
        return layer(el);
    }

    /**
     * GUI layer 113, the facilities (FacilityScreen, state 127): a row a facility (the stadium
     * from element 79, the hospital from 35, the physio centre from 11, the youth camp from 59):
     * its name, its level's text (the row's first element + 1), and at the row's block (88, 44,
     * 20, 64) its upgrade's touch area (block + 1) under an upgrade's face and label (block + 2,
     * block + 3) or a running one's (block + 4, block + 7) with its price (block + 5) and time
     * left (block + 6); the stadium, the hospital and the physio centre also show what they
     * have made (85, 41, 17) or the time to their next batch (86, 42, 18).
     */
    static byte[] facilitiesLayer() {
        byte[][] el = new byte[104][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_FACILITIES, 1, 4, 1);
        int[][] rows = {{79, 88, 85}, {35, 44, 41}, {11, 20, 17}, {59, 64, 0}};
        for (int r = 0; r < rows.length; r++) {
            int y = 70 + 100 * r, first = rows[r][0], block = rows[r][1];
            el[first] = label(40, y + 35, TEXT_FACILITIES + 1 + r, 0, 0, 1);
            el[first + 1] = label(300, y + 35, 0, 0, 4, 1);
            el[block + 1] = touch(440, y, 320, 70, 1);
            el[block + 2] = rect(440, y, 320, 70, 0xff2060a0);
            el[block + 3] = label(600, y + 35, TEXT_FACILITIES + 5, 0, 4, 1);
            el[block + 4] = rect(440, y, 320, 70, 0xffa06020, 0);
            el[block + 5] = label(500, y + 55, 0, 0, 4, 1);
            el[block + 6] = label(700, y + 55, 0, 0, 4, 1);
            el[block + 7] = label(600, y + 20, TEXT_FACILITIES + 6, 0, 4, 0);
            int made = rows[r][2];
            if (made > 0) {
                el[made] = label(40, y + 60, 0, 0, 0, 1);
                el[made + 1] = label(200, y + 60, 0, 0, 0, 1);
            }
        }
        // The youth camp's slots (touch area 62, state 130), on its name.
        el[62] = touch(20, 370, 400, 70, 1);
        // The stadium's collect button (touch area 82, its face 83 and label 84).
        el[82] = touch(110, 80, 110, 50, 1);
        el[83] = rect(110, 80, 110, 50, 0xff2060a0);
        el[84] = label(165, 105, TEXT_COLLECT, 0, 4, 1);
        return layer(el);
    }

    /**
     * GUI layer 91, the tournaments' choice (MenuPopState, screen 116): a panel, its text (1), the
     * new tournament's button (touch area 3, its face 2 and label 4) and the ended one's (touch
     * area 7, its face 5 and label 6).
     */
    static byte[] choiceLayer() {
        byte[][] el = new byte[8][];
        el[0] = rect(150, 100, 500, 300, 0xff203040);
        el[1] = textBox(180, 130, 440, 140, 0, 1);
        el[2] = rect(180, 300, 200, 70, 0xff2060a0);
        el[3] = touch(180, 300, 200, 70, 1);
        el[4] = label(280, 335, TEXT_CHOICE, 0, 4, 1);
        el[5] = rect(420, 300, 200, 70, 0xff2060a0);
        el[6] = label(520, 335, TEXT_CHOICE + 1, 0, 4, 1);
        el[7] = touch(420, 300, 200, 70, 1);
        return layer(el);
    }

    /**
     * GUI layer 121, a facility's new level (ItemSummaryScreen, screen 129): a panel, its title
     * (8), icon (9) and level (10), the rows' names and values (11 to 24, a name and its value
     * each), and the close button (touch area 2, its face 3 and label 4).
     */
    static byte[] facilityLevelLayer() {
        byte[][] el = new byte[25][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[1] = rect(150, 60, 500, 380, 0xff203040);
        el[2] = touch(300, 340, 200, 70, 1);
        el[3] = rect(300, 340, 200, 70, 0xff2060a0);
        el[4] = label(400, 375, TEXT_OK, 0, 4, 1);
        el[8] = textBox(180, 80, 440, 40, 0, 1);
        el[9] = label(250, 150, 0, 0, 4, 1);
        el[10] = label(450, 150, 0, 0, 4, 1);
        for (int k = 0; k < 14; k++) {
            int y = 190 + 30 * ((k < 6 ? k : k - 6) / 2);
            el[11 + k] = label(k % 2 == 0 ? 200 : 560, y, 0, 0, k % 2 == 0 ? 0 : 4, 1);
        }
        return layer(el);
    }

    /**
     * GUI layer 114, the youth camp's slots (CollectionTimerScreen, state 130): its title (7,
     * drawn by the screen) and four slots, slot i's elements from 10 i: its pack (14, text 125 +
     * the pack), its text (15), the empty slot's shade (16), the button's face (17), touch area
     * (18) and start (19), a running slot's face (20) and skip (21), its price (22) and time
     * left (23).
     */
    static byte[] campLayer() {
        byte[][] el = new byte[54][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[7] = label(400, 30, 0, 1, 4, 1);
        for (int i = 0; i < 4; i++) {
            int y = 70 + 100 * i, b = 10 * i;
            el[14 + b] = label(100, y + 35, 0, 0, 4, 1);
            el[15 + b] = textBox(200, y + 10, 320, 60, 0, 1);
            el[16 + b] = rect(20, y, 760, 80, 0x30ffffff);
            el[17 + b] = rect(560, y + 5, 200, 70, 0xff2060a0);
            el[18 + b] = touch(560, y + 5, 200, 70, 1);
            el[19 + b] = label(660, y + 40, TEXT_CAMP, 0, 4, 1);
            el[20 + b] = rect(560, y + 5, 200, 70, 0xffa06020);
            el[21 + b] = label(660, y + 25, TEXT_CAMP + 1, 0, 4, 1);
            el[22 + b] = label(610, y + 55, 0, 0, 4, 1);
            el[23 + b] = label(710, y + 55, 0, 0, 4, 1);
        }
        return layer(el);
    }

    /**
     * GUI layer 14, the reward popup (RewardPopupScreen, screen 118): a dimmed screen, a panel,
     * its title (1) and message (5) drawn by the popup, and a reward's row: one reward's icon
     * (17, GUI sprite 15's frame of the reward) and its amount (18), two rewards' (15 and 16, 19
     * and 20), more rewards' (9 and 10 on); 27 and 6 to 8 are the places it lines them up by.
     */
    static byte[] rewardLayer() {
        byte[][] el = new byte[28][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[2] = rect(150, 100, 500, 280, 0xff203040);
        // Texts the popup draws itself: hidden, so that only its own show.
        el[1] = label(400, 130, TEXT_COLLECT + 1, 0, 4, 0);
        el[5] = textBox(180, 160, 440, 60, 0, 0);
        for (int k = 0; k < 4; k++) {
            int id = 9 + 2 * k;
            el[id] = spriteFrame(200 + 110 * k, 240, 15, 0, 0);
            el[id + 1] = label(220 + 110 * k, 320, 0, 0, 4, 0);
        }
        el[17] = spriteFrame(380, 240, 15, 0, 0);
        el[18] = label(400, 320, 0, 0, 4, 0);
        for (int i : new int[] {3, 4, 6, 7, 8, 27})
            el[i] = rect(400, 240, 0, 0, 0, 0);
        return layer(el);
    }

    /**
     * GUI layer 119, a facility's upgrade (ItemDetailScreen, screen 128): a panel, its title (12),
     * the levels now (14) and next (30), under them each level's rows (names 15, 17, 19 or 21 to
     * 27 and values 16 to 28 now, 31 to 44 next), the price (6, drawn by the screen), the buy
     * button (touch area 4) and the close button (touch area 2).
     */
    static byte[] upgradeLayer() {
        byte[][] el = new byte[47][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[1] = rect(150, 60, 500, 380, 0xff203040);
        el[12] = label(400, 90, 0, 0, 4, 1);
        el[14] = label(280, 160, 0, 0, 4, 1);
        el[30] = label(520, 160, 0, 0, 4, 1);
        for (int k = 0; k < 14; k++) {
            int y = 190 + 24 * (k < 6 ? k / 2 : (k - 6) / 2);
            el[15 + k] = label(k % 2 == 0 ? 170 : 330, y, 0, 0, 0, 1);
            el[31 + k] = label(k % 2 == 0 ? 410 : 570, y, 0, 0, 0, 1);
        }
        el[6] = label(400, 300, 0, 0, 4, 1);
        el[3] = rect(180, 330, 200, 70, 0xff2060a0);
        el[7] = label(280, 365, TEXT_UPGRADE, 0, 4, 1);
        el[4] = touch(180, 330, 200, 70, 1);
        el[8] = rect(420, 330, 200, 70, 0xff2060a0);
        el[9] = label(520, 365, TEXT_UPGRADE + 1, 0, 4, 1);
        el[2] = touch(420, 330, 200, 70, 1);
        return layer(el);
    }

    /**
     * GUI layer 72, the cups (UpgradeScreen, state 141): the Euro cup's entry (touch area 7, or 26
     * with its price 29 while its offer stands) and the American cup's (31, or 50 with its price
     * 53), their faces and labels where the screen names no element (the offers' 23, 24 and 47,
     * 48); the panels of a cup under way, hidden, which the screen draws beside their entries:
     * the Euro cup's frame (15, GUI sprite 2 frame 454), stage's title (16), the user's flag's
     * place (18) and name (21), the image (19), the opponent's flag's place (22) and name (20);
     * the American cup's at 39, 40, 46, 43, 45, 42 and 44.
     */
    static byte[] cupsLayer() {
        byte[][] el = new byte[62][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_CUPS + 1, 1, 4, 1);
        int[][] entries = {{2, 3, 7, -1}, {23, 24, 26, 29}, {4, 5, 31, -1}, {47, 48, 50, 53}};
        for (int k = 0; k < entries.length; k++) {
            int y = k < 2 ? 150 : 260;
            el[entries[k][0]] = rect(250, y, 300, 70, 0xff2060a0);
            el[entries[k][1]] = label(400, y + 25, TEXT_CUPS + 2 + k / 2, 0, 4, 1);
            el[entries[k][2]] = touch(250, y, 300, 70, 1);
            if (entries[k][3] > 0)
                el[entries[k][3]] = label(400, y + 55, 0, 0, 4, 1);
        }
        int[][] panels = {{15, 16, 18, 21, 19, 22, 20}, {39, 40, 46, 43, 45, 42, 44}};
        for (int k = 0; k < panels.length; k++) {
            int y = 135 + 110 * k;
            el[panels[k][0]] = spriteFrame(560, y, 2, 454, 0);
            el[panels[k][1]] = label(675, y + 15, 0, 0, 4, 0);
            el[panels[k][2]] = rect(575, y + 30, 1, 1, 0, 0);
            el[panels[k][3]] = label(595, y + 85, 0, 0, 4, 0);
            el[panels[k][4]] = rect(660, y + 40, 30, 20, 0xffc0a040, 0);
            el[panels[k][5]] = rect(735, y + 30, 1, 1, 0, 0);
            el[panels[k][6]] = label(755, y + 85, 0, 0, 4, 0);
        }
        return layer(el);
    }

    /**
     * GUI layer 60, the tournaments (TournamentState, state 140): its title (1; 49, which the
     * screen draws as its header, is hidden), the tournament's entry (touch area 29, its face and label at 2 and 3) and the text
     * shown over it while it is locked (54); the tournament's text and the state of its join
     * window (38 alone, or 39 and 40), the text while the config is read (44); the World Arena's
     * entry (touch area 7) and its ranking's (touch area 17, among 15 to 19); its other elements
     * (18, 19, 21 to 27, and 51 while it is locked), the name prompt (25) and the config's sprite
     * (33) are hidden.
     */
    static byte[] tourneyLayer() {
        byte[][] el = new byte[55][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_TOURNEY, 1, 4, 1);
        el[49] = label(-2000, 0, 0, 0, 0, 0);
        el[2] = rect(250, 150, 300, 70, 0xff2060a0);
        el[3] = label(400, 185, TEXT_TOURNEY + 1, 0, 4, 1);
        el[29] = touch(250, 150, 300, 70, 1);
        el[54] = label(400, 240, TEXT_TOURNEY + 2, 0, 4, 1);
        el[38] = label(400, 300, 0, 0, 4, 0);
        el[39] = label(400, 300, 0, 0, 4, 0);
        el[40] = label(400, 340, 0, 0, 4, 0);
        el[44] = label(400, 400, 2384, 0, 4, 1);
        // The World Arena's entry (touch area 7, face 4, label 5) and its ranking's (touch area
        // 17, face 15, label 16; the screen hides 15 to 19 while the World Arena is locked).
        el[4] = rect(20, 150, 200, 70, 0xff2060a0);
        el[5] = label(120, 185, TEXT_ARENA, 0, 4, 1);
        el[7] = touch(20, 150, 200, 70, 1);
        el[15] = rect(20, 240, 200, 50, 0xff2060a0);
        el[16] = label(120, 265, TEXT_ARENA + 2, 0, 4, 1);
        el[17] = touch(20, 240, 200, 50, 1);
        for (int i : new int[] {18, 19, 21, 22, 24, 25, 27, 51})
            el[i] = label(-2000, 0, 0, 0, 0, 0);
        for (int i : new int[] {23, 26, 33})
            el[i] = spriteFrame(-1000, 0, 1, 0, 0);
        return layer(el);
    }

    /**
     * GUI layer 74, a tournament's stages (TournamentData.runSocialTournamentScreen, state 73, the
     * qualifiers, and runTournamentRankingScreen, state 74, the match with the opponent found):
     * its title (1), the tournament's header (33), the team's name (34) and flag (35) and the
     * player's name (32, a text box, which it is fitted into) on the left, the opponent's team
     * (40), flag (41), name (39) and credential's name (38, a text box) on the right; the sides'
     * results (21 to 23 and 24 to 26) and the score (27 over 20), the time left (17 over 15 and
     * 16), the stage's text (11) over its panel (52 and 53); the match's button (touch area 7,
     * its face 6, sprite 5's play button, which the screen hides in the qualifiers) and the button
     * to the tournament's message (touch area 47, state 82, its face and label at 48 and 49). 45,
     * which the qualifiers hide, is not a touch area.
     */
    static byte[] tourneyStageLayer() {
        byte[][] el = new byte[56][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, 2158, 1, 4, 1);
        el[33] = label(400, 60, 0, 0, 4, 0);
        el[35] = label(40, 100, 0, 0, 4, 0);
        el[34] = label(200, 100, 0, 0, 4, 0);
        el[32] = textBox(50, 120, 300, 30, 0, 0);
        el[41] = label(660, 100, 0, 0, 4, 0);
        el[40] = label(600, 100, 0, 0, 4, 0);
        el[38] = textBox(450, 120, 300, 30, 0, 0);
        el[39] = label(600, 170, 0, 0, 4, 0);
        el[20] = rect(350, 90, 100, 50, 0xff203040);
        el[27] = label(400, 115, 0, 0, 4, 0);
        el[21] = label(200, 200, 0, 0, 4, 0);
        el[22] = label(150, 230, 0, 0, 4, 0);
        el[23] = label(250, 230, 0, 0, 4, 0);
        el[24] = label(600, 200, 0, 0, 4, 0);
        el[25] = label(550, 230, 0, 0, 4, 0);
        el[26] = label(650, 230, 0, 0, 4, 0);
        el[15] = rect(250, 250, 300, 40, 0xff203040);
        el[16] = rect(250, 250, 300, 4, 0xff2060a0);
        el[17] = label(400, 270, 0, 0, 4, 0);
        el[52] = rect(150, 300, 500, 60, 0xff203040);
        el[53] = rect(150, 300, 500, 4, 0xff2060a0);
        el[11] = label(400, 330, 0, 0, 4, 0);
        el[6] = buttonArt(40, 380, 5, 51, 1);
        el[7] = touch(40, 380, 120, 50, 1);
        el[48] = rect(250, 370, 300, 70, 0xff2060a0);
        el[49] = label(400, 405, 2166, 0, 4, 1);
        el[47] = touch(250, 370, 300, 70, 1);
        el[45] = label(-2000, 0, 0, 0, 0, 0);
        return layer(el);
    }

    /**
     * GUI layer 75, a tournament's cup: its roster (TournamentData.runTournamentTeamScreen, state
     * 76) and its rounds (handleTournamentEvent, state 77): its
     * round's title (16) and the stage's name (17, over 18), the eight places' flags, names and
     * pictures (101 to 132, four a place: 101 + 4i the flag, 102 + 4i the name, 103 + 4i where the
     * picture goes) and the stage's text (13); the rounds' matches (touch areas: 137, 141, 139 and
     * 143 the first round's, over their two places, 145 and 147 the second's, 148 the final, their
     * faces 160 to 162),
     * which open the match (state 81), the button to the player's match (touch area 9, its
     * face 8), which the roster hides, and the button to the tournament's message (touch area
     * 158, its face 157; state 82).
     */
    static byte[] tourneyCupLayer() {
        byte[][] el = new byte[171][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[16] = label(400, 20, 0, 1, 4, 1);
        el[17] = label(400, 60, 0, 0, 4, 1);
        el[18] = label(400, 60, 0, 0, 4, 0);
        for (int i = 0; i < 8; i++) {
            el[101 + 4 * i] = label(60, 100 + 35 * i, 0, 0, 4, 0);
            el[102 + 4 * i] = label(200, 100 + 35 * i, 0, 0, 4, 1);
            el[103 + 4 * i] = label(60, 100 + 35 * i, 0, 0, 4, 0);
        }
        el[13] = textBox(350, 120, 400, 200, 0, 1);
        int[] firsts = {137, 141, 139, 143};
        for (int j = 0; j < 4; j++)
            el[firsts[j]] = touch(20, 85 + 70 * j, 300, 70, 1);
        el[145] = touch(350, 340, 120, 40, 1);
        el[147] = touch(480, 340, 120, 40, 1);
        el[148] = touch(415, 390, 120, 40, 1);
        el[160] = rect(350, 340, 120, 40, 0xff203040);
        el[161] = rect(480, 340, 120, 40, 0xff203040);
        el[162] = rect(415, 390, 120, 40, 0xff2060a0);
        el[8] = buttonArt(640, 400, 5, 51, 1);
        el[9] = touch(640, 400, 120, 50, 1);
        el[157] = rect(20, 400, 200, 50, 0xff2060a0);
        el[158] = touch(20, 400, 200, 50, 1);
        return layer(el);
    }

    /**
     * GUI layer 84, the three-day cup (mode 1): its roster (TournamentData.handleSectionEvent,
     * state 79) and its rounds (socialTournamentResultsScreen, state 80): the tournament's header
     * (16), the stage's name (17), the round's title (15), the stage's text (18, a text box), the
     * four places' flags, names and pictures (53 to 68, four a place: 53 + 4i the flag, 54 + 4i
     * the name, 55 + 4i where the picture goes); the first round's matches (touch areas 78 and
     * 80, over their two places, their faces 77 and 79) and the final (touch area 76), which
     * open the match (state 81), the button to the player's match (touch area 12, its face 11)
     * and the button to the tournament's message (touch area 82, its face 81; state 82).
     */
    static byte[] tourneyCup3Layer() {
        byte[][] el = new byte[91][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[16] = label(400, 20, 0, 1, 4, 1);
        el[17] = label(400, 60, 0, 0, 4, 1);
        el[15] = label(400, 90, 0, 0, 4, 1);
        el[18] = textBox(350, 120, 400, 200, 0, 1);
        el[77] = rect(20, 110, 300, 120, 0xff203040);
        el[79] = rect(20, 240, 300, 120, 0xff203040);
        for (int i = 0; i < 4; i++) {
            int y = 140 + 60 * i + 10 * (i / 2);
            el[53 + 4 * i] = label(60, y, 0, 0, 4, 0);
            el[54 + 4 * i] = label(200, y, 0, 0, 4, 1);
            el[55 + 4 * i] = label(60, y, 0, 0, 4, 0);
        }
        el[78] = touch(20, 110, 300, 120, 1);
        el[80] = touch(20, 240, 300, 120, 1);
        el[76] = touch(350, 340, 120, 40, 1);
        el[11] = buttonArt(640, 400, 5, 51, 1);
        el[12] = touch(640, 400, 120, 50, 1);
        el[81] = rect(20, 400, 200, 50, 0xff2060a0);
        el[82] = touch(20, 400, 200, 50, 1);
        return layer(el);
    }

    /**
     * GUI layer 76, a tournament's cup waiting for its entrants (TournamentData.runTournamentRewardScreen,
     * state 75): the tournament's header (16), the team's name (17), the player's name (15), the
     * cup's kind (20, whose text the screen sets), the cup's text (9, a text box), 22 and 18, which
     * the screen draws, and the button to the tournament's message (touch area 24, its face 23).
     */
    static byte[] tourneyCupWaitLayer() {
        byte[][] el = new byte[25][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[16] = label(400, 30, 0, 1, 4, 1);
        el[20] = label(400, 70, 0, 0, 4, 1);
        el[17] = label(400, 110, 0, 0, 4, 1);
        el[15] = textBox(250, 130, 300, 30, 0, 1);
        el[22] = rect(150, 180, 500, 4, 0xff2060a0);
        el[18] = rect(150, 184, 500, 150, 0xff203040);
        el[9] = textBox(170, 200, 460, 120, 0, 1);
        el[23] = rect(250, 370, 300, 70, 0xff2060a0);
        el[24] = touch(250, 370, 300, 70, 1);
        return layer(el);
    }

    /**
     * GUI layer 77, the tournament's message (TournamentData.runMessageScreen, state 82, which the
     * cup's waiting screen's and the rounds' message buttons open): its text (9, a text box over
     * the scroll area 10; the arrows 11 and 12, shown while more of it lies below or above), the
     * rewards by the stage reached, a row each: the coins and the cash (18 and 19, 23 and 24, 28
     * and 29, 33 and 34, 38 and 39; 35 and 40 the last two rows' names, which the screen sets or
     * clears), the cash's mark (17, 22, 27, 32, 37) and the last two rows' (31, 36), which the
     * screen draws; the buttons back (touch area 46, its face 45) and to the tournaments (touch
     * area 4, its face 3).
     */
    static byte[] tourneyMessageLayer() {
        byte[][] el = new byte[47][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[9] = textBox(60, 30, 680, 140, 0, 1);
        el[10] = scrollArea(60, 30, 680, 140, 20, 1);
        el[11] = rect(380, 174, 40, 10, 0xffc0c0c0, 0);
        el[12] = rect(380, 16, 40, 10, 0xffc0c0c0, 0);
        int[] cash = {17, 22, 27, 32, 37};
        for (int k = 0; k < 5; k++) {
            int y = 210 + 40 * k;
            el[cash[k] + 1] = label(330, y, 0, 0, 4, 0);
            el[cash[k]] = drawnRect(420, y - 8, 16, 16, 0xff60c0ff);
            el[cash[k] + 2] = label(500, y, 0, 0, 4, 0);
        }
        el[31] = drawnRect(250, 322, 16, 16, 0xffe0c040);
        el[36] = drawnRect(250, 362, 16, 16, 0xffe0c040);
        el[35] = label(150, 330, 0, 0, 4, 0);
        el[40] = label(150, 370, 0, 0, 4, 0);
        el[45] = rect(40, 420, 200, 50, 0xff2060a0);
        el[46] = touch(40, 420, 200, 50, 1);
        el[3] = rect(560, 420, 200, 50, 0xff2060a0);
        el[4] = touch(560, 420, 200, 50, 1);
        return layer(el);
    }

    /**
     * GUI layer 78, a match of the cup's rounds (TournamentData.handleDuelScreen, state 81, drawn
     * over the rounds): its panel (23), the round's title (8), each side's name, team and flag (17
     * to 19 and 20 to 22) and its leg's score (10 to 12 and 13 to 15), the total (16 over 9), the
     * button back (touch area 24, its face 37, drawn over the panel); 25 to 32, the sides' friend
     * buttons, and 33 to 36, the soft keys' labels, are hidden.
     */
    static byte[] tourneyMatchLayer() {
        byte[][] el = new byte[38][];
        el[23] = rect(150, 90, 500, 300, 0xff203040);
        el[8] = label(400, 115, 0, 1, 4, 1);
        for (int side = 0; side < 2; side++) {
            int x = side == 0 ? 260 : 540;
            el[17 + 3 * side] = label(x, 170, 0, 0, 4, 1);
            el[18 + 3 * side] = label(x, 200, 0, 0, 4, 1);
            el[19 + 3 * side] = label(x - 20, 230, 0, 0, 4, 1);
            for (int k = 0; k < 3; k++)
                el[10 + 3 * side + k] = label(x - 30 + 30 * k, 280, 0, 0, 4, 1);
        }
        el[9] = rect(350, 310, 100, 36, 0xff305030);
        el[16] = label(400, 328, 0, 0, 4, 1);
        el[24] = touch(325, 350, 150, 34, 1);
        for (int i = 25; i <= 36; i++)
            el[i] = label(-2000, 0, 0, 0, 0, 0);
        el[37] = rect(325, 350, 150, 34, 0xff2060a0);
        return layer(el);
    }

    /**
     * GUI layer 83, the cup's champion (TournamentData.socialTournamentIntroScreen, state 78): its
     * title (14, whose text the screen sets by the cup's kind), the team's flag (9) and name (10),
     * the share's elements (23 to 28, 24 its touch area, which the screen shows to a champion) and
     * the button on to the rounds (touch area 7, its face 6).
     */
    static byte[] tourneyChampionLayer() {
        byte[][] el = new byte[29][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[14] = label(400, 60, 0, 1, 4, 1);
        el[9] = label(340, 180, 0, 0, 4, 1);
        el[10] = label(420, 180, 0, 0, 4, 1);
        el[23] = rect(250, 260, 300, 50, 0xff305030);
        el[24] = touch(250, 260, 300, 50, 1);
        el[25] = label(400, 285, 0, 0, 4, 1);
        for (int i = 26; i <= 28; i++)
            el[i] = label(-2000, 0, 0, 0, 0, 0);
        el[6] = rect(325, 380, 150, 50, 0xff2060a0);
        el[7] = touch(325, 380, 150, 50, 1);
        return layer(el);
    }

    /**
     * GUI layer 86, a new cup's section (state 25, TournamentData.runSectionScreen): its title
     * (2, the cup's name, which the screen sets), a slider of the six sections as the sound's
     * (GUI layer 80: scroll area 25, bar 15, tick 22, knob 23, touch area 24) with the section's
     * name and coins (16 and 27, hidden: the screen writes and draws them), its cards' badge (29 and
     * 30, which the screen sets) and the button on to the team pick (touch area 7, face 3, label
     * 4).
     */
    static byte[] sectionLayer() {
        byte[][] el = new byte[31][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[2] = label(400, 20, 0, 1, 4, 1);
        int step = 60, first = 250, max = 5, y = 180;
        el[15] = rect(first - step / 2, y + 20, (max + 1) * step, 10, 0xff60c0ff);
        el[16] = label(400, y - 40, 0, 0, 4, 0);
        el[22] = rect(first + max * step - 1, y + 10, 3, 30, 0xffc0c0c0);
        el[23] = rect(OFF_SCREEN, y + 5, 20, 40, 0xffe0e0e0, 1, first - step - 10 - OFF_SCREEN, 0);
        el[24] = touch(first - step / 2, y, (max + 1) * step, 50, 1);
        el[25] = scrollArea(first - step / 2, y, (max + 1) * step, 50, step, 0);
        el[27] = label(400, y + 90, 0, 0, 4, 0);
        el[29] = label(400, y + 130, 0, 0, 4, 0);
        el[3] = rect(300, 400, 200, 60, 0xff2060a0);
        el[4] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[7] = touch(300, 400, 200, 60, 1);
        return layer(el);
    }

    /**
     * GUI layer 67, a new cup's team pick (state 22 for the Euro cup, 28 for the American,
     * TournamentData.runTileSelectScreen): its title (2, which the screen sets), the grid of the
     * cup's teams (touch area 9, five columns of five rows; the screen draws the flags and its
     * cursor), the picked team's flag (12), name (13) and averages (15 to 17), which the screen
     * draws at their places (hidden labels), its players' list (scroll area 30 of rows 40 high,
     * with its marks 31 and 32; a row's stripe 23, number and name in text boxes 24 and 26,
     * rating 27 and position 28, which the screen draws at the row's place, hidden at the first
     * row's) and the button 7 that confirms the pick (face 3, label 4).
     */
    static byte[] cupTeamLayer() {
        byte[][] el = new byte[33][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[2] = label(400, 20, 0, 1, 4, 1);
        el[9] = touch(250, 70, 300, 300, 1);
        el[12] = rect(90, 100, 40, 40, 0, 0);
        el[13] = label(110, 170, 0, 0, 4, 0);
        for (int k = 0; k < 3; k++)
            el[15 + k] = label(40 + 70 * k, 220, 0, 0, 4, 0);
        el[30] = scrollArea(570, 70, 220, 280, 40, 1);
        el[31] = rect(670, 355, 20, 10, 0xffc0c0c0, 0);
        el[32] = rect(670, 55, 20, 10, 0xffc0c0c0, 0);
        el[23] = rect(570, 70, 220, 40, 0xff305030, 0);
        el[24] = textBox(575, 75, 30, 30, 0, 0);
        el[26] = textBox(610, 75, 120, 30, 0, 0);
        el[27] = label(770, 90, 0, 0, 4, 0);
        el[28] = spriteFrame(740, 80, 2, 0, 0);
        el[3] = rect(300, 400, 200, 60, 0xff2060a0);
        el[4] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[7] = touch(300, 400, 200, 60, 1);
        return layer(el);
    }

    /**
     * GUI layer 68, the Euro cup's groups (state 23, TournamentData.runCardGridScreen): the six
     * groups three across and two down, as far apart as elements 5 and 25, each of four teams
     * two by two, as far apart as 36 and 39; at 36 the screen draws a team's flag, at 40 its name
     * (a hidden label) and at 35 the mark of the player's team (hidden); the button 4 goes on to
     * the cup (face 6, label 7).
     */
    static byte[] groupsLayer() {
        byte[][] el = new byte[41][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[5] = hidden();
        el[25] = header(219, 250, 165).s(0).s(0).s(0).s(0).b(0).b(0).s(0).toByteArray();
        el[36] = rect(40, 60, 40, 40, 0, 0);
        el[39] = rect(160, 135, 40, 40, 0, 0);
        el[35] = rect(30, 55, 100, 70, 0x60ffff60, 0);
        el[40] = label(60, 115, 0, 0, 4, 0);
        el[6] = rect(300, 400, 200, 60, 0xff2060a0);
        el[7] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[4] = touch(300, 400, 200, 60, 1);
        return layer(el);
    }

    /**
     * GUI layer 85, the American cup's groups (state 29, TournamentData.updateTeamGrid): three
     * groups across, as far apart as elements 5 and 10, each of four teams two by two, as far
     * apart as 21 and 24; at 21 the screen draws a team's flag, at 25 its name (a hidden label)
     * and at 20 the mark of the player's team (hidden); the button 4 goes on to the cup (face 6,
     * label 7).
     */
    static byte[] americanGroupsLayer() {
        byte[][] el = new byte[26][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[5] = hidden();
        el[10] = header(219, 260, 0).s(0).s(0).s(0).s(0).b(0).b(0).s(0).toByteArray();
        el[21] = rect(60, 120, 40, 40, 0, 0);
        el[24] = rect(180, 220, 40, 40, 0, 0);
        el[20] = rect(50, 115, 100, 70, 0x60ffff60, 0);
        el[25] = label(80, 175, 0, 0, 4, 0);
        el[6] = rect(300, 400, 200, 60, 0xff2060a0);
        el[7] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[4] = touch(300, 400, 200, 60, 1);
        return layer(el);
    }

    /**
     * GUI layer 71, a cup's round's results (states 24 and 30, TournamentData.runRewardListScreen
     * and updateNpcList): its title (2, set by the screen), its rows (scroll area 14 of rows 40
     * high, with its marks 15 and 16; a row's stripe 6, the home side's flag place 7 and name 8,
     * the away side's 9 and 10, the score 11 and the player's team's marks 12 and 13, which the
     * screen draws at the row's place, hidden at the first row's) and the button 4 back to the
     * cup (face 3, label 5).
     */
    static byte[] resultsLayer() {
        byte[][] el = new byte[17][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[2] = label(400, 20, 0, 1, 4, 1);
        el[14] = scrollArea(100, 50, 600, 320, 40, 1);
        el[15] = rect(390, 375, 20, 8, 0xffc0c0c0, 0);
        el[16] = rect(390, 40, 20, 8, 0xffc0c0c0, 0);
        el[6] = rect(100, 50, 600, 40, 0xff305030, 0);
        el[7] = rect(110, 50, 40, 40, 0, 0);
        el[8] = label(250, 70, 0, 0, 4, 0);
        el[9] = rect(650, 50, 40, 40, 0, 0);
        el[10] = label(550, 70, 0, 0, 4, 0);
        el[11] = label(400, 70, 0, 0, 4, 0);
        el[12] = rect(160, 52, 180, 36, 0x60ffff60, 0);
        el[13] = rect(460, 52, 180, 36, 0x60ffff60, 0);
        el[3] = rect(300, 400, 200, 60, 0xff2060a0);
        el[5] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[4] = touch(300, 400, 200, 60, 1);
        return layer(el);
    }

    /** 211, a one-line text box of width w that the screen writes (font, text, palette 0). */
    static byte[] lineBox(int x, int y, int w, int visible) {
        return header(211, x, y).b(0).s(0).s(w).b(0).b(0).b(visible).s(0).s(0).b(0).s(0).s(0).b(0)
                .s(0).s(0).b(0).b(0).b(0).s(0).toByteArray();
    }

    /**
     * GUI layer 70, the Euro cup under way (state 21, TournamentData.handleStandingsMenu): its
     * title (1, set by the screen); the pairings (pair i at elements 4i + 9 to 4i + 12: the home
     * flag's place, name, the away flag's place and name, marks 41 + i and 49 + i, drawn by the
     * screen; the knockout's lines 57 to 115, which it colours, left clear) or the groups' table
     * (scroll area 169 of six columns, a group each, four rows: a row's stripe 151, qualifying
     * mark 153, the player's mark 161, its texts 154 to 159 and 162 and its flag's place 160; the
     * group's name 150, the arrows 196 and 197, the columns' dots 163 to 168, sprite 2 frames 40
     * and 41), with the switches between the two (touch areas 190 and 193, faces 189 and 192,
     * labels 191 and 194) from the knockout on; the next match (172 to 185: its title 173, its
     * stage, each side's flag, name, record and caption 177, 182) or the cup's status (185 and the
     * text box 195); and the button 7 on to the match (face 2, label 3). Every element the screen
     * doesn't draw is hidden.
     */
    static byte[] cupLayer() {
        byte[][] el = new byte[198][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, 0, 1, 4, 1);
        for (int i = 0; i < 8; i++) {
            int y = 50 + 32 * i;
            el[4 * i + 9] = rect(30, y, 40, 40, 0, 0);
            el[4 * i + 10] = label(90, y + 14, 0, 0, 0, 0);
            el[4 * i + 11] = rect(230, y, 40, 40, 0, 0);
            el[4 * i + 12] = label(290, y + 14, 0, 0, 0, 0);
            el[41 + i] = rect(80, y + 2, 130, 26, 0x60ffff60, 0);
            el[49 + i] = rect(280, y + 2, 130, 26, 0x60ffff60, 0);
        }
        for (int k = 57; k <= 115; k++)
            el[k] = rect(0, 0, 0, 0, 0, 0);
        el[116] = label(-2000, 0, 0, 0, 0, 0);
        el[169] = scrollArea(30, 90, 400, 240, 400, 0);
        el[150] = label(230, 70, 0, 0, 4, 0);
        el[151] = rect(30, 90, 400, 60, 0xff305030, 0);
        el[153] = rect(30, 90, 6, 60, 0xff60e060, 0);
        el[161] = rect(30, 90, 400, 60, 0x60ffff60, 0);
        el[162] = label(50, 120, 0, 0, 4, 0);
        el[160] = rect(70, 100, 40, 40, 0, 0);
        el[159] = label(180, 120, 0, 0, 4, 0);
        int[] stats = {158, 157, 156, 154, 155};
        for (int k = 0; k < stats.length; k++)
            el[stats[k]] = label(260 + 40 * k, 120, 0, 0, 4, 0);
        el[196] = rect(40, 62, 12, 16, 0xffc0c0c0, 0);
        el[197] = rect(408, 62, 12, 16, 0xffc0c0c0, 0);
        for (int k = 0; k < 6; k++)
            el[163 + k] = spriteFrame(170 + 20 * k, 340, 2, 41, 0);
        for (int k = 0; k < 2; k++) {
            int x = 30 + 210 * k;
            el[189 + 3 * k] = rect(x, 355, 190, 36, 0xff2060a0, 0);
            el[190 + 3 * k] = touch(x, 355, 190, 36, 0);
            el[191 + 3 * k] = label(x + 95, 373, TEXT_CUPS + 4 + k, 0, 4, 0);
        }
        el[185] = label(620, 70, 0, 0, 4, 0);
        el[184] = label(620, 100, 0, 0, 4, 0);
        el[172] = rect(460, 60, 320, 280, 0xff203040, 0);
        el[173] = label(620, 130, TEXT_CUPS + 8, 0, 4, 0);
        for (int k = 0; k < 2; k++) {
            int y = 150 + 90 * k, at = 5 * k;
            el[174 + at] = rect(470, y - 10, 300, 70, 0xff305030, 0);
            el[175 + at] = rect(490, y, 40, 40, 0, 0);
            el[176 + at] = label(740, y + 20, 0, 0, 4, 0);
            el[177 + at] = label(480, y + 66, TEXT_CUPS + 9 + k, 0, 0, 0);
            el[178 + at] = label(630, y + 20, 0, 0, 4, 0);
        }
        el[195] = lineBox(470, 150, 300, 0);
        el[2] = rect(300, 400, 200, 60, 0xff2060a0);
        el[3] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[7] = touch(300, 400, 200, 60, 1);
        return layer(el);
    }

    /**
     * GUI layer 11, before a competition's match (state 15, GridScreen.runTeamCompareScreen): on
     * each side (the player's from 17, the other's from 44, 27 further but for the kits') its
     * flag's place (18; 49), its team's name (19; 57), rating (21; 56), three averages (22 to 24;
     * 53 to 55), description (20; 58), formation (42; 69) and first position (43; 70), which the
     * screen writes into hidden labels, and its two kits (shirt and shorts 34 and 33, 39 and 38;
     * 61 and 60, 66 and 65, the frames the screen sets), the one not chosen with its touch area
     * (36 or 41; 63 or 68) and the chosen one's mark (32 or 37; 59 or 64, drawn by the screen);
     * the competition's title (10), badge (11) and the sides' numbers (30, 31); in the season
     * the sides' players' names (text boxes 17 and 44; 47 and 48); the fonts the
     * screen sets (71 to 76); the button 3 on to the squad (face 1, label 2).
     */
    static byte[] compareLayer() {
        byte[][] el = new byte[77][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[10] = label(400, 20, 0, 1, 4, 0);
        el[9] = label(400, 20, 0, 1, 4, 0);
        el[11] = label(-2000, 0, 0, 0, 0, 0);
        el[8] = label(-2000, 0, 0, 0, 0, 0);
        el[30] = label(-2000, 0, 0, 0, 0, 0);
        el[31] = label(-2000, 0, 0, 0, 0, 0);
        for (int k = 71; k <= 76; k++)
            el[k] = label(-2000, 0, 0, 0, 0, 0);
        for (int side = 0; side < 2; side++) {
            int x = side == 0 ? 200 : 600;
            int[] texts = side == 0 ? new int[] {19, 21, 20, 42, 43, 17} : new int[] {57, 56, 58, 69, 70, 47};
            el[side == 0 ? 18 : 49] = rect(x - 20, 50, 40, 40, 0, 0);
            for (int k = 0; k < texts.length; k++)
                el[texts[k]] = label(x, 105 + 25 * k, 0, 0, 4, 0);
            // the name of the side's player, which the screen draws fitted in box 44 (48)
            el[side == 0 ? 17 : 47] = textBox(x - 100, 230, 200, 25, 0, 0);
            el[side == 0 ? 44 : 48] = textBox(x - 100, 230, 200, 25, 0, 0);
            for (int k = 0; k < 3; k++)
                el[(side == 0 ? 22 : 53) + k] = label(x - 70 + 70 * k, 260, 0, 0, 4, 0);
            int at = side == 0 ? 0 : 27;
            for (int kit = 0; kit < 2; kit++) {
                int kx = x - 70 + 100 * kit;
                el[34 + at + 5 * kit] = spriteFrame(kx, 290, 3, 0, 1);
                el[33 + at + 5 * kit] = spriteFrame(kx, 330, 3, 20, 1);
                el[32 + at + 5 * kit] = rect(kx - 6, 284, 52, 72, 0x60ffffff, 0);
                el[36 + at + 5 * kit] = touch(kx - 10, 280, 60, 80, 1);
            }
        }
        el[1] = rect(300, 400, 200, 60, 0xff2060a0);
        el[2] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[3] = touch(300, 400, 200, 60, 1);
        return layer(el);
    }

    /**
     * GUI layer 34, a competition's match type (MatchTypeScreen, screen 122, over the squad): the
     * match to play (elements 13 to 21: touch area 14, face 13, label 15, its cost 21 by the
     * icon 20, sprite 4) and the match to simulate (4 to 12: touch area 5, face 4, label 6, its
     * cost 12 by 11), side by
     * side; the screen centres the one a competition offers and hides the other and 3.
     */
    static byte[] matchTypeLayer() {
        byte[][] el = new byte[28][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[1] = rect(100, 120, 600, 240, 0xff203040);
        for (int k = 0; k < 2; k++) {
            int x = 150 + 300 * k, at = 9 * k;
            el[4 + at] = rect(x, 180, 200, 70, 0xff2060a0);
            el[5 + at] = touch(x, 180, 200, 70, 1);
            el[6 + at] = label(x + 100, 215, TEXT_CUPS + 6 + k, 0, 4, 1);
            el[11 + at] = spriteFrame(x + 30, 265, 4, 0, 0);
            el[12 + at] = label(x + 100, 290, 0, 0, 4, 0);
        }
        return layer(el);
    }

    /**
     * GUI layer 111, the players (state 52, Engine.handleRosterState): a row a player, five rows
     * 70 apart (touch areas 8 to 12) over the scroll area 37; the parts of a row the screen draws
     * itself at the row's place (its face 7, status 13, name 15, value 16, rating mark 17, number
     * 18, score 19, frame 20, price 21, time left 36 and its tag 35) are hidden and placed at the
     * first row; the arrows 38 (more below) and 39 (more above) are drawn by the screen too.
     * The transfers (state 51, Engine.handleSaleState) show a row's sale (touch areas 24 to 28)
     * and auction (30 to 34) buttons on it, their faces drawn by the screen at the first row's
     * marks 23 and 29 (GUI sprite 2, frames 106 to 109).
     */
    static byte[] rosterLayer() {
        byte[][] el = new byte[54][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_ROSTER, 1, 4, 1);
        el[2] = rect(40, 70, 720, 350, 0xff204020);
        for (int k = 0; k < 5; k++)
            el[8 + k] = touch(40, 70 + 70 * k, 720, 64, 1);
        el[7] = spriteFrame(40, 70, 2, 36, 0);
        el[13] = label(60, 102, 0, 0, 0, 0);
        el[15] = label(140, 102, 0, 0, 0, 0);
        el[16] = label(460, 102, 0, 0, 4, 0);
        el[17] = rect(520, 80, 40, 40, 0, 0);
        el[18] = label(600, 102, 0, 0, 4, 0);
        el[19] = label(660, 102, 0, 0, 4, 0);
        el[20] = rect(40, 70, 720, 2, 0xffc0c0c0, 0);
        el[21] = label(730, 102, 0, 0, 7, 0);
        el[35] = rect(680, 80, 60, 40, 0xffa06020, 0);
        el[36] = label(710, 102, 0, 0, 4, 0);
        el[37] = scrollArea(40, 70, 720, 350, 70, 1);
        el[38] = rect(390, 424, 20, 8, 0xffc0c0c0, 0);
        el[39] = rect(390, 60, 20, 8, 0xffc0c0c0, 0);
        el[23] = rect(560, 80, 60, 40, 0, 0);
        el[29] = rect(680, 80, 60, 40, 0, 0);
        for (int k = 0; k < 5; k++) {
            el[24 + k] = touch(560, 80 + 70 * k, 60, 40, 1);
            el[30 + k] = touch(680, 80 + 70 * k, 60, 40, 1);
        }
        return layer(el);
    }

    /**
     * GUI layer 112, a player's training (state 48, Engine.onMenuAction): the player's name (55),
     * position (56), value (58) and price (59), the training points left (15); the six skills'
     * touch areas (69, 71, 73, 75, 77, 79) on their faces and names; the radar chart's place (60)
     * and its pointer's (61); the buy button (touch area 35 on face 36 with label 37; the price 34)
     * and the hint shown while no skill is picked (40).
     */
    static byte[] trainingLayer() {
        byte[][] el = new byte[88][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_TRAINING, 1, 4, 1);
        el[55] = label(40, 70, 0, 0, 0, 1);
        el[56] = label(40, 110, 0, 0, 0, 1);
        el[58] = label(300, 70, 0, 0, 0, 1);
        el[59] = label(300, 110, 0, 0, 0, 1);
        el[15] = label(40, 150, 0, 0, 0, 1);
        el[60] = rect(560, 180, 0, 0, 0, 0);
        el[61] = rect(560, 180, 0, 0, 0, 0);
        for (int k = 0; k < 6; k++) {
            int y = 180 + 40 * k;
            el[62 + k] = rect(40, y, 300, 36, 0xff2060a0);
            el[82 + k] = label(190, y + 18, TEXT_TRAINING + 2 + k, 0, 4, 1);
            el[69 + 2 * k] = touch(40, y, 300, 36, 1);
        }
        el[36] = rect(480, 400, 200, 64, 0xff2060a0);
        el[37] = label(580, 420, TEXT_TRAINING + 1, 0, 4, 1);
        el[34] = label(580, 448, 0, 0, 4, 1);
        el[35] = touch(480, 400, 200, 64, 1);
        el[40] = label(580, 430, 0, 0, 4, 1);
        return layer(el);
    }

    /** 218, a scroll area of pages page long (enabled; vertical 1 or 0; a drag moves it a page at a time). */
    static byte[] scrollArea(int x, int y, int w, int h, int page, int vertical) {
        return header(218, x, y).s(w).s(h).s(page).s(0).s(0).s(0).s(8).b(1).b(vertical).b(0).b(0)
                .s(0).s(0).s(0).s(0).b(0).s(0).s(0).b(0).b(0).s(0).toByteArray();
    }

    /** Where the lottery's four slots stand (layer 54, elements 8 to 11): x, y of each. */
    static final int[][] LOTTERY_SLOTS = {{20, 70}, {215, 70}, {410, 70}, {605, 70}};

    /**
     * GUI layer 54, the lottery (state 97, Engine.updateLotteryScreen): a background and its
     * title; elements 8 to 11 (hidden) give the four slots' places; the auction's marks (18 to
     * 24) are hidden.
     */
    static byte[] lotteryLayer() {
        byte[][] el = new byte[25][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_LOTTERY, 1, 4, 1);
        for (int k = 0; k < 4; k++)
            el[8 + k] = rect(LOTTERY_SLOTS[k][0], LOTTERY_SLOTS[k][1], 0, 0, 0, 0);
        return layer(el);
    }

    /**
     * GUI layer 53, a lottery slot (PlayerSlot), drawn at the slot's place: its face by kind (0,
     * 1, 2), its name (16), its stars' range (17, 18), its description (23), its time left (12),
     * the price (6; 5 a sale's) with the coins' (8) or the cash's (9) mark, and the buy button
     * (face 3, touch area 4 with its label 13).
     */
    static byte[] slotLayer() {
        byte[][] el = new byte[27][];
        // The elements the slot draws as sprite frames (GUI sprite 2); those with nothing to show
        // take its empty frame 1.
        for (int i : new int[] {7, 10, 11, 13, 14, 15, 21, 22, 24, 25})
            el[i] = spriteFrame(0, 0, 2, 1, 1);
        for (int k = 0; k < 3; k++)
            el[k] = spriteFrame(0, 0, 2, 200 + k, 1);
        el[16] = label(88, 20, 0, 0, 4, 1);
        el[17] = label(50, 60, 0, 0, 4, 1);
        el[18] = label(125, 60, 0, 0, 4, 1);
        el[19] = label(-2000, 0, 0, 0, 0, 0);
        el[20] = label(-2000, 0, 0, 0, 0, 0);
        el[26] = label(-2000, 0, 0, 0, 0, 0);
        el[23] = textBox(10, 90, 155, 100, 0, 1);
        el[12] = label(88, 230, 0, 0, 4, 1);
        el[5] = label(88, 265, 0, 0, 4, 1);
        el[6] = label(100, 290, 0, 0, 4, 1);
        el[8] = spriteFrame(20, 280, 2, 204, 1);
        el[9] = spriteFrame(20, 280, 2, 205, 1);
        el[3] = spriteFrame(15, 315, 2, 203, 1);
        el[4] = touch(15, 315, 145, 60, 1);
        return layer(el);
    }

    /**
     * GUI layer 55, a lottery draw's reveal (state 98, Engine.updateAuctionScreen): a background
     * and the drawn player's card's place (1, its glow drawn at the reveal).
     */
    static byte[] revealLayer() {
        byte[][] el = new byte[2][];
        el[0] = rect(0, 0, 800, 480, 0xff102030);
        el[1] = rect(330, 150, 120, 120, 0xff806020, 0);
        return layer(el);
    }

    /**
     * GUI layer 56, a player's card (CharacterCard), drawn at the card's place: its face (1, GUI
     * sprite 12's frame of its tier), its name (4), rating (6), score (7), position (13) and
     * payout (14); its other marks take GUI sprite 2's empty frame 1.
     */
    static byte[] cardLayer() {
        byte[][] el = new byte[22][];
        el[0] = rect(0, 0, 100, 100, 0xff404040);
        el[1] = spriteFrame(0, 0, 12, 1, 1);
        for (int i : new int[] {3, 5, 8, 9, 10, 11, 12, 15, 16, 17, 18, 19, 20})
            el[i] = spriteFrame(0, 0, 2, 1, 1);
        el[4] = label(50, 15, 0, 0, 4, 1);
        el[6] = label(20, 40, 0, 0, 4, 1);
        el[7] = label(50, 85, 0, 0, 4, 1);
        el[13] = label(75, 40, 0, 0, 4, 1);
        el[14] = label(50, 62, 0, 0, 4, 1);
        el[21] = label(-2000, 0, 0, 0, 0, 0);
        return layer(el);
    }

    /**
     * GUI layer 120, the sale list (ItemSaleState, screen 54): the cached players and the players
     * that may be sold, a row each, six rows 60 apart (touch areas 24 to 29) over the scroll area
     * 33; the parts of a row the screen draws itself at the row's place (stripe 13, frame 16,
     * both GUI sprite 2 frames, price 22, box 23, a button's art whose frames TournamentData's
     * drawSprite reads, 48 not ticked and 49 ticked, status 14, rating 15, payout 17, name 18,
     * number 20, score 21, on sale 30) are hidden and placed at the first row; the count (4),
     * the selection's badge and count (11, 12), the arrows (31, 32) and the sell button (touch
     * area 9, its face 8 and label 10, at the top, as the rows drawn run on to the screen's
     * foot), shown while a row is ticked.
     */
    static byte[] saleLayer() {
        byte[][] el = new byte[34][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_SALE, 1, 4, 1);
        el[4] = label(720, 20, 0, 0, 4, 1);
        for (int k = 0; k < 6; k++)
            el[24 + k] = touch(40, 60 + 60 * k, 720, 56, 1);
        el[13] = spriteFrame(40, 60, 2, 450, 0);
        el[16] = spriteFrame(40, 60, 2, 451, 0);
        el[23] = buttonArt(60, 76, 2, 48, 49, 0);
        el[14] = label(110, 88, 0, 0, 4, 0);
        el[20] = label(175, 88, 0, 0, 4, 0);
        el[18] = label(205, 88, 0, 0, 0, 0);
        el[15] = rect(440, 68, 40, 40, 0, 0);
        el[21] = label(545, 88, 0, 0, 4, 0);
        el[22] = label(635, 88, 0, 0, 4, 0);
        el[17] = label(700, 88, 0, 0, 4, 0);
        el[30] = label(80, 88, TEXT_SALE + 1, 0, 4, 0);
        el[33] = scrollArea(40, 60, 720, 360, 60, 1);
        el[31] = spriteFrame(390, 424, 2, 452, 0);
        el[32] = spriteFrame(390, 52, 2, 452, 0);
        el[11] = spriteFrame(40, 425, 2, 453, 0);
        el[12] = label(70, 450, 0, 0, 4, 0);
        el[8] = rect(40, 4, 200, 44, 0xff2060a0, 0);
        el[10] = label(140, 26, TEXT_SALE + 1, 0, 4, 0);
        el[9] = touch(40, 4, 200, 44, 1);
        return layer(el);
    }

    /**
     * GUI layer 118, the sale's popup (PlayerSalePopState, screen 58): a dimmed screen, a panel,
     * its title, the price (7, set by the popup) and the sell button (touch area 12, its face 3
     * and label 11, drawn over it); back cancels.
     */
    static byte[] salePopLayer() {
        byte[][] el = new byte[13][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[1] = rect(200, 100, 400, 280, 0xff203040);
        el[2] = label(400, 140, TEXT_SALE, 0, 4, 1);
        el[7] = label(400, 220, 0, 0, 4, 1);
        el[3] = rect(310, 300, 180, 50, 0xff2060a0);
        el[11] = label(400, 325, TEXT_SALE + 1, 0, 4, 1);
        el[12] = touch(310, 300, 180, 50, 1);
        return layer(el);
    }

    /** A button of the update popup: its face, its touch area and its label at ids face, face + 1, face + 2. */
    static void updateButton(byte[][] el, int face, int x, int y, int text, int argb) {
        el[face] = rect(x, y, 180, 64, argb);
        el[face + 1] = touch(x, y, 180, 64, 1);
        el[face + 2] = label(x + 90, y + 32, text, 0, 4, 1);
    }

    /**
     * GUI layer 95, the update popup that may wait (WifiConnectionPopup in its modes 1 and 2): a
     * panel, its title (1) and the message of a failed try (text box 2, hidden); then its later
     * (touch area 4) and update (7) buttons, and what shows after a failed try instead: close
     * (10), the Wi-Fi settings (13) and update again (16).
     */
    static byte[] updateLayer() {
        byte[][] el = new byte[18][];
        el[0] = rect(100, 100, 600, 300, 0xff203040);
        el[1] = label(400, 140, TEXT_UPDATE, 0, 4, 1);
        el[2] = textBox(130, 170, 540, 100, 0, 0);
        updateButton(el, 3, 190, 290, TEXT_UPDATE + 1, 0xff606060);
        updateButton(el, 6, 430, 290, TEXT_UPDATE + 2, 0xff2060a0);
        updateButton(el, 9, 120, 290, TEXT_UPDATE + 1, 0xff606060);
        updateButton(el, 12, 310, 290, TEXT_UPDATE + 3, 0xff2060a0);
        updateButton(el, 15, 500, 290, TEXT_UPDATE + 2, 0xff2060a0);
        return layer(el);
    }

    /**
     * GUI layer 94, the update popup that may not wait (WifiConnectionPopup in its modes 4 and 5):
     * a panel, its title (1), the message of a failed try (2, hidden) and its update button (touch
     * area 4); after a failed try update again (7) and the Wi-Fi settings (10).
     */
    static byte[] forcedUpdateLayer() {
        byte[][] el = new byte[12][];
        el[0] = rect(100, 100, 600, 300, 0xff203040);
        el[1] = label(400, 140, TEXT_UPDATE, 0, 4, 1);
        el[2] = textBox(130, 170, 540, 100, 0, 0);
        updateButton(el, 3, 310, 290, TEXT_UPDATE + 2, 0xff2060a0);
        updateButton(el, 6, 190, 290, TEXT_UPDATE + 2, 0xff2060a0);
        updateButton(el, 9, 430, 290, TEXT_UPDATE + 3, 0xff2060a0);
        return layer(el);
    }

    /**
     * GUI layer 117, a player's auction (AuctionBidScreen, screen 57): a dimmed screen, a panel,
     * its title, the player's name (8), the text of its tax (5, a text box), the price asked (7), the tax (11)
     * and the auction's time (23), all set by the screen; the price's steps up (touch area 18, its
     * face 17) and down (20, face 19) and the button that places it (touch area 10, face 9, label
     * 3); back cancels.
     */
    static byte[] auctionLayer() {
        byte[][] el = new byte[24][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[1] = rect(150, 60, 500, 370, 0xff203040);
        el[2] = label(400, 90, TEXT_AUCTION + 1, 0, 4, 1);
        el[8] = label(400, 130, 0, 0, 4, 1);
        el[5] = textBox(170, 150, 460, 40, 0, 0);
        el[7] = label(400, 230, 0, 0, 4, 1);
        el[19] = rect(220, 205, 50, 50, 0xff2060a0);
        el[20] = touch(220, 205, 50, 50, 1);
        el[17] = rect(530, 205, 50, 50, 0xff2060a0);
        el[18] = touch(530, 205, 50, 50, 1);
        el[11] = label(300, 290, 0, 0, 4, 1);
        el[23] = label(500, 290, 0, 0, 4, 1);
        el[9] = rect(310, 340, 180, 50, 0xff2060a0);
        el[3] = label(400, 365, TEXT_AUCTION + 1, 0, 4, 1);
        el[10] = touch(310, 340, 180, 50, 1);
        return layer(el);
    }

    /**
     * GUI layer 116, the auction market (state 55, Engine.runReelPhase): its seven orders'
     * headers (touch areas 8, 12, ..., 32, their tabs 10, 14, ..., 34 drawn by the screen, GUI
     * sprite 2 frame 10, 367 the order reversed), a row a player, five rows 60 apart (touch areas 36
     * to 40) over the scroll area 51; the parts of a row the screen draws itself at the row's
     * place (its back 35, name 41, position 42, full name 43, age 45, overall 46, price 47,
     * quality 48, rating 49, line 50) are hidden and placed at the first row; the arrows 52 and 53.
     */
    static byte[] marketLayer() {
        byte[][] el = new byte[54][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_MARKET, 1, 4, 1);
        for (int k = 0; k < 7; k++) {
            int x = 40 + 103 * k;
            el[8 + 4 * k] = touch(x, 50, 100, 40, 1);
            el[9 + 4 * k] = label(x + 50, 70, TEXT_MARKET + 1 + k, 0, 4, 1);
            el[10 + 4 * k] = spriteFrame(x, 86, 2, 10, 0);
        }
        for (int k = 0; k < 5; k++)
            el[36 + k] = touch(40, 110 + 60 * k, 720, 56, 1);
        el[35] = rect(40, 110, 720, 56, 0xff204020, 0);
        el[41] = label(60, 138, 0, 0, 0, 0);
        el[42] = rect(250, 118, 40, 40, 0, 0);
        el[43] = label(-2000, 0, 0, 0, 0, 0);
        el[45] = label(330, 138, 0, 0, 4, 0);
        el[46] = label(400, 138, 0, 0, 4, 0);
        el[47] = label(480, 138, 0, 0, 4, 0);
        el[48] = label(580, 138, 0, 0, 4, 0);
        el[49] = rect(680, 118, 40, 40, 0, 0);
        el[50] = rect(40, 110, 720, 2, 0xffc0c0c0, 0);
        el[51] = scrollArea(40, 110, 720, 300, 60, 1);
        el[52] = rect(390, 414, 20, 8, 0xffc0c0c0, 0);
        el[53] = rect(390, 100, 20, 8, 0xffc0c0c0, 0);
        return layer(el);
    }

    /**
     * GUI layer 110, a player of the auction market (SaveSlotScreen, state 56): its content (86)
     * no taller than its view (the scroll area 178), so it does not scroll; the player's name
     * (22), kind (19), overall (20), worth (18), role (30), age (32) and text (81), set by the
     * screen, the marks it draws at 28 and 33 to 39 hidden, those at 84 to 174 off screen; the auction's
     * panel (61): its buy tax (62), price (66) and time left (75), and its buy button (touch area
     * 65 on face 64, label 67), shown while the auction runs; its hints' places (73, 74, 121, 122).
     */
    static byte[] playerLayer() {
        byte[][] el = new byte[181][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[178] = scrollArea(40, 60, 720, 400, 60, 1);
        el[86] = rect(40, 60, 720, 400, 0, 0);
        el[55] = rect(40, 60, 0, 0, 0, 0);
        el[22] = label(60, 80, 0, 1, 0, 0);
        el[19] = label(60, 130, 0, 0, 0, 0);
        el[20] = label(200, 130, 0, 0, 0, 0);
        el[18] = label(300, 130, 0, 0, 0, 0);
        el[30] = label(60, 170, 0, 0, 0, 0);
        el[32] = label(200, 170, 0, 0, 0, 0);
        el[81] = label(60, 210, 0, 0, 0, 0);
        for (int i : new int[] {28, 33, 34, 35, 36, 37, 38, 39, 84})
            el[i] = rect(60, 250, 0, 0, 0, 0);
        // the flags' badges and names (91 to 110, pairs) and the skills' names and values (125 to
        // 174, pairs), off screen
        for (int i = 91; i <= 110; i += 2) {
            el[i] = rect(-2000, 0, 0, 0, 0, 0);
            el[i + 1] = label(-2000, 0, 0, 0, 0, 0);
        }
        for (int i = 125; i <= 174; i++)
            el[i] = label(-2000, 0, 0, 0, 0, 0);
        el[61] = rect(440, 360, 320, 90, 0xff203040, 0);
        el[62] = label(600, 250, 0, 0, 4, 0);
        el[66] = label(600, 290, 0, 0, 4, 0);
        el[75] = label(600, 330, 0, 0, 4, 0);
        // the auction's text box, which the screen lays out again with its own text (hidden)
        el[72] = textBox(-2000, 0, 200, 30, TEXT_MARKET, 0);
        el[64] = rect(500, 370, 200, 60, 0xff2060a0, 0);
        el[67] = label(600, 400, TEXT_AUCTION + 1, 0, 4, 0);
        el[65] = touch(500, 370, 200, 60, 1);
        for (int i : new int[] {73, 74, 121, 122, 179, 180})
            el[i] = rect(400, 240, 0, 0, 0, 0);
        // a player of the transfers (state 49, Engine.updateInventoryScreen): his training (touch
        // area 11, face 10, label 12), sale (45, face 44, label 46) and auction (49, face 48, label
        // 50); the texts it sets (26, 31, 42, 47, 56, 57) and its marks (29)
        int[][] buttons = {{11, 440, TEXT_TRAINING}, {45, 440, TEXT_SALE + 1}, {49, 610, TEXT_AUCTION}};
        for (int k = 0; k < 3; k++) {
            int id = buttons[k][0], x = buttons[k][1], y = k == 0 ? 70 : 140;
            el[id - 1] = rect(x, y, 150, 50, 0xff2060a0);
            el[id] = touch(x, y, 150, 50, 1);
            el[id + 1] = label(x + 75, y + 25, buttons[k][2], 0, 4, 1);
        }
        for (int i : new int[] {26, 31, 42, 47, 56, 57})
            el[i] = label(-2000, 0, 0, 0, 0, 0);
        el[29] = rect(60, 250, 0, 0, 0, 0);
        return layer(el);
    }

    /**
     * GUI layer 13, the popup of new players (TextMessageScreen, screen 137): a dimmed screen, a
     * panel, its title (11) and text (13, both drawn by the popup itself), the cards' place (1, a
     * lone card centred a step and a half right of it) and their row (scroll area 2, a card a
     * step), the share buttons (8 to 10, hidden) and
     * the OK button (touch area 15, its face 12 and label 14).
     */
    static byte[] newPlayersLayer() {
        byte[][] el = new byte[16][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[3] = rect(150, 60, 500, 380, 0xff203040);
        el[1] = rect(200, 150, 0, 0, 0, 0);
        el[2] = scrollArea(150, 150, 500, 110, 100, 0);
        el[11] = label(400, 90, 0, 0, 4, 0);
        el[13] = textBox(180, 280, 440, 60, 0, 0);
        el[12] = rect(310, 360, 180, 50, 0xff2060a0);
        el[14] = label(400, 385, TEXT_OK, 0, 4, 1);
        el[15] = touch(310, 360, 180, 50, 1);
        return layer(el);
    }

    /**
     * GUI layer 30, the help menu (HelpMenuScreen, state 138): two columns of seven touch rows (8
     * to 14, 15 to 21) over the scroll area 86; the entries (odd elements 23 to 41 on the left, 49
     * to 69 and 72 to 84 on the right) are labels one row apart, which the screen draws itself
     * shifted by its scroll, each showing the id of its page's title (HelpContentScreen); the
     * arrows 87 (more below) and 88 (more above) are drawn by the screen too.
     */
    static byte[] helpMenuLayer() {
        byte[][] el = new byte[89][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_HELP, 1, 4, 1);
        el[2] = rect(40, 70, 350, 392, 0xff204020);
        el[3] = rect(410, 70, 350, 392, 0xff204020);
        int top = 70, row = 56;
        for (int k = 8; k <= 14; k++) {
            el[k] = touch(40, top + (k - 9) * row, 350, row - 6, 1);
            el[k + 7] = touch(410, top + (k - 9) * row, 350, row - 6, 1);
        }
        int[] topic3 = {2664, 2665, 2048, 2532, 2531, 2570, 3128};
        for (int v = 1; v <= 19; v++) {
            int y = top + (v - 1) * row + (row - 6) / 2;
            if (v <= 10)
                el[23 + 2 * (v - 1)] = label(215, y, 3009 + 2 * (v - 1), 0, 4, 1);
            if (v <= 11)
                el[49 + 2 * (v - 1)] = label(585, y, 3038 + 2 * (v - 1), 0, 4, 1);
            else if (v >= 13)
                el[72 + 2 * (v - 13)] = label(585, y, topic3[v - 13], 0, 4, 1);
        }
        el[86] = scrollArea(40, top, 720, 7 * row, row, 1);
        el[87] = rect(380, 464, 40, 12, 0xffc0c0c0, 0);
        el[88] = rect(380, 54, 40, 12, 0xffc0c0c0, 0);
        return layer(el);
    }

    /**
     * GUI layer 29, a help page (HelpContentScreen, state 139): its title (13), its text box (9,
     * drawn by the screen) over the scroll area 10, and the arrows 18 (more above) and 19 (more
     * below).
     */
    static byte[] helpPageLayer() {
        byte[][] el = new byte[20][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[13] = label(400, 20, 0, 1, 4, 1);
        el[9] = textBox(60, 80, 680, 340, 0, 1);
        el[10] = scrollArea(60, 80, 680, 340, 20, 1);
        el[18] = rect(380, 66, 40, 12, 0xffc0c0c0, 0);
        el[19] = rect(380, 424, 40, 12, 0xffc0c0c0, 0);
        return layer(el);
    }

    /**
     * GUI layer 23, the credits (state 10): the text box (13) whose lines the screen scrolls over
     * the scroll area 14; the elements 3, 4, 6 and 7 it shows or hides by its caller are hidden
     * placeholders.
     */
    static byte[] creditsLayer() {
        byte[][] el = new byte[15][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[13] = textBox(100, 40, 600, 400, 0, 0);
        el[14] = scrollArea(100, 40, 600, 400, 20, 1);
        return layer(el);
    }

    /**
     * GUI layer 5, the switches (state 7): two sliders of 0 to 10 and four rows. A slider is a
     * horizontal scroll area (23, 37) of steps of 50 over a bar (13, 27), with a tick (20, 34) at
     * its right end that the screen repeats leftwards, a knob (21, 35) the screen moves to the
     * value and a hidden label (14, 28) the screen writes the value into. A row is a touch area
     * (40, 45, 50, 55, the last for push) with its off (41, 46, 51, 56) and on (42, 47, 52, 57)
     * labels, which the screen shows by the switch's value, and its name; faces and names go
     * where the screen names no element.
     */
    static byte[] switchesLayer() {
        byte[][] el = new byte[58][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_SWITCHES, 1, 4, 1);
        for (int k = 0; k < 2; k++) {
            int y = 60 + 60 * k, at = 14 * k;
            el[13 + at] = rect(150, y + 10, 500, 30, 0xff204060);
            el[20 + at] = rect(646, y, 4, 50, 0xffc0c0c0);
            el[21 + at] = rect(140, y, 20, 50, 0xffe0e0e0);
            el[14 + at] = label(720, y + 25, 0, 0, 4, 0);
            el[23 + at] = scrollArea(150, y, 500, 50, 50, 0);
        }
        for (int k = 0; k < 4; k++) {
            int y = 190 + 70 * k, id = 40 + 5 * k;
            el[2 + k] = rect(150, y, 500, 60, 0xff2060a0);
            el[6 + k] = label(300, y + 30, TEXT_SWITCHES + 1 + k, 0, 4, 1);
            el[id] = touch(150, y, 500, 60, 1);
            el[id + 1] = label(560, y + 30, TEXT_OFF, 0, 4, 1);
            el[id + 2] = label(560, y + 30, TEXT_ON, 0, 4, 1);
        }
        return layer(el);
    }

    /**
     * GUI layer 8, the pages (state 35): ten pages, page k the elements from
     * GameTables.thresholdTable[k] on, of which the first is a text and the others are hidden; the
     * previous (label 11, which the screen shows while there is a previous page, touch area 12)
     * and next (13, 14) arrows on faces where the screen names no element (2, 10), the page number
     * (9, drawn by the screen) and the logged-out view's elements (301, 302), which it shows.
     */
    static byte[] pagesLayer() {
        byte[][] el = new byte[303][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_PAGES, 1, 4, 1);
        int[] firsts = {15, 45, 77, 113, 148, 182, 209, 234, 255, 278};
        for (int k = 0; k < firsts.length; k++) {
            el[firsts[k]] = label(400, 200, TEXT_PAGES + 1 + k, 1, 4, 1);
        }
        el[2] = rect(100, 390, 200, 60, 0xff2060a0);
        el[11] = label(200, 420, TEXT_PREVIOUS, 0, 4, 1);
        el[12] = touch(100, 390, 200, 60, 1);
        el[10] = rect(500, 390, 200, 60, 0xff2060a0);
        el[13] = label(600, 420, TEXT_NEXT, 0, 4, 1);
        el[14] = touch(500, 390, 200, 60, 1);
        el[9] = label(400, 420, 0, 0, 4, 0);
        el[301] = rect(200, 120, 400, 200, 0xff404040, 0);
        el[302] = label(400, 220, TEXT_PAGES, 0, 4, 0);
        return layer(el);
    }

    /**
     * GUI layer 73, the team pick (state 62, GridScreen.runStage). In the middle the grid of a
     * page's teams (touch area 10, five columns of four rows; the screen draws the flags, the
     * sides' marks and its cursor) under the page's name (16, on face 13 with the touch area 15
     * that opens the page list, and its mark 14); the list (scroll area 37 of rows 40 high over
     * panel 11; each row's two entries: faces 17 and 20 (18 and 21 on the last row), names 19
     * and 22, touch areas 23 to 36; arrows 86 and 87) slides down over the grid. On each side
     * (home from 38, away from 60, 22 further): its tab (face 38, touch area 42), its team's name
     * (40) and label (39), the place of its flag (41), its kits (home: shirt 51, shorts 52, mark
     * 53, touch area 54; away: 55 to 58) and its three averages (48 to 50). The button 7 goes on
     * to the squad; beside it the tabs 92 (face 90, label 91) to the game settings (state 63)
     * and 95 (93, 94) to the sound (state 66); every other element is hidden. The screen writes the texts itself, into
     * hidden labels.
     */
    static byte[] teamPickLayer() {
        byte[][] el = new byte[96][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_TEAM_PICK, 0, 4, 1);
        el[10] = touch(250, 110, 300, 240, 1);
        el[11] = rect(250, 95, 300, 290, 0xff202020);
        el[13] = rect(300, 50, 200, 40, 0xff2060a0);
        el[14] = rect(480, 62, 12, 16, 0xffc0c0c0);
        el[15] = touch(300, 50, 200, 40, 1);
        el[16] = label(400, 70, 0, 0, 4, 0);
        for (int k = 0; k < 2; k++) {
            int x = 250 + 150 * k;
            el[17 + 3 * k] = rect(x, 100, 148, 36, 0xff305030, 0);
            el[18 + 3 * k] = rect(x, 100, 148, 36, 0xff305030, 0);
            el[19 + 3 * k] = label(x + 74, 118, 0, 0, 4, 0);
        }
        for (int k = 0; k < 14; k++)
            el[23 + k] = touch(250 + 150 * (k % 2), 100 + 40 * (k / 2), 148, 36, 1);
        el[37] = scrollArea(250, 100, 300, 280, 40, 1);
        el[86] = rect(390, 86, 20, 10, 0xffc0c0c0, 0);
        el[87] = rect(390, 384, 20, 10, 0xffc0c0c0, 0);
        for (int side = 0; side < 2; side++) {
            int at = 22 * side, x = side == 0 ? 20 : 560;
            el[38 + at] = spriteFrame(x, 50, 2, 27, 1);
            el[42 + at] = touch(x, 50, 220, 40, 1);
            el[40 + at] = label(x + 110, 70, 0, 0, 4, 0);
            el[39 + at] = label(x + 110, 105, 0, 0, 4, 0);
            el[41 + at] = rect(x + 90, 125, 40, 40, 0, 0);
            for (int kit = 0; kit < 2; kit++) {
                int kx = x + 40 + 100 * kit, id = 51 + at + 4 * kit;
                el[id] = spriteFrame(kx, 190, 3, 0, 1);
                el[id + 1] = spriteFrame(kx, 230, 3, 20, 1);
                el[id + 2] = rect(kx - 6, 184, 52, 72, 0x60ffffff);
                el[id + 3] = touch(kx - 10, 180, 60, 80, 1);
            }
            for (int k = 0; k < 3; k++)
                el[48 + at + k] = label(x + 40 + 70 * k, 300, 0, 0, 4, 0);
        }
        el[2] = rect(300, 400, 200, 60, 0xff2060a0);
        el[3] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[7] = touch(300, 400, 200, 60, 1);
        // The other two tabs, beside the button: the game settings (touch area 92, state 63) on
        // the left and the sound (95, state 66) on the right.
        el[90] = rect(30, 400, 220, 60, 0xff2060a0);
        el[91] = label(140, 430, TEXT_SETTINGS, 0, 4, 1);
        el[92] = touch(30, 400, 220, 60, 1);
        el[93] = rect(550, 400, 220, 60, 0xff2060a0);
        el[94] = label(660, 430, TEXT_SOUND, 0, 4, 1);
        el[95] = touch(550, 400, 220, 60, 1);
        return layer(el);
    }

    /** Size of an option of the game settings, and the step between a row's options. */
    static final int OPTION_W = 130, OPTION_H = 44, OPTION_STEP = 140;

    /**
     * GUI sprite 15, loaded by the game settings (state 63) while they are shown: frame 0 the
     * ring the screen draws round each row's chosen option, 1 a display mode's face, 2 the face
     * of the display mode chosen.
     */
    static byte[] settingsSprite() throws Exception {
        int w = OPTION_W + 8, h = OPTION_H + 8;
        int[][] boxes = {{w, 3, 0xffffff60}, {3, h, 0xffffff60}, {OPTION_W, OPTION_H, 0xff2060a0},
                {OPTION_W, OPTION_H, 0xffc08020}};
        int[][][] frames = {{{0, 0, 0}, {0, 0, h - 3}, {1, 0, 0}, {1, w - 3, 0}}, {{2, 0, 0}}, {{3, 0, 0}}};
        return shapes(boxes, frames);
    }

    /**
     * The tabs of the team pick's screens across the top: the team pick (state 62), the game
     * settings (63) and the sound (66), faces 2 to 4 and labels 5, 6 and 8; the screen's own
     * (picked) has no touch area, the others' go into the elements touch names (-1: the
     * screen's own).
     */
    static void tabs(byte[][] el, int[] touch) {
        int[] texts = {TEXT_TEAM_PICK, TEXT_SETTINGS, TEXT_SOUND};
        int[] labels = {5, 6, 8};
        for (int k = 0; k < 3; k++) {
            int x = 10 + 165 * k;
            el[2 + k] = rect(x, 5, 160, 40, touch[k] < 0 ? 0xffc08020 : 0xff2060a0);
            el[labels[k]] = label(x + 80, 25, texts[k], 0, 4, 1);
            if (touch[k] >= 0)
                el[touch[k]] = touch(x, 5, 160, 40, 1);
        }
    }

    /**
     * GUI layer 79, the game settings (state 63, GridScreen.handleLevelSelectScreen): the tabs
     * (touch areas 62 to the team pick and 67 to the sound), five rows of options and the button
     * 7 on to the squad (state 67), face 9 and label 11. A row's name is a label (68 to 72); an
     * option is a touch area, its face and its label: difficulty 30, 32, 34 (faces 26 to 28,
     * labels 31, 33, 35), speed 42, 44, 46 (faces 41, 43, 45, labels 47, 48, 50), control 37, 39
     * (faces 29, 36, labels 38, 40), volume 49, 51, 53, 55 (faces 52, 54, 56, 57, labels 61, 63
     * to 65); the screen draws the ring 58 (sprite 15 frame 0) round each of these rows' chosen
     * option, shifted from option 30's place, so the ring's own place is off the screen. The
     * display modes 10, 13, 16 show faces 17 to 19 (sprite 15 frame 1), and the chosen one's face
     * of 20 to 22 (frame 2) instead, under labels 23 to 25. The soft keys 59 and 60 are touch
     * areas, hidden; every other element is hidden.
     */
    static byte[] settingsLayer() {
        byte[][] el = new byte[73][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(660, 25, TEXT_SETTINGS, 0, 4, 1);
        tabs(el, new int[] {62, -1, 67});
        el[9] = rect(300, 400, 200, 60, 0xff2060a0);
        el[11] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[7] = touch(300, 400, 200, 60, 1);
        // Rows (top down): {first touch area, step between ids, count, first option text}.
        int[][] rows = {{30, 2, 3, 0}, {42, 2, 3, 3}, {37, 2, 2, 6}, {49, 2, 4, 8}, {10, 3, 3, 12}};
        int[][] faces = {{26, 27, 28}, {41, 43, 45}, {29, 36}, {52, 54, 56, 57}, null};
        int[][] labels = {{31, 33, 35}, {47, 48, 50}, {38, 40}, {61, 63, 64, 65}, {23, 24, 25}};
        for (int r = 0; r < rows.length; r++) {
            int y = 60 + 55 * r;
            el[68 + r] = label(110, y + OPTION_H / 2, TEXT_SETTING_ROWS + r, 0, 4, 1);
            for (int k = 0; k < rows[r][2]; k++) {
                int x = 220 + OPTION_STEP * k, id = rows[r][0] + rows[r][1] * k;
                el[id] = touch(x, y, OPTION_W, OPTION_H, 1);
                if (faces[r] != null) {
                    el[faces[r][k]] = rect(x, y, OPTION_W, OPTION_H, 0xff2060a0);
                } else {
                    el[17 + k] = spriteFrame(x, y, 15, 1, 1);
                    el[20 + k] = spriteFrame(x, y, 15, 2, 0);
                }
                el[labels[r][k]] = label(x + OPTION_W / 2, y + OPTION_H / 2, TEXT_SETTING_OPTIONS + rows[r][3] + k, 0, 4, 1);
            }
        }
        el[58] = spriteFrame(OFF_SCREEN, 60 - 4, 15, 0, 1, 220 - 4 - OFF_SCREEN, 0);
        el[59] = touch(0, 0, 0, 0, 0);
        el[60] = touch(0, 0, 0, 0, 0);
        return layer(el);
    }

    /**
     * GUI layer 80, the sound (state 66, GridScreen.handleSlotScreen): the tabs (touch areas 61 to
     * the team pick and 64 to the game settings), the button 7 on to the squad (face 9, label
     * 10), four switches and two sliders. A switch (sound 41, music 46, vibration 51, hints 56)
     * is its art (sprite 2, animation 71 off or 72 on, which the screen sets), its touch area
     * right after (42, 47, 52, 57), its off and on labels (43 and 44, 48 and 49, ...), which the
     * screen shows by the switch, and its name (40, 45, 50, 55) on a face (18 to 21). A slider
     * (the interval: 15 to 25; the frequency: 29 to 39, 14 further) of six values is a scroll
     * area (25) of steps of 60 over a bar (15) that the screen draws again as far as the value
     * over a dimming rect (16; 31), a tick (22) at the last value's place that the screen
     * repeats leftwards, a knob (23) the screen draws at the value (its own place off the
     * screen), a hidden label (17; 30) the screen writes the value into and a touch area (24)
     * whose tap confirms a changed value; names 11 and 12. Every other element is hidden.
     */
    static byte[] soundLayer() {
        byte[][] el = new byte[73][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(660, 25, TEXT_SOUND, 0, 4, 1);
        tabs(el, new int[] {61, 64, -1});
        el[9] = rect(300, 400, 200, 60, 0xff2060a0);
        el[10] = label(400, 430, TEXT_CONTINUE, 0, 4, 1);
        el[7] = touch(300, 400, 200, 60, 1);
        for (int k = 0; k < 4; k++) {
            int y = 55 + 55 * k, id = 41 + 5 * k;
            el[18 + k] = rect(100, y, 600, 48, 0xff2060a0);
            el[id] = buttonArt(600, y + 9, 2, 71, 1);
            el[id + 1] = touch(100, y, 600, 48, 1);
            el[id + 2] = label(500, y + 24, TEXT_OFF, 0, 4, 1);
            el[id + 3] = label(500, y + 24, TEXT_ON, 0, 4, 0);
            // The name goes just before the art: the art's sprite is drawn in the colour the
            // element drawn before it leaves (a label's is white).
            el[id - 1] = label(250, y + 24, TEXT_SOUND_ROWS + k, 0, 4, 1);
        }
        int step = 60, first = 300, max = 5;
        for (int k = 0; k < 2; k++) {
            int y = 285 + 55 * k, at = 14 * k;
            el[11 + k] = label(170, y + 25, TEXT_SOUND_ROWS + 4 + k, 0, 4, 1);
            el[15 + at] = rect(first - step / 2, y + 20, (max + 1) * step, 10, 0xff60c0ff);
            el[k == 0 ? 16 : 31] = rect(first - step / 2, y + 20, (max + 1) * step, 10, 0xb0000000);
            el[k == 0 ? 17 : 30] = label(690, y + 25, 0, 0, 4, 0);
            el[22 + at] = rect(first + max * step - 1, y + 10, 3, 30, 0xffc0c0c0);
            el[23 + at] = rect(OFF_SCREEN, y + 5, 20, 40, 0xffe0e0e0, 1, first - step - 10 - OFF_SCREEN, 0);
            el[24 + at] = touch(first - step / 2, y, (max + 1) * step, 50, 1);
            el[25 + at] = scrollArea(first - step / 2, y, (max + 1) * step, 50, step, 0);
        }
        return layer(el);
    }

    /**
     * GUI sprite 5: frame 180 places the squad's eleven cells on its pitch (GridScreen.drawCounterRows
     * scales module k + 1's place to element 54's box): module 0 the pitch (480 x 295, its size),
     * then a 4-4-2 from the keeper up; the frame is not drawn.
     */
    static byte[] placesSprite() throws Exception {
        int[][][] frames = new int[181][][];
        frames[180] = new int[][] {{0, 0, 0}, {1, 200, 235}, {1, 20, 155}, {1, 135, 155}, {1, 265, 155},
                {1, 380, 155}, {1, 20, 80}, {1, 135, 80}, {1, 265, 80}, {1, 380, 80}, {1, 110, 5}, {1, 290, 5}};
        // the replay (layer 43): its bar and the bar's track (158), the bar's knob, the play button's faces while paused
        // (51, pressed 52) and while playing (2, pressed 3), the step buttons' face (53)
        frames[REPLAY_BAR] = new int[][] {{2, 0, 0}};
        frames[REPLAY_BAR + 1] = new int[][] {{9, 0, 0}};
        frames[20] = new int[][] {{3, 0, 0}};
        frames[51] = new int[][] {{4, 0, 0}};
        frames[52] = new int[][] {{5, 0, 0}};
        frames[2] = new int[][] {{6, 0, 0}};
        frames[3] = new int[][] {{7, 0, 0}};
        frames[53] = new int[][] {{8, 0, 0}};
        return shapes(new int[][] {{480, 295, 0}, {1, 1, 0}, {REPLAY_BAR_W, 12, 0xffffd020}, {12, 28, 0xffffffff},
                {120, 50, 0xff20a040}, {120, 50, 0xff106020}, {120, 50, 0xffc06010}, {120, 50, 0xff703008},
                {80, 50, 0xff2060a0}, {REPLAY_BAR_W, 12, 0xff404040}}, frames);
    }

    /** Sprite 5's frame of the replay's bar, and the bar's length. */
    static final int REPLAY_BAR = 157;
    static final int REPLAY_BAR_W = 500;

    /**
     * GUI layer 43, the replay (state 12, GridScreen.runDraftScreen): the bar's place (6, where
     * sprite 5's bar is drawn as far as the replay has played) over its track (7, which only the
     * screen draws, under the bar), the knob's
     * first and last places (8 and 9); the buttons a frame back (face 11, touch area 12) and a
     * frame on (13, 14), whose faces show once the replay is paused, and play or pause (15, 16:
     * the key 5), with their labels (17 to 19).
     */
    static byte[] replayLayer() {
        byte[][] el = new byte[20][];
        el[6] = rect(150, 400, REPLAY_BAR_W, 12, 0);
        el[7] = spriteFrame(OFF_SCREEN, OFF_SCREEN, 5, REPLAY_BAR + 1, 1, 150 - OFF_SCREEN, 400 - OFF_SCREEN);
        el[8] = rect(144, 392, 1, 1, 0);
        el[9] = rect(144 + REPLAY_BAR_W, 392, 1, 1, 0);
        el[11] = buttonArt(150, 420, 5, 53, 0);
        el[12] = touch(150, 420, 80, 50, 1);
        el[13] = buttonArt(570, 420, 5, 53, 0);
        el[14] = touch(570, 420, 80, 50, 1);
        el[15] = buttonArt(340, 420, 5, 51, 1);
        el[16] = touch(340, 420, 120, 50, 1, KEY_5);
        el[17] = label(190, 445, TEXT_REPLAY, 0, 4, 1);
        el[18] = label(610, 445, TEXT_REPLAY + 1, 0, 4, 1);
        el[19] = label(400, 445, TEXT_REPLAY + 2, 0, 4, 1);
        return layer(el);
    }

    /**
     * GUI layer 108, the squad (state 67, GridScreen.runPhase) and its tabs (64 the tactics, 65 the
     * formation): tabs 8, 10 and 12 on faces 7, 9 and 11 (sprite 2 frames 36 and 37); the pitch
     * (17) with the eleven cells (touch areas 43 to 53, placed by the screen from box 54 and sprite 5)
     * and what the screen draws at a cell (its highlight 20, dragged face 21, badge 22, mark 24,
     * stamina bar 25, value 28, name 29, refusal 30, rating 31); the selected player's strip (80 and
     * its texts 82 to 84, 95, 104 to 106, flag places 81 and 103); the bench (scroll area 135 of rows
     * 56 high, touch areas 128 to 132 and the row's parts 114 to 127, arrows 169 and 170, drag areas
     * 138 and 139); the wheel of tabs 64 and 65 (scroll area 155 over 144 or 163, its row 149 and 151,
     * centre 158 and 159); the averages (55 to 57 under headings 58 to 60); the buttons play (4), auto
     * pick (66), details (108) and hint (110). The texts the screen writes are hidden labels; every
     * other element is hidden.
     */
    static byte[] squadLayer() {
        byte[][] el = new byte[210][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = rect(0, 0, 800, 50, 0xff183818);
        el[2] = rect(0, 405, 800, 75, 0xff183818);
        el[3] = rect(640, 410, 150, 60, 0xff2060a0);
        el[4] = touch(640, 410, 150, 60, 1);
        el[5] = spriteFrame(0, 0, 2, 0, 1);
        el[6] = label(715, 440, TEXT_SQUAD + 4, 0, 4, 1);
        for (int k = 0; k < 3; k++) {
            el[7 + 2 * k] = spriteFrame(10 + 165 * k, 5, 2, 36, 1);
            el[8 + 2 * k] = touch(10 + 165 * k, 5, 160, 40, 1);
            el[14 + k] = label(90 + 165 * k, 25, TEXT_SQUAD + 1 + k, 0, 4, 1);
        }
        el[13] = label(650, 25, TEXT_SQUAD, 0, 4, 1);
        el[17] = rect(10, 55, 480, 345, 0xff206020);
        el[18] = rect(500, 55, 290, 347, 0xff183818);
        el[19] = rect(10, 408, 380, 66, 0xff183818);
        el[20] = rect(0, 0, 80, 56, 0x80ffff00);
        el[21] = rect(0, 0, 80, 56, 0xc0ffffa0);
        el[22] = label(2, 2, 0, 0, 0, 0);
        el[24] = spriteFrame(2, 24, 2, 402, 1);
        el[25] = spriteFrame(5, 48, 2, 390, 1);
        el[28] = label(77, 12, 0, 0, 7, 0);
        el[29] = label(40, 36, 0, 0, 4, 0);
        el[30] = rect(0, 0, 80, 56, 0x80ff0000);
        el[31] = label(40, 36, 0, 0, 4, 0);
        int[][] cells = {{210, 335}, {30, 255}, {145, 255}, {275, 255}, {390, 255}, {30, 180}, {145, 180},
                {275, 180}, {390, 180}, {120, 105}, {300, 105}};
        for (int k = 0; k < 11; k++)
            el[43 + k] = touch(cells[k][0], cells[k][1], 80, 56, 1);
        el[54] = rect(10, 100, 480, 295, 0, 0);
        for (int k = 0; k < 3; k++) {
            el[55 + k] = label(90 + 100 * k, 452, 0, 0, 4, 0);
            el[58 + k] = label(90 + 100 * k, 420, TEXT_SQUAD + 8 + k, 0, 4, 1);
        }
        el[61] = label(645, 76, TEXT_SQUAD + 11, 0, 4, 1);
        el[62] = label(-2000, 0, 0, 0, 0, 1);
        el[63] = label(350, 420, 0, 0, 4, 0);
        el[64] = label(350, 452, 0, 0, 4, 0);
        el[65] = rect(480, 410, 150, 60, 0xff2060a0);
        el[66] = touch(480, 410, 150, 60, 1);
        el[67] = label(555, 440, TEXT_SQUAD + 5, 0, 4, 1);
        el[80] = rect(10, 55, 480, 42, 0xc0000000);
        el[81] = el[103] = label(16, 66, 0, 0, 0, 0);
        el[82] = el[104] = label(44, 76, 0, 0, 1, 0);
        el[83] = el[105] = label(330, 76, 0, 0, 4, 0);
        el[84] = el[106] = label(400, 76, 0, 0, 4, 0);
        el[95] = label(480, 76, 0, 0, 7, 0);
        el[107] = label(555, 440, TEXT_SQUAD + 6, 0, 4, 1);
        el[108] = touch(480, 410, 150, 60, 1);
        el[109] = label(430, 440, TEXT_SQUAD + 7, 0, 4, 1);
        el[110] = touch(400, 410, 60, 60, 1);
        el[111] = rect(500, 94, 290, 2, 0xffc0c0c0);
        el[112] = rect(0, 0, 0, 0, 0, 0);
        el[113] = spriteFrame(560, 10, 2, 42, 0);
        el[114] = rect(500, 98, 290, 54, 0x30ffffff);
        el[115] = rect(500, 98, 290, 54, 0x60ffff00);
        el[124] = rect(500, 98, 290, 54, 0x80ff0000);
        el[116] = label(504, 100, 0, 0, 0, 0);
        el[118] = label(600, 112, 0, 0, 1, 0);
        el[119] = label(780, 112, 0, 0, 7, 0);
        el[127] = label(780, 136, 0, 0, 7, 0);
        el[120] = spriteFrame(522, 130, 2, 389, 1);
        el[123] = spriteFrame(504, 130, 2, 384, 1);
        el[125] = spriteFrame(600, 142, 2, 391, 1);
        for (int k = 0; k < 5; k++)
            el[128 + k] = touch(500, 98 + 56 * k, 290, 54, 1);
        el[135] = scrollArea(500, 98, 290, 280, 56, 1);
        el[138] = touch(500, 55, 290, 40, 1);
        el[139] = touch(500, 380, 290, 24, 1);
        el[144] = el[163] = rect(500, 98, 290, 280, 0xff204020);
        el[149] = spriteFrame(510, 218, 10, 0, 1);
        el[151] = label(560, 238, 0, 0, 1, 0);
        el[155] = scrollArea(500, 98, 290, 280, 56, 1);
        el[158] = rect(500, 210, 290, 56, 0x40ffffff);
        el[159] = rect(500, 210, 290, 2, 0xffc0c0c0);
        el[169] = rect(635, 384, 20, 8, 0xffc0c0c0);
        el[170] = rect(635, 86, 20, 8, 0xffc0c0c0);
        return layer(el);
    }

    /**
     * A match sprite of count animations of one frame each, shown for steps ticks (a player's
     * actions act at their animations' steps, up to the ninth), every frame the box w x h standing
     * on its point (x -w / 2, y -h). With no palette (argb 0) its boxes take the colour the game
     * gives the sprite's tile (a player's kit); else they are of colour argb.
     */
    static byte[] matchSprite(int count, int w, int h, int argb, int steps) {
        int[][][] frames = new int[count][][];
        int[] anims = new int[count];
        for (int k = 0; k < count; k++) {
            frames[k] = new int[][] {{0, -w / 2, -h}};
            anims[k] = k;
        }
        return sprite(0, new int[][] {{0, 0, w, h}}, frames, anims, argb == 0 ? new byte[0][] : null, argb, steps);
    }

    /**
     * GUI layer 41, over the match being played: the pause button (touch area 3, its face 1 and
     * label 2); elements 25 to 28, the four on-screen buttons whose boxes the buttons' layout
     * (state 9) takes again as it returns to the pause menu, are hidden cards (GUI sprite 6).
     */
    static byte[] matchLayer() {
        byte[][] el = new byte[29][];
        el[1] = rect(700, 10, 90, 44, 0xc02060a0);
        el[2] = label(745, 32, TEXT_PAUSE, 0, 4, 1);
        el[3] = touch(700, 10, 90, 44, 1);
        for (int k = 0; k < 4; k++)
            el[25 + k] = buttonArt(20 + 170 * k, 280, 6, 16, 0);
        return layer(el);
    }

    /**
     * GUI layer 42, the pause menu over the match (state 11): up to eight entries one under the
     * other, entry j a face (4j + 2), a touch area (4j + 3), an icon (4j + 4, sprite 2) and a label
     * (4j + 5) whose text the menu sets (the entry's own text id); the menu shows the entries it has.
     */
    static byte[] pauseLayer() {
        byte[][] el = new byte[34][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[1] = label(400, 24, TEXT_PAUSE, 0, 4, 1);
        for (int j = 0; j < 8; j++) {
            int y = 48 + 52 * j;
            el[4 * j + 2] = rect(250, y, 300, 46, 0xff2060a0, 0);
            el[4 * j + 3] = touch(250, y, 300, 46, 1);
            el[4 * j + 4] = spriteFrame(262, y + 15, 2, 0, 0);
            el[4 * j + 5] = label(400, y + 23, 0, 0, 4, 0);
        }
        return layer(el);
    }

    /**
     * The header and the tabs the result's three screens share: the band, the sides' flag places
     * (drawn by the screen: the user's flags[0] on the right, the other side's flags[1] on the
     * left, as the score reads: the other side's goals first), names (names[0] and [1]) and the
     * score (score),
     * the two tabs at the foot (tabs[k]: the touch area of tab k, -1 for the screen's own, which
     * shows lit; its face and label at free[2k] and free[2k + 1]) and the button on (next: its
     * touch area; its face and label at free[4] and free[5]; the band at free[6]).
     */
    static void resultHeader(byte[][] el, int[] flags, int[] names, int score, int[] tabs, int next, int[] free) {
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[free[6]] = rect(0, 0, 800, 130, 0xff183818);
        el[flags[0]] = rect(580, 30, 1, 1, 0, 0);
        el[flags[1]] = rect(180, 30, 1, 1, 0, 0);
        el[names[0]] = label(600, 100, 0, 0, 4, 0);
        el[names[1]] = label(200, 100, 0, 0, 4, 0);
        el[score] = label(400, 60, 0, 1, 4, 0);
        for (int k = 0; k < 2; k++) {
            el[free[2 * k]] = rect(10 + 160 * k, 420, 150, 50, tabs[k] < 0 ? 0xff40a040 : 0xff2060a0);
            el[free[2 * k + 1]] = label(85 + 160 * k, 445, TEXT_RESULT + k, 0, 4, 1);
            if (tabs[k] >= 0)
                el[tabs[k]] = touch(10 + 160 * k, 420, 150, 50, 1);
        }
        el[free[4]] = rect(640, 420, 150, 50, 0xff2060a0);
        el[free[5]] = label(715, 445, TEXT_RESULT + 2, 0, 4, 1);
        el[next] = touch(640, 420, 150, 50, 1);
    }

    /**
     * The text boxes a season's or an online match's result draws the sides' players' names in
     * (fitted, under their teams' names): the user's (user, right) and the other side's (other).
     */
    static void playerNames(byte[][] el, int user, int other) {
        el[user] = textBox(450, 108, 300, 20, 0, 0);
        el[other] = textBox(50, 108, 300, 20, 0, 0);
    }

    /**
     * GUI layer 17, the goals after a match (state 19): the header and tabs (resultHeader), the
     * list's scroll area 22 of five rows, its arrows 23 (more above) and 24 (more below), and a
     * row's parts, which the screen draws itself a row apart: the other side's (25 the row, 26
     * the minute's box, 27 the minute, 28 the scorer) and the user's (29 to 32).
     */
    static byte[] goalsLayer() {
        byte[][] el = new byte[46][];
        resultHeader(el, new int[] {8, 9}, new int[] {10, 11}, 12, new int[] {-1, 35}, 4,
                new int[] {37, 38, 34, 36, 3, 5, 1});
        playerNames(el, 7, 6);
        el[22] = scrollArea(100, 150, 600, 200, 40, 1);
        el[23] = drawnRect(380, 136, 40, 10, 0xffc0c0c0);
        el[24] = drawnRect(380, 354, 40, 10, 0xffc0c0c0);
        for (int side = 0; side < 2; side++) {
            int x = 100 + 305 * side, at = 25 + 4 * side;
            el[at] = drawnRect(x, 152, 295, 36, 0xff204020);
            el[at + 1] = drawnRect(x + 4, 156, 50, 28, 0xff2060a0);
            el[at + 2] = label(x + 29, 170, 0, 0, 4, 0);
            el[at + 3] = label(x + 170, 170, 0, 0, 4, 0);
        }
        return layer(el);
    }

    /**
     * GUI layer 18, the statistics after a match (state 18): the header and tabs (resultHeader)
     * and nine rows, row k its name (22 + 3k) between the other side's value (23 + 3k, left)
     * and the user's (24 + 3k, right), which the screen writes.
     */
    static byte[] statsLayer() {
        byte[][] el = new byte[71][];
        resultHeader(el, new int[] {4, 5}, new int[] {6, 7}, 8, new int[] {57, -1}, 53,
                new int[] {54, 55, 56, 58, 59, 61, 1});
        playerNames(el, 3, 2);
        for (int k = 0; k < 9; k++) {
            int y = 155 + 29 * k;
            el[22 + 3 * k] = label(400, y, TEXT_STATS_ROWS + k, 0, 4, 1);
            el[23 + 3 * k] = label(200, y, 0, 0, 4, 0);
            el[24 + 3 * k] = label(600, y, 0, 0, 4, 0);
        }
        return layer(el);
    }

    /**
     * GUI layer 19, the season's match result (state 125, Engine.updateMatchResultScreen): its
     * title; the header with the home side's name (text box 7, left, as the score reads) and the
     * away side's (12, right), which the screen draws fitted in their boxes, the score (13), the
     * player's side's crest place (11) and label (10) on the right and the other side's (8, 9) on
     * the left, as the goals' header (resultHeader) has them; the bonus rows, which the screen
     * draws a row apart (half the distance from the place 17 down to 15): a row's face (29, 30
     * for types 4 to 6, 31 for type 7), its name (27, or 48 on some screens), its amount (26)
     * and coin mark (28); the rewards beside the first two rows (the item's sprite 42, which the
     * screen sets, its name 41 and amount 40); the experience (43) by its caption (45, shown by
     * the screen); the balance once the rows are out (its band 22 and caption 24, shown by the
     * screen; the balance before 21, the coin mark 25 and the balance after 20, lined up from
     * 20's place to the left); and the buttons on (touch area 5) and skip (touch area 1, which
     * the screen hides once the count is done), their faces and labels behind the elements the
     * screen names. The texts the screen draws are hidden labels.
     */
    static byte[] leagueResultLayer() {
        byte[][] el = new byte[49][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[2] = label(400, 20, TEXT_LEAGUE_RESULT, 1, 4, 1);
        el[3] = rect(0, 45, 800, 80, 0xff183818);
        el[8] = rect(40, 50, 40, 40, 0, 0);
        el[9] = label(60, 108, 0, 0, 4, 0);
        el[7] = textBox(100, 55, 240, 30, 0, 0);
        el[13] = label(400, 85, 0, 1, 4, 0);
        el[12] = textBox(460, 55, 240, 30, 0, 0);
        el[11] = rect(720, 50, 40, 40, 0, 0);
        el[10] = label(740, 108, 0, 0, 4, 0);
        // The rows: the first at 17's place, 46 apart (15 two rows down).
        int y = 136, row = 46;
        el[17] = header(219, 40, y).s(0).s(0).s(0).s(0).b(0).b(0).s(0).toByteArray();
        el[15] = header(219, 40, y + 2 * row).s(0).s(0).s(0).s(0).b(0).b(0).s(0).toByteArray();
        el[29] = drawnRect(40, y, 420, 42, 0xff204020);
        el[30] = drawnRect(40, y, 420, 42, 0xff205040);
        el[31] = drawnRect(40, y, 420, 42, 0xff504020);
        el[27] = label(55, y + 21, 0, 0, 1, 0);
        el[48] = label(55, y + 21, 0, 0, 1, 0);
        el[26] = label(405, y + 21, 0, 0, 7, 0);
        el[28] = spriteFrame(OFF_SCREEN, OFF_SCREEN, 4, 0, 1, 415 - OFF_SCREEN, y + 1 - OFF_SCREEN);
        el[42] = spriteFrame(OFF_SCREEN, OFF_SCREEN, 4, 0, 1, 490 - OFF_SCREEN, y + 1 - OFF_SCREEN);
        el[41] = label(545, y + 21, 0, 0, 1, 0);
        el[40] = label(760, y + 21, 0, 0, 7, 0);
        el[45] = label(490, y + 3 * row + 21, TEXT_LEAGUE_RESULT + 4, 0, 1, 0);
        el[43] = label(760, y + 3 * row + 21, 0, 0, 7, 0);
        // The balance, under the rows.
        el[22] = rect(40, 370, 720, 42, 0xff204060, 0);
        el[24] = label(55, 391, TEXT_LEAGUE_RESULT + 3, 0, 1, 0);
        el[20] = label(745, 391, 0, 0, 7, 0);
        el[21] = label(745, 391, 0, 0, 7, 0);
        el[25] = spriteFrame(745, 371, 4, 0, 0);
        el[4] = rect(140, 420, 220, 50, 0xff2060a0);
        el[6] = label(250, 445, TEXT_LEAGUE_RESULT + 2, 0, 4, 1);
        el[1] = touch(140, 420, 220, 50, 1);
        el[14] = rect(440, 420, 220, 50, 0xff2060a0);
        el[16] = label(550, 445, TEXT_LEAGUE_RESULT + 1, 0, 4, 1);
        el[5] = touch(440, 420, 220, 50, 1);
        return layer(el);
    }

    /**
     * GUI layer 100, the level-up screen (LevelUpScreen, screen 136, pushed by
     * Engine.reportExpGain after a season match's result): a dimmed screen and a panel; then two
     * views in the same places, the level-up's (2 to 14), shown when the level rose, and the
     * progress toward the next level's (15 to 26), shown otherwise. Each has its title (17, which
     * the screen writes; 6 in its place, into which the screen draws the level-up's title, text
     * 2461), the level (8; 20) and
     * the experience gained (9; 21), written by the screen, and the experience bar (11; 23, GUI
     * sprite 2's translucent frame 13, which the layer draws whole and the screen again over the
     * part filled, so that part shows brighter) on its back (10; 22); the progress view has the
     * text box 18 too (text 2935 when no state follows). Under them the tiers before (28) and
     * after (30), written by the screen, and their caption (29); the rewards, which the screen
     * shows when the level opens some: one (icon 31, name 32, 33) or two (34 to 36, 37 to 39),
     * the icon a frame of GUI sprite 10 and the name a label, whose frame and text the screen
     * sets; and the button on (touch area 41, its face 27 and label 40). The texts the screen
     * draws are hidden labels.
     */
    static byte[] levelUpLayer() {
        byte[][] el = new byte[42][];
        el[0] = rect(0, 0, 800, 480, 0xa0000000);
        el[1] = rect(100, 30, 600, 420, 0xff203040);
        el[6] = label(400, 55, 0, 0, 4, 0);
        el[17] = label(400, 55, 0, 0, 4, 0);
        for (int k = 0; k < 2; k++) {
            int at = 12 * k;
            el[8 + at] = label(400, 130, 0, 1, 4, 0);
            el[10 + at] = rect(325, 160, 150, 36, 0xff404040);
            el[11 + at] = spriteFrame(325, 160, 2, 13, 1);
            el[9 + at] = label(400, 215, 0, 0, 4, 0);
        }
        el[18] = textBox(130, 75, 540, 30, 0, 1);
        el[29] = label(400, 245, TEXT_LEVEL_UP + 1, 0, 4, 1);
        el[28] = label(320, 270, 0, 0, 4, 0);
        el[30] = label(480, 270, 0, 0, 4, 0);
        int[][] rewards = {{31, 380}, {34, 280}, {37, 480}};
        for (int[] r : rewards) {
            el[r[0]] = spriteFrame(r[1], 290, 10, 1, 0);
            el[r[0] + 1] = label(r[1] + 20, 345, 0, 0, 4, 0);
            el[r[0] + 2] = label(r[1] + 20, 365, 0, 0, 4, 0);
        }
        el[27] = rect(300, 385, 200, 50, 0xff2060a0);
        el[40] = label(400, 410, TEXT_LEVEL_UP, 0, 4, 1);
        el[41] = touch(300, 385, 200, 50, 1);
        return layer(el);
    }

    /**
     * GUI layer 89, the season's end (state 40, Engine.updateRankScreen): a background and its
     * title; three views, which the screen shows by the league's move, each a panel, a title and
     * a text: the rise (20, 21, 22; 23 and 24 empty), the fall (25, 26, 27; 28 empty) and the
     * stay (29, 32 its title, 31 its text box; 30 empty), whose title and text the screen sets
     * in the top league; the league before (caption 36, the number 35 or the text 34, which
     * the screen draws) and after (caption 37, the number 38); the share (touch area 16, its
     * face 15 and label 17), which the screen shows after a rise when sharing is on; 12 to 14
     * empty; and the button on (touch area 11, its face 9 and label 10).
     */
    static byte[] seasonEndLayer() {
        byte[][] el = new byte[39][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 30, TEXT_SEASON_END, 1, 4, 1);
        int[][] views = {{20, 21, 22, 0xff206020}, {25, 26, 27, 0xff602020}, {29, 32, 31, 0xff404040}};
        for (int k = 0; k < 3; k++) {
            el[views[k][0]] = rect(100, 70, 600, 180, views[k][3], 0);
            el[views[k][1]] = label(400, 100, TEXT_SEASON_END + 1 + 2 * k, 1, 4, 0);
            el[views[k][2]] = textBox(130, 140, 540, 90, TEXT_SEASON_END + 2 + 2 * k, 0);
        }
        for (int i : new int[] {12, 13, 14, 23, 24, 28, 30}) {
            el[i] = label(0, 0, 0, 0, 1, 0);
        }
        el[36] = label(300, 290, TEXT_SEASON_END + 9, 0, 4, 1);
        el[37] = label(500, 290, TEXT_SEASON_END + 10, 0, 4, 1);
        el[34] = label(300, 320, 0, 1, 4, 0);
        el[35] = label(300, 320, 0, 1, 4, 0);
        el[38] = label(500, 320, 0, 1, 4, 0);
        el[15] = rect(40, 400, 200, 55, 0xff2060a0, 0);
        el[17] = label(140, 427, TEXT_SEASON_END + 8, 0, 4, 0);
        el[16] = touch(40, 400, 200, 55, 0);
        el[9] = rect(300, 400, 200, 55, 0xff2060a0);
        el[10] = label(400, 427, TEXT_SEASON_END + 7, 0, 4, 1);
        el[11] = touch(300, 400, 200, 55, 1);
        return layer(el);
    }

    /**
     * GUI layer 81, a finished cup's reward (state 26, TournamentData.runRewardResultScreen): a
     * background and its title; the cup's mark (2, GUI sprite 2's frame the screen sets) and name
     * (11), the team's crest's place (6) and name (7, drawn by the screen), the round it reached
     * (text box 20, whose text and colour the screen sets); the coins: their row's caption (30),
     * the amount (31), the balance after (39) and before (40), drawn by the screen by the coin's
     * mark (38, whose width it reads, and 37); the cards, shown while the cup goes on: their
     * caption (12), their row (32; 33 and 35 the kind, 34 and 36 the count); 8 to 10, 13 to 19 and
     * 21 to 29 empty; and the claim button (touch area 4, its face 3 and label 5).
     */
    static byte[] cupEndLayer() {
        byte[][] el = new byte[41][];
        el[0] = rect(0, 0, 800, 480, 0xff102030);
        el[1] = label(400, 25, TEXT_CUP_END, 1, 4, 1);
        el[2] = spriteFrame(100, 60, 2, 1, 1);
        el[11] = label(400, 70, 0, 1, 4, 1);
        el[6] = rect(150, 110, 40, 40, 0, 0);
        el[7] = label(200, 122, 0, 0, 1, 0);
        el[20] = textBox(150, 160, 500, 40, 0, 1);
        el[29] = rect(150, 220, 500, 40, 0xff203040);
        el[30] = label(160, 232, TEXT_CUP_END + 2, 0, 1, 1);
        el[31] = label(640, 232, 0, 0, 7, 0);
        el[32] = rect(150, 270, 500, 40, 0xff203040);
        el[12] = label(160, 282, 0, 0, 1, 1);
        el[33] = label(500, 282, 0, 0, 1, 0);
        el[34] = label(640, 282, 0, 0, 7, 0);
        el[35] = label(500, 282, 0, 0, 1, 0);
        el[36] = label(640, 282, 0, 0, 7, 0);
        el[37] = spriteFrame(660, 225, 2, 0, 0);
        el[38] = spriteFrame(400, 340, 2, 0, 0);
        el[39] = label(400, 340, 0, 0, 4, 0);
        el[40] = label(400, 365, 0, 0, 4, 0);
        el[3] = rect(300, 400, 200, 55, 0xff2060a0);
        el[5] = label(400, 427, TEXT_CUP_END + 1, 0, 4, 1);
        el[4] = touch(300, 400, 200, 55, 1);
        return layer(el);
    }

    /**
     * GUI layer 66, the season's rounds (state 45, Engine.updateListScreen): a background and its
     * title; the rounds in columns 160 wide from x 0 over the panel (2), moved by the scroll area
     * 22 (columns 160 wide): a round's title (12), the team met: its crest's place (16), label
     * (13), name (14) and level (17), and the score's two sides (20, 21), which the screen draws
     * at the column's place (hidden labels at the first column's; 9 to 11, 15, 18 and 19, which
     * the screen hides, are hidden rectangles); the arrows 24 (rounds to the left) and 25 (to the
     * right), which only the screen draws; the buttons: touch area 7 to the next match (face 3,
     * label 4), 28 to the season menu (face 5, label 6) and 34 to the season's rewards, state 39
     * (face 26, label 27).
     */
    static byte[] seasonRoundsLayer() {
        byte[][] el = new byte[35][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 25, TEXT_SEASON_MENU + 3, 1, 4, 1);
        el[2] = rect(0, 80, 800, 260, 0xff203040);
        el[22] = scrollArea(0, 80, 800, 260, 160, 0);
        for (int i : new int[] {9, 10, 11, 15, 18, 19}) {
            el[i] = rect(0, 80, 160, 2, 0xff305030, 0);
        }
        el[12] = label(80, 98, 0, 0, 4, 0);
        el[16] = rect(60, 125, 40, 40, 0xff606060, 0);
        el[13] = label(80, 190, 0, 0, 4, 0);
        el[14] = label(80, 215, 0, 0, 4, 0);
        el[17] = label(80, 240, 0, 0, 4, 0);
        el[20] = label(55, 282, 0, 0, 4, 0);
        el[21] = label(105, 282, 0, 0, 4, 0);
        el[24] = drawnRect(4, 200, 8, 20, 0xffc0c0c0);
        el[25] = drawnRect(788, 200, 8, 20, 0xffc0c0c0);
        int[][] list = {{7, 3, 4, TEXT_SEASON_MENU + 1}, {28, 5, 6, TEXT_SEASON_MENU}, {34, 26, 27, TEXT_SEASON_MENU + 2}};
        for (int k = 0; k < list.length; k++) {
            int x = 40 + 250 * k;
            el[list[k][1]] = rect(x, 400, 220, 55, 0xff2060a0);
            el[list[k][2]] = label(x + 110, 427, list[k][3], 0, 4, 1);
            el[list[k][0]] = touch(x, 400, 220, 55, 1);
        }
        return layer(el);
    }

    /**
     * GUI layer 87, the season's rewards (state 39, Engine.updateRewardTableScreen): a background,
     * its title and the list's panel; the rows, 20 high, which the screen draws from their first
     * row's labels (the others, 25 to 112 but the list's drag area 108, it hides): a place in the
     * table (31, the next row's 36) with its coins (29) and cash (30), then the six other rewards'
     * rows (81, the next row's 86) with theirs (79, 80); the list's drag area 108 over the panel,
     * as high as the content (113), so the list fits; the second list's view (23, nothing in it)
     * and drag area (24, none); the buttons: touch area 4 to the season menu (face 7, label 8) and
     * 6 to the season's rounds (face 9, label 10).
     */
    static byte[] seasonRewardsLayer() {
        byte[][] el = new byte[114][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 25, TEXT_SEASON_MENU + 2, 1, 4, 1);
        el[2] = rect(0, 60, 800, 330, 0xff203040);
        el[23] = rect(0, 60, 800, 330, 0, 0);
        el[24] = scrollArea(0, 0, 0, 0, 1, 1);
        el[31] = label(100, 65, 0, 0, 1, 0);
        el[36] = label(100, 85, 0, 0, 1, 0);
        el[29] = label(560, 65, 0, 0, 7, 0);
        el[30] = label(720, 65, 0, 0, 7, 0);
        el[81] = label(100, 270, 0, 0, 1, 0);
        el[86] = label(100, 290, 0, 0, 1, 0);
        el[79] = label(560, 270, 0, 0, 7, 0);
        el[80] = label(720, 270, 0, 0, 7, 0);
        el[108] = scrollArea(0, 60, 800, 330, 1, 1);
        el[113] = rect(0, 60, 800, 330, 0, 0);
        int[][] list = {{4, 7, 8, TEXT_SEASON_MENU}, {6, 9, 10, TEXT_SEASON_MENU + 3}};
        for (int k = 0; k < list.length; k++) {
            int x = 165 + 250 * k;
            el[list[k][1]] = rect(x, 400, 220, 55, 0xff2060a0);
            el[list[k][2]] = label(x + 110, 427, list[k][3], 0, 4, 1);
            el[list[k][0]] = touch(x, 400, 220, 55, 1);
        }
        return layer(el);
    }

    /**
     * GUI layer 37, the friends tab (state 96, TournamentData.updateFriendsScreen): a background
     * and its title; the player's name (14), team (15), level (9) and friends' count (8), which
     * the screen writes; the categories' tabs (84, 88 and 92, GUI sprite 2 frames the screen sets)
     * with their touch areas (85, 89, 93) and labels (96 to 101, the picked one's pair drawn); the
     * list's scroll area 61 (rows 48 high, five shown) and its rows, drawn by the screen from the
     * first row's elements: its back (31) and gift button (54, sprite frames), place (37), name
     * (38), team (39) and score (45) labels, the flag's (44) and the
     * tick box's (46) places, and the marks only the screen draws (43, 52, 53, 60); a row's touch
     * areas tick it (47 to 51) or send to it (55 to 59); the empty list's text box (64); the
     * arrows (62, 63); the offline mark (19); the unread mails' and the gifts' badges (79 to 82);
     * the buttons: select all (touch area 21, its box 20), send (17) and refresh (24), on faces
     * 10, 16 and 2 with labels 23, 18 and 3; the tab to the friend requests (touch area 74, face
     * 72, label 73), to the mail (touch area 77, face 75, label 76) and to the profile (touch
     * area 71, face 69, label 70); a row's name opens that player's team (touch areas 32 to 36),
     * and the button 30 (face 28, label 29) the player's own.
     */
    static byte[] friendsLayer() {
        byte[][] el = new byte[102][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_FRIENDS, 1, 4, 1);
        el[14] = label(20, 55, 0, 0, 1, 0);
        el[15] = label(20, 80, 0, 0, 1, 0);
        el[9] = label(400, 55, 0, 0, 1, 0);
        el[8] = label(780, 55, 0, 0, 7, 0);
        el[19] = rect(770, 5, 20, 20, 0xffd03030);
        for (int k = 0; k < 3; k++) {
            int x = 20 + 260 * k;
            el[84 + 4 * k] = spriteFrame(x, 100, 2, 134, 1);
            el[85 + 4 * k] = touch(x, 100, 240, 36, 1);
            el[96 + 2 * k] = label(x + 120, 118, TEXT_FRIENDS + 4 + k, 0, 4, 1);
            el[97 + 2 * k] = drawnRect(x, 134, 240, 2, 0xffffffff);
        }
        el[61] = scrollArea(20, 145, 760, 240, 48, 1);
        el[31] = spriteFrame(20, 147, 2, 170, 0);
        el[37] = label(40, 169, 0, 0, 4, 0);
        el[38] = label(80, 160, 0, 0, 1, 0);
        el[39] = label(80, 181, 0, 0, 1, 0);
        el[44] = label(360, 157, 0, 0, 1, 0);
        el[45] = label(560, 169, 0, 0, 7, 0);
        el[46] = label(590, 159, 0, 0, 1, 0);
        el[54] = spriteFrame(660, 151, 2, 171, 0);
        for (int i : new int[] {43, 52, 53, 60}) {
            el[i] = drawnRect(630, 163, 16, 16, 0xffffffff);
        }
        for (int i = 0; i < 5; i++) {
            el[47 + i] = touch(580, 145 + 48 * i, 50, 48, 1);
            el[55 + i] = touch(660, 145 + 48 * i, 100, 48, 1);
        }
        // the unread mails' (79, its count 80) and the gifts' badges (81, 82), which only the
        // screen draws
        el[79] = drawnRect(600, 45, 30, 24, 0xffd03030);
        el[80] = label(615, 57, 0, 0, 4, 0);
        el[81] = drawnRect(640, 45, 30, 24, 0xffd0a030);
        el[82] = label(655, 57, 0, 0, 4, 0);
        el[62] = drawnRect(785, 150, 10, 20, 0xffc0c0c0);
        el[63] = drawnRect(785, 360, 10, 20, 0xffc0c0c0);
        el[64] = textBox(200, 240, 400, 40, 2363, 0);
        int[][] list = {{21, 10, 23, TEXT_FRIENDS + 1}, {17, 16, 18, TEXT_FRIENDS + 2}, {24, 2, 3, TEXT_FRIENDS + 3}};
        for (int k = 0; k < list.length; k++) {
            int x = 20 + 260 * k;
            el[list[k][1]] = rect(x, 400, 240, 55, 0xff2060a0);
            el[list[k][2]] = label(x + 120, 427, list[k][3], 0, 4, 1);
            el[list[k][0]] = touch(x, 400, 240, 55, 1);
        }
        el[20] = spriteFrame(30, 415, 2, 48, 1);
        // the tab to the friend requests (state 87)
        el[72] = rect(20, 45, 160, 40, 0xff2060a0);
        el[73] = label(100, 65, TEXT_REQUESTS + 8, 0, 4, 1);
        el[74] = touch(20, 45, 160, 40, 1);
        // the tab to the mail (state 94)
        el[75] = rect(200, 45, 160, 40, 0xff2060a0);
        el[76] = label(280, 65, TEXT_MAIL + 8, 0, 4, 1);
        el[77] = touch(200, 45, 160, 40, 1);
        // the tab to the profile (state 46) and the button to the player's own team (state 95)
        el[69] = rect(380, 45, 160, 40, 0xff2060a0);
        el[70] = label(460, 65, TEXT_PROFILE, 0, 4, 1);
        el[71] = touch(380, 45, 160, 40, 1);
        el[28] = rect(690, 45, 90, 40, 0xff2060a0);
        el[29] = label(735, 65, TEXT_PROFILE + 3, 0, 4, 1);
        el[30] = touch(690, 45, 90, 40, 1);
        for (int i = 0; i < 5; i++)
            el[32 + i] = touch(80, 145 + 48 * i, 240, 48, 1);
        return layer(el);
    }

    /**
     * GUI layer 21, the profile (state 46, Engine.updateSettingsScreen): a background and its
     * title; the team's name (18), its code name (12), the player's name (35) and the code (41),
     * labels the screen writes; the crest's place (19) on its panel (13) and the bonuses' place
     * (47), which the screen draws; the kits' shirts and shorts (55 to 58, GUI sprite 3's frames
     * the screen sets); the button that saves and leaves the match (touch area 4 on face 3, shown
     * in a match only). The buttons to the screens not shipped (15, 21, 31, 37, 43 and 49) are
     * left out.
     */
    static byte[] profileLayer() {
        byte[][] el = new byte[59][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_PROFILE, 1, 4, 1);
        el[13] = rect(40, 80, 120, 120, 0xff204020);
        el[19] = rect(60, 100, 80, 80, 0, 0);
        el[18] = label(200, 90, 0, 0, 1, 1);
        el[12] = label(200, 130, 0, 0, 1, 1);
        el[35] = label(200, 170, 0, 0, 1, 1);
        el[41] = label(200, 210, 0, 0, 1, 1);
        el[47] = rect(200, 250, 0, 0, 0, 0);
        for (int k = 0; k < 4; k++)
            el[55 + k] = spriteFrame(520 + 60 * (k % 2), 90 + 50 * (k / 2), 3, 0, 1);
        el[3] = rect(300, 400, 200, 55, 0xff2060a0);
        el[4] = touch(300, 400, 200, 55, 1);
        return layer(el);
    }

    /**
     * GUI layer 22, a player's team (state 95, SeasonMenuScreen): a background and its title; the
     * player's picture's place (36), his team's name (34), the team's details the screen writes
     * (its matchday 8, its players' count 46, info 35, division 57, region 58, level 32 and tiers
     * 54, its three averages 42 to 44) and the places it draws the player's (33) and the badge
     * (45) at; the kits (47 to 50, GUI sprite 3's frames the screen sets); the players' list
     * (scroll area 61, rows 40 high, five shown), drawn by the screen from the first row's
     * elements: its stripe (24), name (29), flag (26), number (27), rating (25), age (31) and
     * form (30); the arrows (59, 60); the season counters (10, 13 to 16); the match against the
     * player (touch area 52 on face 51, label 53).
     */
    static byte[] teamLayer() {
        byte[][] el = new byte[62][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_PROFILE + 1, 1, 4, 1);
        el[36] = rect(20, 50, 60, 60, 0, 0);
        el[34] = label(100, 60, 0, 0, 1, 0);
        el[33] = rect(100, 80, 0, 0, 0, 0);
        el[8] = label(100, 100, 0, 0, 1, 0);
        el[46] = label(300, 100, 0, 0, 1, 0);
        el[35] = label(100, 130, 0, 0, 1, 0);
        el[57] = label(300, 130, 0, 0, 1, 0);
        el[58] = label(450, 130, 0, 0, 1, 0);
        el[32] = label(100, 160, 0, 0, 1, 0);
        el[54] = label(300, 160, 0, 0, 1, 0);
        el[45] = rect(450, 60, 0, 0, 0, 0);
        for (int k = 0; k < 3; k++)
            el[42 + k] = label(560 + 70 * k, 160, 0, 0, 4, 0);
        for (int k = 0; k < 4; k++)
            el[47 + k] = spriteFrame(560 + 60 * (k % 2), 50 + 50 * (k / 2), 3, 0, 1);
        el[61] = scrollArea(20, 190, 560, 200, 40, 1);
        el[24] = spriteFrame(20, 190, 2, 170, 0);
        el[29] = label(40, 210, 0, 0, 1, 0);
        el[26] = rect(260, 198, 0, 0, 0, 0);
        el[27] = label(320, 210, 0, 0, 4, 0);
        el[25] = label(380, 210, 0, 0, 4, 0);
        el[31] = label(440, 210, 0, 0, 4, 0);
        el[30] = rect(500, 198, 0, 0, 0, 0);
        el[59] = spriteFrame(585, 370, 2, 18, 0);
        el[60] = spriteFrame(585, 195, 2, 18, 0);
        for (int k = 0; k < 5; k++)
            el[k == 0 ? 10 : 12 + k] = label(620, 210 + 30 * k, 0, 0, 1, 0);
        el[51] = rect(600, 400, 180, 55, 0xff2060a0);
        el[53] = label(690, 427, TEXT_PROFILE + 2, 0, 4, 1);
        el[52] = touch(600, 400, 180, 55, 1);
        return layer(el);
    }

    /**
     * GUI layer 40, the friend requests (state 87, TournamentData.handleRequestScreen): a
     * background and its title; the list's scroll area 39 (rows 48 high, five shown) and its rows,
     * drawn by the screen from the first row's places: its back (12, GUI sprite 2's frame), the
     * requester's name (19) and picture (20), its accept (27) and decline (33) buttons, which a
     * row's touch areas answer (28 to 32, 34 to 38), and once answered its status' back (22) and
     * text (23) or the wait's mark (24); the empty list's (44) and the loading's (43, its mark 42)
     * labels; the unread mails' badge (57, its count 58); the buttons: accept all (touch area 9),
     * decline all (11) and back to the friends (46), on faces 2, 4 and 6 with labels 3, 5 and 7;
     * the tabs to the mail (touch area 55, face 53, label 54) and to the profile (touch area 49,
     * face 47, label 48); a row's name opens the requester's team (touch areas 14 to 18).
     */
    /**
     * GUI layer 9, the buttons' layout (state 9, GridScreen.handleListState): a background and its
     * title; its four buttons as cards (14 to 17, GUI sprite 6's frames: 16 and 18 a card, 45 and
     * 47 the card of the button whose action is value 2, one more each while picked), each with
     * its name (18 to 21) and its actions' mark and name (in pairs from 46, 48, 50, 22, 30, 32,
     * 34, 36, 38, 40, 42 and 44: two actions, or one in the third pair); the side shown (61) and
     * the hint (text box 8); element 10, a label the screen gives text 55 or 15; the cards' panel
     * (9), whose box a card's drag stays in (GridScreen.handleFlip) and the screen makes touch area
     * 549 (its tap shows the hint; locked while editing); the buttons: to the controls (touch area
     * 12), the other side (59, label 60) and edit (63, label 64), on faces 2, 3 and 4 with label 6.
     */
    static byte[] layoutLayer() {
        byte[][] el = new byte[65][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_LAYOUT, 1, 4, 1);
        el[61] = label(400, 70, 0, 0, 4, 1);
        int[] pairs = {46, 48, 50, 22, 30, 32, 34, 36, 38, 40, 42, 44};
        for (int i = 0; i < 4; i++) {
            int x = 70 + 170 * i;
            el[14 + i] = buttonArt(x, 95, 6, 16, 1);
            el[18 + i] = label(x + 75, 115, 0, 0, 4, 1);
            for (int j = 0; j < 3; j++) {
                int y = j == 2 ? 190 : 160 + 60 * j;
                el[pairs[3 * i + j]] = label(x + 35, y, 0, 0, 4, 1);
                el[pairs[3 * i + j] + 1] = label(x + 105, y, 0, 0, 4, 1);
            }
        }
        el[9] = rect(60, 85, 680, 210, 0xff204020);
        el[8] = textBox(100, 300, 600, 40, 0, 1);
        el[10] = label(400, 360, 0, 0, 4, 1);
        int[][] buttons = {{12, 2, 6, TEXT_LAYOUT + 1}, {59, 3, 60, 0}, {63, 4, 64, 0}};
        for (int k = 0; k < 3; k++) {
            int x = 20 + 195 * k;
            el[buttons[k][1]] = rect(x, 390, 175, 60, 0xff2060a0);
            el[buttons[k][2]] = label(x + 87, 420, buttons[k][3], 0, 4, 1);
            el[buttons[k][0]] = touch(x, 390, 175, 60, 1);
        }
        return layer(el);
    }

    /**
     * GUI sprite 6, the buttons' layout's cards: frames 16, 18, 45 and 47 a card, 17, 19, 46 and
     * 48 a picked one.
     */
    static byte[] cardsSprite() throws Exception {
        int[][] boxes = {{150, 190, 0xff2060a0}, {150, 190, 0xffd0a030}};
        int[][][] frames = new int[49][][];
        for (int f : new int[] {16, 18, 45, 47}) {
            frames[f] = new int[][] {{0, 0, 0}};
            frames[f + 1] = new int[][] {{1, 0, 0}};
        }
        return shapes(boxes, frames);
    }

    /**
     * GUI layer 10, the controls' list (state 8, GridScreen.handleControlsState): a background and
     * its title; the list's scroll area 10 (rows 50 high, six shown) and its rows, drawn by the
     * screen from the first row's elements: its stripe (9) and its control's (23) and action's
     * (24) labels; the arrows 11 (more below) and 12 (more above), which only the screen draws.
     * The elements 7, 8 and 13 to 22, which the screen hides, are hidden placeholders.
     */
    static byte[] controlsLayer() {
        byte[][] el = new byte[25][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_LAYOUT + 1, 1, 4, 1);
        el[2] = rect(100, 70, 600, 300, 0xff204020);
        el[9] = rect(100, 70, 600, 50, 0xff305030);
        el[10] = scrollArea(100, 70, 600, 300, 50, 1);
        el[23] = label(130, 95, 0, 0, 1, 0);
        el[24] = label(670, 95, 0, 0, 7, 0);
        el[11] = drawnRect(380, 376, 40, 12, 0xffc0c0c0);
        el[12] = drawnRect(380, 52, 40, 12, 0xffc0c0c0);
        return layer(el);
    }

    static byte[] requestsLayer() {
        byte[][] el = new byte[59][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 20, TEXT_REQUESTS, 1, 4, 1);
        el[39] = scrollArea(20, 100, 760, 240, 48, 1);
        el[12] = label(20, 102, 0, 0, 1, 0);
        el[19] = label(90, 124, 0, 0, 1, 0);
        el[20] = label(30, 104, 0, 0, 1, 0);
        el[27] = label(520, 106, 0, 0, 1, 0);
        el[33] = label(640, 106, 0, 0, 1, 0);
        for (int i = 0; i < 5; i++) {
            el[28 + i] = touch(520, 100 + 48 * i, 100, 48, 1);
            el[34 + i] = touch(640, 100 + 48 * i, 100, 48, 1);
        }
        el[13] = drawnRect(500, 114, 12, 12, 0xffffffff);
        el[22] = drawnRect(520, 106, 220, 36, 0xff404040);
        el[23] = label(630, 124, 0, 0, 4, 0);
        el[24] = drawnRect(620, 114, 20, 20, 0xffffd040);
        el[42] = drawnRect(390, 200, 20, 20, 0xffffd040);
        el[43] = label(400, 240, TEXT_REQUESTS + 6, 0, 4, 0);
        el[44] = label(400, 240, TEXT_REQUESTS + 7, 0, 4, 0);
        el[57] = drawnRect(740, 45, 30, 24, 0xffd03030);
        el[58] = label(755, 57, 0, 0, 4, 0);
        int[][] list = {{9, 2, 3, TEXT_REQUESTS + 1}, {11, 4, 5, TEXT_REQUESTS + 2}, {46, 6, 7, TEXT_REQUESTS + 3}};
        for (int k = 0; k < list.length; k++) {
            int x = 20 + 260 * k;
            el[list[k][1]] = rect(x, 400, 240, 55, 0xff2060a0);
            el[list[k][2]] = label(x + 120, 427, list[k][3], 0, 4, 1);
            el[list[k][0]] = touch(x, 400, 240, 55, 1);
        }
        el[53] = rect(200, 45, 160, 40, 0xff2060a0);
        el[54] = label(280, 65, TEXT_MAIL + 8, 0, 4, 1);
        el[55] = touch(200, 45, 160, 40, 1);
        el[47] = rect(380, 45, 160, 40, 0xff2060a0);
        el[48] = label(460, 65, TEXT_PROFILE, 0, 4, 1);
        el[49] = touch(380, 45, 160, 40, 1);
        for (int i = 0; i < 5; i++)
            el[14 + i] = touch(20, 100 + 48 * i, 480, 48, 1);
        return layer(el);
    }

    /**
     * GUI layer 39, the mail tab (state 94, TournamentData.updateMailbox): a background, its
     * title's caption (15, whose font, text and x the screen reads) and its counts (14, which it
     * places after it); the list's scroll area 70 (rows 48 high, six shown) and its rows, drawn by
     * the screen from the first row's elements: its stripe (7), the selected row's marks (13, 32,
     * 33), the read mark (21) and kind's icon (23), GUI sprite 2's frames the screen sets, and the
     * title (22) and date (24) labels; a row's touch areas (35 to 40); the arrows (68, 69); the
     * empty list's text (34), the loading's (66) and the event's closed mark (67); the selected
     * mail's text box (45) and its reward (46, 47, its icon 49); a mail's claim (touch area 55 on
     * face 54, label 56, the claimed mark 57), its jump (touch area 51 on face 50, label 52) and
     * both (claim 59 on face 58, label 60, claimed 61; jump 63 on face 62, label 64); the
     * friend requests' badge (84, its count 85); the buttons: delete (touch area 20, face 19,
     * label 25), to the friends (73, face 71, label 72) and to the friend requests (79, face 77,
     * label 78) and to the profile (76, face 74, label 75).
     */
    static byte[] mailLayer() {
        byte[][] el = new byte[86][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[15] = label(20, 20, TEXT_MAIL, 1, 1, 1);
        el[14] = label(0, 20, 0, 1, 1, 0);
        el[70] = scrollArea(20, 100, 480, 288, 48, 1);
        // a line between the list and the mail; a pressed button's id that the layer does not
        // name (the confirm popup's yes, 9) is read here as an element with a button's fields
        el[9] = rect(510, 100, 2, 288, 0xff808080);
        el[7] = drawnRect(20, 100, 480, 48, 0xff203850);
        el[13] = drawnRect(20, 100, 480, 48, 0x80ffff00);
        el[32] = drawnRect(20, 100, 4, 48, 0xffffffff);
        el[33] = drawnRect(496, 100, 4, 48, 0xffffffff);
        el[21] = spriteFrame(OFF_SCREEN, OFF_SCREEN, 2, 64, 1, 30 - OFF_SCREEN, 112 - OFF_SCREEN);
        el[23] = spriteFrame(OFF_SCREEN, OFF_SCREEN, 2, 188, 1, 60 - OFF_SCREEN, 112 - OFF_SCREEN);
        el[22] = label(100, 124, 0, 0, 1, 0);
        el[24] = label(490, 124, 0, 0, 7, 0);
        for (int i = 0; i < 6; i++) {
            el[35 + i] = touch(20, 100 + 48 * i, 480, 48, 1);
        }
        el[68] = drawnRect(505, 105, 10, 20, 0xffc0c0c0);
        el[69] = drawnRect(505, 365, 10, 20, 0xffc0c0c0);
        el[34] = label(260, 172, TEXT_MAIL + 1, 0, 4, 1);
        el[66] = label(260, 240, TEXT_MAIL + 7, 0, 4, 0);
        el[67] = drawnRect(640, 330, 20, 20, 0xffd03030);
        el[45] = textBox(520, 100, 260, 160, 0, 0);
        el[46] = drawnRect(520, 270, 260, 40, 0xff404040);
        el[47] = label(650, 290, 0, 0, 4, 0);
        // the reward's amount, which the screen writes
        el[48] = label(700, 290, 0, 0, 4, 0);
        el[49] = spriteFrame(OFF_SCREEN, OFF_SCREEN, 2, 0, 1, 530 - OFF_SCREEN, 278 - OFF_SCREEN);
        // a mail's claim, jump, and claim and jump side by side, which the screen shows by its kind
        int[][] parts = {{54, 55, 56, 520, 260, TEXT_MAIL + 5}, {50, 51, 52, 520, 260, TEXT_MAIL + 6},
                {58, 59, 60, 520, 125, TEXT_MAIL + 5}, {62, 63, 64, 655, 125, TEXT_MAIL + 6}};
        for (int[] b : parts) {
            el[b[0]] = rect(b[3], 320, b[4], 55, 0xff2060a0, 0);
            // registered as the layer loads (only a shown touch area is), hidden by the screen
            el[b[1]] = touch(b[3], 320, b[4], 55, 1);
            el[b[2]] = label(b[3] + b[4] / 2, 347, b[5], 0, 4, 0);
        }
        el[57] = rect(520, 320, 260, 55, 0xff404040, 0);
        el[61] = rect(520, 320, 125, 55, 0xff404040, 0);
        el[84] = drawnRect(740, 45, 30, 24, 0xffd03030);
        el[85] = label(755, 57, 0, 0, 4, 0);
        int[][] list = {{20, 19, 25, 20, 400, 240, 55, TEXT_MAIL + 2}, {73, 71, 72, 20, 45, 160, 40, TEXT_MAIL + 3},
                {79, 77, 78, 380, 45, 160, 40, TEXT_MAIL + 4}, {76, 74, 75, 560, 45, 160, 40, TEXT_PROFILE}};
        for (int[] b : list) {
            el[b[1]] = rect(b[3], b[4], b[5], b[6], 0xff2060a0);
            el[b[2]] = label(b[3] + b[5] / 2, b[4] + b[6] / 2, b[7], 0, 4, 1);
            el[b[0]] = touch(b[3], b[4], b[5], b[6], 1);
        }
        return layer(el);
    }

    /**
     * The World Arena's screens' top (layers 62 to 65): a background, the team's crest's place (7),
     * its name (8), its place in the arena's ranking (9) and its number (10), labels the screen
     * draws; the four tabs in a row (the opponents, the ranking, the history, the rewards): tab k's
     * face and label in elements face[k] and label[k], its touch area in touch[k], the screen's
     * own tab (own) a face of another colour with no touch area.
     */
    static void arenaTop(byte[][] el, int[] touch, int[] face, int[] label, int own) {
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[7] = rect(20, 5, 40, 40, 0, 0);
        el[8] = label(70, 15, 0, 0, 1, 0);
        el[9] = label(780, 15, 0, 0, 7, 0);
        el[10] = label(70, 35, 0, 0, 1, 0);
        for (int k = 0; k < 4; k++) {
            int x = 20 + 190 * k;
            el[face[k]] = rect(x, 55, 180, 40, k == own ? 0xff606060 : 0xff2060a0);
            el[label[k]] = label(x + 90, 75, TEXT_ARENA + 1 + k, 0, 4, 1);
            if (k != own)
                el[touch[k]] = touch(x, 55, 180, 40, 1);
        }
    }

    /**
     * GUI layer 62, the World Arena's opponents (state 104, WorldArenaScreen.handleMainScreen):
     * its top (arenaTop; tabs 86, 89 and 92 to the ranking, the history and the rewards); four
     * cards of the board's opponents, card k's elements (k << 4) + 12 to + 27: its face (12), its
     * touch area to play him (13), his place (17), name (19), team (20), formation (21) and
     * overall (22), labels the screen draws, his icon's (23), flag's (24) and the picked mark's
     * (27) places; the loading's marks (80, 81, hidden); the new opponents' button (touch area
     * 77 on face 76, 78 its face while it cannot be used, 79 its label with the attempts left);
     * the unread results' badge (94, its count 95); the wait before the next match (100 to 104).
     */
    static byte[] arenaLayer() {
        byte[][] el = new byte[106][];
        arenaTop(el, new int[] {0, 86, 89, 92}, new int[] {82, 84, 87, 90}, new int[] {83, 85, 88, 91}, 0);
        for (int k = 0; k < 4; k++) {
            int b = k << 4, x = 20 + 190 * k;
            el[b + 12] = rect(x, 110, 180, 270, 0xff203850);
            el[b + 13] = touch(x, 110, 180, 270, 1);
            el[b + 17] = label(x + 90, 125, 0, 0, 4, 0);
            el[b + 18] = rect(x, 110, 1, 1, 0, 0);
            el[b + 19] = label(x + 90, 215, 0, 0, 4, 0);
            el[b + 20] = label(x + 90, 245, 0, 0, 4, 0);
            el[b + 21] = label(x + 90, 275, 0, 0, 4, 0);
            el[b + 22] = label(x + 90, 305, 0, 0, 4, 0);
            el[b + 23] = spriteFrame(x + 65, 145, 2, 64, 0);
            el[b + 24] = rect(x + 70, 320, 40, 24, 0, 0);
            el[b + 25] = rect(x, 110, 1, 1, 0, 0);
            el[b + 26] = label(x + 90, 360, 0, 0, 4, 0);
            el[b + 27] = drawnRect(x, 110, 180, 6, 0xffffff00);
        }
        el[76] = rect(250, 395, 300, 55, 0xff2060a0);
        el[77] = touch(250, 395, 300, 55, 1);
        el[78] = rect(250, 395, 300, 55, 0xff404040, 0);
        el[79] = label(400, 422, 0, 0, 4, 0);
        el[94] = drawnRect(740, 100, 30, 24, 0xffd03030);
        el[95] = label(755, 112, 0, 0, 4, 0);
        el[100] = drawnRect(250, 395, 300, 55, 0xff404040);
        el[101] = drawnRect(260, 405, 20, 20, 0xffd0a030);
        el[102] = drawnRect(250, 395, 300, 4, 0xffd0a030);
        el[103] = drawnRect(520, 405, 20, 20, 0xffd0a030);
        el[104] = label(400, 422, 0, 0, 4, 0);
        return layer(el);
    }

    /**
     * GUI layer 65, the World Arena's ranking (state 105, WorldArenaScreen.handleRankingScreen):
     * its top (arenaTop; tabs 51, 57 and 60 to the opponents, the history and the rewards), the
     * time left (12); the board's list: its scroll area 35 (rows 48 high, six shown) in the clip's
     * box (43), and its rows, drawn by the screen from the first row's elements: the stripe (25),
     * the icon's place (26), the own row's mark (27), the flag's place (28), the name (29), place
     * (30), team (31), score (32) and overall (33), and a medal for the first three (34, GUI
     * sprite 2's frames 76 to 78); the arrows (36, 37); the switch of the board shown (touch area
     * 14 on face 39, its names 15 and 16); the unread results' badge (62, its count 63).
     */
    static byte[] arenaRankingLayer() {
        byte[][] el = new byte[64][];
        arenaTop(el, new int[] {51, 0, 57, 60}, new int[] {52, 54, 56, 59}, new int[] {53, 55, 58, 61}, 1);
        el[12] = label(780, 35, 0, 0, 7, 0);
        el[43] = rect(20, 110, 600, 288, 0, 0);
        el[35] = scrollArea(20, 110, 600, 288, 48, 1);
        el[25] = drawnRect(20, 110, 600, 48, 0xff203850);
        el[26] = spriteFrame(OFF_SCREEN, OFF_SCREEN, 2, 64, 1, 70 - OFF_SCREEN, 122 - OFF_SCREEN);
        el[27] = drawnRect(20, 110, 4, 48, 0xffffffff);
        el[28] = rect(560, 122, 40, 24, 0, 0);
        el[29] = label(110, 134, 0, 0, 1, 0);
        el[30] = label(40, 134, 0, 0, 1, 0);
        el[31] = label(260, 134, 0, 0, 1, 0);
        el[32] = label(420, 134, 0, 0, 1, 0);
        el[33] = label(500, 134, 0, 0, 1, 0);
        el[34] = spriteFrame(OFF_SCREEN, OFF_SCREEN, 2, 76, 1, 44 - OFF_SCREEN, 124 - OFF_SCREEN);
        el[36] = drawnRect(625, 115, 10, 20, 0xffc0c0c0);
        el[37] = drawnRect(625, 373, 10, 20, 0xffc0c0c0);
        el[39] = rect(640, 110, 140, 60, 0xff2060a0);
        el[14] = touch(640, 110, 140, 60, 1);
        el[15] = label(710, 130, 0, 0, 4, 1);
        el[16] = label(710, 150, 0, 0, 4, 1);
        el[62] = drawnRect(740, 100, 30, 24, 0xffd03030);
        el[63] = label(755, 112, 0, 0, 4, 0);
        return layer(el);
    }

    /**
     * GUI layer 63, the World Arena's history (state 106, WorldArenaScreen.handleHistoryScreen):
     * its top (arenaTop; tabs 58, 61 and 67 to the opponents, the ranking and the rewards); the
     * matches' list: its scroll area 50 (rows 60 high, four shown) in the clip's box (56), its
     * rows drawn by the screen from the first row's elements: the stripe (20), the icon's place
     * (21), the flag's (22), the name (23), team (24), date (25), time (26), place (27), score
     * (28) and overall (29); a row's rematch (touch areas 32 to 35) and friend request (44 to 47);
     * the arrows (48, 49); the switch of the list shown (touch area 12 on face 13, 14 its other
     * face, its name 15); the unread results' badge (16, its count 17).
     */
    static byte[] arenaHistoryLayer() {
        byte[][] el = new byte[90][];
        arenaTop(el, new int[] {58, 61, 0, 67}, new int[] {80, 82, 84, 86}, new int[] {81, 83, 85, 87}, 2);
        el[56] = rect(20, 110, 600, 240, 0, 0);
        el[50] = scrollArea(20, 110, 600, 240, 60, 1);
        el[20] = drawnRect(20, 110, 600, 60, 0xff203850);
        el[21] = spriteFrame(OFF_SCREEN, OFF_SCREEN, 2, 64, 1, 30 - OFF_SCREEN, 128 - OFF_SCREEN);
        el[22] = rect(560, 128, 40, 24, 0, 0);
        el[23] = label(70, 128, 0, 0, 1, 0);
        el[24] = label(70, 152, 0, 0, 1, 0);
        el[25] = label(300, 128, 0, 0, 1, 0);
        el[26] = label(300, 152, 0, 0, 1, 0);
        el[27] = label(420, 128, 0, 0, 1, 0);
        el[28] = label(420, 152, 0, 0, 1, 0);
        el[29] = label(500, 140, 0, 0, 1, 0);
        for (int i = 0; i < 4; i++) {
            el[32 + i] = touch(20, 110 + 60 * i, 480, 60, 0);
            el[44 + i] = touch(500, 110 + 60 * i, 60, 60, 0);
        }
        el[48] = drawnRect(625, 115, 10, 20, 0xffc0c0c0);
        el[49] = drawnRect(625, 325, 10, 20, 0xffc0c0c0);
        el[13] = rect(640, 110, 140, 60, 0xff2060a0);
        el[14] = rect(640, 110, 140, 60, 0xff206040, 0);
        el[12] = touch(640, 110, 140, 60, 1);
        el[15] = label(710, 140, 0, 0, 4, 1);
        el[16] = drawnRect(740, 100, 30, 24, 0xffd03030);
        el[17] = label(755, 112, 0, 0, 4, 0);
        return layer(el);
    }

    /**
     * GUI layer 64, the World Arena's rewards (state 107, WorldArenaScreen.handleGameScreen): its
     * top (arenaTop; tabs 46, 49 and 52 to the opponents, the ranking and the history); the
     * rewards' list: its scroll area 43 (rows 60 high, four shown) in the clip's box (44), its rows
     * drawn by the screen from the first row's elements: the stripe (16), the reward's marks (17,
     * 19, 22), the places it is for (18), the reward's name (20) and amount (21); a row's claim
     * (touch areas 37 to 40); the arrows (41, 42); the switch of the list shown (touch area 12 on
     * faces 14 and 15, its name 13); the unread results' badge (57, its count 58).
     */
    static byte[] arenaRewardsLayer() {
        byte[][] el = new byte[90][];
        arenaTop(el, new int[] {46, 49, 52, 0}, new int[] {80, 82, 84, 86}, new int[] {81, 83, 85, 87}, 3);
        el[44] = rect(20, 110, 600, 240, 0, 0);
        el[43] = scrollArea(20, 110, 600, 240, 60, 1);
        el[16] = drawnRect(20, 110, 600, 60, 0xff203850);
        el[17] = drawnRect(30, 130, 20, 20, 0xffd0a030);
        el[19] = rect(20, 110, 1, 1, 0, 0);
        el[22] = rect(20, 110, 1, 1, 0, 0);
        el[18] = label(70, 140, 0, 0, 1, 0);
        el[20] = label(260, 140, 0, 0, 1, 0);
        el[21] = label(460, 140, 0, 0, 1, 0);
        for (int i = 0; i < 4; i++) {
            el[37 + i] = touch(20, 110 + 60 * i, 600, 60, 0);
        }
        el[41] = drawnRect(625, 115, 10, 20, 0xffc0c0c0);
        el[42] = drawnRect(625, 325, 10, 20, 0xffc0c0c0);
        el[14] = rect(640, 110, 140, 60, 0xff2060a0);
        el[15] = rect(640, 110, 140, 60, 0xff206040, 0);
        el[12] = touch(640, 110, 140, 60, 1);
        el[13] = label(710, 140, 0, 0, 4, 1);
        el[57] = drawnRect(740, 100, 30, 24, 0xffd03030);
        el[58] = label(755, 112, 0, 0, 4, 0);
        return layer(el);
    }

    /**
     * GUI layer 59, the season menu (state 41, Engine.updateTeamScreen): a background, its title
     * (3, which a special match's auction sets to text 161), the team's crest's place (21), title
     * (26) and score (27), the season's label (29), the next match's stage (44) and its kind's
     * mark (46, GUI sprite 2's frame the screen sets, 6 or 7); the next match's sides on a panel
     * (5), each its crest's place (22; 23), its name fitted into a hidden text box (19; 20) and
     * three texts (37, 38, 36; 41, 42, 40), with the mark between them (35); the screen writes
     * the texts into hidden labels. Under them the ranking (layer 69) or the rounds (layer 61),
     * scrolled by scroll areas 49 (rows 30 high) and 50 (columns 160 wide), which the screen
     * shows by the view. The buttons: touch area 4 to the next match (face 1, label 2), 25 the
     * switch between the views (face 24, label 31, whose text the screen sets), 15 and 13 the
     * tabs to states 39 and 45 (faces 14 and 11, labels 16 and 12).
     */
    static byte[] seasonLayer() {
        byte[][] el = new byte[51][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[3] = label(400, 25, TEXT_SEASON_MENU, 1, 4, 1);
        el[21] = rect(10, 5, 40, 40, 0, 0);
        el[26] = label(60, 14, 0, 0, 1, 0);
        el[27] = label(60, 37, 0, 0, 1, 0);
        el[29] = label(790, 25, 0, 0, 7, 0);
        el[5] = rect(0, 50, 800, 115, 0xff203040);
        el[44] = label(400, 62, 0, 0, 4, 0);
        el[46] = spriteFrame(385, 130, 2, 6, 1);
        el[35] = label(400, 105, TEXT_SEASON_MENU + 4, 0, 4, 1);
        int[][] sides = {{22, 19, 37, 38, 36}, {23, 20, 41, 42, 40}};
        for (int k = 0; k < 2; k++) {
            int x = 20 + 410 * k;
            el[sides[k][0]] = rect(x, 80, 40, 40, 0, 0);
            el[sides[k][1]] = textBox(x + 50, 75, 300, 26, 0, 0);
            el[sides[k][2]] = label(x + 50, 117, 0, 0, 1, 0);
            el[sides[k][3]] = label(x + 50, 142, 0, 0, 1, 0);
            el[sides[k][4]] = label(x + 350, 117, 0, 0, 7, 0);
        }
        el[49] = scrollArea(0, 200, 800, 210, 30, 1);
        el[50] = scrollArea(0, 170, 800, 240, 160, 0);
        int[][] list = {{4, 1, 2, TEXT_SEASON_MENU + 1}, {25, 24, 31, 0}, {15, 14, 16, TEXT_SEASON_MENU + 2},
                {13, 11, 12, TEXT_SEASON_MENU + 3}};
        for (int k = 0; k < list.length; k++) {
            int x = 10 + 200 * k;
            el[list[k][1]] = rect(x, 415, 180, 55, 0xff2060a0);
            el[list[k][2]] = label(x + 90, 442, list[k][3], 0, 4, 1);
            el[list[k][0]] = touch(x, 415, 180, 55, 1);
        }
        return layer(el);
    }

    /**
     * GUI layer 69, the season menu's ranking (Engine.drawRankingScreen, under layer 59): the
     * panel (0) and its heading's stripe (1); ten rows 30 high from y 200, of which the screen
     * draws seven from the first its scroll shows (layer 59's scroll area 49): a row's odd
     * stripe (10), the mark of the first three (13) and of the last three (14), the player's row
     * (22), the crest's place (21), the place in the ranking (23), the name (20), four columns
     * (19, 18, 17, 15) and the points (16), which the screen draws at the row's place (hidden
     * labels at the first row's); the arrows 25 (rows above) and 24 (rows below) in the
     * heading; 26, the rows' box (a scroll area nothing updates), whose height over its rows'
     * (six) the screen centres the player's row by.
     */
    static byte[] rankingLayer() {
        byte[][] el = new byte[27][];
        el[0] = rect(0, 170, 800, 240, 0xff203040);
        el[1] = rect(0, 170, 800, 30, 0xff305030);
        el[10] = rect(0, 200, 800, 30, 0xff283848);
        el[13] = rect(0, 200, 6, 30, 0xff60e060);
        el[14] = rect(0, 200, 6, 30, 0xffe06060);
        el[22] = rect(0, 200, 800, 30, 0x40ffff60);
        el[21] = rect(60, 203, 40, 24, 0, 0);
        el[23] = label(30, 215, 0, 0, 4, 0);
        el[20] = label(110, 215, 0, 0, 1, 0);
        int[] columns = {19, 18, 17, 15, 16};
        for (int k = 0; k < columns.length; k++)
            el[columns[k]] = label(470 + 70 * k, 215, 0, 0, 4, 0);
        el[25] = rect(760, 174, 20, 8, 0xffc0c0c0);
        el[24] = rect(760, 188, 20, 8, 0xffc0c0c0);
        el[26] = scrollArea(0, 200, 800, 180, 30, 1);
        return layer(el);
    }

    /**
     * GUI layer 61, the season menu's cup rounds (Engine.drawStatRows, under layer 59): the panel
     * (0); five columns 160 wide from x 0, a round each, moved by layer 59's scroll area 50: a
     * column's edge (1, drawn also as it stands), its heading's stripe (3), the mark of the round
     * reached (2), the marks of the round marked (10; 11 hidden), the score's back (7) and dash
     * (13), the round's title (4), the team met: its crest's place (8, a grey box while the
     * round is not reached), label (5), name (6) and level (9), and the score's two sides (14,
     * 12), which the screen draws at the column's place (hidden labels at the first column's);
     * the arrows 19 (columns to the left) and 20 (to the right); 21 hidden.
     */
    static byte[] roundsLayer() {
        byte[][] el = new byte[22][];
        el[0] = rect(0, 170, 800, 240, 0xff203040);
        el[1] = rect(159, 170, 2, 240, 0xff305030);
        el[2] = rect(2, 172, 156, 236, 0x40ffff60);
        el[3] = rect(0, 170, 160, 36, 0xff305030);
        el[10] = rect(0, 170, 160, 4, 0xffffa040);
        el[4] = label(80, 188, 0, 0, 4, 0);
        el[8] = rect(60, 215, 40, 40, 0xff606060);
        el[5] = label(80, 280, 0, 0, 4, 0);
        el[6] = label(80, 305, 0, 0, 4, 0);
        el[9] = label(80, 330, 0, 0, 4, 0);
        el[7] = rect(30, 355, 100, 34, 0xff305030);
        el[13] = rect(76, 371, 8, 2, 0xffc0c0c0);
        el[14] = label(55, 372, 0, 0, 4, 0);
        el[12] = label(105, 372, 0, 0, 4, 0);
        el[19] = rect(4, 280, 8, 20, 0xffc0c0c0);
        el[20] = rect(788, 280, 8, 20, 0xffc0c0c0);
        return layer(el);
    }

    /**
     * GUI layer 12, a wait screen (state 42, Engine.runMenuPhase, while the season's opponents
     * load; BattleSetupScreen, while a match is simulated): a background, its title (1, text 362
     * set by the screen), a panel with its text box (4, whose text the screen sets: 3244, 2352)
     * and element 5, a face the screens hide; the loading screen (state 84, runPopupScreen) sets
     * the text of label 6 (which the log-in's steps, state 85, also waiting on it, hide), hides
     * face 7 and fills its bar over the place of 8.
     */
    static byte[] waitLayer() {
        byte[][] el = new byte[9][];
        el[0] = rect(0, 0, 800, 480, 0xff103010);
        el[1] = label(400, 25, 0, 1, 4, 1);
        el[2] = rect(150, 140, 500, 200, 0xff203040);
        el[4] = textBox(180, 170, 440, 140, 0, 1);
        el[5] = rect(300, 300, 200, 20, 0xff2060a0);
        el[6] = label(400, 370, 0, 0, 4, 1);
        el[7] = rect(300, 300, 200, 20, 0xff2060a0);
        el[8] = rect(200, 400, 400, 20, 0xff404040);
        return layer(el);
    }

    static byte[] guiPack() throws Exception {
        byte[][] entries = new byte[169][];
        entries[1] = boxSprite(1, 300, 200, 0xff404040);
        entries[12] = boxSprite(9, 100, 100, 0xff404040);
        // Crest parts (4) and the crest overlay (10): plain boxes.
        entries[4] = boxSprite(32, 40, 40, 0xffa0a0a0);
        entries[10] = flagsSprite();
        entries[2] = marksSprite();
        entries[3] = kitsSprite();
        entries[5] = placesSprite();
        entries[22 + 3] = menuLayer();
        entries[22 + 4] = optionsLayer();
        entries[22 + 5] = switchesLayer();
        entries[22 + 7] = aboutLayer();
        entries[22 + 8] = pagesLayer();
        entries[22 + 23] = creditsLayer();
        entries[22 + 29] = helpPageLayer();
        entries[22 + 30] = helpMenuLayer();
        entries[22 + 92] = messageLayer();
        entries[22 + 93] = confirmLayer();
        entries[22 + 99] = cloudLayer();
        entries[22 + 109] = hubLayer();
        entries[22 + 113] = facilitiesLayer();
        entries[22 + 114] = campLayer();
        entries[22 + 72] = cupsLayer();
        entries[22 + 60] = tourneyLayer();
        entries[22 + 91] = choiceLayer();
        entries[22 + 74] = tourneyStageLayer();
        entries[22 + 75] = tourneyCupLayer();
        entries[22 + 76] = tourneyCupWaitLayer();
        entries[22 + 84] = tourneyCup3Layer();
        entries[22 + 77] = tourneyMessageLayer();
        entries[22 + 78] = tourneyMatchLayer();
        entries[22 + 83] = tourneyChampionLayer();
        entries[22 + 86] = sectionLayer();
        entries[22 + 67] = cupTeamLayer();
        entries[22 + 68] = groupsLayer();
        entries[22 + 85] = americanGroupsLayer();
        entries[22 + 71] = resultsLayer();
        entries[22 + 70] = cupLayer();
        entries[22 + 11] = compareLayer();
        entries[22 + 34] = matchTypeLayer();
        entries[22 + 119] = upgradeLayer();
        entries[22 + 121] = facilityLevelLayer();
        entries[22 + 111] = rosterLayer();
        entries[22 + 112] = trainingLayer();
        entries[22 + 33] = checkLayer();
        entries[22 + 73] = teamPickLayer();
        entries[22 + 108] = squadLayer();
        entries[15] = settingsSprite();
        entries[22 + 79] = settingsLayer();
        entries[22 + 80] = soundLayer();
        entries[22 + 41] = matchLayer();
        entries[22 + 42] = pauseLayer();
        entries[22 + 43] = replayLayer();
        entries[22 + 17] = goalsLayer();
        entries[22 + 18] = statsLayer();
        entries[22 + 19] = leagueResultLayer();
        entries[22 + 100] = levelUpLayer();
        entries[22 + 14] = rewardLayer();
        entries[22 + 46] = tutorialLayer(TEXT_TUTORIAL + 2);
        entries[22 + 47] = tutorialWaitLayer();
        entries[22 + 48] = tutorialListLayer();
        entries[22 + 122] = tutorialLayer(TEXT_TUTORIAL + 7);
        entries[22 + 36] = tutorialLayer(TEXT_TUTORIAL + 8);
        // GUI sprite 13: the reward popup's sweep (frame 8) and a card's shine, plain boxes.
        entries[13] = boxSprite(10, 40, 40, 0x40ffffff);
        entries[22 + 54] = lotteryLayer();
        entries[22 + 53] = slotLayer();
        entries[22 + 55] = revealLayer();
        entries[22 + 56] = cardLayer();
        entries[22 + 13] = newPlayersLayer();
        entries[22 + 120] = saleLayer();
        entries[22 + 118] = salePopLayer();
        entries[22 + 95] = updateLayer();
        entries[22 + 94] = forcedUpdateLayer();
        entries[22 + 117] = auctionLayer();
        entries[22 + 116] = marketLayer();
        entries[22 + 110] = playerLayer();
        // GUI sprite 18, the lottery draw's reveal's (state 98): a plain box.
        entries[18] = boxSprite(1, 40, 40, 0xffc0a040);
        entries[22 + 59] = seasonLayer();
        entries[22 + 69] = rankingLayer();
        entries[22 + 61] = roundsLayer();
        entries[22 + 12] = waitLayer();
        entries[22 + 89] = seasonEndLayer();
        entries[22 + 81] = cupEndLayer();
        entries[22 + 66] = seasonRoundsLayer();
        entries[22 + 87] = seasonRewardsLayer();
        entries[22 + 37] = friendsLayer();
        entries[22 + 40] = requestsLayer();
        entries[22 + 39] = mailLayer();
        entries[22 + 21] = profileLayer();
        entries[22 + 22] = teamLayer();
        entries[22 + 62] = arenaLayer();
        entries[22 + 65] = arenaRankingLayer();
        entries[22 + 63] = arenaHistoryLayer();
        entries[22 + 64] = arenaRewardsLayer();
        entries[6] = cardsSprite();
        entries[22 + 9] = layoutLayer();
        entries[22 + 10] = controlsLayer();
        // The match sprites: the players' animations (bank 0, kit-coloured), the referee and the
        // linesmen (bank 8, black) and the ball with its shadows (bank 11: white, anims 23 on grey).
        entries[153] = matchSprite(700, 14, 30, 0, 10);
        entries[153 + 8] = matchSprite(30, 14, 30, 0xff101010, 1);
        entries[153 + 11] = matchSprite(30, 8, 8, 0xffffffff, 1);
        Font base = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_FILE));
        for (int n = 0; n < 4; n++) {
            byte[][] f = font(base, n == 1 ? 2 * FONT_SIZE : FONT_SIZE);
            entries[145 + 2 * n] = f[0];
            entries[146 + 2 * n] = f[1];
        }
        return pack(entries);
    }

    /** A readObject value of kind 4 holding one kind-2 value (int[]) per row: an int[][]. */
    static byte[] intTable(int[][] rows) {
        Out o = new Out().b(4).i(rows.length);
        for (int[] row : rows) {
            o.b(2).i(row.length);
            for (int v : row) {
                o.i(v);
            }
        }
        return o.toByteArray();
    }

    /**
     * The tables of pack "1". Placeholders: energy cap 5, one point per 600 s, caps 9999 for
     * currency slots 3 and 4; level i + 1 needs 100 * i XP, lets a team of overall 99 at most
     * play the season (Engine.getLevelCost) and opens feature flags 1
     * (the facilities), 2 and 4 (the cups) and 32 (the World Arena); four lottery slots of one day, each offering types 0 and 1;
     * formations 0 to 3, each a
     * 4-4-2 with its lines at x 2, 8 and 14, spread over y 0 to 18, and no extra bounds, whose
     * name "4-4-2-0" (entry 11) gives its places the POSITIONS of a team's first eleven; the
     * player database (database()); TEAMS teams, each with a formation and six kit colours
     * (entry 9), four on each of the team pick's pages (entry 10); a tuning table whose one value
     * (100) scales the players' tiredness (Unit.updateMorale); five card
     * pack levels, each giving pack level 1 with weight 4 (every pack slot open); a season of 18
     * league rounds (a league of 10) and 5 cup rounds; eleven team tiers of 100 points each;
     * five levels of each of three facilities (entries 12 to 14), an upgrade taking no time
     * and costing 1000 coins at the stadium, 100 at the hospital and 20000 at the physio centre,
     * the stadium making a batch of 500 coins at once;
     * a cost table (entry 15) of 1000 coins a cash; a player's training (entries 17 to 20, after
     * name set 0's place, entry 16, which Engine.loadPlayerData reads): a
     * skill trains the stats its value is made of, each by 150 experience, for 100 coins a
     * training, a stat's level needing 100; the cups (entries 21 to 25): six sections of rising
     * coins and rarer cards, the database's teams 0 to 23 in the Euro cup, 24 to 35 in the
     * American cup; their knockouts' first round (entries 38 to 41); the season's (entries 42
     * to 47) and its divisions (entry 36); a player's worth by his rating (entry 49).
     */
    static byte[] dataPack() {
        byte[][] entries = new byte[50][];
        entries[0] = database();
        int[][] teams = new int[TEAMS][];
        for (int t = 0; t < TEAMS; t++) {
            teams[t] = new int[] {t % 4, 1 + t % 19, 1 + (t * 7 + 3) % 19, 1 + (t * 3 + 5) % 19,
                    1 + (t + 9) % 19, 1 + (t * 5 + 11) % 19, 1 + (t * 11 + 2) % 19};
        }
        entries[9] = intTable(teams);
        entries[4] = intTable(new int[][] {{0, 100}});
        int[][] pages = new int[17][];
        for (int p = 0; p < pages.length; p++) {
            pages[p] = new int[] {TEAMS / 17 * p, TEAMS / 17 * (p + 1) - 1};
        }
        entries[10] = intTable(pages);
        Out names = new Out().b(4).b('4').b('4').b('2').b('0').b(0);
        names.add(new byte[144 - names.size()]);
        for (int k = 1; k < POSITIONS.length && k < 11; k++) {
            names.b(POSITIONS[k]);
        }
        entries[11] = names.toByteArray();
        entries[1] = intTable(new int[][] {{5, 600}, {9999, 0}, {9999, 0}});
        // A level: the experience it starts at, a value and its flags (Engine.lacksFlag): 1, 2, 4
        // and 8, the tournaments (TournamentState's entry 29); 16, the transfers and the auction
        // (the team hub's entries 13 and 19); 32, the World Arena.
        int[][] levels = new int[60][];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = new int[] {100 * i, 99, 63};
        }
        entries[2] = intTable(levels);
        entries[3] = intTable(new int[][] {{0, 1, 1}, {0, 1, 1}, {0, 1, 1}, {0, 1, 1}});
        Out formations = new Out();
        int[][] lines = {{2, 4}, {8, 4}, {14, 2}};
        for (int f = 0; f < 4; f++) {
            formations.b(4).b('4').b('4').b('2').b('0');
            for (int[] line : lines) {
                for (int k = 0; k < line[1]; k++) {
                    formations.b(line[0]).b(18 * k / Math.max(1, line[1] - 1)).b(0).b(0).b(0).b(0);
                }
            }
            formations.b(0).b(0);
        }
        entries[5] = formations.toByteArray();
        int[][] packLevels = new int[5][];
        for (int i = 0; i < packLevels.length; i++) {
            packLevels[i] = new int[] {0, 0, 0, 0, 4, 0, 0, 2, 10};
        }
        entries[6] = intTable(packLevels);
        int[][] rounds = new int[2][23];
        for (int r = 18; r < 23; r++) {
            rounds[1][r] = 1;
        }
        entries[7] = intTable(rounds);
        int[][] tiers = new int[11][];
        for (int i = 0; i < tiers.length; i++) {
            tiers[i] = new int[] {100 * i, 100 * i + 99};
        }
        entries[8] = intTable(tiers);
        // The facilities' levels (entries 12 to 14: the stadium, the hospital, the physio
        // centre), a row a level: hours an upgrade takes, -, its price (GameState.itemCosts'
        // index), the coins a half hour left costs, a batch, the hours a batch takes, the
        // capacity, two values shown.
        int[][][] facilities = new int[3][5][];
        int[] prices = {3, 0, 7};
        for (int f = 0; f < 3; f++) {
            for (int i = 0; i < 5; i++) {
                facilities[f][i] = new int[] {0, 0, prices[f], 1, 1, 1, 5, 0, 0};
                // The physio centre's upgrade takes an hour.
                if (f == 2) {
                    facilities[f][i][0] = 1;
                }
                // The stadium makes 500 coins a batch, a batch at once.
                if (f == 0) {
                    facilities[f][i][4] = 500;
                    facilities[f][i][5] = 0;
                }
            }
            entries[12 + f] = intTable(facilities[f]);
        }
        // The currencies' costs (entry 15), kept encoded (GameState.encodeValue): 1 cash buys
        // 1000 coins.
        entries[15] = intTable(new int[][] {{1 ^ 0x5A3C96E1, 1000 ^ 0x5A3C96E1}});
        // A player's training (entries 17 to 20; 16 is name set 0's). The stats a skill trains
        // (entry 17), a row a skill (0 to 5 as the training screen lists them, 6 a keeper's
        // first), a column a stat (0 to 21, the record's experience shorts at 51 + 2 * column),
        // 1 where the skill's value is made of that stat (Engine.getSlotValue).
        int[][] skillStats = {{0, 1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {10, 11, 12}, {15, 16, 17, 18},
                {13, 14}, {19, 20, 21}};
        int[][] slots = new int[skillStats.length][22];
        for (int s = 0; s < skillStats.length; s++) {
            for (int c : skillStats[s]) {
                slots[s][c] = 1;
            }
        }
        entries[17] = intTable(slots);
        // The experience a training gives (entry 18): row 0 the amounts, row 1 + stat their
        // percent chances; here every stat gets 150.
        int[][] chances = new int[23][4];
        chances[0][0] = 150;
        for (int r = 1; r < chances.length; r++) {
            chances[r][0] = 100;
        }
        entries[18] = intTable(chances);
        // A row a level of a skill (1 to 99): the coins a training costs (entry 19) and the
        // experience a stat needs for its next level (entry 20).
        int[][] costs = new int[99][];
        int[][] needs = new int[99][];
        for (int i = 0; i < 99; i++) {
            costs[i] = new int[] {100};
            needs[i] = new int[] {100};
        }
        entries[19] = intTable(costs);
        entries[20] = intTable(needs);
        // The cups: six sections each, a section's coins by the stage reached (the Euro cup's
        // columns 0 to 5, the American cup's 0 to 4) and its row of card chances (the last
        // column, 1-based; entries 21 and 22), the chances (percent) of a card's rarity 1 to 7
        // (entry 23), and the teams of the Euro cup's six groups of four and of the American
        // cup's three (entries 24 and 25, a row a place in the groups).
        int[][] euro = new int[6][], american = new int[6][], cards = new int[6][];
        for (int k = 0; k < 6; k++) {
            int f = k + 1;
            euro[k] = new int[] {100 * f, 200 * f, 300 * f, 400 * f, 500 * f, 1000 * f, f};
            american[k] = new int[] {100 * f, 200 * f, 300 * f, 400 * f, 1000 * f, f};
            cards[k] = new int[7];
            cards[k][k / 2] = 50;
            cards[k][k / 2 + 1] = 30;
            cards[k][k / 2 + 2] = 20;
        }
        entries[21] = intTable(euro);
        entries[22] = intTable(american);
        entries[23] = intTable(cards);
        int[][] euroTeams = new int[4][6], americanTeams = new int[4][3];
        for (int k = 0; k < 24; k++) {
            euroTeams[k / 6][k % 6] = k;
            if (k < 12)
                americanTeams[k / 3][k % 3] = 24 + k;
        }
        entries[24] = intTable(euroTeams);
        entries[25] = intTable(americanTeams);
        // The cups' knockouts (entries 38 to 41): a group's winner's and runner-up's match of the
        // first knockout round (rows 0 and 1; row 2, the thirds', is filled as the groups end):
        // the Euro cup's winners of groups 0 to 3 meet a third, of 4 and 5 the runners-up of 0
        // and 1, the other runners-up each other; the American cup's winners of groups 0 and 1
        // meet a third, of 2 the runner-up of 0. Then a row each way the best thirds' groups can
        // go (sorted), with the groups of the thirds the winners of groups 0 to 3 (0 and 1) meet,
        // none of his own group.
        // The tournaments' rewards (entry 31, TournamentData.itemCounts), a pair (coins, cash) a
        // row, kept encoded: rows 0 to 3 the rewards by the stage reached, 4 to 6 the end day's, 7
        // a lost match's, 8 a won match's participation rewards.
        int[][] tourney = new int[9][];
        for (int r = 0; r < tourney.length; r++)
            tourney[r] = new int[] {100 ^ 0x5A3C96E1, 0 ^ 0x5A3C96E1};
        entries[31] = intTable(tourney);
        entries[38] = intTable(new int[][] {{0, 1, 2, 3, 4, 5}, {4, 5, 6, 6, 7, 7}, {-1, -1, -1, -1, -1, -1}});
        entries[40] = intTable(new int[][] {{0, 1, 2}, {2, 3, 3}, {-1, -1, -1}});
        entries[39] = intTable(thirdsTable(6, 4));
        entries[41] = intTable(thirdsTable(3, 2));
        // The season's match bonuses (entry 42, Engine.expTable): a row a bonus type (0 to 9),
        // its coins in each of the four divisions, a row of the divisions' match parameter, and
        // the team's experience for a season match won, drawn and lost.
        int[][] bonuses = new int[12][4];
        bonuses[11] = new int[] {300, 150, 50};
        // A season match's experience for each of the team's players (Engine.recordMatchResult):
        // the points a skill gains by the player's tier (a row, 0 to 2) and the result (won,
        // drawn, lost; entry 43), the skills' groups (1 to 5) of each of the 22 skills in each
        // position (0 to 14; entry 44), and the percent chances of a group (entry 45).
        entries[43] = intTable(new int[][] {{30, 20, 10}, {20, 12, 6}, {10, 6, 3}});
        int[][] skillGroups = new int[15][22];
        for (int position = 0; position < 15; position++) {
            for (int skill = 0; skill < 22; skill++) {
                skillGroups[position][skill] = 1 + (skill + position) % 5;
            }
        }
        entries[44] = intTable(skillGroups);
        entries[45] = intTable(new int[][] {{40, 25, 15, 10, 10}});
        // A season match's reward by the team's level (entry 46, Engine.levelRewardTable): a row
        // a level, whose [7] is the experience it adds beside the drawn item (100 a level).
        int[][] levelRewards = new int[60][8];
        for (int level = 0; level < 60; level++) {
            levelRewards[level][7] = 100 * (level + 1);
        }
        entries[46] = intTable(levelRewards);
        // The season's end's reward (entry 47, Engine.rankRewards): a row a league (0 to 49), a
        // column a place in its table from the last (0) to the first (9): 100 coins a place.
        int[][] rankRewards = new int[50][10];
        for (int league = 0; league < 50; league++) {
            for (int column = 0; column < 10; column++) {
                rankRewards[league][column] = 100 * (column + 1);
            }
        }
        entries[47] = intTable(rankRewards);
        // The season's rewards tab's places (entry 48, Engine.rankTableA): a row a division (0 to
        // 49), a pair of columns a place from the last (0, 1) to the first (18, 19): its coins,
        // those the season's end pays (entry 47), and its cash, none.
        int[][] placeRewards = new int[50][20];
        for (int division = 0; division < 50; division++) {
            for (int column = 0; column < 10; column++) {
                placeRewards[division][2 * column] = rankRewards[division][column];
            }
        }
        entries[48] = intTable(placeRewards);
        // The season's divisions (entry 36, Engine.divisionRanges): a row a division (0 to 12,
        // the leagues by four): [0] its team tier (entry 8) + 1, [1..3] how many of the league's
        // nine other generated teams are of the tier below, of its tier and of the tier above:
        // all nine of tier 0.
        int[][] divisions = new int[13][];
        for (int division = 0; division < 13; division++)
            divisions[division] = new int[] {1, 0, 9, 0};
        entries[36] = intTable(divisions);
        // A player's worth by his rating (entry 49, row 99 - rating): [0] his value, which a card
        // shows, [1] the base of his reward (Engine.rollReward).
        int[][] worth = new int[100][];
        for (int row = 0; row < 100; row++)
            worth[row] = new int[] {1000 * (99 - row), 99 - row};
        entries[49] = intTable(worth);
        // A player's auction (entry 35, Engine.ratingTable2), a column a step of its price (0 to
        // 8): [0] its time (Engine.computeScore), [1] the price asked, a percent of the player's
        // worth (Engine.computeReward).
        entries[35] = intTable(new int[][] {{1, 2, 3, 4, 6, 8, 12, 18, 24},
                {60, 70, 80, 90, 100, 110, 120, 130, 140}});
        // The World Arena's rewards by place (entry 32, WorldArenaScreen.rewardTable): a row the
        // reward's amount (kept encoded), the first and the last place; a match's base
        // points by the team's place (entry 33: rows 0 to 2 up to the place in [1], row 3 from
        // the place in [0]), and their percent by the places from the team's to its opponent's
        // (entry 34, a row a range of them).
        entries[32] = intTable(new int[][] {{5000 ^ 0x5A3C96E1, 1, 1}, {2000 ^ 0x5A3C96E1, 2, 2},
                {1000 ^ 0x5A3C96E1, 3, 3}, {500 ^ 0x5A3C96E1, 4, 10}, {100 ^ 0x5A3C96E1, 11, 50},
                {100 ^ 0x5A3C96E1, 51, 100}, {100 ^ 0x5A3C96E1, 101, 500}, {100 ^ 0x5A3C96E1, 501, 999999}});
        entries[33] = intTable(new int[][] {{0, 10, 30}, {11, 100, 20}, {101, 1000, 15}, {1001, 999999, 10}});
        entries[34] = intTable(new int[][] {{-999999, -51, 200}, {-50, -11, 150}, {-10, -1, 120},
                {0, 10, 100}, {11, 50, 80}, {51, 999999, 50}});
        for (int type = 0; type < 10; type++) {
            for (int division = 0; division < 4; division++) {
                bonuses[type][division] = 100 * (type + 1) * (division + 1);
            }
        }
        entries[42] = intTable(bonuses);
        // The lottery: a row a lottery kind (0 to 9, Engine.parseLotteryMode), the percent
        // chances of a drawn player's 1 to 7 stars (entry 26; the database's players have 5 to
        // 7); a row a built-in lottery, [1] 1 when it is paid in cash (entry 27: the realistic in
        // coins, the advanced in cash).
        int[][] stars = new int[10][];
        for (int k = 0; k < stars.length; k++)
            stars[k] = k == 0 ? new int[] {0, 0, 0, 0, 70, 25, 5} : new int[] {0, 0, 0, 0, 20, 50, 30};
        entries[26] = intTable(stars);
        entries[27] = intTable(new int[][] {{0, 0}, {1, 1}});
        // A drawn player's two rolled values (entries 28 and 29), a row a star: no step from the
        // base; the nations (entry 30), a row each of the 137 indices: name set 0, and each of
        // the drawn player's three attributes its first value.
        int[][] steps = new int[7][10];
        for (int[] row : steps)
            row[1] = 100;
        entries[28] = intTable(steps);
        entries[29] = intTable(steps);
        int[][] nations = new int[137][18];
        for (int[] row : nations) {
            row[1] = 100;
            row[6] = 100;
            row[11] = 100;
        }
        entries[30] = intTable(nations);
        entries[16] = nameSet(new String[] {"Alan", "Bert", "Carl", "Dave"}, new String[] {"Smith", "Jones"});
        return pack(entries);
    }

    /**
     * A name set (Engine.loadPlayerData), little-endian: the counts of first names and of
     * labels, their lengths, how many first names each label takes (the names shared out
     * evenly), then the names' and the labels' bytes.
     */
    static byte[] nameSet(String[] names, String[] labels) {
        Out o = new Out();
        o.b(names.length).b(0).b(labels.length).b(0);
        for (String n : names)
            o.b(n.length()).b(0);
        for (String l : labels)
            o.b(l.length()).b(0);
        for (int k = 0; k < labels.length; k++)
            o.b(names.length / labels.length);
        for (String n : names)
            o.add(n.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        for (String l : labels)
            o.add(l.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return o.toByteArray();
    }

    /** Teams of the placeholder database: four on each of the team pick's 17 pages. */
    static final int TEAMS = 68;
    /**
     * The positions (0 to 14) of a team's players: its 4-4-2's eleven in the order of the
     * formation's places (the formations' positions, entry 11, list the same ten outfield codes),
     * then five on the bench.
     */
    static final int[] POSITIONS = {0, 10, 11, 12, 13, 4, 5, 6, 7, 8, 9, 0, 14, 1, 2, 3};

    /**
     * The player database, pack "1" entry 0: 98565 bytes before it, then a 32-byte record a
     * player (ResourcePack): each team's POSITIONS.length players, their skills around a level of
     * the team's (50 to 85), their names texts TEXT_PLAYER + id; then the players of no team.
     */
    static byte[] database() {
        Out o = new Out();
        o.add(new byte[98565]);
        for (int t = 0; t < TEAMS; t++) {
            int level = 50 + t % 8 * 5;
            for (int k = 0; k < POSITIONS.length; k++) {
                int id = t * POSITIONS.length + k;
                byte[] r = new byte[32];
                r[0] = (byte)((TEXT_PLAYER + id) >> 8);
                r[1] = (byte)(TEXT_PLAYER + id);
                for (int j = 0; j < 22; j++) {
                    r[(j < 13 ? 3 : 4) + j] = (byte)(level + (j * 7 + k * 3) % 15);
                }
                r[16] = (byte)((2 + id % 15) << 3);
                r[26] = (byte)(170 + id % 20);
                r[27] = (byte)(level + 5);
                r[28] = (byte)POSITIONS[k];
                r[30] = (byte)(t >> 8);
                r[31] = (byte)t;
                o.add(r);
            }
        }
        // Players of no team (team id TEAMS), whom a new game's team is drawn from
        // (Engine.initPlayerData: one to four stars, a star a rating's tens, in the three age
        // bands 16 to 24, 25 to 30 and 31 to 37): each star, band and position once.
        int[] ages = {20, 27, 33};
        for (int star = 1; star <= 4; star++) {
            for (int band = 0; band < ages.length; band++) {
                for (int k = 0; k < POSITIONS.length; k++) {
                    int id = TEAMS * POSITIONS.length + ((star - 1) * ages.length + band) * POSITIONS.length + k;
                    byte[] r = new byte[32];
                    r[0] = (byte)((TEXT_PLAYER + id) >> 8);
                    r[1] = (byte)(TEXT_PLAYER + id);
                    for (int j = 0; j < 22; j++) {
                        r[(j < 13 ? 3 : 4) + j] = (byte)(star * 10 + (j * 7 + k * 3) % 10);
                    }
                    r[16] = (byte)((ages[band] - 16) << 3);
                    r[26] = (byte)(170 + id % 20);
                    r[27] = (byte)(star * 10 + 5);
                    r[28] = (byte)POSITIONS[k];
                    r[30] = (byte)(TEAMS >> 8);
                    r[31] = (byte)TEAMS;
                    o.add(r);
                }
            }
        }
        return o.toByteArray();
    }

    /**
     * Pack "5", the lottery draw's scene (state 98): entry 4 its sprite, a plain box, and entry 3
     * its frame data, empty.
     */
    static byte[] scenePack() {
        byte[][] entries = new byte[5][];
        entries[3] = new byte[0];
        entries[4] = boxSprite(1, 100, 100, 0xff404040);
        return pack(entries);
    }

    /**
     * Each way n of a cup's groups can send their best thirds on (their groups, sorted), then,
     * for the winners of groups 0 to n - 1, the group of the third each meets: an ordering of
     * those groups that gives no winner a third of his own group.
     */
    static int[][] thirdsTable(int groups, int n) {
        java.util.List<int[]> rows = new java.util.ArrayList<>();
        for (int mask = 0; mask < 1 << groups; mask++) {
            if (Integer.bitCount(mask) != n)
                continue;
            int[] row = new int[2 * n];
            for (int g = 0, k = 0; g < groups; g++)
                if ((mask >> g & 1) != 0)
                    row[k++] = g;
            // rotate the groups until no winner meets his own group's third
            for (int shift = 0; shift < n; shift++) {
                boolean fits = true;
                for (int k = 0; k < n; k++) {
                    row[n + k] = row[(k + shift) % n];
                    fits &= row[n + k] != k;
                }
                if (fits)
                    break;
            }
            rows.add(row);
        }
        return rows.toArray(new int[0][]);
    }

    /** Texts of language 0: u16 count, then per id u16 length and UTF-8 bytes. */
    static byte[] textPack() {
        int last = TEXT_LAST;
        Out o = new Out().s(last + 1);
        for (int id = 0; id <= last; id++) {
            boolean own = id >= TEXT_TITLE;
            for (int[] range : CODE_TEXTS)
                own |= id >= range[0] && id <= range[1];
            byte[] s = own ? String.valueOf(id).getBytes(java.nio.charset.StandardCharsets.UTF_8) : new byte[0];
            o.s(s.length).add(s);
        }
        return pack(new byte[][] {o.toByteArray()});
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        File dir = new File(args.length > 0 ? args[0] : "src/main/assets");
        dir.mkdirs();
        Files.write(new File(dir, "1").toPath(), dataPack());
        Files.write(new File(dir, "4").toPath(), guiPack());
        Files.write(new File(dir, "26").toPath(), textPack());
        Files.write(new File(dir, "5").toPath(), scenePack());
        System.out.println("written " + dir);
    }
}
