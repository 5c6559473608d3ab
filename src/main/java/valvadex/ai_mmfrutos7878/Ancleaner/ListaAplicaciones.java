/*
 * Holds one app's icon, label, package name and size figures for display; the values are fixed
 * once the object is constructed.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

import android.graphics.drawable.Drawable;

public class ListaAplicaciones {

    private Drawable icono;
    private String nombre;
    /**
     * These are boxed Long fields; total is derived from the sizes, while usada is stored but left
     * out of it.
     */
    private Long appSize, cacheSize, dataSize, total, usada;
    private String nombrepaquete;

    public ListaAplicaciones(Drawable icono, String nombre,Long appSize, Long cacheSize, Long dataSize,Long usada, String nombrepaquete){
        this.icono = icono;
        this.nombre = nombre;
        this.appSize = appSize;
        this.cacheSize = cacheSize;
        this.dataSize = dataSize;
        this.usada = usada;
        this.nombrepaquete = nombrepaquete;
        // Computed once here, so app 10 + cache 2 + data 3 gives 15. The sum unboxes each
        // argument, so a null size throws NullPointerException.
        total = appSize + cacheSize + dataSize;
    }

    public Drawable getIcono(){
        return icono;
    }

    public String getNombre(){
        return nombre;
    }

    public Long getAppSize(){
        return appSize;
    }

    public Long getCacheSize(){
        return cacheSize;
    }

    public Long getDataSize(){
        return dataSize;
    }

    public Long getTotal(){
        return total;
    }

    public Long getUsada(){
        return usada;
    }

    public String getNombrepaquete() {
        return nombrepaquete;
    }
}
