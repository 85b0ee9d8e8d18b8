package model;

/**
 * One sticker of a downloaded pack: the file name inside the pack's folder.
 */
public class Sticker {
    public String fileName;

    public Sticker(String fileName) {
        this.fileName = fileName;
    }
}
