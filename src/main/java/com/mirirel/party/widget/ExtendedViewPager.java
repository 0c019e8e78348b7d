/*
 * Lets zoomable image children keep horizontal drags: when the child, or the content image inside
 * the two wrapper views, can still scroll against dx, the pager treats it as scrollable and does
 * not change page; other views use the default check.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.mirirel.party.ui.photoselector.ui.PhotoPreview;

public class ExtendedViewPager extends ViewPager {
	
	 public ExtendedViewPager(Context context) {
		        super(context);
		    }

	  public ExtendedViewPager(Context context, AttributeSet attrs) {
		        super(context, attrs);
		    }
	  @Override
	    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
	    	if (v instanceof TouchImageView) {
	    		return ((TouchImageView) v).canScrollHorizontallyFroyo(-dx);
			} else if (v instanceof PhotoPreview) {
				return ((PhotoPreview) v).ivContent.canScrollHorizontallyFroyo(-dx);

			}else if (v instanceof UserPhotoView) {
				return ((UserPhotoView) v).mUserPhotoContent.canScrollHorizontallyFroyo(-dx);

			}
	       
	        return super.canScroll(v, checkV, dx, x, y);
	    }

}
