/*
 * Holds attribute id arrays that a custom view passes when reading its layout attributes, and for
 * each array a set of int constants giving each attribute's position inside it. A view obtains a
 * typed array for one of these id arrays, then reads each value at the matching index constant, so
 * the value at X_name belongs to the id at X[X_name]. Nothing ties an array to its constants but
 * the shared name prefix and the literal values. Reordering, inserting or removing an id therefore
 * shifts every later index, and the constants must be renumbered by hand. Within each array the
 * ids rise in steps of one, and no id appears in two arrays.
 */
package com.norvania.coolplay;

/**
 * Attribute id arrays for custom views and the index of each attribute within its array.
 */
public final class StyleableAttributes {

	/**
	 * Two ids. The trailing comma adds no third element, since Java ignores a final comma in an
	 * array initializer, so the length stays 2.
	 */
	public static final int[] ActionBar = { 0x7f01001b, 0x7f01001c, };
    /**
     * Index 0 selects 0x7f01001b and the index 1 below selects 0x7f01001c, so a read at index 2
     * would fall outside this array.
     */
    public static final int ActionBar_actionBarTitle = 0;
    public static final int ActionBar_actionBarMode = 1;

	/**
	 * Ten ids, 0x7f01001d through 0x7f010026, matching the ten index constants 0 to 9 below. The
	 * first id follows the last ActionBar id directly.
	 */
	public static final int[] ProgressButton = { 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026 };

    /**
     * Example: ProgressButton_textColor is 8, so the value read there belongs to
     * ProgressButton[8], which is 0x7f010025. The constants must keep the same order as the ids
     * they point at.
     */
    public static final int ProgressButton_round_size = 0;
    public static final int ProgressButton_rim_width = 1;
    public static final int ProgressButton_progress_width = 2;
    public static final int ProgressButton_rimColor = 3;
    public static final int ProgressButton_progressColor = 4;
    public static final int ProgressButton_pauseRimColor = 5;
    public static final int ProgressButton_pauseProgressColor = 6;
    public static final int ProgressButton_installRimColor = 7;
    public static final int ProgressButton_textColor = 8;
    public static final int ProgressButton_textSize = 9;


    /**
     * Sixty-seven consecutive ids, 0x7f010045 to 0x7f010087, wrapped over several lines. The count
     * matches the index constants 0 through 66, so an id added mid-array would shift every later
     * View_ constant by one.
     */
    public static final int[] View = { 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
            0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052,
            0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a,
            0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061, 0x7f010062,
            0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a,
            0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
            0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a,
            0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082,
            0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087 };
    /**
     * The View_ constants run from 0 upward with no gaps, each one equal to its id's offset from
     * 0x7f010045.
     */
    public static final int View_id = 0;
    public static final int View_tag = 1;
    public static final int View_scrollX = 2;
    public static final int View_scrollY = 3;
    public static final int View_padding = 4;
    public static final int View_paddingLeft = 5;
    public static final int View_paddingTop = 6;
    public static final int View_paddingRight = 7;
    public static final int View_paddingBottom = 8;
    public static final int View_paddingStart = 9;
    public static final int View_paddingEnd = 10;
    public static final int View_focusable = 11;
    public static final int View_focusableInTouchMode = 12;
    public static final int View_visibility = 13;
    public static final int View_fitsSystemWindows = 14;
    public static final int View_scrollbars = 15;
    public static final int View_scrollbarStyle = 16;
    public static final int View_isScrollContainer = 17;
    public static final int View_fadeScrollbars = 18;
    public static final int View_scrollbarFadeDuration = 19;
    public static final int View_scrollbarDefaultDelayBeforeFade = 20;
    public static final int View_scrollbarSize = 21;
    public static final int View_scrollbarThumbHorizontal = 22;
    public static final int View_scrollbarThumbVertical = 23;
    public static final int View_scrollbarTrackHorizontal = 24;
    public static final int View_scrollbarTrackVertical = 25;
    public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
    public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
    public static final int View_fadingEdge = 28;
    public static final int View_requiresFadingEdge = 29;
    public static final int View_fadingEdgeLength = 30;
    public static final int View_nextFocusLeft = 31;
    public static final int View_nextFocusRight = 32;
    public static final int View_nextFocusUp = 33;
    public static final int View_nextFocusDown = 34;
    public static final int View_nextFocusForward = 35;
    public static final int View_clickable = 36;
    public static final int View_longClickable = 37;
    public static final int View_saveEnabled = 38;
    public static final int View_filterTouchesWhenObscured = 39;
    public static final int View_drawingCacheQuality = 40;
    public static final int View_keepScreenOn = 41;
    public static final int View_duplicateParentState = 42;
    public static final int View_minHeight = 43;
    public static final int View_minWidth = 44;
    public static final int View_soundEffectsEnabled = 45;
    public static final int View_hapticFeedbackEnabled = 46;
    public static final int View_contentDescription = 47;
    public static final int View_onClick = 48;
    public static final int View_overScrollMode = 49;
    public static final int View_alpha = 50;
    public static final int View_translationX = 51;
    public static final int View_translationY = 52;
    public static final int View_transformPivotX = 53;
    public static final int View_transformPivotY = 54;
    public static final int View_rotation = 55;
    public static final int View_rotationX = 56;
    public static final int View_rotationY = 57;
    public static final int View_scaleX = 58;
    public static final int View_scaleY = 59;
    public static final int View_verticalScrollbarPosition = 60;
    public static final int View_layerType = 61;
    public static final int View_layoutDirection = 62;
    public static final int View_textDirection = 63;
    public static final int View_textAlignment = 64;
    public static final int View_importantForAccessibility = 65;
    /**
     * The last View index, 66, equals the array length minus one, since 0x7f010087 minus
     * 0x7f010045 is 66.
     */
    public static final int View_accessibilityFocusable = 66;




    /**
     * Six ids, 0x7f010000 to 0x7f010005, the lowest of the whole run, read at indices 0 to 5. The
     * trailing comma adds no element.
     */
    public static final int[] DragTopLayout = { 0x7f010000, 0x7f010001, 0x7f010002,
            0x7f010003, 0x7f010004, 0x7f010005,  };
    public static final int DragTopLayout_dtlCollapseOffset = 0;
    public static final int DragTopLayout_dtlOverDrag = 1;
    public static final int DragTopLayout_dtlOpen = 2;
    public static final int DragTopLayout_dtlTopView = 3;
    public static final int DragTopLayout_dtlDragContentView = 4;
    public static final int DragTopLayout_dtlCaptureTop = 5;

    /**
     * Four ids, 0x7f010041 to 0x7f010044, read at indices 0 to 3. The two column counts come first
     * and the two column paddings follow.
     */
    public static final int[] PinterestLikeAdapterView = { 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044 };
    public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
    public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
    public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
    public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;




    /**
     * Seven ids, 0x7f010014 to 0x7f01001a, read at indices 0 to 6. The trailing comma leaves the
     * length at 7.
     */
    public static final int[] PullToRefresh = { 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, };
    public static final int PullToRefresh_ptrAdapterViewBackground = 0;
    public static final int PullToRefresh_ptrHeaderBackground = 1;
    public static final int PullToRefresh_ptrHeaderTextColor = 2;
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    public static final int PullToRefresh_ptrMode = 4;
    public static final int PullToRefresh_ptrShowIndicator = 5;
    public static final int PullToRefresh_ptrDrawable = 6;

    /**
     * Eleven ids spread over four lines, 0x7f010034 to 0x7f01003e, read at indices 0 to 10.
     */
    public static final int[] SlidingUpPanelLayout = { 0x7f010034, 0x7f010035,
            0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039,
            0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d,
            0x7f01003e, };
    public static final int SlidingUpPanelLayout_umanoPanelHeight = 0;
    public static final int SlidingUpPanelLayout_umanoShadowHeight = 1;
    public static final int SlidingUpPanelLayout_umanoParalaxOffset = 2;
    public static final int SlidingUpPanelLayout_umanoFadeColor = 3;
    public static final int SlidingUpPanelLayout_umanoFlingVelocity = 4;
    public static final int SlidingUpPanelLayout_umanoDragView = 5;
    public static final int SlidingUpPanelLayout_umanoOverlay = 6;
    public static final int SlidingUpPanelLayout_umanoClipPanel = 7;
    public static final int SlidingUpPanelLayout_umanoAnchorPoint = 8;
    public static final int SlidingUpPanelLayout_umanoInitialState = 9;
    /**
     * This is the only constant in its group without the umano prefix, yet it still indexes
     * SlidingUpPanelLayout, at its last slot, 0x7f01003e.
     */
    public static final int SlidingUpPanelLayout_scrollView = 10;


    /**
     * Six ids, 0x7f010027 to 0x7f01002c, read at indices 0 to 5. For example, StarBar_rating 5
     * maps to 0x7f01002c.
     */
    public static final int[] StarBar = { 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c};
    public static final int StarBar_max = 0;
    public static final int StarBar_starSize = 1;
    public static final int StarBar_starSpacing = 2;
    public static final int StarBar_progressBackground = 3;
    public static final int StarBar_progress = 4;
    public static final int StarBar_rating = 5;

    /**
     * Three ids for the header attributes, 0x7f01002d to 0x7f01002f, read at indices 0 to 2.
     */
    public static final int[] PullScrollView = { 0x7f01002d, 0x7f01002e, 0x7f01002f };
    public static final int PullScrollView_header = 0;
    public static final int PullScrollView_headerHeight = 1;
    public static final int PullScrollView_headerVisibleHeight = 2;

	/**
	 * Eleven ids, 0x7f010092 to 0x7f01009c, read at indices 0 to 10. Although the array is named
	 * after a list class, its ids come from the same consecutive run as the custom views' arrays
	 * above.
	 */
	public static final int[] AbsListView = { 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097,
			0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c,  };
	public static final int AbsListView_listSelector = 0;
	public static final int AbsListView_drawSelectorOnTop = 1;
	public static final int AbsListView_stackFromBottom = 2;
	public static final int AbsListView_scrollingCache = 3;
	public static final int AbsListView_textFilterEnabled = 4;
	public static final int AbsListView_transcriptMode = 5;
	public static final int AbsListView_cacheColorHint = 6;
	public static final int AbsListView_fastScrollEnabled = 7;
	public static final int AbsListView_smoothScrollbar = 8;
	public static final int AbsListView_choiceMode = 9;
	public static final int AbsListView_fastScrollAlwaysVisible = 10;

	/**
	 * Five ids, 0x7f01009d to 0x7f0100a1, continuing directly after AbsListView's last id and read
	 * at indices 0 to 4.
	 */
	public static final int[] ListView = { 0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0,
			0x7f0100a1,  };
	public static final int ListView_dividerHeight = 0;
    public static final int ListView_headerDividersEnabled = 1;
    public static final int ListView_footerDividersEnabled = 2;
    public static final int ListView_overScrollHeader = 3;
    public static final int ListView_overScrollFooter = 4;

	/**
	 * Five ids, 0x7f0100a2 to 0x7f0100a6, the highest in the class. ToggleButton_spotColor 4 maps
	 * to 0x7f0100a6.
	 */
	public static final int[] ToggleButton = { 0x7f0100a2, 0x7f0100a3, 0x7f0100a4,0x7f0100a5, 0x7f0100a6,};
	public static final int ToggleButton_borderWidth = 0;
	public static final int ToggleButton_offBorderColor = 1;
	public static final int ToggleButton_offColor = 2;
	public static final int ToggleButton_onColor = 3;
    public static final int ToggleButton_spotColor = 4;

    /**
     * Seven ids, 0x7f01000d to 0x7f010013, read at indices 0 to 6. GalleryIndicator_point_style 6
     * maps to the last of them.
     */
    public static final int[] GalleryIndicator = { 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013 };
    public static final int GalleryIndicator_count = 0;
    public static final int GalleryIndicator_space = 1;
    public static final int GalleryIndicator_point_size = 2;
    public static final int GalleryIndicator_point_seleted_color = 3;
    public static final int GalleryIndicator_point_normal_color = 4;
    public static final int GalleryIndicator_point_radius = 5;
    public static final int GalleryIndicator_point_style = 6;

	/**
	 * Seven ids, 0x7f010006 to 0x7f01000c, following DragTopLayout's ids directly and read at
	 * indices 0 to 6.
	 */
	public static final int[] ViewPagerTitleIndicator = { 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, };
    public static final int ViewPagerTitleIndicator_text_arr = 0;
    public static final int ViewPagerTitleIndicator_text_color = 1;
    public static final int ViewPagerTitleIndicator_text_selected_color = 2;
    public static final int ViewPagerTitleIndicator_text_size = 3;
    public static final int ViewPagerTitleIndicator_text_selected_size = 4;
    public static final int ViewPagerTitleIndicator_text_seleted_tag = 5;
    public static final int ViewPagerTitleIndicator_text_default_id = 6;

    /**
     * Two ids for the container's own spacing, read at indices 0 and 1.
     */
    public static final int[] FlowLayout = { 0x7f010030, 0x7f010031 };
    public static final int FlowLayout_horizontalSpacing = 0;
    public static final int FlowLayout_verticalSpacing = 1;

    /**
     * A separate two-id array for per-child attributes, 0x7f010032 and 0x7f010033, with indices
     * restarting at 0. Using an index with the wrong array reads a different attribute: index 1
     * here is layout_horizontalSpacing, but in FlowLayout it is verticalSpacing.
     */
    public static final int[] FlowLayout_LayoutParams = { 0x7f010032, 0x7f010033 };
    public static final int FlowLayout_LayoutParams_layout_breakLine = 0;
    public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;

    /**
     * Ten ids, 0x7f010088 to 0x7f010091, following View's last id directly and read at indices 0
     * to 9.
     */
    public static final int[] ViewGroup = { 0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c,
            0x7f01008d, 0x7f01008e,0x7f01008f,0x7f010090,0x7f010091};
    public static final int ViewGroup_animateLayoutChanges = 0;
    public static final int ViewGroup_clipChildren = 1;
    public static final int ViewGroup_clipToPadding = 2;
    public static final int ViewGroup_layoutAnimation = 3;
    public static final int ViewGroup_animationCache = 4;
    public static final int ViewGroup_persistentDrawingCache = 5;
    public static final int ViewGroup_alwaysDrawnWithCache = 6;
    public static final int ViewGroup_addStatesFromChildren = 7;
    public static final int ViewGroup_descendantFocusability = 8;
    /**
     * Index 9 is the last slot of the ten-id ViewGroup array, so any attribute added after it
     * needs index 10 and a new id.
     */
    public static final int ViewGroup_splitMotionEvents = 9;
}
