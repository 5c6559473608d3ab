/*
 * One cleanup entry holding an operation type, an absolute path, a size and a checked flag that
 * starts false and is flipped by list screens such as FrVacios through setChecked.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public class ListaCepillo {

    private TipoOperacion tipo_operacion;
    private String path_absoluto;
    private long tamano;
    private boolean checked;

    public ListaCepillo(TipoOperacion tipo_operacion, String path_absoluto, long tamano){
        this.tipo_operacion = tipo_operacion;
        this.path_absoluto = path_absoluto;
        this.tamano = tamano;
    }

    public TipoOperacion getTipoOperacion(){
        return this.tipo_operacion;
    }

    public String getPathAbsoluto(){
        return this.path_absoluto;
    }

    /**
     * Returns the primitive size boxed as a Long.
     */
    public Long getTamano(){
        return tamano;
    }

    public void setChecked(boolean check){
        this.checked = check;
    }

    public boolean getChecked(){
        return this.checked;
    }
}
