// Replacement for the MagicIndicator library: tab positions beyond the ends of the list.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    /**
     * The position of tab index; outside the list, an imagined tab of the nearest end tab's width,
     * continuing the row.
     */
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        PositionData end = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int shift = (index < 0 ? index : index - list.size() + 1) * end.width();
        PositionData data = new PositionData();
        data.mLeft = end.mLeft + shift;
        data.mRight = end.mRight + shift;
        data.mContentLeft = end.mContentLeft + shift;
        data.mContentRight = end.mContentRight + shift;
        return data;
    }
}
