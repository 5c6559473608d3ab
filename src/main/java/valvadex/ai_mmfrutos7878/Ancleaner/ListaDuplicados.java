/*
 * Describes one group of duplicate files: up to five paths of the copies, a copy count, a size, an
 * id, modification text and two display flags. Only seleccionado, mostrar and the count can change
 * after construction. FrVideosDuplicados reads the paths in order 1 to 5 to find a copy that still
 * exists.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public class ListaDuplicados {

    /**
     * Up to five copies are stored, and nothing here ties the number of filled paths to
     * duplicados.
     */
    private String path_absoluto1, path_absoluto2, path_absoluto3, path_absoluto4, path_absoluto5;
    private int duplicados;
    private boolean seleccionado, mostrar;
    private long tamano;
    private String id;
    private String modificado;

    public ListaDuplicados(String path_absoluto1, String path_absoluto2, String path_absoluto3, String path_absoluto4, String path_absoluto5, int duplicados, long tamano,String id,String modificado,boolean seleccionado){
        this.path_absoluto1 = path_absoluto1;
        this.path_absoluto2 = path_absoluto2;
        this.path_absoluto3 = path_absoluto3;
        this.path_absoluto4 = path_absoluto4;
        this.path_absoluto5 = path_absoluto5;
        this.duplicados = duplicados;
        // mostrar always starts true and only setMostrar changes it, while seleccionado comes from
        // the caller.
        this.mostrar = true;
        this.tamano = tamano;
        this.id = id;
        this.modificado = modificado;
        this.seleccionado = seleccionado;
    }

    public String getPathAbsoluto1(){
        return this.path_absoluto1;
    }

    public String getPathAbsoluto2(){
        return this.path_absoluto2;
    }

    public String getPathAbsoluto3(){
        return this.path_absoluto3;
    }

    public String getPathAbsoluto4(){
        return this.path_absoluto4;
    }

    public String getPathAbsoluto5(){
        return this.path_absoluto5;
    }

    public String  getId(){
        return this.id;
    }

    public String getModificado(){
        return this.modificado;
    }

    public int getDuplicados(){
        return duplicados;
    }

    public long getTamano(){
        return tamano;
    }

    public boolean getSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }

    /**
     * Changes the count alone; the path fields stay as they were.
     */
    public void setDuplicados(int duplicados) {
        this.duplicados = duplicados;
    }

    public void setMostrar(boolean mostrar) {
        this.mostrar = mostrar;
    }

    public boolean getMostrar() {
        return this.mostrar;
    }
}
