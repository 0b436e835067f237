/*
 * Holds one posts row, with constructor arguments in the column order of DatabaseHelper's
 * POST_QUERY. The flags stay as the ints SQLite returns. Only bookmark can change after
 * construction, so a list can flip its copy to match what toggleBookmark wrote to the row.
 */
package com.valrevan.capitulos.as_aventuras_de_poliana.models;

public class Post {

    private int id;
    private int categoryId;
    private String title;
    private String content;
    private String image;
    private String videoId;
    /**
     * PostActivity renders the content as HTML only when this equals 1.
     */
    private int isHtml;
    private int favorite;
    /**
     * toggleBookmark turns 0 into 1 and any other value into 0.
     */
    private int bookmark;
    private int hasNote;

    public Post(int id, int categoryId, String title, String content, String image, String videoId,
                int isHtml, int favorite, int bookmark, int hasNote) {
        this.id = id;
        this.categoryId = categoryId;
        this.title = title;
        this.content = content;
        this.image = image;
        this.videoId = videoId;
        this.isHtml = isHtml;
        this.favorite = favorite;
        this.bookmark = bookmark;
        this.hasNote = hasNote;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getIsHtml() {
        return isHtml;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getBookmark() {
        return bookmark;
    }

    /**
     * Changes only this object; the stored row changes only through DatabaseHelper.toggleBookmark.
     */
    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public int getHasNote() {
        return hasNote;
    }
}
