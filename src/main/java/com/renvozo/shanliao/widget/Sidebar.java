/*
 * Draws a vertical strip of index labels and, while it is touched, maps the touch height to a
 * label, shows that label in a floating header view and scrolls an attached ListView to the
 * matching section. onDraw splits the height evenly among the labels and stores the slot height,
 * which the touch path uses to turn a y position back into a label index. The header view is
 * looked up in the parent on the first press, and the ListView must be set through setListView
 * before any header text or scrolling happens.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvozo.shanliao.R;

import unnamed.ScreenUtils;
import unnamed.Logger3;

public class Sidebar extends View {
    private Context context;
    private TextView floatingHeader;
    private String[] letters;
    private float letterHeight;
    private Paint paint;
    private ListView listView;
    /**
     * When true, each target position is shifted by one to step over a header row placed before
     * the adapter's items.
     */
    private boolean containHeader = false;

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setListView(ListView listview) {
        this.listView = listview;
    }

    private void init() {
        // Twenty-eight labels; their order fixes both where each is drawn and which index a touch
        // maps to.
        letters = new String[]{"↑", "A", "B", "C", "D", "E", "F", "G", "H",
                "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                "V", "W", "X", "Y", "Z", "#"};
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.primary_text_gray_dark));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ScreenUtils.spToPx(10.0F));
    }

    public void setContainHeader(boolean containHeader) {
        this.containHeader = containHeader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2;
        // Both operands are ints, so the slot height is truncated: a 570-pixel view gives 570 / 28
        // = 20, leaving 10 pixels below the last label.
        letterHeight = getHeight() / letters.length;
        for (int i = letters.length - 1; i > -1; i--) {
            canvas.drawText(letters[i], centerX, letterHeight * (i + 1), paint);
        }
    }

    private int getLetterIndex(float y) {
        // With letterHeight 20, a touch at y 45 gives index 2, label "B"; touches above or below
        // the strip are clamped into the array's range.
        int index = (int) (y / letterHeight);
        if (index < 0) {
            index = 0;
        }
        if (index > (letters.length - 1)) {
            index = letters.length - 1;
        }
        return index;
    }

    private void setHeaderTextAndscroll(MotionEvent event) {
        if (listView != null) {
            int letterIndex = getLetterIndex(event.getY());
            String letter = letters[letterIndex];
            floatingHeader.setText(letter);
            SectionIndexer indexer;
            // A ListView with header or footer views wraps its adapter, so the SectionIndexer is
            // taken from the wrapped one.
            if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                indexer = (SectionIndexer) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            } else {
                indexer = (SectionIndexer) listView.getAdapter();
            }
            String[] sections = (String[]) indexer.getSections();
            try {
                // Sections are matched by string equality with the touched label; if none matches,
                // the list stays put but the header text still changes.
                for (int i = sections.length - 1; i > -1; i--) {
                    if (sections[i].equals(letter)) {
                        if (containHeader) {
                            listView.setSelection(indexer.getPositionForSection(i) + 1);
                        } else {
                            listView.setSelection(indexer.getPositionForSection(i));
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                // Errors while resolving or selecting a position are logged, and touch handling
                // continues.
                Logger3.error("setHeaderTextAndscroll", e.getMessage());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = true;
        // floatingHeader is only looked up on ACTION_DOWN, which the later actions rely on;
        // returning true for handled actions keeps the following move and up events coming to this
        // view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (floatingHeader == null) {
                    floatingHeader = (TextView) ((View) getParent()).findViewById(R.id.floating_header);
                }
                setHeaderTextAndscroll(event);
                floatingHeader.setVisibility(View.VISIBLE);
                setBackgroundResource(R.drawable.sidebar_background_pressed);
                break;
            case MotionEvent.ACTION_MOVE:
                setHeaderTextAndscroll(event);
                break;
            case MotionEvent.ACTION_UP:
                floatingHeader.setVisibility(View.INVISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_CANCEL:
                floatingHeader.setVisibility(View.INVISIBLE);
                setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                b = super.onTouchEvent(event);
                break;
        }
        return b;
    }
}
