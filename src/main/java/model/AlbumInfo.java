package model;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the media store: its photos' ids and orientations in the same order, and the grid
 * cells made of them.
 */
public class AlbumInfo {
    public int bucketId;
    public String name;
    public int coverId;
    public List<Integer> photoIds = new ArrayList<>();
    public List<Integer> orientations = new ArrayList<>();
    public List<GalleryItem> items;
}
