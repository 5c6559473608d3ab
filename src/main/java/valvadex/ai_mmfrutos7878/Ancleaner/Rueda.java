/*
 * Declares nine plain enum constants with no fields or methods.
 */
package valvadex.ai_mmfrutos7878.Ancleaner;

public enum Rueda {
    WAIT,
    ETIGOPLEASEWAIT,
    PBP,
    MB,
    POR,
    MSG,
    PROGRESOMEMORIA,
    PROGRESOALMACENAMIENTO,
    PROGRESOSISTEMA
}
