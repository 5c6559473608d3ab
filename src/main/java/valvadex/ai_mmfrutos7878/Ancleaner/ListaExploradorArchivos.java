/*
 * Holds one entry of a folder listing, as Qcarpeta fills it: a directory flag, path, name, length
 * and last-modified time, all fixed at construction, plus a selection flag that starts false.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public class ListaExploradorArchivos {
    private boolean seleccionado;
    private boolean esDirectorio;
    private String path, name;
    private long size, modificado;

    public ListaExploradorArchivos(boolean esDirectorio, String path, String name, long size, long modificado){
        this.esDirectorio=esDirectorio;
        this.path=path;
        this.name=name;
        this.size=size;
        this.modificado=modificado;
    }

    public boolean getEsDirectorio() {
        return esDirectorio;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    /**
     * Size and time are stored as long but returned boxed as Long, so compare two results with
     * equals or by unboxing, not with ==.
     */
    public Long getSize() {
        return size;
    }

    public Long getModificado() {
        return modificado;
    }

    public void setSelected(boolean seleccionado){
        this.seleccionado=seleccionado;
    }

    public boolean getSelected() {
        return seleccionado;
    }
}
