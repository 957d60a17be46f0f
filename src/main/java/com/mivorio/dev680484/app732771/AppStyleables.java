package com.mivorio.dev680484.app732771;

final class AppStyleables {
    static final class Styleable {
        /**
         * Indexes: 0 adjust, 1 heightRatio, 2 relativeTo, 3 widthRatio.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
