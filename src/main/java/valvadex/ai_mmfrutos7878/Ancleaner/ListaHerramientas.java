/*
 * Immutable entry pairing an integer icon and a name with an integer total, all set in the
 * constructor and exposed through getters.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public class ListaHerramientas {
    private int icono, total;
    private String nombre;

    public ListaHerramientas(int icono, String nombre, int total){
        this.icono=icono;
        this.nombre=nombre;
        this.total=total;
    }

    public int getIcono(){
        return icono;
    }


    public String getNombre() {return nombre;}

    public int getTotal() {return total;}
}
