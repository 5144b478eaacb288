/*
 * Holds two parallel static arrays for a language list, flag drawables and display names, matched
 * by index. Both are public, mutable and shared by every caller.
 */
package com.callerix.live.wallpaper.utils;

import androidx.annotation.IntDef;

import com.callerix.live.wallpaper.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocaleManager {

    /**
     * Index i here pairs with languageNames[i]; both hold twenty entries, e.g. index 2 is flag_zh
     * with "中文 (Chinese)". A new language has to be added at the same position in both arrays.
     */
    @LocaleDef
    public static int[] localeIds = {
            R.drawable.flag_en, R.drawable.flag_af, R.drawable.flag_zh, R.drawable.flag_de, R.drawable.flag_es,
            R.drawable.flag_fr, R.drawable.flag_hi, R.drawable.flag_id, R.drawable.flag_it, R.drawable.flag_ja,
            R.drawable.flag_ko, R.drawable.flag_ms, R.drawable.flag_nl, R.drawable.flag_pt, R.drawable.flag_ro,
            R.drawable.flag_ru, R.drawable.flag_sv, R.drawable.flag_th, R.drawable.flag_tr, R.drawable.flag_vi
    };

    public static String[] languageNames = {
            "English",
            "Afrikaans",
            "中文 (Chinese)",
            "German (Deutsch)",
            "Español (Spanish)",
            "Français (French)",
            "हिन्दी (Hindi)",
            "Indonesia (Indonesian)",
            "Italiano (Italian)",
            "日本語 (Japanese)",
            "한국어 (Korean)",
            "Melayu (Malay)",
            "Nederlands (Dutch)",
            "Portuguese (Português)",
            "român (Romanian)",
            "Русский (Russian)",
            "svenska (Swedish)",
            "แบบไทย (Thai)",
            "Türkçe (Turkish)",
            "Tiếng Việt (Vietnamese)",

    };

    /**
     * Retained only in source, so the annotation is absent from the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({

    })
    public @interface LocaleDef {
    }
}
