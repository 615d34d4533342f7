package com.android.DorsaNia;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

/**
 * Turns a row click into the selection used by Buy and Consume, and highlights the clicked row.
 */
class SkuItemClickListener implements AdapterView.OnItemClickListener {

        private final DorsaNiaActivity activity;

        SkuItemClickListener(DorsaNiaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            view.setSelected(true);
            // The row's item is cast to SkuDetail, so the list must hold SkuDetail items when
            // clicked; each click replaces the previous choice.
            activity.selectedSku = (SkuDetail) parent.getItemAtPosition(position);
        }
    }
