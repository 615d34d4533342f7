/*
 * Fetches the SKU details when its button is clicked. DorsaNiaActivity.retriveSkuDetails then
 * posts a SkuListRunnable that shows them on the UI thread.
 */
package com.android.DorsaNia;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class SkuRetrieveClickListener implements View.OnClickListener {

        private final DorsaNiaActivity activity;
        private final ListView listView;

        SkuRetrieveClickListener(DorsaNiaActivity activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        @Override
        public void onClick(View v) {
            // The fetch runs on AsyncTask's background executor, so the click handler returns at
            // once and the UI thread is never blocked.
            AsyncTask.execute(new Runnable(){
                @Override
                public void run() {
                    activity.retriveSkuDetails("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
                }
            });
        }
    }
