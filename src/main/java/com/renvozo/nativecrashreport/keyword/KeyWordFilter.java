/*
 * Scans text for keywords held in a nested map. Each level maps a Character to the next level, and
 * an "isEnd" value of "1" marks a complete word. getSensitiveWord slides a start index over the
 * text and asks checkKeyWord how long a match begins there, then skips past each hit.
 */
package com.renvozo.nativecrashreport.keyword;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds the keywords of KeyWord (and those added later) in a text, walking the character tree
 * KeyWordInit builds. Match type 1 takes the shortest keyword found at a position, 2 the longest.
 */
public class KeyWordFilter {
    public static final int MIN_MATCH_TYPE = 1;
    public static final int MAX_MATCH_TYPE = 2;

    @SuppressWarnings("rawtypes")
    private final Map keyWordMap;

    public KeyWordFilter() {
        keyWordMap = new KeyWordInit().initKeyWord();
    }

    /**
     * Adds the words to the same map the constructor built, so later searches see them; a null
     * array is ignored.
     */
    public void addKeyWord(String[] keyWords) {
        if (keyWords != null) {
            KeyWordInit.addKeyWord(keyWordMap, keyWords);
        }
    }

    /** The keywords found in txt. */
    public Set<String> getSensitiveWord(String txt, int matchType) {
        Set<String> found = new HashSet<>();
        for (int i = 0; i < txt.length(); i++) {
            int length = checkKeyWord(txt, i, matchType);
            if (length > 0) {
                found.add(txt.substring(i, i + length));
                // Jumps past the match, so overlapping keywords are not reported. With keywords
                // "ab" and "bc" in "abc", only "ab" is found.
                i = i + length - 1;
            }
        }
        return found;
    }

    /** Length of the keyword that starts at beginIndex, or 0. */
    @SuppressWarnings("rawtypes")
    private int checkKeyWord(String txt, int beginIndex, int matchType) {
        int matched = 0;
        int length = 0;
        Map nowMap = keyWordMap;
        for (int i = beginIndex; i < txt.length() && nowMap != null; i++) {
            nowMap = (Map) nowMap.get(txt.charAt(i));
            if (nowMap == null) {
                break;
            }
            length++;
            // In max mode, matched holds the last complete word, not the path walked. With
            // keywords "ab" and "abcd" in "abcx", three chars are walked but 2 is returned.
            if ("1".equals(nowMap.get("isEnd"))) {
                matched = length;
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return matched;
    }
}
