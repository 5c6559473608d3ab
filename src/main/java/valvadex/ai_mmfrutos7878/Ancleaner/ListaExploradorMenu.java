/*
 * Immutable value of a name, an integer icon and a long size, each set once in the constructor and
 * read back unchanged through the getters.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public class ListaExploradorMenu {
    private String nombre;
    private int icono;
    private long tamano;

    public ListaExploradorMenu(String nombre, int icono, long tamano){
        this.nombre=nombre;
        this.icono=icono;
        this.tamano=tamano;
    }

    public String getNombre() {
        return nombre;
    }

    public int getIcono(){
        return icono;
    }

    public long getTamano() {
        return tamano;
    }
}
