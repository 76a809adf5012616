package com.belbeza.lucid.mobile.app.expansion;

/**
 * Glide model of an entry in the expansion file (loaded by ExpansionModelLoader, cached by its path).
 */
public class ExpansionFile {

    private final String path;

    public ExpansionFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExpansionFile && path.equals(((ExpansionFile) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
