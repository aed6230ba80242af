/*
 * Keeps two lookup tables between the built-in smiley pictures and the bracketed texts that stand
 * for them in a message, filled once when the class loads by pairing the two arrays index by
 * index. EmojiUtils reads pictures to turn a matched text into its image and numbers the panel
 * from smileIds.
 */
package com.belrebex.core.util;

import com.belrebex.hncy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The built-in smileys: their pictures (smileIds, in panel order) and the text each stands for in
 * a message ("[微笑]" ...).
 */
public class SmileUtils {

    /**
     * Panel order matters: EmojiUtils gives each picture its emoji id from its place here,
     * counting from 1, so reordering changes the ids.
     */
    public static final int[] smileIds = {
            R.drawable.smile_001, R.drawable.smile_002, R.drawable.smile_003, R.drawable.smile_004,
            R.drawable.smile_005, R.drawable.smile_006, R.drawable.smile_007, R.drawable.smile_008,
            R.drawable.smile_009, R.drawable.smile_010, R.drawable.smile_011, R.drawable.smile_012,
            R.drawable.smile_013, R.drawable.smile_014, R.drawable.smile_015, R.drawable.smile_016,
            R.drawable.smile_017, R.drawable.smile_018, R.drawable.smile_019, R.drawable.smile_020,
            R.drawable.smile_021, R.drawable.smile_022, R.drawable.smile_023, R.drawable.smile_024,
            R.drawable.smile_025, R.drawable.smile_026, R.drawable.smile_027, R.drawable.smile_028,
            R.drawable.smile_029, R.drawable.smile_030};

    /**
     * TEXTS[i] is the text of smileIds[i]; both hold 30 entries, and the loop below runs over
     * smileIds.length, so a longer smileIds would index past TEXTS while the class loads.
     */
    private static final String[] TEXTS = {
            "[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]", "[闭嘴]", "[睡]", "[大哭]",
            "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]", "[抓狂]", "[吐]",
            "[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]"};

    /** Picture to text. */
    public static final Map<Integer, String> descriptions = new HashMap<>();
    /** Text to picture. */
    static final Map<String, Integer> pictures = new HashMap<>();

    static {
        // Runs after the arrays and maps above exist, since static initialisers run in source
        // order.
        for (int i = 0; i < smileIds.length; i++) {
            descriptions.put(smileIds[i], TEXTS[i]);
            pictures.put(TEXTS[i], smileIds[i]);
        }
    }
}
