/*
 * Holds one media item: an integer type code, path, album id and size, all fixed at construction,
 * plus a selection flag that starts false and is the only mutable field.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public class ListaExploradorMedia {
    private boolean seleccionado;
    private int tipomedia;
    private String path;
    private long album_id, size;

    public ListaExploradorMedia(int tipomedia, String path, long album_id, long size){
        this.tipomedia=tipomedia;
        this.path=path;
        this.album_id=album_id;
        this.size=size;
    }

    public int getTipoMedia(){
        return tipomedia;
    }

    public String getPath() {
        return path;
    }

    /**
     * Boxed as Long like getSize, so compare results by value rather than with ==.
     */
    public Long getAlbum_id() {
        return album_id;
    }

    public Long getSize() {
        return size;
    }

    public void setSelected(boolean seleccionado){
        this.seleccionado=seleccionado;
    }

    public boolean getSelected() {
        return seleccionado;
    }
}
