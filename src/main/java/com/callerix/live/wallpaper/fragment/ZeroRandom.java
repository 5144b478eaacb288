/*
 * Kotlin Random subclass whose only bit source yields zero, so every draw built on nextBits is
 * fixed and repeats on each call.
 */
package com.callerix.live.wallpaper.fragment;

import kotlin.random.Random;

class ZeroRandom extends Random {
        @Override
        public int nextBits(int until) {
            return 0; // Always returns 0
        }
    }
