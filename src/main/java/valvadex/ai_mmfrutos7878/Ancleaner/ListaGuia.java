package valvadex.ai_mmfrutos7878.Ancleaner;

/**
 * One entry of the guide: its title and its text.
 */
public class ListaGuia {
    private String titulo;
    private String detalle;

    public ListaGuia(String titulo, String detalle) {
        this.titulo = titulo;
        this.detalle = detalle;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDetalle() {
        return detalle;
    }
}
