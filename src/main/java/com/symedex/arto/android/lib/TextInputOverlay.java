/*
 * Shows a text field in a fragment whose hint comes from its arguments. The keyboard action and
 * the apply button mark the input accepted and pop the back stack, while cancel pops it without
 * the mark. The outcome is delivered from onDestroyView. The host activity must therefore
 * implement TextInputHandler, and the fragment must sit on the back stack for popping to close it.
 */
package com.symedex.arto.android.lib;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A text field over the app's content. Apply (or the keyboard's Done) hands the text to the
 * activity as accepted; cancel or Back hands it on as canceled. Either way the overlay closes.
 */
public class TextInputOverlay extends Fragment {

    public interface TextInputHandler {
        void onTextInputAccepted(String text);
        void onTextInputCanceled(String text);
    }

    private static final String HINT = "hint";

    private EditText mText;
    /**
     * Set only by accept, just before the pop, and read once when the view is destroyed.
     */
    private boolean mAccepted = false;

    /**
     * The hint travels in the arguments Bundle, which is kept if the fragment is recreated.
     */
    public static TextInputOverlay newInstance(String hint) {
        TextInputOverlay overlay = new TextInputOverlay();
        Bundle args = new Bundle();
        args.putString(HINT, hint);
        overlay.setArguments(args);
        return overlay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.text_input, container, false);
        mText = (EditText) v.findViewById(R.id.text_input);
        String hint = getArguments().getString(HINT);
        if (hint != null) {
            mText.setHint(hint);
        }
        mText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Any editor action accepts, whatever its actionId; returning true marks the
                // action as handled.
                accept();
                return true;
            }
        });
        mText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        v.findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accept();
            }
        });
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops without setting mAccepted, so onDestroyView reports the text as canceled.
                getFragmentManager().popBackStack();
            }
        });
        return v;
    }

    private void accept() {
        mAccepted = true;
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        // Closing the overlay by any way other than accepting it cancels the input.
        TextInputHandler handler = (TextInputHandler) getActivity();
        // The text is read before super.onDestroyView, while the field still exists; a canceled
        // input still hands over what was typed.
        String text = mText.getText().toString();
        if (mAccepted) {
            handler.onTextInputAccepted(text);
        } else {
            handler.onTextInputCanceled(text);
        }
        super.onDestroyView();
    }
}
