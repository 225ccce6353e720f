/*
 * Stand-in for the Cardboard VR SDK's CardboardActivity, which no registry here serves. A tap on
 * the cardboard view stands for the SDK's trigger (magnet pull or screen tap).
 */
package com.google.vrtoolkit.cardboard;

import android.app.Activity;
import android.view.View;

public class CardboardActivity extends Activity {
    private CardboardView mCardboardView;

    public void setCardboardView(CardboardView cardboardView) {
        mCardboardView = cardboardView;
        cardboardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCardboardTrigger();
            }
        });
    }

    public CardboardView getCardboardView() {
        return mCardboardView;
    }

    /**
     * Called when the trigger is pulled; subclasses override it.
     */
    public void onCardboardTrigger() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCardboardView != null)
            mCardboardView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCardboardView != null)
            mCardboardView.onPause();
    }
}
