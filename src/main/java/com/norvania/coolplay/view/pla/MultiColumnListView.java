/*
 * Lays out adapter items in several columns as a staggered grid, using PLA_ListView's fill and
 * scroll hooks. Column count and spacing come from styled attributes, and the landscape count is
 * chosen when the visible frame is wider than it is tall. Each non-header item is assigned a
 * column as it is added, and the choice is kept in columnIndexByPosition, which then drives its
 * left edge, width, top and bottom. Fill and scroll edges are the minimum or maximum over all
 * columns, while headers and footers use a single full-width HeaderColumn.
 */
package com.norvania.coolplay.view.pla;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import com.norvania.coolplay.CoolplayAttrs;

public class MultiColumnListView extends PLA_ListView {

    private int columnCount = 2;
    /**
     * Built once in initFromAttributes with getColumnCount entries. onMeasure sets each column's
     * width and left.
     */
    private Column[] columns = null;
    private Column headerColumn = null;
    /**
     * Maps adapter position to column index. A get with default -1 marks a position not yet
     * assigned.
     */
    private SparseIntArray columnIndexByPosition = new SparseIntArray();
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private int columnWidth;
    private Rect displayFrame = new Rect();

    public MultiColumnListView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    /**
     * Keeps the column with the smaller top at each step and, on a tie, the earlier one. Tops 40,
     * 20 and 20 give the column at index 1.
     */
    private Column findSmallestTopColumn() {
        Column result = columns[0];
        Column[] arr = columns;
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            Column column = arr[i];
            if (result.getTop() <= column.getTop()) column = result;
            result = column;
        }
        return result;
    }

    /**
     * Same scan over bottoms: bottoms 300, 250 and 280 give index 1.
     */
    private Column findSmallestBottomColumn() {
        Column result = columns[0];
        Column[] arr = columns;
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            Column column = arr[i];
            if (result.getBottom() <= column.getBottom()) column = result;
            result = column;
        }
        return result;
    }

    /**
     * A recorded position keeps its column. Otherwise the first columnCount data rows go to
     * columns in order: with 2 headers and 3 columns, positions 2, 3 and 4 go to columns 0, 1 and
     * 2. Later rows use findSmallestBottomColumn when atEnd is set, else findSmallestTopColumn.
     */
    private Column getColumnForPosition(boolean atEnd, int position) {
        int columnIndex = columnIndexByPosition.get(position, -1);
        Column column;
        if (columnIndex != -1) {
            column = columns[columnIndex];
        } else {
            // Positions inside the header rows clamp to 0, so they map to column 0.
            int columnWithData = Math.max(0, Math.max(0, position - getHeaderViewsCount()));
            if (columnWithData < getColumnCount()) {
                column = columns[columnWithData];
            } else {
                column = atEnd ? findSmallestBottomColumn() : findSmallestTopColumn();
            }
        }
        return column;
    }

    private void initFromAttributes(AttributeSet attrs) {
        getWindowVisibleDisplayFrame(displayFrame);
        if (attrs == null) {
            columnCount = 2;
        } else {
            TypedArray array = getContext().obtainStyledAttributes(attrs, CoolplayAttrs.PinterestLikeAdapterView);
            // Index 0 is the portrait count (default 2) and index 1 the landscape count (default
            // 3). A value of -1 skips that choice, and if both are skipped the count falls back to
            // 2.
            int colPort = array.getInteger(0, 2);
            int colLand = array.getInteger(1, 3);
            // A 1280 by 720 frame counts as landscape, so the landscape count is used. The frame
            // is read only once, when the view is constructed.
            if (displayFrame.width() > displayFrame.height() && colLand != -1) {
                columnCount = colLand;
            } else if (colPort != -1) {
                columnCount = colPort;
            } else {
                columnCount = 2;
            }
            // Indices 2 and 3 give the spacings in pixels, or 0 when they are absent.
            horizontalSpacing = array.getDimensionPixelSize(2, 0);
            verticalSpacing = array.getDimensionPixelSize(3, 0);
            array.recycle();
        }
        // columnCount must be at least 1. findSmallestTopColumn reads columns[0], and
        // getRowForPosition and onMeasure divide by the count.
        columns = new Column[getColumnCount()];
        for (int i = 0; i < getColumnCount(); i++) {
            columns[i] = new Column(this, i);
        }
        // Headers and footers are placed through this separate column rather than the item
        // columns.
        headerColumn = new HeaderColumn(this);
    }

    // view type -2 marks header and footer rows
    private boolean isHeaderPosition(int position) {
        return adapter.getItemViewType(position) == -2;
    }

    private int getItemColumnLeft(int position) {
        int columnIndex = columnIndexByPosition.get(position, -1);
        return columnIndex == -1 ? 0 : columns[columnIndex].getLeft();
    }

    private int getItemColumnWidth(int position) {
        int columnIndex = columnIndexByPosition.get(position, -1);
        return columnIndex == -1 ? 0 : columns[columnIndex].getWidth();
    }

    @Override
    protected int getFillChildBottom() {
        // Smallest bottom over all columns, which is where filling downward continues. Bottoms 500
        // and 420 give 420.
        int result = Integer.MAX_VALUE;
        Column[] arr = columns;
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            int value = arr[i].getBottom();
            if (result <= value) value = result;
            result = value;
        }
        return result;
    }

    @Override
    protected int getRowForPosition(int adapterIndex) {
        // Position 5 with 2 columns is row 2.
        return adapterIndex / getColumnCount();
    }

    @Override
    protected void onItemAdded(int position, boolean atEnd) {
        super.onItemAdded(position, atEnd);
        // Header rows get no column entry, so later lookups for them go through headerColumn.
        if (!isHeaderPosition(position)) {
            Column column = getColumnForPosition(atEnd, position);
            // Recording the choice means a later re-add of the same position reuses its column
            // through the lookup in getColumnForPosition.
            columnIndexByPosition.append(position, column.getIndex());
        }
    }

    @Override
    protected void onMeasureChild(View view, int position, int widthSpec, int heightSpec) {
        if (isHeaderOrFooter(view)) {
            view.measure(widthSpec, heightSpec);
        } else {
            // The exact width comes from getItemColumnWidth, which yields the assigned column's
            // width, or 0 for an unassigned position.
            int columnWidthSpec = MeasureSpec.EXACTLY | getItemColumnWidth(position);
            view.measure(columnWidthSpec, heightSpec);
        }
    }

    @Override
    protected void adjustChildViews(boolean forward) {
        int firstPosition = getFirstPosition();
        // When scrolling back with position 0 first, each column is shifted so its top equals
        // column 0's, aligning all tops at the start of the list. Tops 0 and 30 shift the second
        // column by -30.
        if (!forward && firstPosition == 0) {
            int firstColumnTop = columns[0].getTop();
            Column[] arr = columns;
            int size = arr.length;
            for (int i = 0; i < size; i++) {
                Column column = arr[i];
                column.offset(firstColumnTop - column.getTop());
            }
        }
        super.adjustChildViews(forward);
    }

    @Override
    protected int getFillChildTop() {
        // Largest top over all columns: tops 10 and -40 give 10.
        int result = Integer.MIN_VALUE;
        Column[] arr = columns;
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            int value = arr[i].getTop();
            if (result >= value) value = result;
            result = value;
        }
        return result;
    }

    @Override
    protected void onLayoutSync(int position) {
        // save is called on every column when a layout sync starts, and onLayoutSyncFinished calls
        // clear on each one when it ends.
        Column[] arr = columns;
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            Column column = arr[i];
            column.save();
        }
    }

    @Override
    protected int getScrollChildBottom() {
        // Largest bottom over all columns: bottoms 500 and 420 give 500.
        int result = Integer.MIN_VALUE;
        Column[] arr = columns;
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            int value = arr[i].getBottom();
            if (result >= value) value = result;
            result = value;
        }
        return result;
    }

    @Override
    protected void onLayoutSyncFinished(int position) {
        Column[] arr = columns;
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            Column column = arr[i];
            column.clear();
        }
    }

    @Override
    protected int getScrollChildTop() {
        // Smallest top over all columns: tops 10 and -40 give -40.
        int result = Integer.MAX_VALUE;
        Column[] arr = columns;
        int size = arr.length;
        for (int i = 0; i < size; i++) {
            int value = arr[i].getTop();
            if (result <= value) value = result;
            result = value;
        }
        return result;
    }

    @Override
    protected int getChildLeft(int position) {
        // Items use getItemColumnLeft, which yields the assigned column's left, or 0 if none is
        // recorded.
        return isHeaderPosition(position) ? headerColumn.getLeft() : getItemColumnLeft(position);
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    protected int getChildBottom(int position) {
        int result;
        if (isHeaderPosition(position)) {
            result = headerColumn.getBottom();
        } else {
            int columnIndex = columnIndexByPosition.get(position, -1);
            // An unassigned position falls back to getFillChildBottom, the smallest column bottom.
            result = columnIndex == -1 ? getFillChildBottom() : columns[columnIndex].getBottom();
        }
        return result;
    }

    @Override
    protected int getChildTop(int position) {
        int result;
        if (isHeaderPosition(position)) {
            result = headerColumn.getTop();
        } else {
            int columnIndex = columnIndexByPosition.get(position, -1);
            // An unassigned position falls back to getFillChildTop, the largest column top.
            result = columnIndex == -1 ? getFillChildTop() : columns[columnIndex].getTop();
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Worked case: measured width 720, padding 0, horizontal spacing 10, vertical spacing 10
        // and 2 columns give (720 - 10 - 10) / 2 = 350, so the lefts become 10 and 360. Integer
        // division drops any remainder.
        columnWidth = (getMeasuredWidth() - listPadding.left - listPadding.right - horizontalSpacing - verticalSpacing) / getColumnCount();
        for (int i = 0; i < getColumnCount(); i++) {
            columns[i].width = columnWidth;
            columns[i].left = listPadding.left + horizontalSpacing + columnWidth * i;
        }
        // The header column starts at the left padding and spans the full measured width.
        headerColumn.left = listPadding.left;
        headerColumn.width = getMeasuredWidth();
    }
}
