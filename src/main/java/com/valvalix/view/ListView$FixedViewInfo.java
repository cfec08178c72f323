package com.valvalix.view;

import android.view.View;

public class ListView$FixedViewInfo {
        /** The view to add to the list */
        public View view;
        /** The data backing the view. */
        public Object data;
        /** <code>true</code> if the fixed view should be selectable in the list */
        public boolean isSelectable;
        
        /**
         * The list this entry belongs to; set once by the constructor and never reassigned.
         */
        final ListView listView;
        
        public ListView$FixedViewInfo(ListView l){
        	this.listView = l;
        }
    }
