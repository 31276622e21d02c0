/*
 * Holds one parsed character unit: its chars, an emoji flag, an icon value, an index and a skip
 * count that sets the array length.
 */
package com.selravik.effects.animate.model;

public class WTCharater {
	private char[] chars;//对于一般字符串："·"or"，"仅占一位；
	//对于一些emoji则得占两位，作为一个emoji；
    private int icon;
    private int skip = 0;
	private int index = 0;
	private boolean isEmoji = false;

    public boolean isEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public char[] getChar() {
        return chars;
    }

    /**
     * chars is null until initChars runs, and index must be below its length, or the write throws.
     */
    public void setChar(int index,char chars) {
        this.chars[index] = chars;
    }
    /**
     * Call after setSkip: skip 0 or 1 gives one slot and skip 2 gives two; calling again discards
     * any stored chars.
     */
    public void initChars(){
        chars = new char[skip==0?1:skip];
    }

    public int getIcon(){
        return icon;
    }

    public void setIcon(int icon){
        this.icon = icon;
    }
}
