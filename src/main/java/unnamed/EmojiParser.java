/*
 * Turns a char array into WTCharater symbols and finds emoji among them. createCharacter examines
 * the symbol that starts at one index and sets its skip, the number of chars it covers, and its
 * icon. The icon comes from the private-use char map or the code-point map, or is 1 for a digit or
 * # followed by a keycap mark, or for a listed two-code-point flag pair. Only the code-point cases
 * mark the symbol as emoji. splitCharacters walks the array, lets each emoji absorb its next
 * skip−1 chars and keeps one entry per symbol; containsEmoji stops at the first emoji.
 */
package unnamed;

import com.selravik.effects.animate.model.WTCharater;

import java.util.ArrayList;

public class EmojiParser {
    /**
     * Classifies every index, including the second half of a surrogate pair, and returns true at
     * the first emoji; an empty array gives false.
     */
    public static boolean containsEmoji(char[] chars) {
        int indexInString = 0;
        boolean result = false;

        for (char ch : chars) {
            WTCharater symbol = createCharacter(chars, ch, indexInString);
            indexInString++;
            
            if (symbol.isEmoji()) {
            	result = true;
            	break;
            }
        }

        return result;
    }
    
    /**
     * Example: a two-char emoji at index 0 has skip 2, so at index 1 the test 1−0 < 2 holds and
     * the char is stored as char 1 of that symbol instead of starting a new entry. Only emoji
     * absorb chars, so a non-emoji surrogate pair yields two entries.
     */
    public static ArrayList<WTCharater> splitCharacters(char[] chars) {
        ArrayList<WTCharater> result = new ArrayList<WTCharater>();

        int indexInString = 0;
        WTCharater lastSymbol = null;

        for (char ch : chars) {
        	WTCharater symbol = null;
        	
        	// lastSymbol is the symbol the previous char went into; it may already hold absorbed
        	// chars, so getIndex is still its start index.
        	if (lastSymbol != null && lastSymbol.isEmoji() && 
        			indexInString - lastSymbol.getIndex() < lastSymbol.getSkip()) {
        		symbol = lastSymbol;
        		symbol.setChar(indexInString - symbol.getIndex(), ch);
        		
        		indexInString++;
        	}
        	else {
        		symbol = createCharacter(chars, ch, indexInString);
        		
        		result.add(symbol);
        		indexInString++;
        	}
            
            lastSymbol = symbol;
        }

        return result;
    }

    /**
     * True for chars 0xE000 through 0xEFFF; for example, 0xE415 >> 12 is 0xE.
     */
    public static boolean isPrivateUse(char ch) {
        return (ch >> 12) == 0xE;
    }

    /**
     * The returned symbol always holds ch as char 0, with index, skip and icon set. The icon is a
     * drawable ID from a map, 1 for a keycap or flag match, or 0.
     */
    public static WTCharater createCharacter(char[] chars, char ch, int indexInString) {
        WTCharater symbol = new WTCharater();

        int resolvedEmoji = 0;
        boolean isEmoji = false;
        boolean isPrivateUse = isPrivateUse(ch);
        
        // using wrong font char
        if (isPrivateUse) {
            // A private-use char that has an entry in the char-icon map gets skip 1 and that icon.
            // isEmoji is only assigned in the else branch, so it stays false for such a char.
            resolvedEmoji = getCharIcon(ch);
        }
        
        int skip = 0;
        if (resolvedEmoji != 0) {
            // fix character
            skip = 1;
        }
        else {
        	// codePointAt joins a high and a low surrogate into one code point, so skip is 2 for
        	// chars outside the BMP and 1 otherwise; a lone low surrogate counts as 1.
        	int codePt = Character.codePointAt(chars, indexInString);
            skip = Character.charCount(codePt);
            
            // Code points up to 0xff, such as digits and #, skip the map lookup and can only
            // become emoji through the keycap check below.
            if (codePt > 0xff) {
                resolvedEmoji = getEmojiIcon(codePt);
            }
            
            if (resolvedEmoji == 0) {
            	// The look-ahead runs only if another char follows this code point, so a trailing
            	// digit or a lone flag half stays plain.
            	boolean handleFarther = (indexInString + skip < chars.length);
                // 检查是否是多个字符的序列代表一个emoji的情况
	            if (handleFarther) {
	            	int nextCodePoint = Character.codePointAt(chars, indexInString + skip);
	
	                // 检查数字或#后接组合用键帽符号(U+20E3)变emoji
	                if (nextCodePoint == 8419) {
	                    int extraSkip = Character.charCount(nextCodePoint);
	
	                    // Example: "1" followed by U+20E3 gives codePt 0x31, extraSkip 1,
	                    // resolvedEmoji 1 and skip 2. Any other code point before the keycap gets
	                    // extraSkip 0.
	                    switch (codePt) {
	                        case 0x30:  // 0
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x31:  // 1
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x32:  // 2
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x33:  // 3
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x34:  // 4
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x35:  // 5
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x36:  // 6
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x37:  // 7
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x38:  // 8
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x39:  // 9
	                            resolvedEmoji = 1;
	                            break;
	                        case 0x23:  // #
	                            resolvedEmoji = 1;
	                            break;
	                        default:
	                            extraSkip = 0;
	                            break;
	                    }
	
	                    skip += extraSkip;    // 在原长度基础上添加键帽符号长度
	                }
	                // 检查国旗
	                else {
	                    int extraSkip = Character.charCount(nextCodePoint);
	
	                    // Only the listed first/second pairs set resolvedEmoji to 1, and each half
	                    // takes two chars, so a match gives skip 4. A listed first code point
	                    // followed by anything else still adds that follower's length to skip
	                    // while staying non-emoji.
	                    switch (codePt) {
	                        case 0x1F1E8:
	                            resolvedEmoji = (nextCodePoint == 0x1F1F3) ? 1 : 0;
	                            break;
	                        case 0x1F1E9:
	                            resolvedEmoji = (nextCodePoint == 0x1F1EA) ? 1 : 0;
	                            break;
	                        case 0x1F1EA:
	                            resolvedEmoji = (nextCodePoint == 0x1F1F8) ? 1 : 0;
	                            break;
	                        case 0x1F1EB:
	                            resolvedEmoji = (nextCodePoint == 0x1F1F7) ? 1 : 0;
	                            break;
	                        case 0x1F1EC:
	                            resolvedEmoji = (nextCodePoint == 0x1F1E7) ? 1 : 0;
	                            break;
	                        case 0x1F1EE:
	                            resolvedEmoji = (nextCodePoint == 0x1F1F9) ? 1 : 0;
	                            break;
	                        case 0x1F1EF:
	                            resolvedEmoji = (nextCodePoint == 0x1F1F5) ? 1 : 0;
	                            break;
	                        case 0x1F1F0:
	                            resolvedEmoji = (nextCodePoint == 0x1F1F7) ? 1 : 0;
	                            break;
	                        case 0x1F1F7:
	                            resolvedEmoji = (nextCodePoint == 0x1F1FA) ? 1 : 0;
	                            break;
	                        case 0x1F1FA:
	                            resolvedEmoji = (nextCodePoint == 0x1F1F8) ? 1 : 0;
	                            break;
	                        default:
	                            extraSkip = 0;
	                            break;
	                    }
	
	                    skip += extraSkip;    // 在原长度基础上添加下一个字符长度
	                }
	            }
            }
            
            isEmoji = (resolvedEmoji > 0);
        }

        symbol.setIsEmoji(isEmoji);
        symbol.setIndex(indexInString);
        symbol.setSkip(skip);
        symbol.initChars();
        
        if (isPrivateUse) {
        	symbol.setChar(0, ch);
        }
        else {
        	symbol.setChar(0, ch);
        }
        
        symbol.setIcon(resolvedEmoji);

        return symbol;
    }

    /**
     * Returns 0 when the code point has no entry, which createCharacter reads as no icon.
     */
    private static int getEmojiIcon(int unicodeValue) {
        Integer intDrawable = EmojiResolver.getCodePointIcons().get(unicodeValue);
        int drawable = intDrawable == null ? 0 : intDrawable;
        return drawable;
    }

    private static int getCharIcon(char unicodeValue) {
        Integer intDrawable = EmojiResolver.getCharIcons().get(unicodeValue);
        int drawable = intDrawable == null ? 0 : intDrawable;
        return drawable;
    }
}
