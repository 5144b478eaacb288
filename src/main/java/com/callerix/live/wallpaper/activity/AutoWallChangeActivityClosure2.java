package com.callerix.live.wallpaper.activity;

import kotlin.random.Random;

// Random source that always yields zero.
class AutoWallChangeActivityClosure2 extends Random {

    AutoWallChangeActivityClosure2(AutoWallChangeActivity activity) {
    }

    @Override
    public int nextBits(int bitCount) {
        return 0;
    }


}
