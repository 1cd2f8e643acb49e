/*
 * Chooses graphics and memory settings once per process and writes them into GameState flags. init
 * reads the device name and looks it up in per-tier name lists to get a performance index and a
 * memory index. On 480-wide screens only, an unlisted name falls back to averaging GPU, CPU and
 * heap scores; otherwise it defaults to 3. applyProfile then sets the rendering flags and frame
 * cap, followed in order by the memory tier, per-device overrides and screen-width settings, so
 * later steps win. The public profileIndex and memoryIndex fields keep the chosen values.
 */
package com.solsatra.android.GAND.GloftRF17.S800x480;

public final class FriendCache {

    /**
     * Set only at the very end of init, so a second init returns at once, while an exception
     * thrown earlier leaves the next call free to run everything again.
     */
    private static boolean initialized = false;
    /**
     * Filled by init; applyProfile reads it for the per-device frame cap, so before init it
     * matches no entry in fpsCapsByDevice.
     */
    private static String deviceName = "";
    /**
     * Performance tier from 0 (lowest) to 3 (highest); applyProfile always leaves it within 0..3,
     * which it needs because it indexes fpsCapsByProfile.
     */
    public static int profileIndex = 3;
    /**
     * Keeps 2 only when the device name is null; otherwise init replaces it with findMemoryScore's
     * result, which is 0 for a listed name and -1 for any other.
     */
    public static int memoryIndex = 2;

    /**
     * Row index is the GPU score; each entry is a regular expression that must match the whole
     * renderer string, and rows are tried from 0 upward so the first matching row wins.
     */
    private static final String[][] gpuPatterns = {
        {"Adreno(.*)200", "Adreno(.*)203", "VideoCore(.*)IV(.*)"},
        {"Adreno(.*)205"},
        {"Mali-400 MP", "PowerVR(.*)SGX(.*)530"},
        {"Mali-4000 MP", "PowerVR(.*)SGX(.*)531", "PowerVR(.*)SGX(.*)531T", "PowerVR(.*)SGX(.*)540"}
    };

    /**
     * Upper frequency bounds for scores 0 to 3; a value above the last bound also scores 3.
     */
    private static final int[] cpuThresholds = {600, 800, 1000, 1300};

    /**
     * Upper heap bounds in units of 1,000,000 bytes for scores 0 to 3.
     */
    private static final int[] heapThresholds = {32, 64, 128, 256};

    /**
     * Row index is the tier returned for a name in that row; only row 1 has entries, so a lookup
     * yields 1 or -1.
     */
    private static final String[][] performanceScoreDevices = {
        {},
        {"4015A", "IdeaTab A2107A", "MT15i"},
        {},
        {}
    };

    /**
     * Row index is the memory tier; only row 0 has entries, so findMemoryScore yields 0 or -1.
     */
    private static final String[][] memoryScoreDevices = {
        {"Nexus S", "GT-S7560M", "R800i", "DROID2", "SM-G357FZ", "A100", "ST25i", "HTC Hero S", "ONE TOUCH 4007A", "GT-S5830", "GT-S5830i"},
        {},
        {}
    };

    /**
     * The loop reading this array runs a fixed 11 times, equal to its length, so adding a name
     * also means raising that count; the same holds for the next two arrays with 7 and 2.
     */
    private static final String[] framebufferEffectsDisabledDevices = {"D5303", "GT-S7560M", "Nexus S", "A100", "ST25i", "DROID2", "R800i", "HTC Hero S", "ONE TOUCH 4007A", "GT-S5830", "GT-S5830i"};

    private static final String[] compatibilityRenderingDevices = {"IdeaTab A2107A", "A100", "ST25i", "DROID2", "R800i", "HTC Hero S", "GT-P3100"};

    private static final String[] vboDisabledDevices = {"IdeaTab A2107A", "MT15i"};

    private static final String[] emptyDevices = {};

    /**
     * Frames per second indexed by profileIndex, used only when the screen width is 480.
     */
    private static final int[] fpsCapsByProfile = {20, 20, 25, 30}; // Low, Medium, Intermediary, High

    /**
     * Flat pairs: each even slot holds an exact device name and the next slot its frame rate as
     * text; the 11 pairs are covered by applyProfile's loop bound of 22.
     */
    private static final String[] fpsCapsByDevice = {
        "B1-A71", "27",
        "PG86100", "18",
        "HTC One S", "25",
        "MB860", "33",
        "R800i", "25",
        "HTC Desire", "18",
        "HUAWEI U8815", "30",
        "LG-P710", "20",
        "LG-P700", "20",
        "GT-I9000", "28",
        "C2104", "30"
    };

    private static final String[] unusedDevices = {};

    /**
     * Tries rows in order and returns the first row index holding a name found in the device name,
     * or -1 when none is found.
     */
    private static int findPerformanceScore(String name) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < performanceScoreDevices[i].length; j++) {
                // The entry must be followed by a word boundary, so MT15i matches MT15i and Model
                // MT15i but not MT15iX; entries are inserted into the pattern without escaping.
                if (name.matches(".*" + performanceScoreDevices[i][j] + "\\b.*")) {
                    StringBuffer sbu = new StringBuffer(" ================== [GO] GetPerformanceScore: ").append(name).append(" -> ").append(i);
                    GameState.debugLog();
                    return i;
                }
            }
        }
        StringBuffer sbu2 = new StringBuffer("[GO] GetPerformanceScore: ").append(name).append(" -> not found -> -1");
        GameState.debugLog();
        return -1;
    }

    /**
     * Same lookup as findPerformanceScore, over the three memory rows.
     */
    private static int findMemoryScore(String name) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < memoryScoreDevices[i].length; j++) {
                if (name.matches(".*" + memoryScoreDevices[i][j] + "\\b.*")) {
                    StringBuffer sbu = new StringBuffer(" ================== [GO] GetMemoryScore: ").append(name).append(" -> ").append(i);
                    GameState.debugLog();
                    return i;
                }
            }
        }
        StringBuffer sbu2 = new StringBuffer("[GO] GetPerformanceScore: ").append(name).append(" -> not found -> -1");
        GameState.debugLog();
        return -1;
    }

    /**
     * Clears postProcessing on the first matching name and never sets it back to true.
     */
    private static void disableFramebufferEffectsForDevice(String name) {
        for (int i = 0; i < 11; i++) {
            if (name.matches(".*" + framebufferEffectsDisabledDevices[i] + "\\b.*")) {
                GameState.debugLog();
                GameState.postProcessing = false;
                break;
            }
        }
    }

    private static void enableCompatibilityRenderingForDevice(String name) {
        for (int i = 0; i < 7; i++) {
            if (name.matches(".*" + compatibilityRenderingDevices[i] + "\\b.*")) {
                GameState.debugLog();
                GameState.compatibilityRendering = true;
                break;
            }
        }
    }

    private static void disableVertexBufferObjectsForDevice(String name) {
        for (int i = 0; i < 2; i++) {
            if (name.matches(".*" + vboDisabledDevices[i] + "\\b.*")) {
                GameState.debugLog();
                GameState.vertexBufferObjects = false;
                break;
            }
        }
    }

    /**
     * Tiers 0, 1 and 2 get their own flag sets; any other value, 3 or out of range, gets the high
     * set with profileIndex 3. Tiers 2 and 3 set identical flags and differ only in profileIndex,
     * which selects a different frame cap below.
     */
    public static void applyProfile(int profile) {
        switch (profile) {
            case 0:
                GameState.debugLog();
                applyLowProfile();
                break;
            case 1:
                GameState.debugLog();
                GameState.debugLog();
                profileIndex = 1;
                GameState.reduceEffects = true;
                GameState.minimalDetail = false;
                GameState.postProcessing = true;
                GameState.mipmapping = true;
                GameState.reduceParticles = true;
                GameState.reduceTextureQuality = true;
                GameState.dynamicLighting = true;
                GameState.reflections = true;
                GameState.skipAmbientAnimations = false;
                GameState.skipCrowdAnimations = false;
                GameState.shortDrawDistance = true;
                GameState.skipWeatherEffects = false;
                GameState.simpleGeometry = true;
                GameState.simpleShadows = true;
                GameState.skipDecals = false;
                GameState.lowestDetail = false;
                break;
            case 2:
                GameState.debugLog();
                GameState.debugLog();
                profileIndex = 2;
                GameState.reduceEffects = false;
                GameState.minimalDetail = false;
                GameState.postProcessing = true;
                GameState.mipmapping = true;
                GameState.reduceParticles = false;
                GameState.reduceTextureQuality = false;
                GameState.dynamicLighting = true;
                GameState.reflections = true;
                GameState.skipAmbientAnimations = false;
                GameState.skipCrowdAnimations = false;
                GameState.shortDrawDistance = false;
                GameState.skipWeatherEffects = false;
                GameState.simpleGeometry = false;
                GameState.simpleShadows = false;
                GameState.skipDecals = false;
                GameState.lowestDetail = false;
                break;
            default:
                GameState.debugLog();
                GameState.debugLog();
                profileIndex = 3;
                GameState.reduceEffects = false;
                GameState.minimalDetail = false;
                GameState.postProcessing = true;
                GameState.mipmapping = true;
                GameState.reduceParticles = false;
                GameState.reduceTextureQuality = false;
                GameState.dynamicLighting = true;
                GameState.reflections = true;
                GameState.skipAmbientAnimations = false;
                GameState.skipCrowdAnimations = false;
                GameState.shortDrawDistance = false;
                GameState.skipWeatherEffects = false;
                GameState.simpleGeometry = false;
                GameState.simpleShadows = false;
                GameState.skipDecals = false;
                GameState.lowestDetail = false;
                break;
        }

        // FPS capping: by profile when the screen width is 480, otherwise by device name
        String devName = deviceName;
        // The cap comes from the tier here: 30 fps for tier 3 gives 1000 / 31 = 32 ms per frame,
        // and 20 fps for tiers 0 and 1 gives 1000 / 21 = 47 ms.
        if (ScreenConfig.screenWidth == 480) {
            int fps = fpsCapsByProfile[profileIndex];
            GameState.frameDurationMs = 1000 / (fps + 1);
            StringBuffer sbu = new StringBuffer(" ================== [GO] SetCappingFPS for currentProfileIndex: = ").append(profileIndex).append(" FPS =").append(fps);
            GameState.debugLog();
        } else if (devName != null) {
            // Only an exact name match changes the frame duration, for example MB860 at 33 fps
            // gives 1000 / 34 = 29 ms; with no match frameDurationMs keeps its previous value.
            for (int i = 0; i < 22; i += 2) {
                if (devName.equals(fpsCapsByDevice[i])) {
                    int fps = Integer.parseInt(fpsCapsByDevice[i + 1]);
                    GameState.frameDurationMs = 1000 / (fps + 1);
                    StringBuffer sbu = new StringBuffer(" ================== [GO] SetCappingFPS for device: deviceName = ").append(devName).append(" FPS =").append(fps);
                    GameState.debugLog();
                    break;
                }
            }
        }

        // Small-screen settings run after the tier flags, so they are applied on top of them.
        if (ScreenConfig.screenWidth == 480) {
            SmallScreenSettings.applySmallScreenSettings();
        }
    }

    /**
     * Expects ScreenConfig.screenWidth to be set already, since the fallback scoring, memory
     * handling and screen settings all branch on it.
     */
    public static void init() {
        if (initialized) {
            return;
        }

        // The property can be null, which is why each name-based step checks for it; with a null
        // name both indices keep their current values.
        deviceName = GameState.getSystemProperty("microedition.device");
        GameState.debugLog();
        StringBuffer sbu = new StringBuffer(" ================== [GO] deviceName: ").append(deviceName);
        GameState.debugLog();

        // Touch workaround for the 4015A / 4016D models
        GameState.useTouchWorkaround = false;
        // Plain substring test, unlike the word-boundary patterns used by the lookups.
        if (deviceName != null && (deviceName.indexOf("4015A") >= 0 || deviceName.indexOf("4016D") >= 0)) {
            GameState.debugPrint(new StringBuffer("[TouchDebug]: Yaris 3.5 ").append(deviceName).toString());
            GameState.useTouchWorkaround = true;
        }

        if (deviceName != null) {
            profileIndex = findPerformanceScore(deviceName);
            
            // Fall back to the GPU/CPU/heap scores when the device is not listed (only when the screen width is 480)
            if (profileIndex < 0 && ScreenConfig.screenWidth == 480) {
                int gpuScore = getGpuScore();
                int cpuScore = getCpuScore();
                int heapScore = getHeapScore();
                int avgScore = Math.round(((float) (gpuScore + cpuScore + heapScore)) / 3.0f);
                StringBuffer sbu2 = new StringBuffer("[GO] GetPerformanceScore: ").append(gpuScore).append(", ").append(cpuScore).append(", ").append(heapScore).append(" -> ").append(avgScore);
                GameState.debugLog();
                profileIndex = Math.round(avgScore);
            }

            // Yields -1 for unlisted names, which the memory switch handles like tiers 1 and 2,
            // changing no flags.
            memoryIndex = findMemoryScore(deviceName);
        }

        // Default to the highest profile if none was found
        if (profileIndex == -1) {
            profileIndex = 3;
        }

        StringBuffer sbu5 = new StringBuffer(" ================== [GO] Init currentProfileIndex: ").append(profileIndex);
        GameState.debugLog();
        StringBuffer sbu6 = new StringBuffer(" ================== [GO] Init currentMemoryIndex: ").append(memoryIndex);
        GameState.debugLog();

        // Runs before the memory and device overrides so those can change flags it set.
        applyProfile(profileIndex);

        // Only tier 0 changes anything: it marks low memory, disables texture caching and, at
        // width 800 or 480, releases unused assets.
        switch (memoryIndex) {
            case 0:
                GameState.debugLog();
                GameState.lowMemory = true;
                GameState.textureCaching = false;
                if (ScreenConfig.screenWidth == 800) {
                    GameState.debugLog();
                    GameState.releaseUnusedAssets = true;
                }
                if (ScreenConfig.screenWidth == 480) {
                    GameState.debugLog();
                    GameState.releaseUnusedAssets = true;
                }
                break;
            case 1:
                GameState.debugLog();
                break;
            default:
                GameState.debugLog();
                break;
        }

        GameState.debugLog();

        // These overrides follow applyProfile, so a listed device keeps its override whatever tier
        // it got.
        if (deviceName != null) {
            disableFramebufferEffectsForDevice(deviceName);
            enableCompatibilityRenderingForDevice(deviceName);
            disableVertexBufferObjectsForDevice(deviceName);
        }

        // On 480-wide screens low memory is cleared even if tier 0 set it, and the small-screen
        // settings are applied a second time, now after all overrides.
        if (ScreenConfig.screenWidth == 480) {
            GameState.debugLog();
            GameState.lowMemory = false;
            GameState.textureCaching = false;
            GameState.assetPreloading = false;
            SmallScreenSettings.applySmallScreenSettings();
        }

        if (ScreenConfig.screenWidth == 800) {
            MediumScreenSettings.applyMediumScreenSettings();
        }

        // Publishes the final tier, which applyProfile may have normalised to 3.
        GameState.currentProfile = profileIndex;
        initialized = true;
    }

    /**
     * Tier 0 is the only tier that turns off post-processing, mipmapping, dynamic lighting and
     * reflections.
     */
    private static void applyLowProfile() {
        GameState.debugLog();
        profileIndex = 0;
        GameState.reduceEffects = true;
        GameState.minimalDetail = false;
        GameState.postProcessing = false;
        GameState.mipmapping = false;
        GameState.reduceParticles = true;
        GameState.reduceTextureQuality = true;
        GameState.dynamicLighting = false;
        GameState.reflections = false;
        GameState.skipAmbientAnimations = true;
        GameState.skipCrowdAnimations = true;
        GameState.shortDrawDistance = true;
        GameState.skipWeatherEffects = true;
        GameState.simpleGeometry = true;
        GameState.simpleShadows = true;
        GameState.skipDecals = true;
        GameState.lowestDetail = false;
    }

    /**
     * Returns the first row whose pattern matches, for example Adreno (TM) 205 matches
     * Adreno(.*)205 and gives 1; an unrecognised renderer scores 3, the highest.
     */
    private static int getGpuScore() {
        String renderer = GameState.getGpuRenderer();
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < gpuPatterns[i].length; j++) {
                // matches needs the whole string to match, so a renderer ending in 531T fails the
                // 531 pattern and is caught by the 531T one.
                if (renderer.matches(gpuPatterns[i][j])) {
                    StringBuffer sbu = new StringBuffer(" ================== [GO] GetGPUScore: ").append(renderer).append(" -> ").append(i);
                    GameState.debugLog();
                    return i;
                }
            }
        }
        StringBuffer sbu2 = new StringBuffer(" ================== [GO] GetGPUScore: ").append(renderer).append(" -> not found -> 3");
        GameState.debugLog();
        return 3;
    }

    private static int getCpuScore() {
        // Readings below 100 are multiplied by 1000, so 1.2 is compared as 1200.
        float frequency = Math.abs(GameState.getCpuFrequency());
        if (frequency < 100.0f) {
            frequency *= 1000.0f;
        }

        int score = 3;
        // Walking down from 3 leaves the lowest index whose bound is not exceeded: 700 is within
        // 1300, 1000 and 800 but not 600, giving 1; 1500 is within none and keeps 3.
        for (int i = 3; i >= 0; i--) {
            if (frequency <= cpuThresholds[i]) {
                score = i;
            }
        }

        StringBuffer sbu = new StringBuffer(" ================== [GO] GetCPUScore: ").append(frequency).append(" -> ").append(score);
        GameState.debugLog();
        return score;
    }

    private static int getHeapScore() {
        // Long division by 1,000,000, so a 100,000,000-byte limit gives 100, which is within 128
        // but not 64 and scores 2.
        long maxHeapSizeMb = Runtime.getRuntime().maxMemory() / 1000000;
        int score = 3;
        for (int i = 3; i >= 0; i--) {
            if (maxHeapSizeMb <= heapThresholds[i]) {
                score = i;
            }
        }

        StringBuffer sbu = new StringBuffer("[GO] GetHeapScore: ").append(maxHeapSizeMb).append(" -> ").append(score);
        GameState.debugLog();
        return score;
    }
}
