/*
 * Lays out and draws a three-column photo waterfall directly on a canvas, with no child views.
 * setDataSource passes PhotoItems to addItems, which puts each into the currently shortest column
 * and stores its image rectangle, card rectangle and wrapped title lines, while updating the
 * column heights and maxHeight. onMeasure reports screen width by maxHeight so the enclosing
 * scroll view can scroll. onDraw paints only items near the parent's visible window, takes bitmaps
 * from the ImageLoader cache or requests them, and fires onLoadMore near the bottom. onImageLoaded
 * then repaints just the item whose bitmap arrived.
 */
package com.norvania.coolplay.view.waterfall;

import android.app.Activity;
import android.content.Context;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norvania.library.image.ImageLoadListener;
import com.norvania.library.image.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.PhotoItem;
import com.norvania.coolplay.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterfallScroller extends GestureOverlayView implements ImageLoadListener {

    private final Paint borderPaint = new Paint();

    private final Paint fillPaint = new Paint();

    private final TextPaint textPaint = new TextPaint();

    /**
     * All column geometry is a fraction of this width in px.
     */
    private float screenWidth;

    /**
     * Height reported by onMeasure and used as the load-more threshold; addItems only raises it to
     * a column's bottom once another item is stacked below, or when setLoadMoreEnable(false) folds
     * in the tallest column.
     */
    private float maxHeight = 0;

    /**
     * Bottom y in px of the last card in each column; addItems places the next item 10 px below
     * it.
     */
    private int[] mHeightColumns;

    private ArrayList<WaterfallItem>[] mColumns;

    /**
     * maxHeight value at which onLoadMore last fired, so it fires once per height.
     */
    private float lastLoadHeight = 0;

    /**
     * These start as dp values and are converted to px once, in init.
     */
    private int itemPadding = 5;
    private int rowGap = 3;
    int spacing = 3;
    private final GestureDetector gestureDetector;
    private Context context;
    WaterfallListener listener;

    public WaterfallScroller(Context context) {
        this(context, null);
    }

    public WaterfallScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init casts the context to Activity, so this view needs an Activity context.
     */
    public WaterfallScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new WaterfallGestureListener(this));
        this.context = context;
        this.setWillNotDraw(false);
        init();
    }

    /**
     * Column i spans from gap*(i+1)+i*width to (i+1)*(width+gap); with a 1000 px screen that is
     * 17–327, 345–655 and 672–982. Points in a gap or on an edge fall back to column 0, e.g. x=340
     * returns 0.
     */
    private int findColumnIndex(int targetX) {
        float columnWidth = getColumnWidth();
        float columnGap = getColumnGap();
        for (int i = 0; i < 3; i++) {
            int minX = (int) (i * columnWidth + (i + 1) * columnGap);
            int maxX = (int) ((i + 1) * columnWidth + (i + 1) * columnGap);
            if (targetX > minX && targetX < maxX) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Hit-tests only the image rectangles of the column under x, not the title area; returns null
     * on a miss.
     */
    private WaterfallItem findItemAt(int x, int y) {
        int columnIndex = findColumnIndex(x);
        ArrayList<WaterfallItem> items = mColumns[columnIndex];
        int size = items.size();
        for (int i = 0; i < size; i++) {
            WaterfallItem info = items.get(i);
            if (info.imageBounds.contains(x, y)) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Linear search over all columns; with duplicate URLs the first match in column order wins.
     * key must be non-null.
     */
    private WaterfallItem findItemByKey(String key) {
        for (int i = 0; i < 3; i++) {
            final ArrayList<WaterfallItem> mItems = mColumns[i];
            int size = mItems.size();
            for (int j = 0; j < size; j++) {
                if (key.equals(mItems.get(j).photo.imageUrl)) {
                    return mItems.get(j);
                }
            }
        }
        return null;
    }

    /**
     * Appends to the existing layout; nothing already placed is cleared. A null list is ignored.
     */
    private void addItems(List<PhotoItem> mAllData) {
        if (mAllData == null) {
            return;
        }
        int size = mAllData.size();
        for (int i = 0; i < size; i++) {
            PhotoItem photo = null;
            int columnIndex = findShortestColumn();
            photo = mAllData.get(i);
            if (photo.title == null) {
                photo.title = "";
            }
            float columnWidth = getColumnWidth();
            float columnGap = getColumnGap();
            // Images are scaled to the column width, so photo width must be positive. Example:
            // screen 1000, column 1, photo 600x400 gives scale 0.517, x from 345 to 655, image
            // height about 207.
            final float scale = columnWidth / photo.getWidth();
            final float rowStartX = columnGap * (columnIndex + 1) + columnIndex * columnWidth;
            final float rowStartY = 10 + mHeightColumns[columnIndex];
            final float rowEndX = columnGap * (columnIndex + 1) + (columnIndex + 1) * columnWidth;
            final float rowEndY = rowStartY + scale * photo.getHeight();
            final RectF mItemBounds = new RectF(rowStartX, rowStartY, rowEndX, rowEndY);
            final float textAreaLeft = rowStartX + itemPadding;
            final float textAreaWidth = columnWidth - 2 * itemPadding;
            float mRowHeight = rowEndY;
            // measure the title and split it into lines below the image
            Rect bounds = new Rect();
            // Text height is taken from the first character only and reused for every line.
            textPaint.getTextBounds(photo.title, 0, Math.min(1, photo.title.length()), bounds);
            float titleWidth = textPaint.measureText(photo.title);
            float titleHeight = Math.abs(bounds.bottom - bounds.top);
            // Line count is the total title width over the usable width, rounded up: 650 px over
            // 300 px gives 3. An empty title gives 0 lines and a card of padding only.
            String mLines[] = new String[(int) Math.ceil(titleWidth / textAreaWidth)];
            RectF mLineBounds[] = new RectF[mLines.length];
            int start = 0, textLength;
            String text = photo.title;
            // Stops when the text runs out or every slot is filled; slots left unfilled stay null,
            // and onDraw skips them.
            for (int j = 0; start < text.length() && j < mLines.length; j++) {
                int count = textPaint.breakText(text, true, textAreaWidth, null);
                // start stays 0 because text is cut to its remainder on each pass, so count alone
                // indexes the current text.
                if (start + count < text.length()) {
                    textLength = start + count;
                } else {
                    textLength = text.length();
                }
                mLines[j] = text.substring(start, textLength);
                text = text.substring(textLength);
                if (j == 0) {
                    RectF bound = new RectF(textAreaLeft, itemPadding + rowEndY, rowEndX, rowEndY + titleHeight + itemPadding);
                    mLineBounds[j] = bound;
                } else {
                    RectF bound = new RectF(textAreaLeft, mLineBounds[j - 1].bottom + rowGap, rowEndX, mLineBounds[j - 1].bottom + titleHeight + rowGap);
                    mLineBounds[j] = bound;
                }
                mRowHeight += Math.abs(mLineBounds[j].bottom - mLineBounds[j].top);
            }
            // Adds top and bottom padding plus the gaps between lines. Example: image bottom 300,
            // 2 lines of 12 px, padding 5, gap 3 gives 300+24+10+3 = 337.
            mRowHeight = 2 * itemPadding + mRowHeight + rowGap * (mLines.length - 1);
            final RectF mCardBounds = new RectF(rowStartX, rowEndY, rowEndX, mRowHeight);
            final WaterfallItem mData = new WaterfallItem(this, photo, mItemBounds, mCardBounds);
            mData.lines = mLines;
            mData.lineBounds = mLineBounds;
            // Reads the column height before this item is added, so the new bottom is not counted
            // yet.
            maxHeight = Math.max(mHeightColumns[columnIndex], maxHeight);
            // Truncated to int; the next item in this column starts 10 px below it.
            mHeightColumns[columnIndex] = (int) mCardBounds.bottom;
            mColumns[columnIndex].add(mData);
        }
    }

    private void init() {
        initPaints();
        // The cast fails for any context that is not an Activity.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        itemPadding = (int) DisplayUtils.toPixels(getContext(), TypedValue.COMPLEX_UNIT_DIP, itemPadding);
        rowGap = (int) DisplayUtils.toPixels(getContext(), TypedValue.COMPLEX_UNIT_DIP, rowGap);
        spacing = (int) DisplayUtils.toPixels(getContext(), TypedValue.COMPLEX_UNIT_DIP, spacing);
        // the waterfall has three columns
        mHeightColumns = new int[3];
        mColumns = new ArrayList[3];
        for (int i = 0; i < 3; i++) {
            mHeightColumns[i] = 0;
            mColumns[i] = new ArrayList<>();
        }
    }

    private int findShortestColumn() {
        int shortest = 0;
        // Strict comparison sends ties to the lowest index, so on an empty layout the first three
        // items fill columns 0, 1 and 2 in order.
        for (int i = 1; i < 3; i++) {
            if (mHeightColumns[i] < mHeightColumns[shortest]) {
                shortest = i;
            }
        }
        return shortest;
    }

    private int findTallestColumn() {
        int tallest = 0;
        // Using >= sends ties to the highest index.
        for (int i = 1; i < 3; i++) {
            if (mHeightColumns[i] >= mHeightColumns[tallest]) {
                tallest = i;
            }
        }
        return tallest;
    }


    private void initPaints() {
        int borderColor = getResources().getColor(R.color.water_item_bg);
        int fontColor = getResources().getColor(R.color.water_font_color);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(borderColor);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setFilterBitmap(true);

        textPaint.setColor(fontColor);
        textPaint.setTextSize(DisplayUtils.toPixels(getContext(), TypedValue.COMPLEX_UNIT_SP, 12));
        textPaint.setAntiAlias(true);
    }

    /**
     * Three columns at 0.31 plus four gaps at 0.0175 use exactly the full screen width (0.93 +
     * 0.07).
     */
    private float getColumnWidth() {
        return (float) (0.31 * screenWidth);
    }

    private float getColumnGap() {
        return (float) (0.0175 * screenWidth);
    }

    public float getMaxHeight() {
        return maxHeight;
    }

    // redraws the item whose image has finished loading
    @Override
    public void onImageLoaded(Bitmap bitmap, String url) {
        // Only the region from the card's top to the frame's bottom, widened by 1 px on each side,
        // is invalidated, not the whole view.
        if (bitmap != null && !TextUtils.isEmpty(url)) {
            WaterfallItem item = findItemByKey(url);
            if (item != null) {
                RectF cardBounds = item.cardBounds;
                RectF frameBounds = item.frameBounds;
                if (cardBounds != null && frameBounds != null) {
                    int left = (int) (cardBounds.left - 1);
                    int top = (int) (cardBounds.top - 1);
                    int right = (int) (cardBounds.right + 1);
                    int buttom = (int) (frameBounds.bottom + 1);
                    if (cardBounds != null) {
                        invalidate(left, top, right, buttom);
                    }
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The parent's height and scroll offset give the visible window in this view's
        // coordinates.
        int height =  ((FrameLayout)(getParent())).getHeight();
        int top =  ((FrameLayout)(getParent())).getScrollY();
        float sh = maxHeight;
        // Fires when the window bottom comes within 20 px of maxHeight: height 800, scrollY 1190
        // and maxHeight 2000 give 1990 > 1980. lastLoadHeight stops it firing again until
        // maxHeight changes.
        if (height + top > sh - 20) {
            if (lastLoadHeight != sh) {
                lastLoadHeight = sh;
                if(listener != null) listener.onLoadMore();
            }
        }
        for (int i = 0; i < 3; i++) {
            final ArrayList<WaterfallItem> mItems = mColumns[i];
            int size = mItems.size();
            for (int j = 0; j < size; j++) {
                final WaterfallItem data = mItems.get(j);
                final RectF mItemBounds = data.imageBounds;
                final RectF mCardBounds = data.frameBounds;
                final String url = data.photo.imageUrl;
                // Skips items whose image starts at or below the window bottom, or whose card ends
                // within 10 px above the window top.
                if (mItemBounds.top >= height + top) {
                    //not in screen
                } else if (mCardBounds.bottom - 10 <= top) {
                    // the item is scrolled up
                } else {
                    canvas.drawRect(data.cardBounds, fillPaint);
                    if (TextUtils.isEmpty(url)) {
                        canvas.drawRect(mItemBounds, fillPaint);
                    } else {
                        Bitmap src = ImageLoader.getInstance().getBitmapFromCache(url);
                        if (src != null) {
                            canvas.drawBitmap(src, null, mItemBounds, borderPaint);
                        } else {
                            // On a cache miss, a fill-coloured placeholder is drawn and the load
                            // is requested with this view as listener; onImageLoaded then
                            // invalidates the item's region.
                            ImageLoader.getInstance().loadBitmap(url, true, this);
                            canvas.drawRect(mItemBounds, fillPaint);
                        }
                    }
                    canvas.drawRect(mCardBounds, fillPaint);
                    String[] lines = data.lines;
                    RectF[] lineBounds = data.lineBounds;
                    for (int k = 0; k < lines.length; k++) {
                        if (lineBounds[k] != null) {
                            // ascent is negative, so subtracting half of ascent+descent from the
                            // box centre centres the glyphs vertically.
                            final float y = lineBounds[k].centerY()
                                    - (textPaint.ascent() + textPaint.descent())
                                    / 2;
                            canvas.drawText(lines[k] + "", lineBounds[k].left, y, textPaint);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and always reports screen width by maxHeight, which is 0
        // before any data arrives.
        setMeasuredDimension((int) screenWidth, (int) maxHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets each event first; the overlay's own handling runs only when
        // the detector does not consume it.
        return (gestureDetector.onTouchEvent(event)) ? true : super.onTouchEvent(event);
    }

    /**
     * requestLayout makes the parent re-measure, so the scroll range picks up the new maxHeight.
     */
    public void setDataSource(List<PhotoItem> datas) {
        addItems(datas);
        requestLayout();
    }

    /**
     * true clears the guard so the next approach to the bottom fires onLoadMore; false folds the
     * tallest column into maxHeight and pins the guard to it, so no further onLoadMore fires until
     * maxHeight grows.
     */
    public void setLoadMoreEnable(boolean isLoadMore) {
        if (isLoadMore) {
            lastLoadHeight = 0;
        } else {
            maxHeight = Math.max(mHeightColumns[findTallestColumn()], maxHeight);
            lastLoadHeight = maxHeight;
            requestLayout();
        }
    }

    public void setWaterfallListener(WaterfallListener listener) {
        this.listener = listener;
    }
}
