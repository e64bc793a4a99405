package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * Stands in for Play Services' +1 button: a plain "+1" button that, once given the URL and the
 * listener by a(url, listener), hands the listener an intent to view that URL when clicked.
 */
public final class PlusOneButton extends Button {
    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
    }

    public void a(final String url, final h listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
