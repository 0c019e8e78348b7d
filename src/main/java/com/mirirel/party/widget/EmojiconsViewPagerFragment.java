/*
 * Shows five emoji categories as one horizontal pager of grids, with category tabs, dots for the
 * pages of the current category and a repeating backspace key. onCreateView builds every page of
 * every category into one flat pager and records each page's category and each category's page
 * count. onPageSelected and getPreCnt use these two lists to convert between a pager position and
 * a category with a page inside it. Emoji taps and backspace presses go to listeners found in
 * onAttach. The last category shown is stored through the recents manager and reopened on the next
 * onCreateView.
 */
package com.mirirel.party.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirirel.party.R;
import com.mirirel.party.adapter.EmojiAdapter;
import com.mirirel.party.adapter.ViewPagerAdapter;
import com.mirirel.party.ui.utils.CommonUtils;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconRecents;
import io.github.rockerhieu.emojicon.EmojiconRecentsManager;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;
import io.github.rockerhieu.emojicon.emoji.Nature;
import io.github.rockerhieu.emojicon.emoji.Objects;
import io.github.rockerhieu.emojicon.emoji.People;
import io.github.rockerhieu.emojicon.emoji.Places;
import io.github.rockerhieu.emojicon.emoji.Symbols;

import java.util.ArrayList;
import java.util.List;

public class EmojiconsViewPagerFragment extends Fragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, EmojiconRecents {

    private ViewPager viewPager = null;

    /**
     * Holds one dot ImageView per page of the category whose dots are shown; showIndexDots
     * rebuilds it.
     */
    private LinearLayout indexView;
    private ArrayList<ImageView> indexIcons;
    /**
     * Every grid page of every category, in category order; a page's index in this list is its
     * pager position.
     */
    private ArrayList<View> gridViews;
    private int currentPage = -1;

    private static final String ARG_USE_SYSTEM_DEFAULTS = "useSystemDefaults";
    /**
     * Category index of each pager position, filled in the same order as gridViews, so
     * pageTabIndexes.get(p) is the category of page p.
     */
    private List<Integer> pageTabIndexes = new ArrayList<Integer>();

    private List<Emojicon[]> emojiGroups = new ArrayList<Emojicon[]>();

    private EmojiconGridFragment.OnEmojiconClickedListener emojiconClickListener;
    private EmojiconsFragment.OnEmojiconBackspaceClickedListener backspaceListener;
    private PagerAdapter pagerAdapter;

    /**
     * Page count of each category, in emojiGroups order; getPreCnt sums it to find where a
     * category starts in the pager.
     */
    private List<Integer> gridPageCounts = new ArrayList<Integer>();

    public static EmojiconsViewPagerFragment newInstance(boolean useSystemDefaults) {
        EmojiconsViewPagerFragment emojiViewPagerFragment = new EmojiconsViewPagerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_USE_SYSTEM_DEFAULTS, useSystemDefaults);
        emojiViewPagerFragment.setArguments(args);
        return emojiViewPagerFragment;
    }

    /**
     * Category whose dots are currently in indexView; onPageSelected rebuilds the dots only when
     * this changes.
     */
    private int selectedTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.emoji_viewpager);
        indexView = (LinearLayout) view.findViewById(R.id.emoji_index_view);

        // A fragment instance can create its view more than once while these lists live on the
        // instance, so they are cleared first; otherwise pages and indexes would be appended again
        // and positions would stop matching.
        emojiGroups.clear();
        pageTabIndexes.clear();
        gridPageCounts.clear();
        selectedTab = 0;
        // This order fixes category indexes 0 to 4, which must match the order of tabViews below.
        emojiGroups.add(People.DATA);
        emojiGroups.add(Nature.DATA);
        emojiGroups.add(Objects.DATA);
        emojiGroups.add(Places.DATA);
        emojiGroups.add(Symbols.DATA);

        setupPages();
        // Page changes reach onPageSelected in this class, which keeps the tab highlight, the dots
        // and the stored category in step.
        viewPager.setOnPageChangeListener(this);
        tabViews = new EmojiTabView[5];
        tabViews[0] = (EmojiTabView) view.findViewById(R.id.emojis_tab_1_people);
        tabViews[0].setUnselectedImage(getResources().getDrawable(R.drawable.ic_emoji_people_light_normal));
        tabViews[0].setSelectedImage(getResources().getDrawable(R.drawable.ic_emoji_people_light_activated));
        tabViews[1] = (EmojiTabView) view.findViewById(R.id.emojis_tab_2_nature);
        tabViews[1].setUnselectedImage(getResources().getDrawable(R.drawable.ic_emoji_nature_light_normal));
        tabViews[1].setSelectedImage(getResources().getDrawable(R.drawable.ic_emoji_nature_light_activated));
        tabViews[2] = (EmojiTabView) view.findViewById(R.id.emojis_tab_3_objects);
        tabViews[2].setUnselectedImage(getResources().getDrawable(R.drawable.ic_emoji_objects_light_normal));
        tabViews[2].setSelectedImage(getResources().getDrawable(R.drawable.ic_emoji_objects_light_activated));
        tabViews[3] = (EmojiTabView) view.findViewById(R.id.emojis_tab_4_cars);
        tabViews[3].setUnselectedImage(getResources().getDrawable(R.drawable.ic_emoji_places_light_normal));
        tabViews[3].setSelectedImage(getResources().getDrawable(R.drawable.ic_emoji_places_light_activated));
        tabViews[4] = (EmojiTabView) view.findViewById(R.id.emojis_tab_5_punctuation);
        tabViews[4].setUnselectedImage(getResources().getDrawable(R.drawable.ic_emoji_symbols_light_normal));
        tabViews[4].setSelectedImage(getResources().getDrawable(R.drawable.ic_emoji_symbols_light_activated));

        for (int i = 0; i < tabViews.length; i++) {
            final int position = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tab i jumps to the first page of category i; getPreCnt gives that pager
                    // position.
                    viewPager.setCurrentItem(getPreCnt(position));
                    selectTab(position);
                }
            });
        }

        // The key fires once on touch, then again every 50 ms once it has been held for 1000 ms,
        // each time telling backspaceListener if one is attached.
        view.findViewById(R.id.emojis_backspace).setOnTouchListener(new RepeatListener(1000, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backspaceListener != null) {
                    backspaceListener.onEmojiconBackspaceClicked(v);
                }
            }
        }));

        recentsManager = EmojiconRecentsManager.getInstance(view.getContext());
        // The stored value is a category index written by onPageSelected, not a pager position.
        int page = recentsManager.getRecentPage();
        // The pager already stands on page 0 after setupPages, so moving there changes nothing;
        // calling onPageSelected directly selects the first tab and its dots instead.
        if (page == 0) {
            onPageSelected(page);
        } else {
            // Moves without animation to the first page of the stored category; the page change
            // then updates tabs and dots through onPageSelected.
            viewPager.setCurrentItem(getPreCnt(page), false);
        }
        return view;
    }

    /**
     * Five tabs, tab i standing for emojiGroups entry i.
     */
    private EmojiTabView[] tabViews;

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == position) {
                tabViews[i].setSelectedButton(true);
            } else {
                tabViews[i].setSelectedButton(false);
            }
        }
    }

    /**
     * Order matters: buildGridPages fills gridPageCounts, which showIndexDots reads, and
     * gridViews, which setupViewPager hands to the adapter.
     */
    private void setupPages() {
        buildGridPages();
        showIndexDots(0);
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager.setAdapter(new ViewPagerAdapter(gridViews));
        viewPager.setCurrentItem(0);
        currentPage = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                draw_Point(position);
            }
        });
    }

    /**
     * Rebuilds indexView with one dot per page of the given category and highlights the first;
     * draw_Point moves the highlight later. A category with zero pages gets no dots.
     */
    private void showIndexDots(int index) {
        indexIcons = new ArrayList<ImageView>();
        indexView.removeAllViews();
        int num = gridPageCounts.get(index);

        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackgroundResource(R.drawable.icon_jw_face_index_nor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            // Margins are raw pixels, while width and height are 7 dp converted to pixels.
            params.leftMargin = 10;
            params.rightMargin = 10;
            params.width = CommonUtils.dip2px(7F, getActivity());
            params.height = CommonUtils.dip2px(7F, getActivity());
            indexView.addView(imageView, params);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.icon_jw_face_index_prs);
            }
            indexIcons.add(imageView);
        }
    }

    /**
     * Appends each category's pages in emojiGroups order, so each category occupies a consecutive
     * range of pager positions.
     */
    private void buildGridPages() {
        gridViews = new ArrayList<View>();
        for (int i = 0; i < emojiGroups.size(); i++) {
            addCategoryPages(emojiGroups.get(i), i);
        }
    }

    private static final int EMOJS_PER_PAGE = 36;

    @SuppressLint("InflateParams")
    private void addCategoryPages(Emojicon[] data, int index) {
        // Adding 0.0 makes the division floating point so ceil rounds a partial page up: 100
        // emojis give ceil(2.78) = 3 pages. An empty category gives 0 pages and adds only its
        // count.
        int pageCount = (int) Math.ceil(data.length / (EMOJS_PER_PAGE + 0.0));
        for (int i = 0; i < pageCount; ++i) {
            int n = i * EMOJS_PER_PAGE;

            View page = LayoutInflater.from(getActivity()).inflate(R.layout.emojicon_grid, null);
            GridView gridView = (GridView) page;
            Emojicon[] page_data;
            // Every page but the last holds exactly 36; the last takes the rest, so with 100
            // emojis it starts at n = 72 and holds 28.
            if (i != pageCount - 1) {
                page_data = new Emojicon[EMOJS_PER_PAGE];
                for (int j = 0; j < page_data.length; ++j) {
                    page_data[j] = data[n + j];
                }
            } else {
                page_data = new Emojicon[data.length - n];
                for (int j = 0; j < data.length - n; ++j) {
                    page_data[j] = data[n + j];
                }
            }
            // useSystemDefaults was read in onCreate, which runs before onCreateView.
            gridView.setAdapter(new EmojiAdapter(gridView.getContext(), page_data, useSystemDefaults));
            gridView.setOnItemClickListener(this);
            gridViews.add(page);
            // One entry per page keeps pageTabIndexes aligned with gridViews.
            pageTabIndexes.add(index);
        }
        gridPageCounts.add(pageCount);
    }

    /**
     * pageIndex is the page number inside the shown category, not the pager position; a value
     * outside the dot range leaves every dot unhighlighted.
     */
    public void draw_Point(int pageIndex) {
        for (int i = 0; i < indexIcons.size(); i++) {
            if (pageIndex == i) {
                indexIcons.get(i).setBackgroundResource(R.drawable.icon_jw_face_index_prs);
            } else {
                indexIcons.get(i).setBackgroundResource(R.drawable.icon_jw_face_index_nor);
            }
        }
    }

    /**
     * Looks for both listeners on the host activity first, then on the parent fragment, and throws
     * IllegalArgumentException if neither implements the interface, so the fragment cannot attach
     * without them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getActivity() instanceof EmojiconsFragment.OnEmojiconBackspaceClickedListener) {
            backspaceListener = (EmojiconsFragment.OnEmojiconBackspaceClickedListener) getActivity();
        } else if (getParentFragment() instanceof EmojiconsFragment.OnEmojiconBackspaceClickedListener) {
            backspaceListener = (EmojiconsFragment.OnEmojiconBackspaceClickedListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + EmojiconsFragment.OnEmojiconBackspaceClickedListener.class.getSimpleName());
        }
        if (activity instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
            emojiconClickListener = (EmojiconGridFragment.OnEmojiconClickedListener) activity;
        } else if (getParentFragment() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
            emojiconClickListener = (EmojiconGridFragment.OnEmojiconClickedListener) getParentFragment();
        } else {
            throw new IllegalArgumentException(activity + " must implement interface " + EmojiconGridFragment.OnEmojiconClickedListener.class.getSimpleName());
        }

    }

    @Override
    public void onDetach() {
        backspaceListener = null;
        super.onDetach();
    }

    /**
     * Inserts the emoji at the cursor, replacing any selection; min and max are used because a
     * selection made backwards has start after end. When the field reports no selection (start
     * below zero), the emoji is appended.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }

        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            editText.append(emojicon.getEmoji());
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    /**
     * Sends a delete key-down event flagged as coming from the soft keyboard, so the EditText
     * removes text through its own key handling.
     */
    public static void backspace(EditText editText) {
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        editText.dispatchKeyEvent(event);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Converts the pager position to a category and a page within it. With page counts [5, 4,
     * ...], position 6 has category 1 and getPreCnt(1) is 5, so dot 1 of that category is lit.
     * When the category differs from selectedTab, the dots are rebuilt first because each category
     * has its own page count.
     */
    @Override
    public void onPageSelected(int position) {
        int pageTabIndex = pageTabIndexes.get(position);
        int pageIndex = position;
        int preCnt = getPreCnt(pageTabIndex);
        int pageNum = pageIndex - preCnt;
        if (pageTabIndex == selectedTab) {
            draw_Point(pageNum);
        } else {
            showIndexDots(pageTabIndex);
            draw_Point(pageNum);
            selectedTab = pageTabIndex;
        }
        selectTab(pageTabIndex);
        // Stores the category, not the pager position, for the next onCreateView.
        recentsManager.setRecentPage(pageTabIndex);
    }

    /**
     * Returns the pager position of a category's first page as the sum of the page counts before
     * it: with counts [5, 4, 3], getPreCnt(2) is 9 and getPreCnt(0) is 0. pageTabIndex must not
     * exceed the number of categories.
     */
    public int getPreCnt(int pageTabIndex) {
        int count = 0;
        for (int i = 0; i < pageTabIndex; i++) {
            count += gridPageCounts.get(i);
        }
        return count;
    }

    /**
     * Assigned in onCreateView before the first onPageSelected call made there.
     */
    private EmojiconRecentsManager recentsManager;

    /**
     * Reads the flag set by newInstance and falls back to false without arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            useSystemDefaults = getArguments().getBoolean(ARG_USE_SYSTEM_DEFAULTS);
        } else {
            useSystemDefaults = false;
        }
    }

    private boolean useSystemDefaults = false;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * The clicked grid's adapter item at position i is the Emojicon passed on to
     * emojiconClickListener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        if (emojiconClickListener != null) {
            emojiconClickListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(i));
        }
        if (this != null) {
            addRecentEmoji(view.getContext(), ((Emojicon) parent.getItemAtPosition(i)));
        }
    }

    @Override
    public void addRecentEmoji(Context context, Emojicon emojicon) {

    }

    /**
     * Turns a press into repeated clicks: one at once on touch down, one after initialDelay ms,
     * then one every repeatInterval ms until the finger lifts or the gesture ends. Runs are posted
     * with the touched view as token so they can all be dropped together.
     */
    public static class RepeatListener implements View.OnTouchListener {
        private Handler handler = new Handler();

        private int initialDelay;
        private final int repeatInterval;
        private final View.OnClickListener clickListener;

        public RepeatListener(int initialDelay, int repeatInterval, View.OnClickListener clickListener) {
            if (clickListener == null)
                throw new IllegalArgumentException("null runnable");
            if (initialDelay < 0 || repeatInterval < 0)
                throw new IllegalArgumentException("negative interval");

            this.initialDelay = initialDelay;
            this.repeatInterval = repeatInterval;
            this.clickListener = clickListener;
        }

        private View touchedView;

        /**
         * Posts itself again before firing, so the next click is already scheduled; removing
         * earlier posts with the same token first keeps at most one run pending.
         */
        private Runnable repeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (touchedView == null) {
                    return;
                }

                handler.removeCallbacksAndMessages(touchedView);
                handler.postAtTime(this, touchedView, SystemClock.uptimeMillis() + repeatInterval);
                clickListener.onClick(touchedView);
            }
        };

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchedView = view;
                    // Drops a run left over from an earlier press before scheduling the new one.
                    handler.removeCallbacks(repeatRunnable);
                    handler.postAtTime(repeatRunnable, touchedView, SystemClock.uptimeMillis() + initialDelay);
                    clickListener.onClick(view);
                    // Returning true consumes the gesture, so the later up or cancel event comes
                    // back to this listener.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Removes the scheduled run and clears touchedView, so a run that already left
                    // the queue stops at its null check.
                    handler.removeCallbacksAndMessages(touchedView);
                    touchedView = null;
                    return true;
            }
            return false;
        }
    }
}
