/*
 * Starts a purchase of the row selected in the panel. It passes the selected SKU's product id and
 * type to dvwaa_2.setInfo, then launches the billing activity for a result with request code 0.
 */
package com.android.DorsaNia;

import android.content.Intent;
import android.view.View;

import com.buongiorno.wrapper.MainApplication;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.dvwaa_2;

class BuyClickListener implements View.OnClickListener {

        private final DorsaNiaActivity activity;

        BuyClickListener(DorsaNiaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {


            // When no row has been clicked yet, nothing is prepared or launched.
            if(activity.selectedSku != null) {
                Intent intent = new Intent(MainApplication.context, BillingActivity_.class);
                dvwaa_2.setInfo(3, "com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.productId, activity.selectedSku.type, "d3v3l0p3r");
                StartActivity.startActivityForResult(activity, intent, 0);

            }
        }
    }
