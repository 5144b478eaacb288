package com.callerix.live.wallpaper.liveexpermental;

import android.net.Uri;

import java.util.Objects;

/**
 * A video chosen as the live wallpaper: its name and the path of its file. MainApp keeps the card
 * being chosen and the one that is set; GLWallpaperService plays the card's file.
 */
public class WallpaperCard {

    public enum Type {
        EXTERNAL
    }

    private final String name;
    private final String path;
    private final Uri uri;
    private final Type type;

    public WallpaperCard(String name, String path, Uri uri, Type type) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Type getType() {
        return type;
    }

    /**
     * Two cards are the same wallpaper when they name the same file.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WallpaperCard && Objects.equals(path, ((WallpaperCard) o).path)
                && type == ((WallpaperCard) o).type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, type);
    }
}
