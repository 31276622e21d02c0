/*
 * Shows the effect text as one-character TextViews scattered over a 12-column grid, each shaking
 * through a shuffled set of animation resources, and can later slide them into reading order.
 * start() builds slots and a queue of pending characters from the text, repeating texts of up to
 * three characters, sizes the grid to the parent's height, then places queued characters at random
 * cells and fixed neighbors until the queue is empty. The last character placed carries the
 * animation listener. computeOffsets and animateSlots center the final block and move each
 * TextView to its index-based cell. Grid limits are static and shared by all instances.
 */
package com.selravik.effects.animate.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.effects.animate.base.BaseRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Random;

import unnamed.R;
import unnamed.ShakeHandler;
import unnamed.ShakeAnimationListener;

/**
 * <p>Shaking text effect: characters are placed in a grid and animated with shake animations.</p>
 */
@Deprecated
public class ShakeView extends BaseRelativeLayout {

	/**
	 * Static entry points that let code outside the class run the private computeOffsets and
	 * animateSlots.
	 */
	public static void computeOffsetsOf(ShakeView shakeView) {
		shakeView.computeOffsets();
	}

	public static void animateInto(ShakeView shakeView) {
		shakeView.animateSlots();
	}

	/**
	 * maxChars caps how many characters are used and how many cells random placement picks from;
	 * being static, a change made by updateCapacity in one instance applies to all, as does
	 * spacing.
	 */
	private static int maxChars = 56;
    private static int spacing = 5;

	private int contentWidth;
	private int contentHeight;
	private int cellSize;
	private int lineWidth;
	private int blockHeight;
	private int offsetX;
	private int offsetY;
    
    /**
     * slots pairs each character copy with its reading-order index and is consumed by
     * animateSlots; pendingChars is the queue still to be placed; usedPositions lists cells
     * already holding a TextView.
     */
    private ArrayList<CharSlot> slots = new ArrayList<CharSlot>();
    private List<Character> pendingChars = new ArrayList<Character>();
    private List<Integer> usedPositions = new ArrayList<Integer>();
    
    /**
     * Eight resources each listed twice, so a shuffled pick can repeat a resource.
     */
    private Integer[] animResIds = { R.anim.effect_shake_anim_1, R.anim.effect_shake_anim_2,
            R.anim.effect_shake_anim_3, R.anim.effect_shake_anim_4, R.anim.effect_shake_anim_5,
            R.anim.effect_shake_anim_6, R.anim.effect_shake_anim_7, R.anim.effect_shake_anim_8,
            R.anim.effect_shake_anim_1, R.anim.effect_shake_anim_2,
            R.anim.effect_shake_anim_3, R.anim.effect_shake_anim_4, R.anim.effect_shake_anim_5,
            R.anim.effect_shake_anim_6, R.anim.effect_shake_anim_7, R.anim.effect_shake_anim_8
    };
    private List<Integer> shuffledAnimIds = new ArrayList<Integer>();

    class CharSlot {
        
        private char ch;
        private int index;
        
        public CharSlot(char ch, int index) {
            setChar(ch);
            setIndex(index);
        }

        public char getChar() {
            return this.ch;
        }

        public void setChar(char ch) {
            this.ch = ch;
        }

        public int getIndex() {
            return this.index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
	
    public ShakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);

		// The grid is the screen width minus 12 spacings, e.g. 1080 px gives 1020 and an 85 px
		// cell; onMeasure later replaces contentWidth but cellSize keeps this value.
		contentWidth = dm.widthPixels - 12 * spacing;
        cellSize = contentWidth / 12;
    }
	     
    private void buildSlots(){
    	String text = getEffectText();
    	// Empty text builds nothing; slots and pendingChars are appended to here, not cleared.
    	if(!TextUtils.isEmpty(text)){
    		// The cap is maxChars as it stood before updateCapacity runs in start(), 56 on first
    		// use.
    		int len = Math.min(text.length(), maxChars);
    		
    		// Number of characters less than or equal to 3
    		if(len <= 3){
    			buildShortSlots(len);
    		}
    		
    		// Number of characters greater than 3
    		else {
        		for (int i = 0; i < len; i++) {
        			slots.add(new CharSlot(text.charAt(i), i));
        			pendingChars.add(text.charAt(i));
        		}
    		}
        	
        	// Arrays.asList gives a fixed-size list backed by animResIds, so shuffling this list
        	// also reorders animResIds.
        	shuffledAnimIds = Arrays.asList(animResIds);
    	}
    }
    
    private void buildShortSlots(int len){
    	int sCharCount = 0;
    	String text = getEffectText();
		// One character gets 15 copies, two get 10 each and three get 8 each; every copy keeps its
		// source index, so animateSlots sends all copies of character i to the same cell.
		switch(len){
		case 1:
			sCharCount = 15;
			break;
			
		case 2:
			sCharCount = 10;
			break;
			
		case 3:
			sCharCount = 8;
			break;
		}
		
		for(int i=0; i<len; i++){
			for(int j=0; j<sCharCount; j++){
				slots.add(new CharSlot(text.charAt(i), i));
				pendingChars.add(text.charAt(i));
			}
		}
    }
    
    private void shuffleAndPlace(){
    	
    	// No characters left to place
        if (null == pendingChars || 0 == pendingChars.size())
            return;
        
        // placeChar always takes the head of the queue, so this shuffle decides which character
        // lands in each cell.
        Collections.shuffle(pendingChars);
        
        // Place characters into random cells and their neighbors
        Random rRand = new Random();
        // A random cell that is already used places nothing and the loop draws again; it ends only
        // when every queued character has a cell, and updateCapacity keeps maxChars at least the
        // queue size.
        do{
        	int slotIndex = rRand.nextInt(maxChars);
        	placeChar(slotIndex);
        	placeNeighbors(slotIndex);
        }while(!pendingChars.isEmpty());
    }

	private void computeOffsets() {
		String text = getEffectText();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		int charCount = Math.min(text.length(), maxChars);
		// With 5 characters and an 85 px cell: lineWidth 5 × 85 + 60 = 485 and offsetX (1020 −
		// 485) / 2 = 267; with 30 characters two full rows exist, lineWidth is the full width and
		// offsetX is 0.
		int indexX = charCount % 12;
		int indexY = charCount / 12;
		// One row is always added, so 24 characters give three rows even though the third is
		// empty.
		blockHeight = (indexY + 1) * cellSize;
		if (indexY > 0) {
			lineWidth = contentWidth;
		}

		else {
			lineWidth = indexX * cellSize + 12 * spacing;
		}

		offsetX = (contentWidth - lineWidth) / 2;
		// offsetY centers the block in contentHeight, which onMeasure or onSizeChanged must have
		// set first.
		offsetY = (contentHeight - blockHeight) / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentHeight = MeasureSpec.getSize(heightMeasureSpec);
		contentWidth = MeasureSpec.getSize(widthMeasureSpec);
	}  

	private void animateSlots() {
		int count = getChildCount();
        int index = -1;
        TextView tv = null;
        String text = null;
        for (int i = 0; i < count; i++) {
        	tv = (TextView)getChildAt(i);
        	text = tv.getText().toString();
        	index = -1;
            // The first slot with the same character is taken and removed, so repeated characters
            // map to successive indexes; a child with no matching slot is not moved.
            for(ListIterator<CharSlot> li = slots.listIterator();li.hasNext();){
            	CharSlot cs = li.next();
                if (cs.getChar() == text.toCharArray()[0]) {
                    index = cs.getIndex();
                	li.remove();
                    break;
                }
            }
            
            if(index >= 0)
            	animateCell(index, tv);
        }
	}
	
	private void animateCell(int slotIndex, TextView tv) {
		// The target uses a fixed left margin of 6 spacings; index 13 gives column 1, row 1, x =
		// 85 + 30 = 115 and y = 90.
		int targetX = (slotIndex%12) * cellSize + 6 * spacing;
		int targetY = (slotIndex/12) * (cellSize + spacing);
        // The delta is measured from the view's current position and shifted by the offsets, so
        // computeOffsets must run first; fillAfter keeps the view at its target after the 430 ms
        // move.
        TranslateAnimation animation = new TranslateAnimation(0, targetX
				- tv.getX() + offsetX, 0, targetY - tv.getY() + offsetY);
        animation.setFillAfter(true);
        animation.setDuration(430);
        tv.startAnimation(animation);
	}
	
	private void placeNeighbors(int index){
		// Neighbors lie two rows below: index 5 gives 29 and tries 28, 35 and 33. Nothing is
		// placed when index + 24 exceeds maxChars, though candidates may exceed it by up to 6.
		int neighbor = index + 24;
		int neighbors[] = { neighbor-1, neighbor+6, neighbor+4 };
		if(neighbor > maxChars)
			return;
		
		for(int neib : neighbors){
			placeChar(neib);
			if(pendingChars.isEmpty())
				break;
		}
	}
	
    private void placeChar(int position) {
    	// Occupied cells and an empty queue are skipped without effect; the caller keeps drawing.
    	if(usedPositions.contains(position) || pendingChars.isEmpty())
			return;

    	Character c = pendingChars.remove(0);
        
    	// Even columns get one spacing of margin and odd columns two; position 13 with cell 85 and
    	// spacing 5 gives x = 85 + 10 = 95 and y = 90.
    	int imgX = position % 12 * cellSize + (position%12 % 2 + 1) * spacing;
		int imgY = position / 12 * (cellSize + spacing);
        LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = imgX;
        lp.topMargin = imgY;
        lp.bottomMargin = 10;
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_effect_sw_content_item, null);
        tv.setText(c.toString());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize - 5);
        tv.setTextColor(color);
        
        if(isForImage()){
            tv.setShadowLayer(shadowParams[0], shadowParams[1], shadowParams[2], shadowParams[3]);
        }
        
        // All 16 animations are added in shuffled order, started 100 ms apart from 0 to 1500 ms.
        Collections.shuffle(shuffledAnimIds);
        AnimationSet translate = new AnimationSet(true);
        for (int i = 0, len = animResIds.length; i < len; i++) {
            int animId = shuffledAnimIds.get(i);
            Animation animation = AnimationUtils.loadAnimation(getContext(), animId);
            animation.setStartOffset(i * 100);
            translate.addAnimation(animation);
        }
        
        // Listen for the end of the last character's animation
        if(pendingChars.isEmpty()){
        	// The queue is empty only after the last character was removed, so only its set gets
        	// the listener.
        	translate.setAnimationListener(animationListener);
        }

        // With skipAnimation set, as resume() does, characters appear without motion.
        if (!skipAnimation) {
            // Start animation
            tv.startAnimation(translate);
        }
        
        addView(tv, lp);
        usedPositions.add(position);
    }

    public void initDefaults() {
        this.setGravity(Gravity.CENTER);
        
        // A pixel-to-pixel conversion returns its input, so spacing stays 5.
        spacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, spacing, getContext().getResources()
                        .getDisplayMetrics());
        
        // Only usedPositions is reset; buildSlots then appends to slots and pendingChars.
        usedPositions.clear();
        buildSlots();
    }

    public void addShuffledAnimations(TextView target, AnimationSet set) {
        Collections.shuffle(shuffledAnimIds);
        // Takes half the list, 8 animations 100 ms apart, and gives the whole set the effect_cycle
        // interpolator.
        for (int i = 0, len = animResIds.length / 2; i < len; i++) {
            int animId = shuffledAnimIds.get(i);
            Animation animation = AnimationUtils.loadAnimation(getContext(), animId);
            animation.setStartOffset(i * 100);
            set.addAnimation(animation);
        }
        set.setInterpolator(getContext(), R.anim.effect_cycle);
    }

    @Override
    public void start() {
    	// Order matters: initDefaults fills the queue that updateCapacity sizes against, and
    	// shuffleAndPlace needs both.
    	skipAnimation = false;
        initDefaults();
        updateCapacity();
        shuffleAndPlace();
    }
    
    private void updateCapacity(){
        // The parent must be a RelativeLayout; while its height is 0 the previous maxChars is
        // kept.
        int textHeight = ((RelativeLayout) getParent()).getHeight();
        if (textHeight > 0) {
            // Fitting rows minus two, times 12: height 1200 with cell 85 gives (14 − 2) × 12 =
            // 144, never below the queue size or 1.
            maxChars = Math.max(((textHeight / cellSize) - 2) * 12, Math.max(pendingChars.size(), 1));
        }
    }

    @Override
    public void stop() {
        if (null != handler) {
            // Only what=1 messages are removed before every TextView is taken off.
            handler.removeMessages(1);
        }
        removeAllViews();
    }

    @Override
    public void setForImage(boolean forImage) {
    	// Color is set to white before the base class handles image mode.
    	color = Color.WHITE;
        super.setForImage(forImage);
    }

    public Handler handler = new ShakeHandler(this);
    private boolean skipAnimation;

	@Override
	public int getEffectId() {
		return 1008;
	}

	@Override
	public void resume() {
		removeAllViews();
		// Rebuilds the grid with no animation; -1 is opaque white as an ARGB int.
		skipAnimation = true;
		color = -1;
		initDefaults();
		updateCapacity();
		shuffleAndPlace();
	}

	Animation.AnimationListener animationListener = new ShakeAnimationListener(this);
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Keeps contentHeight current for computeOffsets when the view is resized.
    	this.contentHeight = h;
    	super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    public void setEffectText(String text){
        super.setEffectText(text);
        // Requires non-null text, since its length is read after the base call.
        setDurationForLength(text.length());
    }
    
    /**
     * 根据字符长度重设时长
     * 10字及以下    4s 
     * 11-20字       6s
     * 21-40字       8s
     * 40字以上      10s
     */
    private void setDurationForLength(int length) {
        // For example 25 characters give 8000 ms.
        if (length <= 10) {
            setDuration(4000);
        } else if (length > 10 && length <= 20) {
            setDuration(6000);
        } else if (length > 20 && length <= 40) {
            setDuration(8000);
        } else if (length > 40) {
            setDuration(10000);
        }
    }
    
    @Override
    public void release() {
        // The queue is cleared before the handler is dropped; stop() checks for null, so it stays
        // callable afterwards.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
