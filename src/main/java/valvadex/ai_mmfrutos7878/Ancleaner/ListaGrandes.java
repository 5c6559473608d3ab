/*
 * Describes one file by absolute path, size, id and modification text, all fixed at construction;
 * the MD5 string and the duplicate flag are filled in later through setters.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public class ListaGrandes {
    /**
     * Stays false, and md5 stays null, until setDuplicado and setMD5 are called, so getMD5 returns
     * null for an entry never given a hash.
     */
    private boolean duplicado;
    private String md5, path_absoluto, id, modificado;
    private long tamano;

    public ListaGrandes(String path_absoluto, long tamano, String id, String modificado){
        this.path_absoluto=path_absoluto;
        this.tamano=tamano;
        this.id=id;
        this.modificado=modificado;
    }

    public String getPathAbsoluto() {
        return path_absoluto;
    }

    public String getModificado() {
        return modificado;
    }

    public long getTamano() {
        return tamano;
    }

    public void setDuplicado(boolean duplicado) {
        this.duplicado=duplicado;
    }

    public boolean getDuplicado(){
        return duplicado;
    }

    public String getId() {
        return id;
    }

    public void setMD5(String md5) {
        this.md5=md5;
    }

    public String getMD5() {
        return md5;
    }
}
