package com.callerix.live.wallpaper.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.callerix.live.wallpaper.imagepicker.model.Image;

import java.util.ArrayList;

/**
 * Builds the request for ImagePickerActivity. start() opens it for a result; the chosen images
 * come back as an ArrayList of Image under EXTRA_IMAGES. Colours are strings such as "#101216".
 */
public class ImagePicker {
    public static final String EXTRA_IMAGES = "ImagePickerImages";
    static final String EXTRA_TOOLBAR_COLOR = "toolbarColor";
    static final String EXTRA_STATUS_BAR_COLOR = "statusBarColor";
    static final String EXTRA_TOOLBAR_TEXT_COLOR = "toolbarTextColor";
    static final String EXTRA_TOOLBAR_ICON_COLOR = "toolbarIconColor";
    static final String EXTRA_BACKGROUND_COLOR = "backgroundColor";
    static final String EXTRA_SHOW_FOLDER_NAME = "showFolderName";
    static final String EXTRA_MULTIPLE_MODE = "multipleMode";
    static final String EXTRA_SHOW_NUMBERS = "showNumbers";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_DONE_TITLE = "doneTitle";
    static final String EXTRA_CANCEL_TITLE = "cancelTitle";
    static final String EXTRA_LIMIT_MESSAGE = "limitMessage";
    static final String EXTRA_FOLDER_TITLE = "folderTitle";
    static final String EXTRA_LIMIT = "limit";

    private final Activity activity;
    private final Intent intent;
    private int requestCode;

    private ImagePicker(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, ImagePickerActivity.class);
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    private ImagePicker put(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    private ImagePicker put(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public ImagePicker setToolbarColor(String color) {
        return put(EXTRA_TOOLBAR_COLOR, color);
    }

    public ImagePicker setStatusBarColor(String color) {
        return put(EXTRA_STATUS_BAR_COLOR, color);
    }

    public ImagePicker setToolbarTextColor(String color) {
        return put(EXTRA_TOOLBAR_TEXT_COLOR, color);
    }

    public ImagePicker setToolbarIconColor(String color) {
        return put(EXTRA_TOOLBAR_ICON_COLOR, color);
    }

    /** Selected images are marked by the grid's own overlay; the colour is not used. */
    public ImagePicker setSelectionColor(String color) {
        return this;
    }

    public ImagePicker setBackgroundColor(String color) {
        return put(EXTRA_BACKGROUND_COLOR, color);
    }

    /** The picker offers no camera capture; the flag is not used. */
    public ImagePicker setShowCamera(boolean showCamera) {
        return this;
    }

    /** True lists the media folders first; false shows all images at once. */
    public ImagePicker setShowFolderName(boolean showFolderName) {
        return put(EXTRA_SHOW_FOLDER_NAME, showFolderName);
    }

    /** True collects images until Done; false returns the first tapped image. */
    public ImagePicker setMultipleMode(boolean multipleMode) {
        return put(EXTRA_MULTIPLE_MODE, multipleMode);
    }

    /** The picker hands off to no gallery app; the flag is not used. */
    public ImagePicker setShowGallery(boolean showGallery) {
        return this;
    }

    /** Multiple selection follows setMultipleMode and setLimit; the flag is not used. */
    public ImagePicker setAllowMultiple(boolean allowMultiple) {
        return this;
    }

    /** Shows the number of selected images on the Done button. */
    public ImagePicker setShowNumbers(boolean showNumbers) {
        return put(EXTRA_SHOW_NUMBERS, showNumbers);
    }

    public ImagePicker setTitle(String title) {
        return put(EXTRA_TITLE, title);
    }

    public ImagePicker setDoneTitle(String doneTitle) {
        return put(EXTRA_DONE_TITLE, doneTitle);
    }

    public ImagePicker setCancelTitle(String cancelTitle) {
        return put(EXTRA_CANCEL_TITLE, cancelTitle);
    }

    /** Shown when a tap would select more than the limit. */
    public ImagePicker setLimitMessage(String limitMessage) {
        return put(EXTRA_LIMIT_MESSAGE, limitMessage);
    }

    public ImagePicker setFolderTitle(String folderTitle) {
        return put(EXTRA_FOLDER_TITLE, folderTitle);
    }

    public ImagePicker setLimit(int limit) {
        intent.putExtra(EXTRA_LIMIT, limit);
        return this;
    }

    public ImagePicker setSelectedImages(ArrayList<Image> selectedImages) {
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, selectedImages);
        return this;
    }

    public ImagePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, requestCode);
    }
}
