// Replacement for the PatternLocker library: told how a pattern is drawn on a PatternLockerView.
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {

    void onStart(PatternLockerView view);

    /**
     * hitList holds the ids (0 to 8) of the cells drawn so far, in order.
     */
    void onChange(PatternLockerView view, List<Integer> hitList);

    /**
     * The finger was lifted; hitList is the whole pattern.
     */
    void onComplete(PatternLockerView view, List<Integer> hitList);

    /**
     * The pattern was cleared, a second after it was completed.
     */
    void onClear(PatternLockerView view);
}
