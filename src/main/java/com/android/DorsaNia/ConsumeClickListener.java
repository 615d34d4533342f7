/*
 * Consumes the purchase for the selected row on a background thread.
 * DorsaNiaActivity.consumePurchase then reloads the purchase list into the given ListView on the
 * UI thread.
 */
package com.android.DorsaNia;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class ConsumeClickListener implements View.OnClickListener {

        private final DorsaNiaActivity activity;
        private final ListView listView;

        ConsumeClickListener(DorsaNiaActivity activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        @Override
        public void onClick(View v) {
            // When there is no selection nothing is queued, so consumePurchase is reached only
            // after a row click.
            if(activity.selectedSku == null)
                return;

            AsyncTask.execute(new Runnable(){
                @Override
                public void run() {
                    activity.consumePurchase("com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.title, activity.selectedSku.productId, listView);
                }
            });
        }
    }
