// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper, com.github.promeg:tinypinyin), not served by the registry: a
// user dictionary of words whose characters are read differently from their most common reading.
package com.github.promeg.pinyinhelper;

import java.util.Map;

public interface PinyinDict {
    /** word -> the pinyin of each of its characters, upper case, without tones. */
    Map<String, String[]> mapping();
}
