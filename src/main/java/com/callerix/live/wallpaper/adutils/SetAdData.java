/*
 * Holds string keys for ad placements, one public static field each. The prefix of each value
 * (App_Open, Banner, Interstitial, Reward, Native) matches the SHOW_, SHOW_BANNER_, SHOW_INTER_,
 * SHOW_REWARD_ or SHOW_NATIVE_ prefix of its field name. The fields are not final, so any code may
 * reassign them at runtime. Because they are not compile-time constants, every reader fetches the
 * current value from this class instead of having it inlined.
 */
package com.callerix.live.wallpaper.adutils;

import androidx.annotation.Keep;

@Keep
public class SetAdData {
    /**
     * Readers receive the value, not the field name, so changing a value's spelling or case
     * changes the key in use, while renaming a field does not.
     */
    public static String SHOW_APP_OPEN_SPLASH = "App_Open_Splash";


    /**
     * Banner keys, one per screen, with each value ending in the screen it belongs to; a second
     * banner group follows further down.
     */
    public static String SHOW_BANNER_LIVE_WALLPAPER_VIEW_SCREEN = "Banner_Live_Wallpaper_View_Screen";


    public static String SHOW_BANNER_HOME_SCREEN = "Banner_Home_Screen";

    /**
     * Interstitial keys, most named for the user action they follow, such as a click, a set, a
     * download or a screen close.
     */
    public static String SHOW_INTER_ADD_MORE_PHOTOS = "Interstitial_Add_More_Photos";

    public static String SHOW_INTER_ALBUM_WALLPAPER_CROP = "Interstitial_Album_Wallpaper_Crop";
    public static String SHOW_BANNER_AUTO_CHANGE_WALLPAPER_SCREEN = "Banner_Auto_Change_Wallpaper_Screen";
    public static String SHOW_BANNER_AUTO_CHANGE_WALLPAPER_SETTING_SCREEN = "Banner_Auto_Change_Wallpaper_Setting_Screen";

    public static String SHOW_INTER_DOUBLE_WALLPAPER_SET = "Interstitial_Double_Wallpaper_Set";

    public static String SHOW_INTER_EDGE_WALLPAPER_CLICK = "Interstitial_Edge_Wallpaper_Click";

    public static String SHOW_INTER_FAV_LIVE_WALLPAPER_BUTTON_CLICK = "Interstitial_Fav_Live_Wallpaper_button_Click";

    public static String SHOW_INTER_FAV_SIMPLE_WALLPAPER_BUTTON_CLICK = "Interstitial_Fav_Simple_Wallpaper_button__Click";

    public static String SHOW_INTER_FAV_WALLPAPER_CLICK = "Interstitial_Fav_Simple_Wallpaper_Click";



    public static String SHOW_INTER_LANGUAGE_DONE = "Interstitial_Language_Done";
    public static String SHOW_INTER_LIVE_WALLPAPER_CLICK = "Interstitial_Live_Wallpaper_Click";
    public static String SHOW_INTER_PREMIUM_ACTIVITY_CLOSE = "Interstitial_Premium_Close";

    public static String SHOW_INTER_SIMPLE_WALLPAPER_DOWNLOAD = "Interstitial_Simple_Wallpaper_download";

    public static String SHOW_INTER_SKIP_AND_NEXT_ON_BOARDING = "Interstitial_Skip_And_Next_On_Boarding";

    public static String SHOW_INTER_SPLASH = "Interstitial_Splash";

    public static String SHOW_INTER_UPDATE_EDGE_WALLPAPER = "Interstitial_Update_Edge_Wallpaper";
    public static String SHOW_INTER_WALLPAPER_CATEGORY_CLICK = "Interstitial_Wallpaper_Category_Click";
    public static String SHOW_INTER_SEARCHED_WALLPAPER_CLICK = "Interstitial_Searched_Wallpaper_Click";



    /**
     * Reward keys named for wallpaper set actions.
     */
    public static String SHOW_REWARD_EDGE_WALLPAPER_SET = "Reward_Edge_Wallpaper_Set";

    public static String SHOW_REWARD_DOUBLE_WALLPAPER_SET = "Reward_Double_Wallpaper_Set";

    public static String SHOW_REWARD_SET_LIVE_WALLPAPER = "Reward_Set_Live_Wallpaper";

    public static String SHOW_REWARD_PARALLAX_WALLPAPER_DOWNLOAD = "";

    public static String SHOW_REWARD_SIMPLE_WALLPAPER_SET = "Reward_Simple_Wallpaper_Set";


    /**
     * Second group of banner keys, covering list, search, change-type and preview screens.
     */
    public static String SHOW_BANNER_TRENDING_SCREEN = "Banner_On_Trending_Screen";

    public static String SHOW_BANNER_PARALLAX_WALLPAPER_LIST_SCREEN = "Banner_Parallax_Wallpaper_List_Screen";

    public static String SHOW_BANNER_LIVE_WALLPAPER_LIST_SCREEN = "Banner_Live_Wallpaper_List_Screen";
    public static String SHOW_BANNER_EDGE_WALLPAPER_LIST_SCREEN = "Banner_Edge_Wallpaper_List_Screen";
    public static String SHOW_BANNER_EDGE_WALLPAPER_CHANGE_TYPE = "Banner_Edge_Wallpaper_Change_Type";
    public static String SHOW_BANNER_WALLPAPER_CATEGORY_LIST_SCREEN = "Banner_Wallpaper_Category_List_Screen";

    public static String SHOW_BANNER_WALLPAPER_SEARCH = "Banner_Search_Screen";

    public static String SHOW_BANNER_DOUBLE_WALLPAPER_SCREEN = "Banner_Double_Wallpaper_Screen";

    public static String SHOW_BANNER_FULL_PREVIEW_4K_WALLPAPER = "Banner_Full_Preview_4K_Wallpaper";




    /**
     * Native keys, named for the screen, list or dialog that shows each native ad.
     */
    public static String SHOW_NATIVE_HOME_FRAGMENT = "Native_Home_Screen";
    public static String SHOW_NATIVE_LIVE_WALLPAPER_LIST = "Native_Live_Wallpaper_List";
    public static String SHOW_NATIVE_EDGE_WALLPAPER_LIST = "Native_Edge_Wallpaper_List";
    public static String SHOW_NATIVE_SEARCH_WALLPAPER_LIST = "Native_Search_Wallpaper_List";
    public static String SHOW_NATIVE_WALLPAPER_LIST = "Native_Wallpaper_List";
    public static String SHOW_NATIVE_DOUBLE_WALLPAPER_LIST = "Native_On_Boarding_Screen";

    public static String SHOW_NATIVE_PARALLAX_WALLPAPER_LIST = "Native_Parallax_Wallpaper_List";

    public static String SHOW_NATIVE_ON_BOARDING_SCREEN = "Native_On_Boarding_Screen";

    public static String SHOW_NATIVE_LANGUAGE_SCREEN = "Native_Language";

    public static String SHOW_NATIVE_APP_SETTING_SCREEN = "Native_App_Setting_Screen";

    public static String SHOW_NATIVE_EDGE_IMAGE_SELECT_SCREEN = "Native_Edge_Image_Select_Screen";

    public static String SHOW_NATIVE_PICK_IMAGE_SCREEN = "Native_Pick_Image_Screen";


    /**
     * Splash has three keys in different formats: the app-open key, the splash interstitial and
     * this native one.
     */
    public static String SHOW_NATIVE_SPLASH_SCREEN = "Native_Splash_Screen";

    public static String SHOW_NATIVE_IMAGE_CROP_SCREEN = "Native_Image_Crop_Screen";

    public static String SHOW_NATIVE_DOWNLOAD_PROGRESS_DIALOG = "Native_Download_Progress_Dialog";


    public static String SHOW_NATIVE_FAVOURITE_WALLPAPER_SCREEN = "Native_Favourite_Wallpaper_Screen";

    public static String SHOW_NATIVE_FAVOURITE_LIST_SCREEN = "Native_Favourite_List_Screen";


    public static String SHOW_NATIVE_ALBUM_WALLPAPER_LIST_SCREEN = "Native_Album_Wallpaper_List_Screen";


    /**
     * These album reward and interstitial keys sit here, outside the format groups above, so
     * search by prefix rather than by position when looking for a key.
     */
    public static String SHOW_REWARD_CREATE_MORE_ALBUM = "Reward_Create_More_Album";
    public static String SHOW_REWARD_ADD_MORE_PHOTOS = "Reward_Add_More_Photos";

    public static String SHOW_INTER_CREATE_ALBUM = "Interstitial_Create_Album";
    public static String SHOW_INTER_ALBUM_CLICK = "Interstitial_Album_Click";
   public static String SHOW_INTER_ALBUM_WAllPAPER_CLICK = "Interstitial_Album_Wallpaper_Click";

    public static String SHOW_INTER_TRENDING_WALLPAPER_SET = "Interstitial_Trending_Wallpaper_Set";

    public static String SHOW_INTER_PARALLAX_WALLPAPER_CLICK = "Interstitial_Parallax_Wallpaper_Click";


}
