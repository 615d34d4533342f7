/*
 * Posted to the UI thread by DorsaNiaActivity.consumePurchase, it passes the refreshed purchase
 * list to populateList, because adapter changes must happen on the UI thread.
 */
package com.android.DorsaNia;

import android.widget.ListView;

import java.util.ArrayList;

class ListRunnable implements Runnable {
        private final DorsaNiaActivity activity;
        private final ListView listView;
        private final ArrayList list;

        ListRunnable(DorsaNiaActivity activity, ListView listView, ArrayList list) {
            this.activity = activity;
            this.listView = listView;
            this.list = list;

        }

        @Override
        public void run() {
            activity.populateList(listView, list);

        }
    }
