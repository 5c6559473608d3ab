package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

/**
 * One file of a WhatsApp list: its path, its name and whether it is selected.
 */
public class ImagesAlbum {
    private String albumImages;
    private String imagename;
    public boolean isSelected;

    public String getAlbumImages() {
        return albumImages;
    }

    public void setAlbumImages(String albumImages) {
        this.albumImages = albumImages;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }
}
