/*
 * Decides whether the single full-version purchase is still needed and, if so, builds and shows a
 * purchase dialog entirely in code. The paid state is a boolean read from the shared preferences
 * file. A static flag shared by all instances keeps a second dialog from opening while one is
 * shown. Pressing buy hands the work to an SMSPayer, which later reports back through onPaidResult
 * on the payer's worker thread.
 */
package com.velletra.game.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnoro.bg.R;
import com.velletra.game.BaseActivity;
import com.velletra.game.PersistManager;

public class PaymentManager implements PaymentListener {
    private static final String TAG = PaymentManager.class.getSimpleName();
    private static final String SINGLE_CONTENT_PAID_NAME = "_SINGLE_CONTENT_PAID_NAME_";
    /**
     * Set before the dialog is shown and cleared only by the cancel button.
     */
    private static boolean VISIBLE = false;

    /**
     * Passes this manager as the listener, so payment outcomes arrive in onPaidResult.
     */
    private SMSPayer smsPayer = new SMSPayer(this, "", "");


    /**
     * Returns the flag as read at call time, and a missing key counts as unpaid, so a caller gets
     * false while the dialog is up and must call again later to see a change.
     */
    public boolean launchSinglePayment(Activity mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(PersistManager.PREFERENCES_FILE_NAME,
                0);
        SharedPreferences.Editor editor = preferences.edit();
        boolean paid = preferences.getBoolean(SINGLE_CONTENT_PAID_NAME, false);
        editor.commit();
        // Example: unpaid with no dialog open shows the dialog, and a second call while it is open
        // returns false without showing another.
        if (!paid && !VISIBLE) {
            VISIBLE = true;
            showSinglePaymentDialog(mContext, editor);
        }
        return paid;
    }

    @Override
    public void onPaidResult(PaymentResult result) {

    }

    public void showSinglePaymentDialog(final Activity context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new android.app.Dialog(context);
        final LinearLayout layout = new LinearLayout(context);
        final TextView tv = new TextView(context);
        final Button payButton = new Button(context);
        final Button cancelButton = new Button(context);

        dialog.setTitle("Zakup pełnej wersji " + context.getResources().getText(R.string.app_name));

        layout.setOrientation(LinearLayout.VERTICAL);

        tv.setPadding(4, 0, 4, 10);
        // The cast applies to DISP_WIDTH before the arithmetic, so a 480-pixel display gives 480 *
        // 9 / 10 = 432, with integer division truncating any remainder.
        tv.setWidth((int) BaseActivity.DISP_WIDTH * 9 / 10);
        tv.setText(Html.fromHtml("Kup pelna wersje za <b>2 PLNY</b> i wal gruche"));
        layout.addView(tv);

        payButton.setText("Kup");
        payButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns at once because the payment runs on the payer's own thread.
                smsPayer.pay();
                // Removing both buttons stops a second payment or a cancel while one is in
                // progress.
                layout.removeView(payButton);
                layout.removeView(cancelButton);
                tv.setText(Html.fromHtml("Realizacja płatności"));
                ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
                layout.addView(progressBar);
            }
        });
        layout.addView(payButton);

        cancelButton.setText("Anuluj");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                VISIBLE = false;
            }
        });
        layout.addView(cancelButton);

        dialog.setContentView(layout);
        dialog.show();
    }
}
