/*
 * Click handler for a reply button that toggles the panel stored in the button's tag, keeping at
 * most one panel open through the adapter's shared selectedLayout.
 */
package com.elveza.android.fund.guba.list;

import android.view.View;
import android.widget.LinearLayout;

class ReplyButtonClickListener implements View.OnClickListener {
   final ReplyListAdapter owner;

   ReplyButtonClickListener(ReplyListAdapter owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      LinearLayout currentLayout = (LinearLayout)view.getTag();
      // Visibility 0 is VISIBLE and 4 is INVISIBLE. Clicking the open panel's own button hides it
      // and clears the selection; clicking another button hides the old panel and then opens its
      // own.
      if(this.owner.selectedLayout != null && this.owner.selectedLayout.getVisibility() == 0) {
         this.owner.selectedLayout.setVisibility(4);
         if(this.owner.selectedLayout.equals(currentLayout)) {
            this.owner.selectedLayout = null;
            return;
         }
      }

      this.owner.selectedLayout = currentLayout;
      this.owner.selectedLayout.setVisibility(0);
   }
}
