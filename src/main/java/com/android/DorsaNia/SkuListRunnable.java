/*
 * Posted by retriveSkuDetails, it puts the fetched SKU details into the shared ListView through
 * populateList on the UI thread, where a row click can then select them.
 */
package com.android.DorsaNia;

import android.widget.ListView;

import java.util.ArrayList;

class SkuListRunnable implements Runnable {
        private final DorsaNiaActivity activity;
        private final ListView listView;
        private final ArrayList list;

        SkuListRunnable(DorsaNiaActivity activity, ListView listView, ArrayList list) {
            this.activity = activity;
            this.listView = listView;
            this.list = list;

        }

        @Override
        public void run() {
            activity.populateList(listView, list);

        }
    }
