/*
 * Holds one static, raw-typed list that any class can read or replace.
 */
package com.callerix.live.wallpaper.utils;

import java.util.ArrayList;

public class DataHolder {
    public static ArrayList items;
}
