/*
 * Turns an ApiResponse into success or failure for a ResultCallback. A null response counts as
 * failure, and showError adds a generic error toast before onFailure.
 */
package util;

import callback.ResultCallback;

import com.norlatra.blanks.R;

import customView.ToastUtil;

import network.ApiResponse;

public class ResponseValidator
{
    public void validate (ApiResponse response, boolean showError, ResultCallback callback)
    {
        if (response != null && response.isSuccess ())
            callback.onSuccess ();
        else
        {
            if (showError)
                ToastUtil.show (R.string.error);
            callback.onFailure ();
        }
    }
}
