package com.callerix.live.wallpaper.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LocaleManager {

    @LocaleDef
    public static int[] localeIds = {};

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

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({

    })
    public @interface LocaleDef {
    }
}
