// Replacement for the MagicIndicator library: supplies the tabs and the indicator of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /**
     * The title of tab index; it must be a View.
     */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The indicator; it must be a View, or null for none.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
