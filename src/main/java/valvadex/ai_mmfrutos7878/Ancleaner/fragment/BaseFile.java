/*
 * Pairs one file's measured properties (FileInfo) with the CommonFile entries gathered under it,
 * plus a position index that the caller sets. FileInfo's equality and hashing use dimensions,
 * size, bitrate and duration, which lets files with equal measurements be grouped.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import java.util.ArrayList;

public class BaseFile {
    FileInfo fileInfo;
    ArrayList<CommonFile> commonFiles = new ArrayList<>();
    int count = 0;
    int position;

    /**
     * Returns the live list itself, not a number or a copy.
     */
    public ArrayList<CommonFile> getCount() {
        return commonFiles;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public int getPosition() {
        return position;
    }

    public void increment(CommonFile commonFile) {
        // Inserting at index count is the same as appending, as long as only this method adds to
        // the list, because count then equals the list's size.
        commonFiles.add(count, commonFile);
        count++;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setPosition(int i) {
        position = i;
    }

    public static class FileInfo {
        int fileType;
        long size;
        String path;
        int width, height;
        long duration, bitrate;

        public FileInfo(int width, int height, long size, int type) {
            this.width = width;
            this.height = height;
            this.size = size;
            this.fileType = type;
        }

        public FileInfo(int width, int height, long size, int duration,
                        long bitrate, int type) {
            this.width = width;
            this.height = height;
            this.size = size;
            this.duration = duration;
            this.fileType = type;
            this.bitrate = bitrate;
        }

        @Override
        public boolean equals(Object obj) {
            // Assumes obj is a non-null FileInfo. fileType and path are not compared.
            FileInfo fileInfo = (FileInfo) obj;

            return fileInfo.width == width
                    && fileInfo.height == height
                    && fileInfo.size == size
                    && fileInfo.bitrate == bitrate
                    && fileInfo.duration == duration;
        }

        public int getFileType() {
            return fileType;
        }

        public long getSize() {
            return size;
        }

        @Override
        public int hashCode() {
            // Example: size 100, width 10, height 20, bitrate and duration 0 gives (3700 + (30 ^
            // 21 = 11)) ^ 13 = 3711 ^ 13 = 3698.
            return (int) ((size * 37 + ((width + height) ^ 21) + (bitrate + duration)) ^ 13);
        }
    }
}
