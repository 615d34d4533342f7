/*
 * Carries the purchase list that retrievePurchases fetched on a background thread. When run on the
 * UI thread, it hands the list to populateList, replacing whatever the shared ListView showed.
 */
package com.android.DorsaNia;

import android.widget.ListView;

import java.util.ArrayList;

class PurchaseListRunnable implements Runnable {
        private final DorsaNiaActivity activity;
        private final ListView listView;
        private final ArrayList list;

        PurchaseListRunnable(DorsaNiaActivity activity, ListView listView, ArrayList list) {
            this.activity = activity;
            this.listView = listView;
            this.list = list;

        }

        @Override
        public void run() {
            activity.populateList(listView, list);

        }
    }
