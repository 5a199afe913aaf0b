// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper, com.github.promeg:tinypinyin), not served by the registry.
// Written from the app's use: Pinyin.init(Pinyin.newConfig().with(dict)) and Pinyin.toPinyin(text, separator), which
// the city lists sort and index by. The readings come from the served pinyin4j (com.belerweb:pinyin4j): each Chinese
// character becomes its first pinyin4j reading in upper case without tone (ü as V); words of the configured
// dictionaries, matched longest first, take the dictionary's reading instead; other characters stay as they are.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Pinyin {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static volatile Config config = new Config();

    private Pinyin() {
    }

    public static Config newConfig() {
        return new Config();
    }

    /** Sets the dictionaries toPinyin uses from now on, process-wide. */
    public static void init(Config newConfig) {
        config = newConfig != null ? newConfig : new Config();
    }

    /** The pinyin of each character of text, joined by separator (see the file comment). */
    public static String toPinyin(String text, String separator) {
        if (text == null || text.isEmpty()) return text;
        Config current = config;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String[] word = null;
            for (int len = Math.min(current.longestWord, text.length() - i); len >= 1 && word == null; len--) {
                word = current.words.get(text.substring(i, i + len));
            }
            if (word != null) {
                for (String syllable : word) {
                    if (out.length() > 0) out.append(separator);
                    out.append(syllable);
                }
                i += word.length;
            } else {
                if (out.length() > 0) out.append(separator);
                out.append(toPinyin(text.charAt(i)));
                i++;
            }
        }
        return out.toString();
    }

    /** The first reading of one character, or the character itself when it is not Chinese. */
    public static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) return readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
        return String.valueOf(c);
    }

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static final class Config {
        private final List<PinyinDict> dicts = new ArrayList<>();
        final Map<String, String[]> words = new HashMap<>();
        int longestWord;

        Config() {
        }

        /** Adds a dictionary; of two dictionaries with the same word, the later one wins. */
        public Config with(PinyinDict dict) {
            if (dict != null && dict.mapping() != null) {
                dicts.add(dict);
                for (Map.Entry<String, String[]> entry : dict.mapping().entrySet()) {
                    String word = entry.getKey();
                    if (word == null || word.isEmpty() || entry.getValue() == null
                            || entry.getValue().length != word.length()) continue;
                    words.put(word, entry.getValue());
                    longestWord = Math.max(longestWord, word.length());
                }
            }
            return this;
        }

        public List<PinyinDict> getPinyinDicts() {
            return Collections.unmodifiableList(dicts);
        }
    }
}
