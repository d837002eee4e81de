/*
 * Shows the purchase screen. The button opens a payment page in the browser, keyed by the user's
 * mobile number. When the screen is reopened with a blinds: URI, it shows either the success text
 * and then restarts the main screen, or the failure text. onCreate binds the views before reading
 * the intent, because handleIntentResult writes to them.
 */
package com.norlatra.blanks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import customView.ToastUtil;

import session.UserSession;

import util.Analytics;
import util.NetworkUtil;

public class ActivityPurchase extends AppCompatActivity implements View.OnClickListener
{
    private TextView paymentButton;
    private TextView descriptionText;

    /**
     * When offline, only an analytics event is logged. Any exception, such as no app able to
     * handle ACTION_VIEW, shows the no-browser toast.
     */
    private void openPaymentPage (String uid)
    {
        try
        {
            if (NetworkUtil.isOnline ())
            {
                Intent intent = new Intent (Intent.ACTION_VIEW);
                intent.setData (Uri.parse ("https://203.0.113.10/~admin/blind/blind/payment/" + uid));
                startActivity (intent);
            }
            else
                Analytics.logEvent ("no_internet");
        }
        catch (Exception e)
        {
            e.printStackTrace ();
            ToastUtil.show (R.string.no_browser);
        }
    }

    /**
     * The whole URI string must match exactly; any other data, or none, leaves the screen as it
     * was laid out.
     */
    private void handleIntentResult ()
    {
        if (getIntent () != null)
        {
            Uri data = getIntent ().getData ();
            if (data != null)
                switch (data.toString ())
                {
                    case "blinds://paymentSuccess" :
                        paymentButton.setVisibility (View.GONE);
                        descriptionText.setText (R.string.payment_success);
                        descriptionText.setContentDescription (getString (R.string.payment_success));
                        // After 12000 ms, ActivityMain is started and then the process ends via
                        // System.exit(0).
                        new Handler ().postDelayed (new Runnable ()
                        {
                            @Override
                            public void run ()
                            {
                                Intent intent = new Intent (ActivityPurchase.this, ActivityMain.class);
                                startActivity (intent);
                                System.exit (0);
                            }
                        }, 12000);
                        break;
                    case "blinds://paymentFailed" :
                        descriptionText.setText (R.string.payment_failed);
                        descriptionText.setContentDescription (getString (R.string.payment_failed));
                        break;
                    default :
                        break;
                }
        }
    }

    private void setListeners ()
    {
        paymentButton.setOnClickListener (this);
    }

    private void bindViews ()
    {
        paymentButton = (TextView) findViewById (R.id.txtPayment);
        descriptionText = (TextView) findViewById (R.id.txtDescription);
    }

    @Override
    public void onClick (View v)
    {
        if (v == paymentButton)
            openPaymentPage (UserSession.getMobile ());
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_purchase);
        AppController.setCurrentActivity (this);
        bindViews ();
        handleIntentResult ();
        setListeners ();
    }
}
