/*
 * Holds fixed integer constants: 126 emoji drawable resource IDs, plus the attribute array and
 * index constants for a five-attribute Emojicon styleable. The int fields are static final with
 * literal values, so they are compile-time constants inlined into any class that reads them. A
 * change here only reaches those callers when they are recompiled.
 */
package unnamed;

public final class ResourceIds2 {
	/**
	 * One constant per emoji drawable, named by a hex suffix and listed in ascending text order of
	 * that suffix. The values rise by exactly one per line, from 0x7f020168 to 0x7f0201e5.
	 */
	public static final class EmojiDrawable {
    	/**
    	 * Each value is an independent literal, and nothing here checks that two names differ in
    	 * value, so a new entry must be given an ID that is not already used.
    	 */
    	public static final int emoji_1f300 = 0x7f020168;
		public static final int emoji_1f31e = 0x7f020169;
		public static final int emoji_1f331 = 0x7f02016a;
		public static final int emoji_1f335 = 0x7f02016b;
		public static final int emoji_1f339 = 0x7f02016c;
		public static final int emoji_1f33b = 0x7f02016d;
		public static final int emoji_1f33c = 0x7f02016e;
		public static final int emoji_1f343 = 0x7f02016f;
		public static final int emoji_1f34c = 0x7f020170;
		public static final int emoji_1f34e = 0x7f020171;
		public static final int emoji_1f36d = 0x7f020172;
		public static final int emoji_1f374 = 0x7f020173;
		public static final int emoji_1f375 = 0x7f020174;
		public static final int emoji_1f37a = 0x7f020175;
		public static final int emoji_1f380 = 0x7f020176;
		public static final int emoji_1f381 = 0x7f020177;
		public static final int emoji_1f382 = 0x7f020178;
		public static final int emoji_1f389 = 0x7f020179;
		public static final int emoji_1f3ae = 0x7f02017a;
		public static final int emoji_1f3b5 = 0x7f02017b;
		public static final int emoji_1f3c0 = 0x7f02017c;
		public static final int emoji_1f3c3 = 0x7f02017d;
		public static final int emoji_1f3ca = 0x7f02017e;
		public static final int emoji_1f3e1 = 0x7f02017f;
		public static final int emoji_1f436 = 0x7f020180;
		public static final int emoji_1f437 = 0x7f020181;
		public static final int emoji_1f440 = 0x7f020182;
		public static final int emoji_1f444 = 0x7f020183;
		public static final int emoji_1f446 = 0x7f020184;
		public static final int emoji_1f447 = 0x7f020185;
		public static final int emoji_1f448 = 0x7f020186;
		public static final int emoji_1f449 = 0x7f020187;
		public static final int emoji_1f44a = 0x7f020188;
		public static final int emoji_1f44b = 0x7f020189;
		public static final int emoji_1f44c = 0x7f02018a;
		public static final int emoji_1f44d = 0x7f02018b;
		public static final int emoji_1f44e = 0x7f02018c;
		public static final int emoji_1f44f = 0x7f02018d;
		public static final int emoji_1f450 = 0x7f02018e;
		public static final int emoji_1f451 = 0x7f02018f;
		public static final int emoji_1f459 = 0x7f020190;
		public static final int emoji_1f466 = 0x7f020191;
		public static final int emoji_1f467 = 0x7f020192;
		public static final int emoji_1f468 = 0x7f020193;
		public static final int emoji_1f469 = 0x7f020194;
		public static final int emoji_1f46a = 0x7f020195;
		public static final int emoji_1f46b = 0x7f020196;
		public static final int emoji_1f46c = 0x7f020197;
		public static final int emoji_1f47b = 0x7f020198;
		public static final int emoji_1f47f = 0x7f020199;
		public static final int emoji_1f485 = 0x7f02019a;
		public static final int emoji_1f48a = 0x7f02019b;
		public static final int emoji_1f48f = 0x7f02019c;
		public static final int emoji_1f494 = 0x7f02019d;
		public static final int emoji_1f496 = 0x7f02019e;
		public static final int emoji_1f4a2 = 0x7f02019f;
		public static final int emoji_1f4a5 = 0x7f0201a0;
		public static final int emoji_1f4a6 = 0x7f0201a1;
		public static final int emoji_1f4a8 = 0x7f0201a2;
		public static final int emoji_1f4a9 = 0x7f0201a3;
		public static final int emoji_1f4aa = 0x7f0201a4;
		public static final int emoji_1f4b0 = 0x7f0201a5;
		public static final int emoji_1f51e = 0x7f0201a6;
		public static final int emoji_1f525 = 0x7f0201a7;
		/**
		 * The 1f6 names continue the same sequence without a gap: emoji_1f525 ends the earlier run
		 * at 0x7f0201a7, and emoji_1f601 takes 0x7f0201a8.
		 */
		public static final int emoji_1f601 = 0x7f0201a8;
		public static final int emoji_1f602 = 0x7f0201a9;
		public static final int emoji_1f603 = 0x7f0201aa;
		public static final int emoji_1f604 = 0x7f0201ab;
		public static final int emoji_1f605 = 0x7f0201ac;
		public static final int emoji_1f606 = 0x7f0201ad;
		public static final int emoji_1f608 = 0x7f0201ae;
		public static final int emoji_1f609 = 0x7f0201af;
		public static final int emoji_1f60a = 0x7f0201b0;
		public static final int emoji_1f60b = 0x7f0201b1;
		public static final int emoji_1f60c = 0x7f0201b2;
		public static final int emoji_1f60d = 0x7f0201b3;
		public static final int emoji_1f60f = 0x7f0201b4;
		public static final int emoji_1f610 = 0x7f0201b5;
		public static final int emoji_1f611 = 0x7f0201b6;
		public static final int emoji_1f612 = 0x7f0201b7;
		public static final int emoji_1f613 = 0x7f0201b8;
		public static final int emoji_1f614 = 0x7f0201b9;
		public static final int emoji_1f615 = 0x7f0201ba;
		public static final int emoji_1f616 = 0x7f0201bb;
		public static final int emoji_1f618 = 0x7f0201bc;
		public static final int emoji_1f61a = 0x7f0201bd;
		public static final int emoji_1f61b = 0x7f0201be;
		public static final int emoji_1f61c = 0x7f0201bf;
		public static final int emoji_1f61d = 0x7f0201c0;
		public static final int emoji_1f61e = 0x7f0201c1;
		public static final int emoji_1f61f = 0x7f0201c2;
		public static final int emoji_1f620 = 0x7f0201c3;
		public static final int emoji_1f621 = 0x7f0201c4;
		public static final int emoji_1f622 = 0x7f0201c5;
		public static final int emoji_1f623 = 0x7f0201c6;
		public static final int emoji_1f624 = 0x7f0201c7;
		public static final int emoji_1f625 = 0x7f0201c8;
		public static final int emoji_1f627 = 0x7f0201c9;
		public static final int emoji_1f628 = 0x7f0201ca;
		public static final int emoji_1f629 = 0x7f0201cb;
		public static final int emoji_1f62a = 0x7f0201cc;
		public static final int emoji_1f62b = 0x7f0201cd;
		public static final int emoji_1f62c = 0x7f0201ce;
		public static final int emoji_1f62d = 0x7f0201cf;
		public static final int emoji_1f62f = 0x7f0201d0;
		public static final int emoji_1f630 = 0x7f0201d1;
		public static final int emoji_1f631 = 0x7f0201d2;
		public static final int emoji_1f632 = 0x7f0201d3;
		public static final int emoji_1f633 = 0x7f0201d4;
		public static final int emoji_1f634 = 0x7f0201d5;
		public static final int emoji_1f635 = 0x7f0201d6;
		public static final int emoji_1f637 = 0x7f0201d7;
		public static final int emoji_1f645 = 0x7f0201d8;
		public static final int emoji_1f647 = 0x7f0201d9;
		public static final int emoji_1f648 = 0x7f0201da;
		public static final int emoji_1f64b = 0x7f0201db;
		public static final int emoji_1f64c = 0x7f0201dc;
		public static final int emoji_1f64f = 0x7f0201dd;
		public static final int emoji_1f6ab = 0x7f0201de;
		public static final int emoji_1f6b6 = 0x7f0201df;
		/**
		 * The last six names have four-digit suffixes and sort after the 1f names because the
		 * order is by text; their values continue the same sequence.
		 */
		public static final int emoji_2728 = 0x7f0201e0;
		public static final int emoji_274c = 0x7f0201e1;
		public static final int emoji_2753 = 0x7f0201e2;
		public static final int emoji_2757 = 0x7f0201e3;
		public static final int emoji_2764 = 0x7f0201e4;
		/**
		 * The last value, 0x7f0201e5, is 0x7d (125) above the first, which matches the 126 names.
		 */
		public static final int emoji_2b55 = 0x7f0201e5;
    }

    /**
     * Holds the attribute list for the Emojicon styleable and the position of each attribute
     * within it, in the form Context.obtainStyledAttributes takes.
     */
    public static final class EmojiconStyleable {
    	/**
    	 * The array is built from R.attr fields of another package when the class loads, so unlike
    	 * the int constants it is not inlined. Its order is what the index constants below refer
    	 * to.
    	 */
    	public static final int[] Emojicon = {
    			com.selravik.effects.emoticon.R.attr.emojiconSize,
    			com.selravik.effects.emoticon.R.attr.emojiconAlignment,
    			com.selravik.effects.emoticon.R.attr.emojiconTextStart,
    			com.selravik.effects.emoticon.R.attr.emojiconTextLength,
    			com.selravik.effects.emoticon.R.attr.emojiconUseSystemDefault
    	};
    	/**
    	 * Indexes into a TypedArray obtained with Emojicon, from 0 for emojiconSize up to 4 for
    	 * emojiconUseSystemDefault. Each equals its attribute's position in the array, so
    	 * reordering the array requires renumbering these constants.
    	 */
    	public static final int Emojicon_emojiconSize = 0x00000000;
    	public static final int Emojicon_emojiconAlignment = 0x00000001;
    	public static final int Emojicon_emojiconTextStart = 0x00000002;
    	public static final int Emojicon_emojiconTextLength = 0x00000003;
    	/**
    	 * The highest index, 4, is the array length minus one; adding an attribute needs both a
    	 * new array entry and a new index 5.
    	 */
    	public static final int Emojicon_emojiconUseSystemDefault = 0x00000004;
    }
}
