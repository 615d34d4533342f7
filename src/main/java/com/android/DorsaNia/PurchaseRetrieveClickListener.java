/*
 * Fetches the current purchases when its button is clicked. DorsaNiaActivity.retrievePurchases
 * then posts a PurchaseListRunnable so the list is shown on the UI thread.
 */
package com.android.DorsaNia;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class PurchaseRetrieveClickListener implements View.OnClickListener {

        private final DorsaNiaActivity activity;
        private final ListView listView;
        PurchaseRetrieveClickListener(DorsaNiaActivity activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        @Override
        public void onClick(View v) {
            // The fetch returns only when its result is ready, so it runs on AsyncTask's
            // background executor rather than in the click handler.
            AsyncTask.execute(new Runnable(){
                @Override
                public void run() {
                    activity.retrievePurchases("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
                }
            });
        }
    }
