package com.privirix.sdk;

import android.os.Bundle;

/**
 * Base of the additions that AdditionManager creates. Each lifecycle method does nothing until an
 * addition overrides it.
 */
public class QCAddition {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
