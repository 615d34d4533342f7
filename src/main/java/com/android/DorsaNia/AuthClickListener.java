/*
 * Runs the panel's authorization step on a background thread when the button is clicked, handing
 * dvwaa_2.doAuthActions the activity as its Context.
 */
package com.android.DorsaNia;

import android.os.AsyncTask;
import android.view.View;

import com.buongiorno.wrapper.billing.dvwaa_2;

class AuthClickListener implements View.OnClickListener {
        private final DorsaNiaActivity activity;
        AuthClickListener(DorsaNiaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // AsyncTask.execute queues the work on AsyncTask's default background executor, so the
            // click handler returns at once and the UI thread never waits.
            AsyncTask.execute(new Runnable(){
                @Override
                public void run() {
                    try {
                        dvwaa_2.doAuthActions(
                                DorsaNiaActivity.getActivityContext(activity));
                    } catch (Exception e) {

                    }
                }
            });
        }
    }
