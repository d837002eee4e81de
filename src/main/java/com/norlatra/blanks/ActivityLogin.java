/*
 * Login screen that validates the mobile and code fields, stores them in UserSession and moves on
 * to ActivityMain, finishing itself so Back does not return here.
 */
package com.norlatra.blanks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import session.UserSession;

public class ActivityLogin extends AppCompatActivity implements View.OnClickListener
{
    private EditText mobileText;
    private EditText codeText;

    @Override
    public void onClick (View v)
    {
        String mobile = mobileText.getText ().toString ().trim ();
        String code = codeText.getText ().toString ().trim ();
        // The checks stop at the first failure, so one click shows at most one field error;
        // because of the trim, a mobile of only spaces counts as empty.
        if (mobile.isEmpty ())
            mobileText.setError (getString (R.string.wrong_mobile));
        else if (code.length () != 5)
            codeText.setError (getString (R.string.wrong_code));
        else
        {
            // The five-character code is stored as the session token.
            UserSession.login (mobile, code);
            startActivity (new Intent (this, ActivityMain.class));
            finish ();
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_login);
        mobileText = (EditText) findViewById (R.id.edtMobile);
        codeText = (EditText) findViewById (R.id.edtCode);
        findViewById (R.id.btnLogin).setOnClickListener (this);
    }
}
