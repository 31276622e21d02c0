/*
 * Draws a vertical strip of section labels down the right edge of a list and jumps the list to a
 * section when the strip is touched or dragged. Sections come from the adapter only when it
 * implements SectionIndexer, and draw, onTouchEvent and sectionAt all share indexRect, which
 * onSizeChanged must create before the first draw or touch. While a finger is down, a large
 * rounded bubble in the middle of the list shows the selected label. A four-state cycle (idle,
 * appearing, visible, disappearing) keeps an alpha value that AnimationHandler advances one tick
 * at a time, with scheduleTick and setState queuing and cancelling those ticks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.renvozo.shanliao.R;

/**
 * A fast scroller.
 *
 */
public class SectionIndexOverlay {
    private float density;
    private float scaledDensity;
    private Context context;
    /**
     * Package-visible because AnimationHandler invalidates it on each tick.
     */
    ListView listView = null;
    private SectionIndexer indexer = null;
    private String[] sections = null;
    private RectF indexRect;
    private int width;
    private int height;
    private float padding;
    private float indexWidth;
    private boolean expandable = false;
    private boolean enabled = true;
    /**
     * -1 means no section is selected, which also hides the bubble in draw.
     */
    private int selectedIndex = -1;
    private boolean touching = false;
    private float bubblePadding;
    /**
     * Created during field initialization, so this overlay must be constructed on a thread with a
     * Looper.
     */
    private Handler handler = new AnimationHandler(this);

    static final int IDLE = 0;
    static final int APPEARING = 1;
    static final int VISIBLE = 2;
    static final int DISAPPEARING = 3;

    /**
     * State and alpha are package-visible because AnimationHandler reads and advances them.
     */
    int state = IDLE;
    float alpha;

    public SectionIndexOverlay(Context context, ListView listView, boolean expandable) {
        // Sizes below are in pixels, derived from dp and sp values through these density factors.
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        this.listView = listView;
        this.context = context;
        if (expandable) {
            // When expandable is true the list must be an ExpandableListView, or this cast throws.
            setAdapter(((ExpandableListView)this.listView).getExpandableListAdapter());
        } else {
            setAdapter(this.listView.getAdapter());
        }

        // At density 3 this gives a 60 px strip, 18 px padding and a 15 px bubble margin.
        this.indexWidth = 20 * density;
        this.padding = 6 * density;
        this.bubblePadding = 5 * density;
        this.expandable = expandable;
    }

    public void draw(android.graphics.Canvas canvas) {
        // The bubble is drawn only while a section is selected, that is between a touch on the
        // strip and the finger lifting.
        if (enabled && sections != null && sections.length > 0 && selectedIndex >= 0) {
            Paint paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.darkgray));
            paint.setAntiAlias(true);
            paint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
            Paint paint2 = new Paint();
            paint2.setColor(Color.WHITE);
            paint2.setAntiAlias(true);
            paint2.setTextSize(50 * scaledDensity);
            float emWidth = (float) paint2.measureText(sections[selectedIndex]);
            float emHeight = paint2.descent() - paint2.ascent();
            // The bubble is a square of side emHeight plus twice bubblePadding, centred in the
            // view; with a radius of half its width the rounded rectangle comes out as a circle.
            RectF rf = new RectF((width - emHeight - bubblePadding*2) / 2, (height - emHeight - bubblePadding*2) / 2, (width - emHeight - bubblePadding*2) / 2 + emHeight + bubblePadding*2, (height - emHeight - bubblePadding*2) / 2 + emHeight + bubblePadding*2);
            float radius = rf.width() / 2;
            canvas.drawRoundRect(rf, radius, radius, paint);
            // The label is centred horizontally in the square and its baseline sits bubblePadding
            // below the top, with a one-pixel nudge left and down.
            canvas.drawText(sections[selectedIndex], rf.left + (emHeight + bubblePadding*2 - emWidth)/2 - 1, rf.top + bubblePadding - paint2.ascent() + 1, paint2);
        }
        // The index strip is drawn on every call, whatever the animation state.
        Paint indexPaint = new Paint();
        indexPaint.setColor(context.getResources().getColor(R.color.country_code_indexable_text_bg));
        indexPaint.setAlpha(255);
        indexPaint.setAntiAlias(true);
        indexPaint.setTextSize(12 * scaledDensity);
        if (sections != null && sections.length > 0) {
            int i;
            // The strip's inner height is split evenly among sections, and each label is centred
            // horizontally in indexWidth and vertically in its slot.
            float sectionHeight = (indexRect.height() - 2 * padding)/sections.length;
            float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent()))/2;
            for (i = 0; i < sections.length; i++) {
                float paddingLeft = (indexWidth - indexPaint.measureText(sections[i]))/2;
                canvas.drawText(sections[i], paddingLeft + indexRect.left, indexRect.top + padding + i * sectionHeight + paddingTop - indexPaint.ascent(), indexPaint);
            }
        }
    }

    public boolean onTouchEvent(android.view.MotionEvent ev) {
        boolean consumed = false;
        // Forcing VISIBLE cancels any pending tick, so an appear or fade in progress stops at its
        // current alpha while the strip is touched, and the IDLE check below always passes.
        setState(SectionIndexOverlay.VISIBLE);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (state != IDLE) {
                    if (contains(ev.getX(), ev.getY())) {
                        setState(SectionIndexOverlay.VISIBLE);
                        touching = true;
                        // Selection uses the section position directly as the group position, so
                        // the expandable adapter must have one group per section; a plain list
                        // jumps to the section's first item.
                        selectedIndex = sectionAt(ev.getY());
                        if (indexer != null && listView != null) {
                            if (expandable) {
                                ((ExpandableListView)listView).setSelectedGroup(selectedIndex);
                            } else {
                                // A plain list jumps to the first item of the section through the
                                // indexer.
                                listView.setSelection(indexer.getPositionForSection(selectedIndex));
                            }
                            consumed = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    if (contains(ev.getX(), ev.getY())) {
                        selectedIndex = sectionAt(ev.getY());
                        if (indexer != null && listView != null) {
                            if (expandable) {
                                ((ExpandableListView)listView).setSelectedGroup(selectedIndex);
                            } else {
                                // Dragging along the strip keeps jumping the list to whichever
                                // section is under the finger.
                                listView.setSelection(indexer.getPositionForSection(selectedIndex));
                            }

                            consumed = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touching) {
                    touching = false;
                    // Clearing the selection hides the bubble on the next draw.
                    selectedIndex = -1;
                }
                // Starts the hold-then-fade sequence: setState waits 3000 ms before the first fade
                // tick.
                if (state == SectionIndexOverlay.VISIBLE) setState(SectionIndexOverlay.DISAPPEARING);
                break;
        }
        return consumed;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // The strip hugs the right edge inside the padding and spans the full height less padding.
        // Example: width 1080, padding 18, indexWidth 60 gives left 1002, right 1062.
        indexRect = new RectF(w - padding - indexWidth, padding, w - padding, h - padding);

    }

    public void show() {
        // Calling show while already fading resets alpha to 1 and restarts the 3000 ms hold, so
        // repeated flings keep the overlay up.
        if (state == IDLE) setState(APPEARING);
        else if (state == DISAPPEARING) setState(DISAPPEARING);
    }

    public void hide() {
        // Only a fully shown overlay is sent into its fade; an appearing one carries on.
        if (state == VISIBLE) setState(DISAPPEARING);
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer)adapter;
            // getSections must return an actual String[] at runtime or this cast throws; an
            // adapter that is not a SectionIndexer leaves the previous indexer and sections in
            // place.
            sections = (String[])indexer.getSections();
        }
    }

    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer)adapter;
            sections = (String[])indexer.getSections();
        }
    }

    void setState(int state) {
        // Values outside 0 to 3 are ignored and the current state is kept.
        if (state < IDLE || state > DISAPPEARING) return;

        this.state = state;
        switch (this.state) {
            case IDLE:
                // IDLE and VISIBLE are resting states, so any queued tick is dropped.
                handler.removeMessages(0);
                break;
            case APPEARING:
                alpha = 0;
                // Appearing starts from fully transparent and ticks straight away.
                scheduleTick(0);
                break;
            case VISIBLE:
                handler.removeMessages(0);
                break;
            case DISAPPEARING:
                alpha = 1;
                // The first DISAPPEARING tick comes after the 3000 ms hold and starts the fade
                // from alpha 1.
                scheduleTick(3000);
                break;
        }
    }

    private boolean contains(float x, float y) {
        // A point counts as inside when it is at or right of the strip's left edge and within the
        // strip's vertical span.
        return x >= indexRect.left && y >= indexRect.top && y <= indexRect.top + indexRect.height();
    }

    private int sectionAt(float y) {
        // With no sections there is nothing to pick, and section 0 is returned.
        if (sections == null || sections.length == 0) return 0;
        if (y < indexRect.top + padding) {
            return 0;
        } else if (y >= indexRect.top + indexRect.height() - padding) {
            return sections.length - 1;
        } else {
            // The offset inside the padded strip is divided by the slot height and truncated.
            // Example: top 6, height 488, padding 6, 26 sections gives slots of about 18.3, so y
            // 100 maps to 88 / 18.3 = 4.8, section 4.
            return (int)((y - indexRect.top - padding)/((indexRect.height() - 2 * padding)/sections.length));
        }
    }

    void scheduleTick(long delay) {
        // Dropping any queued message first keeps at most one tick pending, so a new schedule
        // replaces the old one instead of doubling the animation speed.
        handler.removeMessages(0);
        handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }
}
