/*
 * Builds a bottom-anchored dialog that lists the choices. A Builder subclass fixes one of three
 * styles, collects the texts, icons, sizes and colours, and create() inflates the layout. It then
 * shows either the list or the grid, binds an ItemAdapter that reads the builder's fields live,
 * and wires the item clicks, the cancel button and the optional drag. An item tap calls the
 * listener first and then dismisses. The window is set to full width at the bottom after the
 * content view is in place.
 */
package com.mirirel.party.widget.sheet;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.BasisDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of choices with an optional title and cancel button. Tapping an item reports it to
 * the listener and closes the sheet.
 */
public class UIActionSheetDialog extends BasisDialog<UIActionSheetDialog> {

    /**
     * The style picks the panel margins and corners in create and panel, list or grid in create,
     * and item alignment and icon side in ItemAdapter.
     */
    private static final int STYLE_SHEET = 0;
    private static final int STYLE_WECHAT = 1;
    private static final int STYLE_GRID = 2;

    /**
     * Assigned only in create, to either the GridView or the list from the layout. Before create
     * it is null, and since the constructor is private only create makes a dialog.
     */
    private AbsListView listView;

    private UIActionSheetDialog(Context context) {
        super(context);
    }

    /**
     * The list (or grid) that holds the items.
     */
    public AbsListView getListView() {
        return listView;
    }

    /**
     * position is the item's index in the order addItem or addItems was called.
     */
    public interface OnItemClickListener {
        void onClick(BasisDialog dialog, View itemView, int position);
    }

    /**
     * Centred items on a rounded panel, cancel on a panel of its own.
     */
    public static class ListSheetBuilder extends Builder<ListSheetBuilder> {
        public ListSheetBuilder(Context context) {
            super(context, STYLE_SHEET);
        }
    }

    /**
     * Full-width panel, items start-aligned with their icon before the text.
     */
    public static class ListWeChatBuilder extends Builder<ListWeChatBuilder> {
        public ListWeChatBuilder(Context context) {
            super(context, STYLE_WECHAT);
        }
    }

    /**
     * Items in a grid, each icon above its text.
     */
    public static class GridBuilder extends Builder<GridBuilder> {
        public GridBuilder(Context context) {
            super(context, STYLE_GRID);
        }
    }

    /**
     * Shared settings of the three sheet styles; sizes are in sp, the others in px.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        private Context context;
        private int style;
        /**
         * texts and icons are parallel lists, and addItem is the only place that grows them, so an
         * index means the same item in both.
         */
        private List<String> texts = new ArrayList<>();
        private List<Integer> icons = new ArrayList<>();
        /**
         * A colour resource of 0 here or in the other ...ColorRes fields means the layout's own
         * text colour is kept, as style checks.
         */
        private int itemsTextColorRes;
        private float itemsTextSize = 16;
        private String title;
        private float titleTextSize = 14;
        private int titleTextColorRes;
        private String cancel;
        /**
         * Pixels, written straight into the cancel view's top margin.
         */
        private int cancelMarginTop;
        private float cancelTextSize = 16;
        private int cancelTextColorRes;
        /**
         * Opaque white fill for the content and cancel panels.
         */
        private int backgroundColor = 0xffffffff;
        private boolean dragEnable;
        private int textDrawablePadding;
        /**
         * Read only by the grid style.
         */
        private int numColumns = 3;
        /**
         * Zero (or negative) width or height falls back to the icon's intrinsic size in getView.
         */
        private int itemsImageWidth;
        private int itemsImageHeight;
        private boolean itemsClickBackgroundEnable = true;
        private OnItemClickListener listener;

        /**
         * Package-private, so callers go through the three style subclasses, which each pass a
         * fixed style.
         */
        Builder(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        public T addItem(String text, int iconRes) {
            texts.add(text);
            icons.add(iconRes);
            // The unchecked cast holds because T is the concrete subclass that extends Builder<T>,
            // which lets chained calls keep returning the subclass.
            return (T) this;
        }

        public T addItems(String[] items) {
            for (String item : items) {
                // Icon 0 means no icon, and getView skips it.
                addItem(item, 0);
            }
            return (T) this;
        }

        public T setItemsTextColorResource(int colorRes) {
            itemsTextColorRes = colorRes;
            return (T) this;
        }

        public T setItemsTextSize(float size) {
            itemsTextSize = size;
            return (T) this;
        }

        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        public T setTitleTextSize(float size) {
            titleTextSize = size;
            return (T) this;
        }

        public T setTitleTextColorResource(int colorRes) {
            titleTextColorRes = colorRes;
            return (T) this;
        }

        public T setCancel(String cancel) {
            this.cancel = cancel;
            return (T) this;
        }

        public T setCancel(int cancelRes) {
            // The string is resolved right away with the builder's context.
            return setCancel(context.getString(cancelRes));
        }

        public T setCancelMarginTop(int marginTop) {
            cancelMarginTop = marginTop;
            return (T) this;
        }

        public T setCancelTextSize(float size) {
            cancelTextSize = size;
            return (T) this;
        }

        public T setCancelTextColorResource(int colorRes) {
            cancelTextColorRes = colorRes;
            return (T) this;
        }

        public T setBackgroundColor(int color) {
            backgroundColor = color;
            return (T) this;
        }

        /**
         * When on, pulling the sheet down by a third of its height closes it.
         */
        public T setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return (T) this;
        }

        public T setTextDrawablePadding(int padding) {
            textDrawablePadding = padding;
            return (T) this;
        }

        public T setNumColumns(int numColumns) {
            this.numColumns = numColumns;
            return (T) this;
        }

        public T setItemsImageWidth(int width) {
            itemsImageWidth = width;
            return (T) this;
        }

        public T setItemsImageHeight(int height) {
            itemsImageHeight = height;
            return (T) this;
        }

        /**
         * Off: a pressed item gets no highlight.
         */
        public T setItemsClickBackgroundEnable(boolean enable) {
            itemsClickBackgroundEnable = enable;
            return (T) this;
        }

        public T setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return (T) this;
        }

        public UIActionSheetDialog create() {
            final UIActionSheetDialog dialog = new UIActionSheetDialog(context);
            final View root = LayoutInflater.from(context).inflate(R.layout.dialog_ui_action_sheet, null);
            // The WeChat style runs edge to edge, while the others are inset 8 dp at the sides and
            // bottom, with no top inset, so their rounded panels float above the screen edge.
            int margin = style == STYLE_WECHAT ? 0 : CommonUtils.dip2px(8, context);
            root.setPadding(margin, 0, margin, margin);
            root.findViewById(R.id.ui_sheet_content).setBackground(panel());

            TextView titleView = (TextView) root.findViewById(R.id.ui_sheet_title);
            // Only a null title hides it; an empty string still shows an empty row.
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            style(titleView, title, titleTextSize, titleTextColorRes);

            GridView gridView = (GridView) root.findViewById(R.id.ui_sheet_grid);
            View list = root.findViewById(R.id.ui_sheet_list);
            if (style == STYLE_GRID) {
                gridView.setNumColumns(numColumns);
                list.setVisibility(View.GONE);
                dialog.listView = gridView;
            } else {
                gridView.setVisibility(View.GONE);
                dialog.listView = (AbsListView) list;
            }
            // Set after listView is chosen, so whichever view is visible gets the items.
            dialog.listView.setAdapter(new ItemAdapter());
            if (!itemsClickBackgroundEnable) {
                // A transparent selector removes the pressed highlight.
                dialog.listView.setSelector(new ColorDrawable(0));
            }
            dialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener runs before dismiss, so it still sees the dialog showing. The
                    // sheet closes even when no listener is set.
                    if (listener != null) {
                        listener.onClick(dialog, view, position);
                    }
                    dialog.dismiss();
                }
            });

            TextView cancelView = (TextView) root.findViewById(R.id.ui_sheet_cancel);
            // Like the title, only a null cancel text hides the button.
            cancelView.setVisibility(cancel == null ? View.GONE : View.VISIBLE);
            style(cancelView, cancel, cancelTextSize, cancelTextColorRes);
            cancelView.setBackground(panel());
            ((LinearLayout.LayoutParams) cancelView.getLayoutParams()).topMargin = cancelMarginTop;
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if (dragEnable) {
                // The touch comes from the list, but it is root that moves, so the whole sheet,
                // title and cancel included, slides down.
                dialog.listView.setOnTouchListener(new DragListener(dialog, root));
            }

            dialog.setContentView(root);
            // Full width at the bottom edge, with height following the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }

        /**
         * Returns a fresh drawable on each call, so the content panel and the cancel button each
         * get their own instance.
         */
        private Drawable panel() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(backgroundColor);
            if (style != STYLE_WECHAT) {
                // Ten dp corners, except in the WeChat style, which stays square-cornered to match
                // its full-width panel.
                drawable.setCornerRadius(CommonUtils.dip2px(10, context));
            }
            return drawable;
        }

        /**
         * size is taken in sp, so it scales with the user's font setting.
         */
        private void style(TextView textView, String text, float size, int colorRes) {
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            if (colorRes != 0) {
                textView.setTextColor(CommonUtils.getColor(context, colorRes));
            }
        }

        /**
         * One TextView per item; its icon goes above the text in a grid, before it in a list.
         */
        private class ItemAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return texts.size();
            }

            @Override
            public Object getItem(int position) {
                return texts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row on each call rather than reusing convertView, and the row's
                // root must be a TextView for the cast.
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_ui_action_sheet, parent, false);
                style(item, texts.get(position), itemsTextSize, itemsTextColorRes);
                // WeChat items hug the start edge and are centred vertically; the list and grid
                // styles centre them both ways.
                item.setGravity(style == STYLE_WECHAT ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
                item.setCompoundDrawablePadding(textDrawablePadding);
                int iconRes = icons.get(position);
                if (iconRes != 0) {
                    Drawable icon = context.getResources().getDrawable(iconRes);
                    // setCompoundDrawables draws nothing sensible without bounds, so they are set
                    // here. For example, with width 48, height 0 and a 96×96 icon, the bounds are
                    // 48×96.
                    icon.setBounds(0, 0, itemsImageWidth > 0 ? itemsImageWidth : icon.getIntrinsicWidth(),
                            itemsImageHeight > 0 ? itemsImageHeight : icon.getIntrinsicHeight());
                    // In a grid the icon goes on top; in both list styles it goes on the start
                    // side.
                    if (style == STYLE_GRID) {
                        item.setCompoundDrawables(null, icon, null, null);
                    } else {
                        item.setCompoundDrawables(icon, null, null, null);
                    }
                }
                return item;
            }
        }
    }

    /**
     * Moves the sheet with a downward pull and closes it once pulled past a third of its height.
     * It never consumes the touch, so taps still reach the items.
     */
    private static class DragListener implements View.OnTouchListener {
        /**
         * dialog is what a far enough pull dismisses, and sheet is the root view that the pull
         * moves.
         */
        private UIActionSheetDialog dialog;
        private View sheet;
        /**
         * Raw screen Y of the last ACTION_DOWN, which anchors the pull distance.
         */
        private float downY;

        DragListener(UIActionSheetDialog dialog, View sheet) {
            this.dialog = dialog;
            this.sheet = sheet;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Clamped at 0, so pushing upward never lifts the sheet above its place. On
            // ACTION_DOWN this uses the old downY, but the value is not used in that case.
            float dy = Math.max(0, event.getRawY() - downY);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    sheet.setTranslationY(dy);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The sheet snaps back before the check, so a short pull just returns it to
                    // place.
                    sheet.setTranslationY(0);
                    // For a 600 px sheet the threshold is 200 px, so releasing at 250 px dismisses
                    // it and releasing at 150 px does not.
                    if (dy > sheet.getHeight() / 3f) {
                        dialog.dismiss();
                    }
                    break;
            }
            return false;
        }
    }
}
