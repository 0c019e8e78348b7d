/*
 * Loads the recent-contact list from MessageCache, orders it by last message time and hands it to
 * RecentContactFragment. It also removes a single contact from the cache. It makes no network
 * calls.
 */
package com.mirirel.party.present.main;

import com.mirirel.party.base.present.BaseFragmentPresent;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.model.RecentContact;
import com.mirirel.party.ui.main.fragment.RecentContactFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentContactPresent extends BaseFragmentPresent<RecentContactFragment> {

    public void loadRecentContact() {
        // The sort below works in place, so it reorders whatever list getContacts returned.
        List<RecentContact> recentContacts = MessageCache.getInstant().getContacts();

        // An empty list skips sorting but is still passed to the view.
        if (!recentContacts.isEmpty()) {
            // Sort by last message time, newest first
            Collections.sort(recentContacts, new Comparator<RecentContact>() {
                @Override
                public int compare(RecentContact lhs, RecentContact rhs) {
                    // A null on either side is treated as equal to the other element.
                    if (lhs == null) {
                        return 0;
                    }

                    if (rhs == null) {
                        return 0;

                    }

                    // The same object, or two entries with the same contact id, count as equal
                    // whatever their times.
                    if (rhs == lhs || (rhs.getContactId() == lhs.getContactId())) {
                        return 0;
                    }

                    // Returns rhs minus lhs, so the later time comes first. For example, lhs 100
                    // and rhs 250 give 150, a positive result that places lhs after rhs.
                    return rhs.getLastMessageTime() - lhs.getLastMessageTime();
                }
            });
        }
        getV().initRecentContact(recentContacts);
    }

    /**
     * Only the cache changes; this method does not notify the fragment or reload the list.
     */
    public void deleteRecentContact(RecentContact recentContact) {
        MessageCache.getInstant().removeRecentContact(recentContact);
    }
}
