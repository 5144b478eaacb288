/*
 * Holds one picked image's title, file path, bucket name, id, date added and selection index, and
 * lets it pass between Android components as a Parcelable. writeToParcel and the private Parcel
 * constructor must stay in step: both use the order id, bucket, path, title, selectedIndex, so
 * adding or reordering a field means changing both. dateAdded is not in the parcel, so an instance
 * rebuilt from a parcel has 0 there.
 */
package com.callerix.live.wallpaper.photopicker;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageModel implements Parcelable {
    /**
     * The platform reads this static field by name to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<ImageModel> CREATOR = new ImageModelCreator();
    private String bucket;
    private long dateAdded;
    private int id;
    private int selectedIndex;
    private String path;
    private String title;

    static class ImageModelCreator implements Parcelable.Creator<ImageModel> {
        ImageModelCreator() {
        }

        @Override
        public ImageModel createFromParcel(Parcel parcel) {
            return new ImageModel(parcel);
        }

        @Override
        public ImageModel[] newArray(int i) {
            return new ImageModel[i];
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any mismatch would shift
     * strings into the wrong fields.
     */
    private ImageModel(Parcel parcel) {
        this.id = parcel.readInt();
        this.bucket = parcel.readString();
        this.path = parcel.readString();
        this.title = parcel.readString();
        this.selectedIndex = parcel.readInt();
    }

    public int getId() {
        return this.id;
    }

    public long getDateAdded() {
        return this.dateAdded;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPath() {
        return this.path;
    }

    public String getBucket() {
        return this.bucket;
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public ImageModel(String str, String str2, String str3, int i, long j) {
        this.title = str;
        this.path = str2;
        this.bucket = str3;
        this.dateAdded = j;
        this.id = i;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.bucket);
        parcel.writeString(this.path);
        parcel.writeString(this.title);
        parcel.writeInt(this.selectedIndex);
    }

}
