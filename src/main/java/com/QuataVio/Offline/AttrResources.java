package com.QuataVio.Offline;

/** The app's styleable attributes, under the names its views read them by. */
final class AttrResources {

    private AttrResources() {
    }

    static final class Styleable {

        static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;

        private Styleable() {
        }
    }
}
